/*
 * Shows a list of AttendUser rows from chat_user_list_item: an avatar loaded through Fresco, a
 * nickname and a signature. Rows are recycled. A new row gets a ButterKnife-bound ViewHolder
 * stored in its tag, and a recycled row takes that holder back from the tag. Every call rewrites
 * all three views.
 */
package com.meldara.yibian3.chat.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.List;

/**
 * 聊天好友列表Adapter: 头像, 昵称, 签名
 */
public final class ChatUserListAdapter extends BaseAdapter
{
    private static final String TAG = "ChatUserListAdapter";

    private Activity context;
    private LayoutInflater inflater;

    /**
     * Package-private and shared with the caller; no copy is taken.
     */
    List<AttendUser> list;

    /**
     * Keeps the caller's list by reference; the friend list screens change it and then call
     * notifyDataSetChanged.
     */
    public ChatUserListAdapter(Activity _context, LayoutInflater inflater, List<AttendUser> list)
    {
        super();
        this.context = _context;
        this.inflater = inflater;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    static class ViewHolder
    {
        @BindView(R.id.chat_user_avatar) SimpleDraweeView chatUserAvatar;
        @BindView(R.id.chat_user_nickname) TextView chatUserNickname;
        @BindView(R.id.chat_user_signature) TextView chatUserSignature;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // Any exception, such as a position past the end of the list, is logged, and the row is
        // returned as filled so far.
        try
        {
            AttendUser user = list.get(position);
            ViewHolder viewHolder;
            if (convertView == null)
            {
                // Passing parent with false applies the layout params from the row's XML without
                // attaching the row; the list attaches it itself.
                convertView = inflater.inflate(R.layout.chat_user_list_item, parent, false);//初始化
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            // All three views are set every time because a recycled row still shows the previous
            // user.
            viewHolder.chatUserAvatar.setImageURI(user.getAvatar());
            viewHolder.chatUserNickname.setText(user.getNickname());
            viewHolder.chatUserSignature.setText(user.getSignature());
        }
        catch (Exception ex)
        {
            LogUtil.error(ex);
        }

        return convertView;
    }
}
