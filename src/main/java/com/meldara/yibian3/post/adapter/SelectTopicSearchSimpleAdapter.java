/*
 * Filter work runs off the UI thread over a private copy of the topics. publishResults then swaps
 * the matches into the list the parent adapter displays and redraws it.
 */
package com.meldara.yibian3.post.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.Filterable;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.discover.model.Topic;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 话题模糊查找的弹出列表。在构造时复制的话题中按名称查找，以选择话题列表同样的行显示匹配的话题；
 * 每次查找完发出 TOPIC_SEARCHED（Boolean：是否有匹配），SelectTopicActivity 据此显示或隐藏列表
 */
public final class SelectTopicSearchSimpleAdapter extends SelectTopicSimpleAdapter implements Filterable
{
	//全部话题（自己的副本）
	private final List<Topic> oriList;
	//查找结果：父类显示的列表
	private final List<Topic> found;
	private Filter filter;

	public SelectTopicSearchSimpleAdapter(Activity context, List<Topic> list)
	{
		// Because of the copy, later changes to the caller's list do not reach the search.
		this(context, new ArrayList<Topic>(list), new ArrayList<Topic>());
	}

	private SelectTopicSearchSimpleAdapter(Activity context, List<Topic> oriList, List<Topic> found)
	{
		// The parent is given found itself, so refilling found in place changes what the parent
		// shows.
		super(context, found);
		this.oriList = oriList;
		this.found = found;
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
			List<Topic> matched = new ArrayList<Topic>();
			if (!TextUtils.isEmpty(constraint))
			{
				// Case is ignored by lowercasing both sides; for example, typing "Ab" matches a
				// topic named "Cab".
				String words = constraint.toString().toLowerCase();
				for (Topic topic : oriList)
				{
					if (topic.getName() != null && topic.getName().toLowerCase().contains(words))
					{
						matched.add(topic);
					}
				}
			}
			FilterResults results = new FilterResults();
			results.values = matched;
			results.count = matched.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// This runs on the UI thread, so found is changed here and not in performFiltering.
			found.clear();
			found.addAll((List<Topic>) results.values);
			notifyDataSetChanged();

			// This is posted even for empty text, where the count is 0 and false is sent.
			EventBus.getDefault().post(new BaseUserEvent("TOPIC_SEARCHED", results.count > 0));
		}
	}
}
