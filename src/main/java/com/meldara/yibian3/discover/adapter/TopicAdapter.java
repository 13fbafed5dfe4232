/*
 * Topic list adapter that only passes the activity and the list to SelectTopicSimpleAdapter,
 * adding no behaviour of its own.
 */
package com.meldara.yibian3.discover.adapter;

import android.app.Activity;

import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.post.adapter.SelectTopicSimpleAdapter;

import java.util.List;

/**
 * 话题列表（全部话题、话题搜索结果）：图标、名称、参与人数，与选择话题的列表同样的行
 */
public final class TopicAdapter extends SelectTopicSimpleAdapter
{
	public TopicAdapter(Activity context, List<Topic> list)
	{
		super(context, list);
	}
}
