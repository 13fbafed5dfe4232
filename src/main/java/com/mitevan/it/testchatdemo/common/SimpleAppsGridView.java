/*
 * Shows a grid of seven app entries inside a relative layout. The constructor inflates a layout
 * into this view, then init finds the grid in it and attaches an adapter built from a fixed list
 * of icon, label and index entries. Subclasses may override init, which reads the view field set
 * just before it runs.
 */
package com.mitevan.it.testchatdemo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.AppsAdapter;

import java.util.ArrayList;

public class SimpleAppsGridView extends RelativeLayout{

	protected View view;
	
	public SimpleAppsGridView(Context context) {
		// Delegates with null attributes so both constructors share one setup path.
		this(context, null);
	}
	
	public SimpleAppsGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the inflated layout to this view and returns this view
		// itself, so view refers to the same object.
		view = inflater.inflate(R.layout.view_apps, this);
		// init runs inside the constructor, so an overriding subclass init runs before that
		// subclass's own field initializers.
		init();
	}
	
	protected void init() {
		GridView gv_apps = (GridView) view.findViewById(R.id.gv_apps);
		
		ArrayList<AppBean> mAppBeanList = new ArrayList<AppBean>();
		mAppBeanList.add(new AppBean(0, R.drawable.icon_photo, "图片"));
		mAppBeanList.add(new AppBean(1, R.drawable.icon_camera, "拍照"));
		mAppBeanList.add(new AppBean(2, R.drawable.icon_audio, "视频"));
		mAppBeanList.add(new AppBean(3, R.drawable.icon_qzone, "空间"));
		mAppBeanList.add(new AppBean(4, R.drawable.icon_contact, "联系人"));
		mAppBeanList.add(new AppBean(5, R.drawable.icon_file, "文件"));
		mAppBeanList.add(new AppBean(6, R.drawable.icon_loaction, "位置"));
		
		AppsAdapter adapter = new AppsAdapter(getContext(), mAppBeanList);
		gv_apps.setAdapter(adapter);
	}
}
