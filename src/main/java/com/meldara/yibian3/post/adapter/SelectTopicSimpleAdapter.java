/*
 * Supplies an AdapterView with one row per Topic, showing its logo, name and member count. getView
 * inflates a row only when no recycled view is passed in, and keeps the row's ViewHolder in its
 * plain tag. On every call it rebinds the holder's views to the topic at that position. The list
 * is kept by reference, so the caller's later changes show up on the next getView.
 */
package com.meldara.yibian3.post.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

public class SelectTopicSimpleAdapter extends BaseAdapter
{
	private static final String TAG = SelectTopicSimpleAdapter.class.getSimpleName();
	private Activity context;
	private List<Topic> list;
	private LayoutInflater inflater;
	private Resources resources;

	public SelectTopicSimpleAdapter(Activity context, List<Topic> list)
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
		// The position doubles as the item id, so ids are not stable when the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This lookup sits outside the try, so a position outside the list throws out of getView
		// instead of being logged.
		final Topic topic = list.get(position);

		try
		{
			ViewHolder holder = null;

			// A null convertView means there is no recycled row to reuse. A non-null one came from
			// this method and already carries a ViewHolder in its tag.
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
			// The keyed tag holds the row's current Topic, apart from the ViewHolder in the plain
			// tag. It is rewritten on every bind, so a recycled row never keeps its previous
			// topic.
			convertView.setTag(R.id.topic_select_item_append, topic);

			holder.itemTopicSelectSimpleTopicLogo.setImageURI(topic.getLogoUrl());
			holder.itemTopicSelectSimpleTopicName.setText(topic.getName());
			// For example, a subscribe count of 25 gives "25 " followed by the
			// topic_member_count_tip string.
			String textHolder = topic.getSubscribeNum() + " " + resources.getString(R.string.topic_member_count_tip);
			holder.itemTopicSelectSimpleTopicMemberCount.setText(textHolder);
		}
		catch (Exception ex)
		{
			// Errors while binding are only logged, and the row is still returned, possibly
			// showing the old topic. If inflation itself threw, convertView is still null and null
			// is returned.
			LogUtil.error(ex);
		}

		//返回Item View对象
		return convertView;
	}

	static class ViewHolder
	{
		@BindView(R.id.item_topic_select_simple_topic_logo)
		SimpleDraweeView itemTopicSelectSimpleTopicLogo;

		@BindView(R.id.item_topic_select_simple_topic_name)
		TextView itemTopicSelectSimpleTopicName;

		@BindView(R.id.item_topic_select_simple_topic_member_count)
		TextView itemTopicSelectSimpleTopicMemberCount;

		ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}
}
