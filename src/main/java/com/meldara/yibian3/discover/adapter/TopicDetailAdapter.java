/*
 * Supplies ListView rows for the posts shown under a topic, one Info each. getView inflates or
 * reuses a row and calls setHolderValue, which shows pictures, video or neither depending on the
 * post type, then fills the hot flag, author, text, topic name, the featured comment and the like,
 * dislike and comment counts. Click listeners are attached only to newly inflated rows. Because
 * each listener reads holder.info when clicked, a recycled row always opens the post it currently
 * shows.
 */
package com.meldara.yibian3.discover.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.textgif.ImageTextUtil;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

public final class TopicDetailAdapter extends BaseAdapter {
    private static final String TAG = "TopicDetailAdapter";
    String orangeRedString;
    private Activity context;
    private List<Info> list;
    Topic topic;
    LayoutInflater inflater;
    Resources resources;

    public TopicDetailAdapter(Activity context, List<Info> list, Topic topic){
        this.context = context;
        this.list = list;
        this.topic = topic;
        this.inflater = context.getLayoutInflater();
        // Resources are taken from the activity up front, so they are ready before any row is
        // built.
        this.resources = this.context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // True only for a freshly inflated row. This keeps the three click listeners from
            // being attached again each time a view is reused.
            boolean addEvent = false;
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_detail, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                addEvent = true;
            } else
                holder = (ViewHolder) convertView.getTag();

            final Info info = list.get(position);
            setHolderValue(convertView, holder, info, addEvent);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }

        return convertView;
    }

    /**
     * Fills a row's holder from one post. Pass addEvent as true only for a view that was just
     * inflated, because that is the only time listeners are attached.
     */
    void setHolderValue(View convertView, final ViewHolder holder, final Info info, boolean addEvent){
        // 当前绑定的信息，供复用的视图上的点击监听读取
        holder.info = info;

        // 图片
        int infoType = info.getInfoType();
        // A type of 1 shows the picture grid, 2 shows the video player, and any other value hides
        // both. Every branch sets both visibilities because a recycled row may come from a post of
        // another type.
        if (infoType == 1) {
            holder.pictureContainer.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);

            String[] urlArr = info.getUrlList();
            // 创建图片容器
            GlobalViewFiller.buildPictureContainer(context, holder.pictureContainer, urlArr);
        }
        else if (infoType == 2) {
            holder.pictureContainer.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);

            String videoSrc = info.getVideoList();
            String cover = info.getThumbNailUrl();
            holder.videoView.setUp1(videoSrc, cover, "", info.getPlayCount(), info.getDuration());
        }
        else {
            holder.pictureContainer.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }

        // 是否热门
        if(info.getIsHot() > 0)
            holder.isHotIcon.setVisibility(View.VISIBLE);
        else
            holder.isHotIcon.setVisibility(View.GONE);

        // 作者头像
        holder.autherAvatar.setImageURI(info.getAvatar());

        // 作者昵称
        holder.autherNickname.setText(info.getNickname());

        // 内容
        ImageTextUtil.setImageText(holder.content, info.getContent());
        // 话题
        if(info.getTopicId() != null && info.getTopicId().length() > 0) {
            holder.topicName.setText(GlobalData.instance.getTopicName(info.getTopicId()));
        }

        // 神评论
        if(info.getGodComment() != null){
            holder.shenpinglunContainer.setVisibility(View.VISIBLE);
            final Comment comment = info.getGodComment();
            holder.commenterNickname.setText(comment.getNickname());

            // Concatenating with an empty string hands setText text, not a number. An int argument
            // would be taken as a string resource ID.
            holder.commentLikeNum.setText("" + comment.getPraiseCount());

            ImageTextUtil.setImageText(holder.commentContent, comment.getContent());

        }
        else
            holder.shenpinglunContainer.setVisibility(View.GONE);

        // 点赞的数字
        String advicePH = "" + info.getLikeCount();
        holder.infoLikeNum.setText(advicePH);

        // 踩的数字
        advicePH = "" + info.getDislikeCount();
        holder.infoDislikeNum.setText(advicePH);

        // 评论了数字
        advicePH = "" + info.getCommentCount();
        holder.infoCommentedNum.setText(advicePH);

        // The content text, the comment count and the whole row all open the same detail screen.
        // Each listener catches and logs its own exception, so a failed open does not escape the
        // click handler.
        if(addEvent) {
            // 每条消息的内容点击监听，跳转到详情界面
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        CommonOperater.instance.showInfoDetail(context, holder.info);
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            });

            // 点击评论
            holder.infoCommentedNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        CommonOperater.instance.showInfoDetail(context, holder.info);
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            });

            // 整个信息展示区域监听
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        CommonOperater.instance.showInfoDetail(context, holder.info);
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // The count is read live from the list passed in, so changes to that list show after the
        // adapter is notified.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row ID is just the position, not an ID from the post.
        return position;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; the activity is reached only through
     * the listeners.
     */
    static class ViewHolder {
        @BindView(R.id.isHotIcon)            ImageView   isHotIcon;
        @BindView(R.id.autherAvatar)         SimpleDraweeView autherAvatar;                   // 作者头像
        @BindView(R.id.autherNickname)       TextView    autherNickname;                     // 作者昵称
        @BindView(R.id.btn_info_opers)       Button      btnInfoOpers;                       // 更多操作
        @BindView(R.id.content)              AppCompatTextView content;                          // 内容
        @BindView(R.id.pictureContainer)     TableLayout pictureContainer;                   // 图片容器
        @BindView(R.id.videoView)            JCVideoPlayer videoView;                        // 视频对象
        @BindView(R.id.topicName)            TextView    topicName;                          // 话题
        @BindView(R.id.commenterNickname)    TextView    commenterNickname;                  // 评论人昵称
        @BindView(R.id.commentLikeNum)       TextView    commentLikeNum;                     // 评论点赞数
        @BindView(R.id.commentContent)       AppCompatTextView commentContent;                   // 评论内容
        @BindView(R.id.shenpinglunContainer) LinearLayout shenpinglunContainer;              // 神评论容器
        @BindView(R.id.infoLikeNum)          TextView    infoLikeNum;                        // 点赞数
        @BindView(R.id.infoDislikeNum)       TextView    infoDislikeNum;                     // 踩数
        @BindView(R.id.infoCommentedNum)     TextView    infoCommentedNum;                   // 评论数
        @BindView(R.id.shareOutIcon)         ImageView   shareOutIcon;                       // 分享到第三方地址

        /**
         * The post currently shown in the row, replaced on every bind. It is the only place the
         * click listeners read the post from.
         */
        Info info;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
