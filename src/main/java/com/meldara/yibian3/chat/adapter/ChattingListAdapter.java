/*
 * Renders one conversation as a list whose rows use one of two layouts. getItemViewType picks the
 * layout from whether the record belongs to the logged-in user. getView fills in the relative time
 * and the avatar, then either smiley-parsed text or an image loaded with Glide. Picture rows carry
 * their url list in a keyed tag, which the shared pictureClickListener reads to open the image
 * viewer. Because rows are recycled, every branch resets the visibility, tag and click listener it
 * does not use.
 */
package com.meldara.yibian3.chat.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天会话消息列表Adapter
 * 自己发送的消息在右侧, 对方的消息在左侧
 */
public final class ChattingListAdapter extends BaseAdapter
{
    private static final String TAG = "ChattingListAdapter";

    private static final int TYPE_OTHER = 0; // 对方的消息
    /**
     * ListView requires types from 0 to getViewTypeCount() - 1, so these two values must stay 0
     * and 1.
     */
    private static final int TYPE_MINE = 1;  // 自己的消息

    private Activity context;
    private LayoutInflater inflater;
    /**
     * Turns smiley codes in text messages into spans; the caller supplies it.
     */
    SmileyParser parser;

    /**
     * May be null; the avatar code then falls back to targetUser.
     */
    ChatWindow chatWindow;
    AttendUser targetUser; // 没有聊天窗口时的聊天对象, 可以为空

    List<ChatRecord> list;

    /**
     * One listener serves every picture row; it learns which pictures to show only from the
     * clicked view's tag.
     */
    private View.OnClickListener pictureClickListener;

    /**
     * Keeps the caller's list by reference: ChatActivity adds to and clears that same list, and
     * then calls notifyDataSetChanged.
     */
    public ChattingListAdapter(Activity _context, ChatWindow chatWindow, AttendUser targetUser, List<ChatRecord> list, SmileyParser parser)
    {
        super();
        this.context = _context;
        this.chatWindow = chatWindow;
        this.targetUser = targetUser;
        this.list = list;
        this.parser = parser;

        inflater = context.getLayoutInflater();

        // 点击图片, 查看大图; 图片地址列表放在 view 的 tag 中
        pictureClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getView sets this tag for picture rows and clears it for video rows. The
                    // cast is unchecked, so anything else stored in the tag would fail here and be
                    // logged.
                    ArrayList<String> urls = (ArrayList<String>) v.getTag(R.id.chat_msg_picture);
                    if (urls != null && urls.size() > 0) {
                        // Opens the viewer at index 0, the picture the row shows.
                        CommonOperater.instance.showImage(context, urls, 0);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };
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
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Matches TYPE_OTHER and TYPE_MINE. ListView then hands back only a convertView of the
        // same type, which is why getView picks a layout only when inflating.
        return 2;
    }

    /**
     * A record is mine when it was marked as sent here, or when its sender is the logged-in user
     * (records loaded from the server or from SQLite carry no mark).
     */
    @Override
    public int getItemViewType(int position)
    {
        ChatRecord chatRecord = list.get(position);
        // Requires a logged-in user with a non-null id. This method has no catch, so a failure
        // here reaches the caller. A record with no mark and a null userId counts as the other
        // side's.
        if (chatRecord.isMe() || UserDataManager.instance.user.getId().equals(chatRecord.getUserId()))
            return TYPE_MINE;
        return TYPE_OTHER;
    }

    static class ViewHolder
    {
        @BindView(R.id.chat_msg_time) TextView chatMsgTime;
        @BindView(R.id.chat_msg_avatar) SimpleDraweeView chatMsgAvatar;
        @BindView(R.id.chat_msg_content) TextView chatMsgContent;
        @BindView(R.id.chat_msg_picture) ImageView chatMsgPicture;
        @BindView(R.id.chat_msg_video_mask) ImageView chatMsgVideoMask;

