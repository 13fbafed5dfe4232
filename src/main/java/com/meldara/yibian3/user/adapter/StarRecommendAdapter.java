/*
 * Backs a list of recommended users, one row each showing an avatar, nickname, signature, a post
 * and fan count line, and a follow button. Rows are recycled through a ViewHolder kept in the
 * row's tag. The button's tag always holds the row's current AttendUser, and one shared click
 * listener reads it to decide whether to follow or unfollow. The adapter does not follow anyone
 * itself: on first use it registers the matching command with UserEventWatcher, posts a
 * BaseUserEvent on the default EventBus and disables the button. The button's look comes from
 * UserDataManager, not from the click tag.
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
import com.meldara.util.StringHelper;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.controller.CancelAttentUserCommand;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class StarRecommendAdapter extends BaseAdapter {

    private static final String TAG = "StarRecommendAdapter";
    private Activity context;
    private List<AttendUser> list;
    private LayoutInflater inflater;
    private View.OnClickListener btnAttendClickListener;
    private Resources r;

    public StarRecommendAdapter(Activity ctx, List<AttendUser> list, boolean isAttended) {
        this.context = ctx;
        this.list = list;
        r = context.getResources();
        this.inflater = context.getLayoutInflater();
        // The followed state is read from a second tag keyed by R.id.is_attended_id. The string
        // "1" means followed and leads to unfollow; any other value, or no tag at all, leads to
        // follow. A failure such as a tag of the wrong type is logged.
        btnAttendClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AttendUser attendUser = (AttendUser) view.getTag();
                    Object o = view.getTag(R.id.is_attended_id);
                    if (o != null) {
                        if ("1".equals(o.toString())) {
                            //说明已经关注了该用户，需要取消关注
                            unattendUser(attendUser, view);
                        } else {
                            //说明未关注该用户，需要关注
                            attendUser(attendUser, view);
                        }
                    } else {
                        attendUser(attendUser, view);
                    }
                } catch (Exception ex) {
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
        // The position doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            AttendUser u = list.get(position);
            ViewHolder holder;
            // isNew marks freshly inflated rows, so the click listener is attached once per row
            // view; a recycled row already has it.
            boolean isNew = false;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_simple_info_2, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
                isNew = true;
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.usi2UserAvatar.setImageURI(u.getAvatar());
            holder.usi2UserNickname.setText(u.getNickname());
            holder.usi2UserIntro.setText(u.getSignature());

            // Null counts count as zero, e.g. infoNum 3 and commentNum null give postCount 3.
            // Posts and comments are summed into one figure.
            int postCount = 0;
            if (u.getInfoNum() != null) {
                postCount += u.getInfoNum();
            }
            if (u.getCommentNum() != null) {
                postCount += u.getCommentNum();
            }
            int followCount = 0;
            if (u.getFollowerNum() != null) {
                followCount = u.getFollowerNum();
            }

            StringBuilder sb = new StringBuilder();
            // The post count is printed as it is, while the follower count goes through
            // StringHelper.getCountString; each is followed by its own string resource.
            sb.append(postCount)
                    .append(r.getString(R.string.star_post_mark))
                    .append(" ")
                    .append(StringHelper.getCountString(followCount))
                    .append(r.getString(R.string.star_fans_mark));

            holder.usi2UserFansTextView.setText(sb.toString());

            // 复用的视图也要绑定当前用户
            holder.usi2UserAttend.setTag(u);
            if (isNew) {
                holder.usi2UserAttend.setOnClickListener(btnAttendClickListener);
            }

            // Follow state is looked up by u.getId(); the follow and unfollow requests below send
            // targetUser.getUserId().
            if (UserDataManager.instance.isAttended(u.getId())) {
                GlobalViewFiller.setAttendedView(holder.usi2UserAttend);
            } else {
                GlobalViewFiller.setNotAttendedView(holder.usi2UserAttend);
            }
        } catch (Exception ex) {
            // On failure the row view is returned as it stands, possibly half filled or null if
            // inflation failed.
            LogUtil.error(ex);
        }
        return convertView;
    }

    /**
     * 关注某个用户
     */
    private void attendUser(AttendUser targetUser, View buttonView) {
        // The command is registered on the first follow tap; later taps skip registration because
        // the key then exists.
        if (!UserEventWatcher.instance.isCommandExist("AttentUser-Begin")) {
            UserEventWatcher.instance.addCommand("AttentUser-Begin", new AttendUserCommand());
        }
        Params params = new Params();
        // The button goes both into the params and into the event's extra data.
        params.addParam("userId", UserDataManager.instance.user.getId())
                .addParam("targetUserId", targetUser.getUserId())
                .addParam("view", buttonView)
                .addParam("isShowBack", 1);
        EventBus.getDefault().post(new BaseUserEvent("AttentUser-Begin", params).setExtraData(buttonView));
        buttonView.setEnabled(false);
    }

    /**
     * 取消关注某个用户
     */
    private void unattendUser(AttendUser targetUser, View buttonView) {
        // The key "CancleAttentUser-Begin" must stay spelled exactly as here, because the same
        // string is checked, registered and posted.
        if (!UserEventWatcher.instance.isCommandExist("CancleAttentUser-Begin")) {
            UserEventWatcher.instance.addCommand("CancleAttentUser-Begin", new CancelAttentUserCommand());
        }
        Params params = new Params();
        params.addParam("userId", UserDataManager.instance.user.getId())
                .addParam("targetUserId", targetUser.getUserId())
                .addParam("view", buttonView);
        // Unlike the follow event, the button is passed as a constructor argument here, and no
        // isShowBack parameter is sent.
        EventBus.getDefault().post(new BaseUserEvent("CancleAttentUser-Begin", params, buttonView));
        buttonView.setEnabled(false);
    }

    /**
     * ButterKnife.bind fills these fields through the generated
     * StarRecommendAdapter$ViewHolder_ViewBinding, which sets them directly, so they cannot be
     * private.
     */
    static class ViewHolder {
        @BindView(R.id.usi2_user_avatar)
        SimpleDraweeView usi2UserAvatar;
        @BindView(R.id.usi2_user_nickname)
        TextView usi2UserNickname;
        @BindView(R.id.usi2_user_fans_text_view)
        TextView usi2UserFansTextView;
        @BindView(R.id.usi2_user_intro)
        TextView usi2UserIntro;
        @BindView(R.id.usi2_user_attend)
        Button usi2UserAttend;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
