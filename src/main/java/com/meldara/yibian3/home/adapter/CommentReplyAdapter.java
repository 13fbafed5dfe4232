/*
 * Fills a ListView with reply rows under one comment, taken in order from the caller's list.
 * getView reuses a row and its holder when possible, then setCommentReply fills in the avatar,
 * name, picture, text with smileys, like count and relative time. Clicks work through view tags
 * that setCommentReply writes: the plain tag holds the reply for avatar clicks, two keyed tags
 * hold the picture URL and index, and the like count carries the reply and a praised flag. The
 * avatar and picture setters should be called before rows are shown, because a null field means no
 * listener is attached. A like click registers a command once and posts an event to the EventBus.
 */
package com.meldara.yibian3.home.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.textgif.ImageTextUtil;
import com.meldara.yibian3.home.controller.PraiseCommentReplyCommand;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.CommentReply;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
 * 评论回复列表Adapter
 */
public final class CommentReplyAdapter extends BaseAdapter {
    private static final String TAG = "CommentReplyAdapter";
    private Activity context;
    LayoutInflater inflater;
    Resources resources;

    private List<CommentReply> list;

    Comment targetComment;
    SmileyParser parser;

    View.OnClickListener onAvatarClicked;
    View.OnClickListener onPictureClicked;
    View.OnClickListener onPraiseClicked;

