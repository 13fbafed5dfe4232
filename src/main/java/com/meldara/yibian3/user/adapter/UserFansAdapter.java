/*
 * Fills fan rows from a list of users and keeps each row's follow button in step with
 * UserDataManager. A tap reads the row's user from the button's tag, posts a begin event chosen by
 * the current follow state with the button attached, and disables the button until the matching
 * end event is handled.
 */
package com.meldara.yibian3.user.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.User;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 粉丝列表：头像、昵称、签名和关注按钮。按钮按登录用户是否已关注该粉丝显示；
 * 点击发出关注/取消关注请求，结果（AttentUser-End / CancleAttentUser-End）由 MainActivity 处理，
 * 它更新 UserDataManager 并恢复按钮
 */
public final class UserFansAdapter extends BaseAdapter {

    private static final String TAG = "UserFansAdapter";

    private Activity context;
    private List<User> list;
    private LayoutInflater inflater;

    //按钮关注的监听事件
    private View.OnClickListener btnAttendClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // 点击的时候，从按钮的tag中取出对应的用户
                User user = (User) v.getTag();
                // Already following means this tap unfollows, so the cancel event is sent;
                // otherwise the follow event is sent. The button goes along as extra data so the
                // handler can restore it.
                if (UserDataManager.instance.isAttended(user.getId())) {
                    EventBus.getDefault().post(new BaseUserEvent("CancleAttentUser-Begin")
                            .addPara("targetUserId", user.getId()).setExtraData(v));
                } else {
                    EventBus.getDefault().post(new BaseUserEvent("AttentUser-Begin")
                            .addPara("targetUserId", user.getId()).setExtraData(v));
                }
                // 请求结束后由 MainActivity 解锁
                v.setEnabled(false);
            } catch (Exception ex) {
                // A failure before the button is disabled is logged and leaves the button enabled.
                LogUtil.error(ex);
            }
        }
    };

    public UserFansAdapter(Activity _context, List<User> list) {
        this.context = _context;
        this.list = list;
        this.inflater = this.context.getLayoutInflater();
    }

    /**
     * Only the list reference is replaced; the caller must call notifyDataSetChanged for the rows
     * to change.
     */
    public void setList(List<User> list) {
        this.list = list;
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
        // Ids are positions, not user ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // The user is fetched outside the try, so a bad position throws out of getView.
        User user = list.get(position);

        try {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_user_simple_info, parent, false);

                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                // One shared listener is attached when the row is inflated; the user it acts on
                // comes from the tag, which every bind resets.
                holder.usiUserAttend.setOnClickListener(btnAttendClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.usiUserAvatar.setImageURI(user.getAvatar());
            holder.usiUserNickname.setText(user.getNickname());
            holder.usiUserIntro.setText(user.getSignature());
            holder.usiUserAttend.setTag(user);

            // 看别人的粉丝列表时，自己也可能在其中：自己那一行不显示关注按钮
            if (UserDataManager.instance.isLogin && user.getId().equals(UserDataManager.instance.user.getId())) {
                // The && means the logged-in user's id is read only after isLogin is true.
                holder.usiUserAttend.setVisibility(View.GONE);
            } else {
                holder.usiUserAttend.setVisibility(View.VISIBLE);
                // Other rows show the followed or not-followed look from the manager's current
                // state, so a row redrawn after a follow change picks it up.
                if (UserDataManager.instance.isAttended(user.getId())) {
                    GlobalViewFiller.setAttendedView(holder.usiUserAttend);
                } else {
                    GlobalViewFiller.setNotAttendedView(holder.usiUserAttend);
                }
            }
        } catch (Exception ex) {
            // Errors while filling a row are logged, and the row is returned as filled so far.
            LogUtil.error(ex);
        }

        return convertView;
    }

    static class ViewHolder {
        SimpleDraweeView usiUserAvatar;
        TextView usiUserNickname;
        TextView usiUserIntro;
        Button usiUserAttend;

        ViewHolder(View view) {
            usiUserAvatar = (SimpleDraweeView) view.findViewById(R.id.usi_user_avatar);
            usiUserNickname = (TextView) view.findViewById(R.id.usi_user_nickname);
            usiUserIntro = (TextView) view.findViewById(R.id.usi_user_intro);
            usiUserAttend = (Button) view.findViewById(R.id.usi_user_attend);
        }
    }
}
