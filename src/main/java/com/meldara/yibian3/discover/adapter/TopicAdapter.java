package com.meldara.yibian3.discover.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

/**
 * 话题列表（全部话题、话题搜索结果）：图标、名称、参与人数
 */
public final class TopicAdapter extends BaseAdapter
{
	private static final String TAG = TopicAdapter.class.getSimpleName();
	private Activity context;
	private List<Topic> list;
	private LayoutInflater inflater;
	private Resources resources;

	public TopicAdapter(Activity context, List<Topic> list)
	{
		this.context = context;
		this.list = list;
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

			holder.topicLogo.setImageURI(topic.getLogoUrl());
			holder.topicName.setText(topic.getName());
			String textHolder = topic.getSubscribeNum() + " " + resources.getString(R.string.topic_member_count_tip);
			holder.topicMemberCount.setText(textHolder);
		}
		catch (Exception ex)
		{
			LogUtil.error(ex);
		}

		//返回Item View对象
		return convertView;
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
