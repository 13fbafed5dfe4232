/*
 * Supplies rows for a list of recent chat windows, each showing the other user's avatar, nickname,
 * a preview of the last message and its time. getView reuses recycled rows through the holder kept
 * in the row's tag, loads the avatar with Glide, and asks the shared chat data manager whether the
 * window still holds records before showing a preview. A window whose record list was emptied
 * shows blank preview and time even if it still carries a last message. setList only swaps the
 * backing list, so nothing redraws until the caller notifies the adapter.
 */
package com.meldara.yibian3.chat.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.log.LogUtil;

import java.util.List;

/**
 * 最近聊天列表Adapter
 */
public final class ChatChatListAdapter extends BaseAdapter
{
    private static final String TAG = "ChatChatListAdapter";

    /**
     * The activity serves both as the source of the inflater and resources and as the Glide
     * lifecycle owner for avatar loads.
     */
    private Activity context;
    private Resources resources;
    private LayoutInflater inflater;
    SmileyParser parser;

    /**
     * getCount, getItem and getView all read this field on every call, so a list replaced through
     * setList takes effect on the next redraw.
     */
    List<ChatWindow> list;

    public ChatChatListAdapter(Activity _context, List<ChatWindow> list, SmileyParser parser)
    {
        super();
        this.context = _context;
        this.list = list;
        this.parser = parser;

        resources = context.getResources();
        inflater = context.getLayoutInflater();
    }

    /**
     * Raw List parameter: whatever is passed is used as the list of windows, and getView's cast of
     * each element fails inside its try block if it is not a ChatWindow.
     */
    public final void setList(List list)
    {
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
        // The position doubles as the id, so ids move with items when the list changes.
        return position;
    }

    /**
     * Field names must match those the generated binding assigns, which fills them when
     * ButterKnife.bind runs in the constructor.
     */
    static class ViewHolder
    {
        @BindView(R.id.chat_chat_avatar) SimpleDraweeView chatChatAvatar;
        @BindView(R.id.chat_chat_nickname) TextView chatChatNickname;
        @BindView(R.id.chat_chat_info) TextView chatChatInfo;
        @BindView(R.id.chat_chat_time) TextView chatChatTime;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            ChatWindow chatWindow = list.get(position);
            ViewHolder viewHolder;
            // A null convertView means no recycled row is available; a new row gets a holder
            // stored in its tag, which the else branch reads back on later reuse.
            if (convertView == null)
            {
                // Passing the parent with attachToRoot false lets the row take layout params from
                // the list without being attached here; the ListView attaches it itself.
                convertView = inflater.inflate(R.layout.item_chat_chat, parent, false);//初始化
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            // The placeholder shows until the avatar loads; the disk cache strategy comes from the
            // global setting.
            Glide.with(context)
                    .load(chatWindow.getTargetUserAvatar())
                    .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                    .placeholder(R.drawable.munion_user_login)
                    .into(viewHolder.chatChatAvatar);

            viewHolder.chatChatNickname.setText(chatWindow.getTargetNickname());

            ChatRecord lastMsg = chatWindow.getLastMsg();
            // Both checks are needed because clearing a window empties its record list but leaves
            // its last message set, so the record check blanks the preview of a cleared chat.
            if (lastMsg != null && ChatDataManager.instance.hasChatRecord(chatWindow.getId()))
            {
                // Info type 1 and 2 get fixed labels; only other types go through the emoji check,
                // and plain text is shown as is. Example: a last message with info type 2 shows
                // the video label regardless of its text.
                if (lastMsg.getInfoType() == 1)
                    viewHolder.chatChatInfo.setText("[图片]");
                else if (lastMsg.getInfoType() == 2)
                    viewHolder.chatChatInfo.setText("[视频]");
                else if (parser.hasSelfEmoji(lastMsg.getMessage()) == true)
                    viewHolder.chatChatInfo.setText("[图片表情]");
                else
                    viewHolder.chatChatInfo.setText(lastMsg.getMessage());

                String timeStr = TimeUtil.getChatListTimeString(chatWindow.getLastMsg().getCreateTime());
                viewHolder.chatChatTime.setText(timeStr);
            }
            else
            {
                // Rows are recycled, so both fields are reset here or the previous window's
                // preview and time would stay visible.
                viewHolder.chatChatInfo.setText("");
                viewHolder.chatChatTime.setText("");
            }
        }
        catch (Exception ex)
        {
            // Any failure while filling a row is logged and the row is returned as far as it was
            // filled.
            LogUtil.error(ex);
        }

        return convertView;
    }
}
