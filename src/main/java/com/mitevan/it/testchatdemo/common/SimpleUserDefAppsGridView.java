/*
 * The input bar's function grid, with two fixed entries. A click does not act directly; it posts
 * an EventBus event. Subscribers use the posted id to tell which function was chosen, and the
 * context class to tell whether the click came from their own screen.
 */
package com.mitevan.it.testchatdemo.common;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.AppsAdapter;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * The function grid of the input bar: 0 "图片" picks a picture, 1 "拍照" takes one. A click posts
 * "CHAT_INPUT_ITEM_CLICKED" with the entry id as data and the host activity's class as the
 * "class" param, so only the screen that shows this grid acts on it.
 */
public class SimpleUserDefAppsGridView extends SimpleAppsGridView {

    public SimpleUserDefAppsGridView(Context context) {
        super(context);
    }

    @Override
    protected void init() {
        // view is the layout inflated by SimpleAppsGridView, so it must be ready before init runs.
        GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);

        // The list is final because the click listener below reads it to turn a clicked position
        // into an id.
        final ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();
        mAppBeanList.add(new AppBean(0, R.drawable.icon_photo, "图片"));
        mAppBeanList.add(new AppBean(1, R.drawable.icon_camera, "拍照"));

        AppsAdapter adapter = new AppsAdapter(getContext(), mAppBeanList);
        gv_apps.setAdapter(adapter);
        gv_apps.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id, not the position, is posted, so reordering the list does not change what
                // each entry means to subscribers.
                Integer beanId = mAppBeanList.get(position).getId();
                EventBus.getDefault().post(new BaseUserEvent("CHAT_INPUT_ITEM_CLICKED", beanId)
                        .setParams(new Params().addParam("class", getContext().getClass())));
            }
        });
    }
}
