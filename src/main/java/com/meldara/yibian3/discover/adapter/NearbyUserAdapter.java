/*
 * Supplies ListView rows for a list of users, each row showing avatar, nickname, a gender icon, an
 * optional signature, and a distance-and-time line. getView inflates a row only when no recycled
 * view is given, keeps its ViewHolder in the view's tag, and refills every widget on each call.
 * Any exception while filling a row is logged, and the view is returned as it stands.
 */
package com.meldara.yibian3.discover.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.User;

import java.util.List;

public final class NearbyUserAdapter extends BaseAdapter {
    private static final String TAG = "NearbyUserAdapter";

    private Activity context;
    private List<User> userList; // 用户列表
    private LayoutInflater inflater;
    private Resources resources;

    public NearbyUserAdapter(Activity context, List<User> userList){
        this.context = context;
        this.userList = userList;
        this.inflater = this.context.getLayoutInflater();
    }

    @Override
    public int getCount() {
        // The count is read live from the list passed in, so changes the caller makes to that list
        // show after the adapter is notified.
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, not an ID taken from the user.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final User item = this.userList.get(position);

        ViewHolder holder;
        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_nearby_user, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                // Resources are cached from the first inflated row. The unit strings in the time
                // text below depend on this.
                if(this.resources == null)
                    this.resources = convertView.getResources();
            } else
                holder = (ViewHolder) convertView.getTag();

            // 头像
            holder.nearbyUserAvatar.setImageURI(item.getAvatar());

            // 昵称
            holder.nearbyUserNickname.setText(item.getNickname());

            // 性别
            if(item.getGender() == 0)
                holder.nearbyUserGender.setImageResource(R.drawable.ic_sex_women);
            else
                holder.nearbyUserGender.setImageResource(R.drawable.ic_sex_men);

            // 个性签名
            if(!TextUtils.isEmpty(item.getSignature())){
                holder.nearbyUserSelfIntroduction.setText(item.getSignature());
                // Visibility is set in both branches because a recycled row may still be hidden
                // from an earlier user with no signature.
                holder.nearbyUserSelfIntroduction.setVisibility(View.VISIBLE);
            }
            else
                holder.nearbyUserSelfIntroduction.setVisibility(View.GONE);

            // 距离、在线时长
            String distanceInfo = "";
            if(item.getDistance() != null){
                // The distance is divided by 1000, rounded up, and clamped to at least 1. For
                // example, 1500 becomes 1.5 and then 2, and 0 becomes 1, so the row never shows
                // 0km.
                int dis = (int)Math.ceil(item.getDistance() / 1000f);
                if(dis < 1) dis = 1;

                distanceInfo += dis + "km | ";
            }

            // Elapsed whole seconds since getLoginTime, which is treated as epoch milliseconds
            // because it is subtracted from currentTimeMillis.
            long seconds = (System.currentTimeMillis() - item.getLoginTime()) / 1000l;
            // One hour or more is shown in hours rounded up, so 5400 s gives 2. Anything less is
            // shown in minutes rounded up, so 90 s gives 2 and 0 s gives 0.
            if(seconds >= 60 * 60)
                distanceInfo += (int) Math.ceil(seconds / 3600.0) + resources.getString(R.string.ss_time_hour);
            else
                distanceInfo += (int) Math.ceil(seconds / 60.0) + resources.getString(R.string.ss_time_minute);

            holder.nearbyUserDistanceInfo.setText(distanceInfo);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }

        return convertView;
    }

    /**
     * The fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor.
     */
    final class ViewHolder {
        @BindView(R.id.nearbyUserAvatar)             SimpleDraweeView nearbyUserAvatar;
        @BindView(R.id.nearbyUserNickname)           TextView         nearbyUserNickname;
        @BindView(R.id.nearbyUserGender)             ImageView        nearbyUserGender;
        @BindView(R.id.nearbyUserDistanceInfo)       TextView         nearbyUserDistanceInfo;
        @BindView(R.id.nearbyUserSelfIntroduction)   TextView         nearbyUserSelfIntroduction;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