    public CommentReplyAdapter(Activity context, List<CommentReply> list, Comment target) {
        this.context = context;
        this.list = list;

        this.targetComment = target;
        this.inflater = context.getLayoutInflater();
        this.resources = context.getResources();

        // If smiley setup throws, the error is logged and the adapter is still built, with parser
        // left unset.
        try{
            SmileyParser.init(context);
            parser  = SmileyParser.getInstance();
        }catch (Exception e){
            LogUtil.error(e);
        }

        //评论的赞
        this.onPraiseClicked = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //是否已经被赞过了
                    Integer praised = (Integer) v.getTag(R.id.is_praised);

                    if(praised != null && praised > 0){
                        CommonOperater.instance
                                .info(context, resources.getString(R.string.ss_hint_digg));
                    }else {
                        CommentReply comment = (CommentReply) v.getTag(R.id.info_select_item_append);
                        if (comment != null) {
                            // The command is registered lazily under the event name and only once,
                            // before the first event that uses it is posted.
                            if(!UserEventWatcher.instance.isCommandExist("PraiseCommentReply-Begin")){
                                UserEventWatcher.instance
                                        .addCommand("PraiseCommentReply-Begin", new PraiseCommentReplyCommand());
                            }
                            // With no logged-in user the userId parameter is an empty string; the
                            // clicked view goes along as extra data.
                            EventBus.getDefault().post(
                                    new BaseUserEvent("PraiseCommentReply-Begin")
                                            .addPara("userId"
                                                    , (UserDataManager.instance.user != null)?
                                                    UserDataManager.instance.user.getId() : "")
                                            .addPara("commentReplyId", comment.getId())
                                            .addPara("praise", 1)
                                            .setExtraData(v)
                            );

                            //禁用，防止重复点赞
                            v.setEnabled(false);

                        }
                    }
                }catch (Exception e){
                    LogUtil.error(e);
                }
            }
        };
    }

    /**
     * Passing null installs the default handler, which opens a profile; the adapter is returned so
     * calls can be chained. If this is never called, avatar and name views get no listener.
     */
    public final CommentReplyAdapter setAvatarClickListener(View.OnClickListener listener){
        this.onAvatarClicked = listener;

        if(this.onAvatarClicked == null){
            this.onAvatarClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // This is the plain tag that setCommentReply sets to the reply on both the
                        // avatar and the nickname view.
                        CommentReply comment = (CommentReply) v.getTag();

                        if(comment != null) {
                            // A reply whose userId matches the logged-in user opens the user's own
                            // page (0); any other case opens the author's page by id.
                            if (UserDataManager.instance.isLogin &&
                                    UserDataManager.instance.user.getId().equals(comment.getUserId())) {
                                //0 我的
                                CommonOperater.instance.showUserDetail(context, 0);
                            } else {
                                CommonOperater.instance.showOtherUserDetailById(context,
                                        comment.getUserId(),
                                        comment.getAvatar(),
                                        comment.getNickname()
                                );
                            }
                        }
                    }catch (Exception e){
                        LogUtil.error(e);
                    }
                }
            };
        }

        return this;
    }

    /**
     * Passing null installs a default that opens an image viewer; setCommentReply attaches picture
     * clicks only when this field is non-null.
     */
    public final CommentReplyAdapter setPictureClickListener(View.OnClickListener listener){
        this.onPictureClicked = listener;

        if(this.onPictureClicked == null){
            this.onPictureClicked = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String[] urls = (String[]) v.getTag(R.id.info_image_urls);
                        Integer currentIdx = (Integer) v.getTag(R.id.info_image_idx);

                        // The viewer opens only when both keyed tags are present and at least one
                        // URL exists; for example, ["x.jpg"] with index 0 opens the first image.
                        if (urls != null && urls.length > 0 && currentIdx != null) {
                            ArrayList<String> imageUrls = new ArrayList<String>();
                            Collections.addAll(imageUrls, urls);
                            CommonOperater.instance.showImage(context, imageUrls, currentIdx);
                        }

                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            };
        }

        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            CommentReply comment = list.get(position);

            ViewHolder holder = null;
            // A row is inflated and given a holder only when there is none to recycle; otherwise
            // the holder stored in the row's tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_comment_reply, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception during binding is logged, and the row is still returned.
            setCommentReply(holder, comment);
        }catch (Exception e){
            LogUtil.error(e);
        }
        return convertView;
    }

    private void setCommentReply(ViewHolder holder, CommentReply comment){
        holder.commentAutherAvatar.setImageURI(comment.getAvatar());
        holder.commentAutherNickname.setText(comment.getNickname());
        holder.commentAutherAvatar.setTag(comment);
        holder.commentAutherNickname.setTag(comment);
        holder.commentAutherAvatar.setOnClickListener(onAvatarClicked);
        holder.commentAutherNickname.setOnClickListener(onAvatarClicked);

        if (!TextUtils.isEmpty(comment.getPicUrl())) {
            // The extension check ignores case, so "a.GIF" also loads as an animated GIF.
            if (comment.getPicUrl().toLowerCase().endsWith(".gif")) {
                Glide.with(context).load(comment.getPicUrl())
                        .asGif()
                        .placeholder(R.drawable.ugc_tip_loading_essay)
                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                        .into(holder.commentAttachPicture);
            }  else {
                Glide.with(holder.commentAttachPicture.getContext())
                        .load(comment.getPicUrl())
                        .placeholder(R.drawable.ugc_tip_loading_essay)
                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                        .into(holder.commentAttachPicture);
            }

            // The picture tags hold a one-element array with index 0, so the viewer starts at this
            // reply's only picture.
            if (onPictureClicked != null) {
                holder.commentAttachPicture.setTag(R.id.info_image_urls, new String[]{comment.getPicUrl()});
                holder.commentAttachPicture.setTag(R.id.info_image_idx, 0);
                holder.commentAttachPicture.setOnClickListener(onPictureClicked);
            }

            holder.commentAttachPicture.setVisibility(View.VISIBLE);

        } else {
            // Rows without a picture hide the view completely, so a recycled row shows no image
            // left over from an earlier reply.
            holder.commentAttachPicture.setVisibility(View.GONE);
        }

        // The text is set first and the smiley spans are then added to that result, so both kinds
        // of markup end up in the final text.
        ImageTextUtil.setImageText(holder.commentContent, comment.getContent());
        CharSequence text = parser.addSmileySpans(holder.commentContent.getText());
        holder.commentContent.setText(text);
        // A null praise count is shown as zero.
        String likeCount = CommonOperater.instance.getUserCountString(
                (comment.getPraiseCount() != null)? comment.getPraiseCount() : 0
        );
        holder.commentLikeNum.setText(likeCount);

        holder.commentTime.setText(TimeUtil
                .getRelativeTimeString(comment.getCreateTime()));

        // A row bound to another reply drops the last reply's like state.
        if (holder.commentLikeNum.getTag(R.id.info_select_item_append) != comment) {
            holder.commentLikeNum.setTag(R.id.is_praised, null);
            holder.commentLikeNum.setEnabled(true);
        }
        holder.commentLikeNum.setTag(R.id.info_select_item_append, comment);
        holder.commentLikeNum.setOnClickListener(this.onPraiseClicked);
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter rather than an error.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when replies are inserted or removed.
        return position;
    }

    /**
     * The generated ViewBinding class fills these fields when the holder is constructed for each
     * new row.
     */
    static class ViewHolder{
        @BindView(R.id.commentAutherAvatar)
        SimpleDraweeView commentAutherAvatar;
        @BindView(R.id.commentAutherNickname)
        TextView commentAutherNickname;
        @BindView(R.id.commentTime)
        TextView commentTime;
        @BindView(R.id.commentLikeNum)
        TextView commentLikeNum;
        @BindView(R.id.commentContent)
        AppCompatTextView commentContent;
        @BindView(R.id.commentAttachPicture)
        SimpleDraweeView commentAttachPicture;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
