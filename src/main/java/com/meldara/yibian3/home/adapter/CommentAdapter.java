/*
 * Shows a list of Comment objects in a list view, one inflated item_comment_detail row per
 * comment, with its views cached in a ViewHolder kept as the row's tag. getView reuses or inflates
 * a row and hands it to setComment, which fills text, counts, images and visibility, then tags
 * views with the comment and attaches click listeners shared by all rows. Each listener reads its
 * comment back from the clicked view's tag. A click opens a profile, a detail screen or the image
 * viewer, or posts a BaseUserEvent on the default EventBus; before a like or dislike event it
 * registers PraiseCommentCommand with UserEventWatcher if needed. Exceptions are caught and logged
 * rather than thrown.
 */
package com.meldara.yibian3.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.meldara.yibian3.home.controller.PraiseCommentCommand;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.view.CommentDetailActivity;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论Adapter
 */
public final class CommentAdapter extends BaseAdapter {

    private static final String TAG = "CommentAdapter";

    private Activity context;
    /**
     * Backing data, read by position; getCount and getItem treat a null list as empty.
     */
    private List<Comment> list;


    Info info;

    LayoutInflater inflater;

    Resources resources;
    /**
     * Stays null if SmileyParser setup throws in the constructor.
     */
    SmileyParser parser;

