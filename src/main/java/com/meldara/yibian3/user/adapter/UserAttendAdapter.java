/*
 * Fills a list of users with avatar, nickname, signature and a follow button, and turns button
 * clicks into follow or unfollow requests posted on EventBus. isAttended says whether the list
 * starts out showing users already followed. oppositeList holds the users whose state has since
 * flipped, and the button look is derived from both. A click posts a Begin event, disables the
 * button and records it in pendingUsers. When the request ends, onAttendSucceed or
 * onCancelAttendSucceed must be called with that same button to unlock it and update oppositeList.
 */
package com.meldara.yibian3.user.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public final class UserAttendAdapter extends BaseAdapter {

    private static final String TAG = "UserAttendAdapter";

    private Activity context;
    /**
     * Kept by reference, not copied; getCount and getView read it on every call.
     */
    private List<AttendUser> list;
    //是用户自己的“关注/粉丝”列表
    private boolean isAttended;

    /**
     * Users whose follow state now differs from the list's starting state, matched by equals
     * through indexOf and remove. Example: in a followed list, a successful unfollow adds the user
     * here, so the row shows not-followed and the next click follows again.
     */
    private List<AttendUser> oppositeList = new ArrayList<>();

    /**
     * Buttons whose follow or unfollow request is still pending, with the user it was sent for.
     * Kept per adapter: every list screen alive also gets the end events of other screens' buttons.
     */
    private final Map<View, AttendUser> pendingUsers = new HashMap<>();

    //用于viewholder中，监听事件中可复用的变量
    private LayoutInflater inflater;
    private Resources resources;

    //按钮关注的监听事件
    private View.OnClickListener btnAttendClickListener;

    /**
     * The inflater is fetched once here rather than per row, and the one click listener is shared
     * by every row, finding its user through the button tag.
     */
    public UserAttendAdapter(Activity _context, List<AttendUser> list, boolean isAttended){
        this.context=_context;
        this.list = list;
        this.isAttended = isAttended;

        //初始化
        this.resources = this.context.getResources();
        this.inflater = this.context.getLayoutInflater();

        //初始化关注按钮的监听事件
        btnAttendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user comes from the tag that getView refreshes on every bind, so a recycled
                // button acts on the row it shows now; a wrong tag type or a null user only ends
                // up logged.
                try {
                    // 点击的时候，从按钮的tag中取出对应的用户
                    AttendUser user = (AttendUser) v.getTag();
                    //是用户的“关注”列表，点击做取消关注，否则为关注
                    if (UserAttendAdapter.this.isAttended) {
                        //检查这个节点在“取消关注”
                        int pos = UserAttendAdapter.this.oppositeList.indexOf(user);
                        if (pos < 0) {
                            //说明它依然存在列表中，可以去取消关注
                            UserAttendAdapter.this.unattendUser(user, v);
                        } else {
                            //这个关注列表中，已经不存在了，那么“取消”它的取消，也就是“关注”
                            UserAttendAdapter.this.attendUser(user, v);
                        }
                    } else {
                        int pos = UserAttendAdapter.this.oppositeList.indexOf(user);
                        if (pos < 0) {
                            //说明它依然存在列表中，可以作关注
                            UserAttendAdapter.this.attendUser(user, v);
                        } else {
                            //这个关注列表中，已经不存在了，那么“取消”它的关注
                            UserAttendAdapter.this.unattendUser(user, v);
                        }
                    }
                }
                catch(Exception ex){
                    LogUtil.error(ex);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Read outside the try, so an out-of-range position throws to the caller instead of being
        // logged.
        AttendUser user = list.get(position);

        try{
            boolean addEvent = false;
            // The listener and visibility are set only when a row is first inflated; recycled rows
            // keep them, so the tag, look and enabled state are refreshed on every bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_simple_info, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                addEvent = true;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            //显示状态
            holder.usiUserAvatar.setImageURI(user.getAvatar());
            holder.usiUserNickname.setText(user.getNickname());
            holder.usiUserIntro.setText(user.getSignature());
            holder.usiUserAttend.setTag(user);
            // The button shows followed when isAttended and absence from oppositeList agree.
            // Example: a followed list with the user absent gives true == true, so followed; after
            // an unfollow the user is present, giving true == false, so not followed.
            if (isAttended == (oppositeList.indexOf(user) < 0)) {
                GlobalViewFiller.setAttendedView(holder.usiUserAttend);
            } else {
                GlobalViewFiller.setNotAttendedView(holder.usiUserAttend);
            }
            // Stays locked only while a request started from this button is still pending.
            holder.usiUserAttend.setEnabled(!pendingUsers.containsKey(holder.usiUserAttend));

            //事件监听
            if (addEvent) {
                holder.usiUserAttend.setVisibility(View.VISIBLE);
                holder.usiUserAttend.setOnClickListener(btnAttendClickListener);
            }

        }
        catch(Exception ex){
            LogUtil.error(ex);
        }

        return convertView;
    }

    /**
     * If there is no signed-in user, getId throws before the put, so nothing is locked and the
     * click listener only logs it. The button is recorded before the event is posted, so the entry
     * already exists even if the end is handled during the post. Disabling the button blocks
     * repeat clicks until a success callback unlocks it.
     */
    void attendUser(AttendUser user, View btnView) {
        Params params = new Params();
        params.addParam("userId", UserDataManager.instance.user.getId());
        params.addParam("attentedUserId", user.getUserId());
        pendingUsers.put(btnView, user);
        EventBus.getDefault().post(new BaseUserEvent("AttentUser-Begin", params, btnView));

        btnView.setEnabled(false);
    }

    /**
     * Same steps as attendUser, but it posts the cancel event name.
     */
    void unattendUser(AttendUser user, View btnView) {
        Params params = new Params();
        params.addParam("userId", UserDataManager.instance.user.getId());
        params.addParam("attentedUserId", user.getUserId());
        pendingUsers.put(btnView, user);
        EventBus.getDefault().post(new BaseUserEvent("CancleAttentUser-Begin", params, btnView));

        btnView.setEnabled(false);
    }

    /**
     * Re-enables the button, shows it as followed if it still shows the requested user, then
     * updates oppositeList for the requested user so the next click unfollows. In a followed list
     * the user is back in its original state and is removed; elsewhere it is added.
     */
    public void onAttendSucceed(Button btnView) {
        try {
            // remove both tests and clears the pending mark in one step; it returns a user only
            // for a request this adapter started on this button.
            AttendUser user = pendingUsers.remove(btnView);
            // A button of another list screen is left to that screen's adapter.
            if (user == null) {
                return;
            }
            //解锁定
            btnView.setEnabled(true);

            //改变外观
            if (user.equals(btnView.getTag())) {
                GlobalViewFiller.setAttendedView(btnView);
            }

            //标记数据标记
            if (this.isAttended) {
                oppositeList.remove(user);
            } else {
                oppositeList.add(user);
            }
        }
        catch(Exception ex){
            LogUtil.error(ex);
        }
    }

    /**
     * Mirror of onAttendSucceed: it unlocks a button this adapter is waiting on and shows
     * not-followed if the button still shows the same user. In a followed list the user is added
     * to oppositeList; elsewhere it is removed.
     */
    public void onCancelAttendSucceed(Button btnView) {
        try {
            AttendUser user = pendingUsers.remove(btnView);
            if (user == null) {
                return;
            }
            //解锁
            btnView.setEnabled(true);

            //改变外观
            if (user.equals(btnView.getTag())) {
                GlobalViewFiller.setNotAttendedView(btnView);
            }
            if (this.isAttended) {
                oppositeList.add(user);
            } else {
                oppositeList.remove(user);
            }
        }
        catch(Exception ex){
            LogUtil.error(ex);
        }
    }

    static class ViewHolder {
        @BindView(R.id.usi_user_avatar)
        SimpleDraweeView usiUserAvatar;

        @BindView(R.id.usi_user_nickname)
        TextView usiUserNickname;

        @BindView(R.id.usi_user_intro)
        TextView usiUserIntro;

        @BindView(R.id.usi_user_attend)
        Button usiUserAttend;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