        ViewHolder(View view)
        {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Info type 0 is text (with smileys), 1 a picture (several uploaded pictures come as one
     * comma-joined url; the first is shown) and 2 a video, shown by its thumbnail under a play mark.
     * Any exception is logged and the row is returned as filled so far.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        try
        {
            ChatRecord chatRecord = list.get(position);
            boolean mine = getItemViewType(position) == TYPE_MINE;
            ViewHolder viewHolder;
            if (convertView == null)
            {
                // A recycled convertView comes from the same view type, so its layout already
                // matches.
                convertView = inflater.inflate(mine ? R.layout.chatting_item_msg_mine : R.layout.chatting_item_msg_other, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else
                viewHolder = (ViewHolder) convertView.getTag();

            // A missing createTime shows as an empty string.
            viewHolder.chatMsgTime.setText(TimeUtil.getRelativeTimeString(chatRecord.getCreateTime()));

            // 头像: 自己的取登录用户, 对方的取聊天窗口, 没有窗口时取聊天对象
            String avatar;
            if (mine)
                avatar = UserDataManager.instance.user.getAvatar();
            else if (chatWindow != null)
                avatar = chatWindow.getTargetUserAvatar();
            else
                avatar = targetUser != null ? targetUser.getAvatar() : null;
            viewHolder.chatMsgAvatar.setImageURI(avatar);

            // getInfoType returns an Integer, so a null here fails unboxing and the row is
            // returned partly filled.
            int infoType = chatRecord.getInfoType();
            if (infoType == 1 || infoType == 2)
            {
                viewHolder.chatMsgContent.setVisibility(View.GONE);
                viewHolder.chatMsgPicture.setVisibility(View.VISIBLE);

                String picUrl;
                if (infoType == 2)
                {
                    // 视频显示缩略图, 没有缩略图时用 picUrl
                    picUrl = TextUtils.isEmpty(chatRecord.getThumbNailUrl()) ? chatRecord.getPicUrl() : chatRecord.getThumbNailUrl();
                    viewHolder.chatMsgVideoMask.setVisibility(View.VISIBLE);
                    // Clearing the tag and listener matters because this view may be recycled from
                    // a picture row and would otherwise open that row's pictures.
                    viewHolder.chatMsgPicture.setTag(R.id.chat_msg_picture, null);
                    viewHolder.chatMsgPicture.setOnClickListener(null);
                }
                else
                {
                    // For "a.jpg,b.jpg" the list is [a.jpg, b.jpg]: the row shows a.jpg and a tap
                    // opens both. An empty picUrl leaves the list empty and picUrl null.
                    ArrayList<String> urls = new ArrayList<>();
                    if (!TextUtils.isEmpty(chatRecord.getPicUrl()))
                        urls.addAll(Arrays.asList(chatRecord.getPicUrl().split(",")));
                    picUrl = urls.size() > 0 ? urls.get(0) : null;
                    viewHolder.chatMsgVideoMask.setVisibility(View.GONE);
                    // keyed: Glide keeps its request in the view's plain tag
                    viewHolder.chatMsgPicture.setTag(R.id.chat_msg_picture, urls);
                    // Set on every bind, which undoes the null listener a video row may have left
                    // on this view.
                    viewHolder.chatMsgPicture.setOnClickListener(pictureClickListener);
                }

                // The request is tied to the activity's lifecycle. into() also replaces any
                // earlier request on this recycled ImageView, so a late load cannot land in the
                // wrong row.
                Glide.with(context)
                        .load(picUrl)
                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                        .placeholder(R.drawable.ugc_tip_loading_essay)
                        .into(viewHolder.chatMsgPicture);
            }
            else
            {
                // A text row hides both image views, which a recycled picture or video row would
                // otherwise leave visible.
                viewHolder.chatMsgPicture.setVisibility(View.GONE);
                viewHolder.chatMsgVideoMask.setVisibility(View.GONE);
                viewHolder.chatMsgContent.setVisibility(View.VISIBLE);
                viewHolder.chatMsgContent.setText(parser.addSmileySpans(chatRecord.getMessage()));
            }
        }
        catch (Exception ex)
        {
            LogUtil.error(ex);
        }

        return convertView;
    }
}