    public CommentAdapter(Activity context, List<Comment> list, Info info) {
        this.context = context;
        this.list = list;
        this.info = info;
        inflater = context.getLayoutInflater();
        resources = context.getResources();
        // Setup errors are only logged, so the adapter is still built and the listeners below are
        // still created.
        try {
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }


        // One instance per adapter serves every row; the clicked view's plain tag, set in
        // setComment, says which comment was tapped.
        avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Comment comment = (Comment) v.getTag();
                    if (comment != null) {
                        // The logged-in user's own comment opens their own profile; any other
                        // author, or no login, opens that author's profile by id, avatar and
                        // nickname.
                        if (UserDataManager.instance.isLogin && UserDataManager.instance.user.getId().equals(comment.getUserId())) {
                            CommonOperater.instance.showUserDetail(context, 0);
                        } else {
                            CommonOperater.instance.showOtherUserDetailById(context, comment.getUserId(), comment.getAvatar(), comment.getNickname());
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        // Attached to both the reply count and the reply tip container; opens
        // CommentDetailActivity with the comment as the "comment" extra.
        replyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Comment comment = (Comment) v.getTag();
                    if (comment != null) {
                        Intent it = new Intent(context, CommentDetailActivity.class);
                        it.putExtra("comment", comment);
                        context.startActivity(it);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        commentDislikeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Comment comment = (Comment) v.getTag();

                    if (comment != null) {


                        // Registers PraiseCommentCommand under the event name only when none is
                        // registered yet, so repeated clicks reuse the first command.
                        if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin")) {
                            UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());
                        }

                        // Posts praise 0 from this listener, where the like listener posts 1, with
                        // the clicked view as extra data; unlike the like path it adds no userId
                        // and leaves the view enabled.
                        EventBus.getDefault().post(
                                new BaseUserEvent("PraiseComment-Begin").
                                        addPara("commentId", comment.getId()).addPara("praise", 0).setExtraData(v)

                        );


                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        shareOutClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Comment comment = (Comment) v.getTag();

                    if (comment != null) {

                        // Wraps the comment as share content and posts it under the SHARE_OUT
                        // event name.
                        ZhdShareContent shareContent = new ZhdShareContent(context, comment);
                        EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", shareContent));
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };
    }


    private View.OnClickListener avatarClickListener, replyClickListener, commentDislikeClickListener, shareOutClickListener;


    private View.OnClickListener imageClickListener;


    /**
     * Stores the given listener, or installs a default image viewer when passed null; returns this
     * for chaining.
     */
    public final CommentAdapter setImageClickListener(View.OnClickListener listener) {
        imageClickListener = listener;
        if (imageClickListener == null) {
            imageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The default reads the URL array and start index from keyed tags;
                        // setComment stores a one-element array and index 0, so the viewer opens
                        // on that single picture.
                        String[] urls = (String[]) v.getTag(R.id.info_image_urls);
                        Integer idx = (Integer) v.getTag(R.id.info_image_idx);
                        if (urls != null && urls.length > 0 && idx != null) {
                            ArrayList<String> urlList = new ArrayList<String>();
                            Collections.addAll(urlList, urls);
                            CommonOperater.instance.showImage(context, urlList, idx);
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            };
        }
        return this;
    }

    private View.OnClickListener commentLikeClickListener;


    /**
     * Same pattern as setImageClickListener but private; setComment calls it with null the first
     * time a row is bound, installing the default.
     */
    private final CommentAdapter setCommentLikeClickListener(View.OnClickListener listener) {
        commentLikeClickListener = listener;
        if (commentLikeClickListener == null) {
            commentLikeClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {

                        // setComment clears is_praised whenever a row moves to another comment; a
                        // positive value only shows the already-liked hint instead of posting
                        // again.
                        Integer isPraised = (Integer) v.getTag(R.id.is_praised);

                        if (isPraised != null && isPraised > 0) {
                            CommonOperater.instance.info(context, resources.getString(R.string.ss_hint_digg));

                        } else {
                            Comment comment = (Comment) v.getTag(R.id.info_select_item_append);
                            if (comment != null) {


                                if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin")) {
                                    UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());
                                }

                                // userId falls back to an empty string when no user object exists.
                                EventBus.getDefault().post(


                                        new BaseUserEvent("PraiseComment-Begin")
                                                .addPara("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "")
                                                .addPara("commentId", comment.getId()).addPara("praise", 1).setExtraData(v)


                                );


                                // Disabling the view blocks repeat taps until setComment
                                // re-enables it for a different comment.
                                v.setEnabled(false);
                            }
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            };
        }
        return this;
    }

    private View.OnClickListener contentClickListener;


    /**
     * The default opens CommentDetailActivity for the comment stored under comment_body_id, a tag
     * setComment places on both the content text and the whole row.
     */
    private final CommentAdapter setContentClickListener(View.OnClickListener listener) {
        contentClickListener = listener;
        if (contentClickListener == null) {
            contentClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Comment comment = (Comment) v.getTag(R.id.comment_body_id);
                        if (comment != null) {
                            Intent intent = new Intent(context, CommentDetailActivity.class);
                            intent.putExtra("comment", comment);
                            context.startActivity(intent);
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            };
        }
        return this;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Read outside the try, so a bad position throws to the caller instead of being logged.
        Comment comment = list.get(position);
        ViewHolder holder;
        try {
            boolean addEvent = false;
            // A new row is inflated only when no recycled view is offered; the holder then rides
            // on the row's tag so later recycles skip the lookups.
            if (convertView == null) {


                convertView = inflater.inflate(R.layout.item_comment_detail, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);


                addEvent = true;
            } else {


                holder = (ViewHolder) convertView.getTag();
            }


            setComment(holder, comment, addEvent, convertView);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }


        return convertView;
    }


    /**
     * Each optional part is set to either visible or gone, so a recycled row never keeps the
     * previous comment's icon, picture or reply tip.
     */
    private void setComment(final ViewHolder holder, Comment comment, boolean addEvent, View parentView) {


        try {


            holder.commentAutherAvatar.setImageURI(comment.getAvatar());

            holder.commentAutherNickname.setText(comment.getNickname());


            holder.commentTime.setText(TimeUtil.getRelativeTimeString(comment.getCreateTime()));

            // The hot icon shows when either isHot or isGod is positive; a null value counts as
            // unset.
            if ((comment.getIsHot() != null && comment.getIsHot() > 0) || (comment.getIsGod() != null && comment.getIsGod() > 0)) {
                holder.isHotIcon.setVisibility(View.VISIBLE);
            } else {
                holder.isHotIcon.setVisibility(View.GONE);
            }


            if (TextUtils.isEmpty(comment.getPicUrl())) {
                holder.commentAttachPicture.setVisibility(View.GONE);

            } else {

                // The suffix test ignores case, so "a.GIF" loads through Glide's gif path; any
                // other URL loads as a still with the same placeholder and cache strategy.
                if (comment.getPicUrl().toLowerCase().endsWith(".gif")) {
                    Glide.with(context).load(comment.getPicUrl()).asGif().placeholder(R.drawable.ugc_tip_loading_essay).diskCacheStrategy(GlobalData.instance.glideCacheStrategy).into(holder.commentAttachPicture);
                } else {
                    Glide.with(context).load(comment.getPicUrl()).placeholder(R.drawable.ugc_tip_loading_essay).diskCacheStrategy(GlobalData.instance.glideCacheStrategy).into(holder.commentAttachPicture);
                }


                // Installs the default image listener on first use unless one was set through
                // setImageClickListener.
                if (imageClickListener == null) {
                    setImageClickListener(null);
                }


                // Tags feed the default image listener: the single picture URL as an array and
                // start index 0.
                holder.commentAttachPicture.setTag(R.id.info_image_urls, new String[]{comment.getPicUrl()});
                holder.commentAttachPicture.setTag(R.id.info_image_idx, 0);
                holder.commentAttachPicture.setOnClickListener(imageClickListener);
                holder.commentAttachPicture.setVisibility(View.VISIBLE);
            }


            // ImageTextUtil writes the content first; smiley spans are then added to the text it
            // left in the view, so these two steps must stay in this order.
            ImageTextUtil.setImageText(holder.commentContent, comment.getContent());

            CharSequence contentText = parser.addSmileySpans(holder.commentContent.getText());


            holder.commentContent.setText(contentText);


            // A null praise count shows as 0; getUserCountString formats the number.
            String text = CommonOperater.instance.getUserCountString(comment.getPraiseCount() != null ? comment.getPraiseCount() : 0);

            holder.commentLikeNum.setText(text);


            text = CommonOperater.instance.getUserCountString(comment.getDislikeCount() != null ? comment.getDislikeCount() : 0);

            holder.commentDislikeNum.setText(text);


            holder.commentAutherAvatar.setTag(comment);
            holder.commentAutherAvatar.setOnClickListener(avatarClickListener);
            holder.commentAutherNickname.setTag(comment);
            holder.commentAutherNickname.setOnClickListener(avatarClickListener);


            if (commentLikeClickListener == null) {
                setCommentLikeClickListener(null);
            }

            // A row bound to another comment drops the last comment's like state.
            if (holder.commentLikeNum.getTag(R.id.info_select_item_append) != comment) {
                holder.commentLikeNum.setTag(R.id.is_praised, null);
                holder.commentLikeNum.setEnabled(true);
            }
            // Records which comment the like view now shows; the identity check above compares
            // against it on the next bind.
            holder.commentLikeNum.setTag(R.id.info_select_item_append, comment);
            holder.commentLikeNum.setOnClickListener(commentLikeClickListener);


            holder.commentDislikeNum.setTag(comment);
            holder.commentDislikeNum.setOnClickListener(commentDislikeClickListener);


            text = CommonOperater.instance.getUserCountString(comment.getReplyCount() != null ? comment.getReplyCount() : 0);

            holder.commentRepliedNum.setText(text);
            holder.commentRepliedNum.setTag(comment);
            holder.commentRepliedNum.setOnClickListener(replyClickListener);

            holder.shareOutIcon.setTag(comment);
            holder.shareOutIcon.setOnClickListener(shareOutClickListener);

            holder.commentContent.setTag(R.id.comment_body_id, comment);
            // The whole row also carries the comment, so a tap anywhere on the row opens the same
            // detail screen as a tap on the content.
            parentView.setTag(R.id.comment_body_id, comment);


            if (contentClickListener == null) {
                setContentClickListener(null);
            }
            holder.commentContent.setOnClickListener(contentClickListener);


            parentView.setOnClickListener(contentClickListener);


            // Adds the comment under comment_body_id beside the plain tag that replyClickListener
            // reads.
            holder.commentRepliedNum.setTag(R.id.comment_body_id, comment);


            //回复内容
            if (comment.getReplyCount() != null && comment.getReplyCount() > 0) {

                // check_reply_tip is formatted with the reply count, e.g. 5 replies fill its
                // argument with 5; a zero or null count hides the container instead.
                holder.replyTip.setText(context.getString(R.string.check_reply_tip, comment.getReplyCount()));
                holder.replyTipContainer.setVisibility(View.VISIBLE);
                holder.replyTipContainer.setTag(comment);
                holder.replyTipContainer.setOnClickListener(replyClickListener);


            } else {
                holder.replyTipContainer.setVisibility(View.GONE);

            }

        } catch (Exception ex) {
            LogUtil.error(ex);
        }

    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }


    /**
     * Caches the row's views; ButterKnife.bind fills each annotated field by its id when the
     * holder is created.
     */
    static class ViewHolder {
        @BindView(R.id.commentAutherAvatar)
        SimpleDraweeView commentAutherAvatar;
        @BindView(R.id.commentAutherNickname)
        TextView commentAutherNickname;
        @BindView(R.id.commentTime)
        TextView commentTime;

        @BindView(R.id.isHotIcon)
        ImageView isHotIcon;

        @BindView(R.id.commentLikeNum)
        TextView commentLikeNum;
        @BindView(R.id.commentDislikeNum)
        TextView commentDislikeNum;
        @BindView(R.id.commentRepliedNum)
        TextView commentRepliedNum;

        @BindView(R.id.shareOutIcon)
        TextView shareOutIcon;

        @BindView(R.id.commentContent)
        AppCompatTextView commentContent;


        @BindView(R.id.commentAttachPicture)
        SimpleDraweeView commentAttachPicture;


        @BindView(R.id.reply_tip_container)
        LinearLayout replyTipContainer;
        @BindView(R.id.reply_tip)
        TextView replyTip;

        ViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }
}
