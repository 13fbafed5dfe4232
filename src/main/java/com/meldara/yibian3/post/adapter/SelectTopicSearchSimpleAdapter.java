package com.meldara.yibian3.post.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题模糊查找的弹出列表。在构造时复制的话题中按名称查找，显示匹配的话题；
 * 每次查找完发出 TOPIC_SEARCHED（Boolean：是否有匹配），SelectTopicActivity 据此显示或隐藏列表
 */
public final class SelectTopicSearchSimpleAdapter extends BaseAdapter implements Filterable
{
	private static final String TAG = SelectTopicSearchSimpleAdapter.class.getSimpleName();
	private Activity context;
	//全部话题（自己的副本）
	private final List<Topic> oriList;
	//查找结果
	private List<Topic> list;
	private LayoutInflater inflater;
	private Resources resources;
	private Filter filter;

	public SelectTopicSearchSimpleAdapter(Activity context, List<Topic> list)
	{
		this.context = context;
		this.oriList = new ArrayList<Topic>(list);
		this.list = new ArrayList<Topic>();
		this.inflater = this.context.getLayoutInflater();
		this.resources = context.getResources();
	}

	public int getCount()
	{
		return list.size();
	}

	public Object getItem(int position)
	{
		return list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final Topic topic = list.get(position);

		try
		{
			ViewHolder holder = null;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_topic_select_simple, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// 行会复用，所以每次都重新设置话题
			convertView.setTag(R.id.topic_select_item_append, topic);

			holder.topicLogo.setImageURI(topic.getLogoUrl());
			holder.topicName.setText(topic.getName());
			String textHolder = topic.getSubscribeNum() + " " + resources.getString(R.string.topic_member_count_tip);
			holder.topicMemberCount.setText(textHolder);
		}
		catch (Exception ex)
		{
			LogUtil.error(ex);
		}

		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		if (filter == null)
		{
			filter = new TopicFilter();
		}
		return filter;
	}

	/**
	 * 名称包含查找文字（不分大小写）的话题；查找文字为空时没有结果
	 */
	private final class TopicFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			List<Topic> found = new ArrayList<Topic>();
			if (!TextUtils.isEmpty(constraint))
			{
				String words = constraint.toString().toLowerCase();
				for (Topic topic : oriList)
				{
					if (topic.getName() != null && topic.getName().toLowerCase().contains(words))
					{
						found.add(topic);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			list = (List<Topic>) results.values;
			notifyDataSetChanged();

			EventBus.getDefault().post(new BaseUserEvent("TOPIC_SEARCHED", results.count > 0));
		}
	}

	static class ViewHolder
	{
		SimpleDraweeView topicLogo;
		TextView topicName;
		TextView topicMemberCount;

		ViewHolder(View view)
		{
			topicLogo = (SimpleDraweeView) view.findViewById(R.id.item_topic_select_simple_topic_logo);
			topicName = (TextView) view.findViewById(R.id.item_topic_select_simple_topic_name);
			topicMemberCount = (TextView) view.findViewById(R.id.item_topic_select_simple_topic_member_count);
		}
	}
}
