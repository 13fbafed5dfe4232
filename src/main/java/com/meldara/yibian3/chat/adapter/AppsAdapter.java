/*
 * Feeds a grid of AppBean entries and builds each cell in code rather than from a layout. Each
 * cell is a vertical LinearLayout whose first child is the icon and whose second is the name.
 * Recycled cells keep that structure, so only the image and text are reset for each position.
 */
package com.meldara.yibian3.chat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mitevan.it.testchatdemo.common.AppBean;

import java.util.ArrayList;

/**
 * Cells of the input bar's function grid: the entry's icon over its name.
 */
public class AppsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<AppBean> data;

    public AppsAdapter(Context context, ArrayList<AppBean> data) {
        this.context = context;
        // Held by reference, so changes to the caller's list appear after notifyDataSetChanged.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(context);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            // 48 dp converted to pixels, e.g. 96 at density 2.0; the int cast truncates any
            // fraction.
            int size = (int) (48 * context.getResources().getDisplayMetrics().density);
            cell.addView(new ImageView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        // Child indexes 0 and 1 follow the order addView used above; changing that order breaks
        // both casts.
        AppBean appBean = data.get(position);
        ((ImageView) cell.getChildAt(0)).setImageResource(appBean.getIcon());
        ((TextView) cell.getChildAt(1)).setText(appBean.getFuncName());
        return cell;
    }
}
