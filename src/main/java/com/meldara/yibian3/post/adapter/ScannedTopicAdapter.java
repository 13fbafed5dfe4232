/*
 * Lists topics as rows of logo and name with a delete mark. Each bind stores the row's topic both
 * on the row and on its delete mark. The one shared delete listener reads the topic back from the
 * mark's tag and posts it on the EventBus, leaving the removal to whoever handles the event.
 */
package com.meldara.yibian3.post.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 最近浏览过的话题。每行在 R.id.topic_select_item_append 下带着它的 Topic（SelectTopicActivity
 * 的点击从这里取），删除标记发出 DELETE_ONE_SCANNED_TOPIC，由 SelectTopicActivity 移除并保存
 */
public final class ScannedTopicAdapter extends BaseAdapter
{
	private static final String TAG = ScannedTopicAdapter.class.getSimpleName();
	private Activity context;
	private List<Topic> list;
	private LayoutInflater inflater;

	//删除标记的监听事件，从标记的 tag 中取出话题
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the topic of the row this mark was last bound to, so a recycled row
			// reports its current topic.
			Topic topic = (Topic) v.getTag();
			EventBus.getDefault().post(new BaseUserEvent("DELETE_ONE_SCANNED_TOPIC", topic));
		}
	};

	public ScannedTopicAdapter(Activity context, List<Topic> list)
	{
		this.context = context;
		this.list = list;
		this.inflater = this.context.getLayoutInflater();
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
		// Ids are just positions, so they change when items are removed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// This is read outside the try, so an out-of-range position throws to the caller rather
		// than being logged.
		final Topic topic = list.get(position);

		try
		{
			ViewHolder holder = null;

			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.scanned_topic_adapter_item, parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
				// The listener is attached only when the row is inflated; it needs no per-row
				// state because the topic travels in the tag.
				holder.delete.setOnClickListener(deleteClickListener);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// 行会复用，所以每次都重新设置话题
			convertView.setTag(R.id.topic_select_item_append, topic);
			holder.delete.setTag(topic);

			holder.logo.setImageURI(topic.getLogoUrl());
			holder.name.setText(topic.getName());
		}
		catch (Exception ex)
		{
			// An error while filling the row is logged, and the row is returned as far as it got.
			LogUtil.error(ex);
		}

		return convertView;
	}

	static class ViewHolder
	{
		SimpleDraweeView logo;
		TextView name;
		ImageView delete;

		ViewHolder(View view)
		{
			logo = (SimpleDraweeView) view.findViewById(R.id.scanned_topic_item_logo);
			name = (TextView) view.findViewById(R.id.scanned_topic_item_name);
			delete = (ImageView) view.findViewById(R.id.scanned_topic_item_delete);
		}
	}
}
