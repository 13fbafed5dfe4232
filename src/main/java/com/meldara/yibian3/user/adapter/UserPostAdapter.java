/*
 * Fills a list of a user's own posts. Each row shows state, time, topic, text with emoji, pictures
 * or a video, and like, dislike, comment and share controls. Every listener is built once in the
 * constructor and shared by all rows; it finds its post through view tags under
 * R.id.info_select_item_append, which setHolderValue refreshes on every bind. Delete, like,
 * dislike and share work by posting BaseUserEvent objects on EventBus, with DeleteInfoCommand or
 * PraiseInfoCommand registered on UserEventWatcher first when absent. Topic, text, comment count
 * and pictures open other screens through CommonOperater.
 */
package com.meldara.yibian3.user.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.textgif.ImageTextUtil;
import com.meldara.yibian3.home.controller.DeleteInfoCommand;
import com.meldara.yibian3.home.controller.PraiseInfoCommand;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class UserPostAdapter extends BaseAdapter{

    private static final String TAG = "UserPostAdapter";

    private Activity context;
    /**
     * Kept by reference and read on each getCount and getView call.
     */
    private List<Info> infoList;

    private LayoutInflater inflater;
    private Resources resources;

    private View.OnClickListener deleteClickListener;
    private View.OnClickListener topicNameOnClickListener;
    private View.OnClickListener contentOnClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener unlikeClickListener;
    private View.OnClickListener shareClickListener;

    // 表情支持
    SmileyParser parser;

    /**
     * The inflater and resources are fetched once here, and all seven listeners are created once
     * and attached to rows later.
     */
    public UserPostAdapter( Activity _context, List<Info> list ) {
        this.context = _context;
        this.infoList = list;


        //预先取出inflater和resources
        inflater = context.getLayoutInflater();
        resources = this.context.getResources();

        // 表情支持
        SmileyParser.init(context);
        parser = SmileyParser.getInstance();

        //初始化
        this.deleteClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    final Info info = (Info)v.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        //执行删除功能
                        new MaterialDialog.Builder(UserPostAdapter.this.context)
                                .title("请确认")
                                .content("是否确认删除这篇文章? 文章删除后，相应的评论、回复等都将自动删除。")
                                .positiveText(R.string.agree)
                                .negativeText(R.string.disagree)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        try {
                                            // The delete command is registered only on first use,
                                            // so later deletes reuse the one already on
                                            // UserEventWatcher.
                                            if (!UserEventWatcher.instance.isCommandExist("DelInfo-Begin")) {
                                                UserEventWatcher.instance.addCommand("DelInfo-Begin", new DeleteInfoCommand());
                                            }

                                            //执行删除命令
                                            EventBus.getDefault().post(
                                                    new BaseUserEvent("DelInfo-Begin").
                                                            addPara("infoId", info.getId())
                                            );
                                        }
                                        catch (Exception ex) {
                                            LogUtil.error(ex);
                                        }
                                    }
                                })
                                .show();

                    }
                }
                catch(Exception ex){
                    LogUtil.error(ex);
                }
            }
        };

        // The id comes from the keyed tag set only for posts with a topic; a null or empty id does
        // nothing.
        this.topicNameOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //取出话题编号
                    final String topicId = (String)v.getTag(R.id.info_select_item_append);
                    if (!TextUtils.isEmpty(topicId)) {
                        CommonOperater.instance.showTopicDetailById(UserPostAdapter.this.context, topicId);
                    }
                }
                catch(Exception ex){
                    LogUtil.error(ex);
                }
            }
        };

        this.contentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Info info = (Info)v.getTag(R.id.info_select_item_append);
                if (info != null) {
                    try {
                        //显示这条资讯的详细页面
                        CommonOperater.instance.showInfoDetail(UserPostAdapter.this.context, info);
                    }
                    catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            }
        };

        // Opens the image viewer on all urls of the post, starting at the clicked index. Nothing
        // happens if either tag is missing or the url array is empty.
        this.imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String[] arr = (String[])v.getTag(R.id.info_image_urls);
                    Integer idx = (Integer)v.getTag(R.id.info_image_idx);
                    if (arr != null && arr.length > 0 && idx != null) {
                        //显示图片
                        ArrayList<String> list = new ArrayList<String>();
                        Collections.addAll(list, arr);

                        //转为list后显示
                        CommonOperater.instance.showImage(UserPostAdapter.this.context, list, idx);
                    }
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        this.likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //顶
                    Integer isPraised = (Integer)v.getTag(R.id.is_praised);
                    if (isPraised != null && isPraised == 1) {
                        CommonOperater.instance.info(UserPostAdapter.this.context,UserPostAdapter.this.resources.getString(R.string.ss_hint_digg));
                    }
                    else {
                        Info info = (Info)v.getTag(R.id.info_select_item_append);
                        if (info != null) {
                            // Both vote views are disabled before posting, so neither can send a
                            // second vote while this one is pending; the event carries them as
                            // view and view2.
                            v.setEnabled(false);
                            //同时锁定对面项目
                            View oppositeView = (View)v.getTag(R.id.info_select_item_append_2);
                            if (oppositeView != null) {
                                oppositeView.setEnabled(false);
                            }

                            if (!UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")) {
                                UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                            }

                            // With no signed-in user an empty id is sent instead of throwing.
                            String userId = UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "";

                            // praise 1 marks a like; the dislike listener sends 0 through the same
                            // PraiseInfo-Begin command.
                            EventBus.getDefault().post(
                                    new BaseUserEvent("PraiseInfo-Begin").addPara("userId", userId)
                                            .addPara("infoId", info.getId())
                                            .addPara("praise", 1)
                                            .addPara("view", v)
                                            .addPara("view2", oppositeView)
                            );

                            //立即改变样式
                            v.setPressed(true);
                        }
                    }
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        // Same path as likeClickListener, but it uses the dislike hint and praise 0, and it checks
        // its own view's is_praised tag.
        this.unlikeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //踩
                    Integer isPraised = (Integer)v.getTag(R.id.is_praised);
                    if (isPraised != null && isPraised == 1) {
                        CommonOperater.instance.info(UserPostAdapter.this.context,UserPostAdapter.this.resources.getString(R.string.ss_hint_bury));
                    }
                    else {
                        Info info = (Info)v.getTag(R.id.info_select_item_append);
                        if (info != null) {
                            v.setEnabled(false);
                            //同时锁定对面项目
                            View oppositeView = (View)v.getTag(R.id.info_select_item_append_2);
                            if (oppositeView != null) {
                                oppositeView.setEnabled(false);
                            }

                            if (!UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")) {
                                UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                            }

                            String userId = UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "";

                            EventBus.getDefault().post(
                                    new BaseUserEvent("PraiseInfo-Begin").addPara("userId", userId)
                                            .addPara("infoId", info.getId())
                                            .addPara("praise", 0)
                                            .addPara("view", v)
                                            .addPara("view2", oppositeView)
                            );
                            //立即改变样式
                            v.setPressed(true);
                        }
                    }
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };

        // Wraps the activity and post in ZhdShareContent and posts it as SHARE_OUT; unlike the
        // vote and delete paths, no command is registered here.
        this.shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Info info = (Info)v.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        //调用分享命令
                        ZhdShareContent content = new ZhdShareContent(UserPostAdapter.this.context, info);
                        EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", content));

                    }
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        };
    }

    @Override
    public int getCount() {
        return infoList.size();
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read outside the try, so a bad position throws to the caller rather than being logged.
        Info info = infoList.get(position);
        try{
            ViewHolder holder = null;

            boolean addEvent = false;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_detail_posted, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

                // setHolderValue sets this tag again, so new and recycled rows both end up tagged
                // with their current post.
                convertView.setTag(R.id.info_select_item_append, info);

                addEvent = true;
            } else {
                holder = (ViewHolder)convertView.getTag();
            }

            //设置结构
            setHolderValue(convertView, holder, info, addEvent);
        }
        catch(Exception ex){
            LogUtil.error(ex);
        }
        return convertView;
    }

    /**
     * Rebinds every view of a row to info. addEvent is true only for a freshly inflated row, so
     * row listeners are attached once per view and survive recycling.
     */
    private void setHolderValue(final View convertView, final ViewHolder holder,
                                final Info info, boolean addEvent) {

        // Type 1 shows the picture table, 2 shows the video player, and any other value hides
        // both.
        int infoType = info.getInfoType();
        //设置图片
        if (infoType == 1) {
            holder.pictureContainer.setVisibility(View.VISIBLE);
            holder.videoView.setVisibility(View.GONE);

            //解析图片
            String[] urlArr = info.getUrlList();

            //生成图片列表
            List<SimpleDraweeView> reslist = GlobalViewFiller.buildPictureContainer(context,
                    holder.pictureContainer, urlArr);
            // Image listeners are attached on every bind, since the images are rebuilt each time.
            // imageClickListener relies on each image's info_image_urls and info_image_idx tags.
            if (reslist != null && reslist.size() > 0) {
                for (SimpleDraweeView imageView : reslist) {
                    imageView.setOnClickListener(imageClickListener);
                }
            }
        } else if (infoType == 2) {
            holder.pictureContainer.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.VISIBLE);

            //设置视频
            String videoUrl = info.getVideoList();
            String thumbUrl = info.getThumbNailUrl();

            holder.videoView.setUp(videoUrl, thumbUrl, "");

        } else {
            holder.pictureContainer.setVisibility(View.GONE);
            holder.videoView.setVisibility(View.GONE);
        }

        //设置提示语和时间
        String[] stateList = this.resources.getStringArray(R.array.info_state_list);
        String textHolder = stateList[info.getState()];

        textHolder += "，" + this.resources.getString(R.string.post_tip_text);
        holder.itemPostTipTextview.setText(textHolder);
        holder.itemPostTimeTextview.setText(TimeUtil.getDateString(info.getCreateTime()));

        holder.itemPostDeleteImage.setTag(info);

        //设置话题
        if (info.getTopicId() != null && info.getTopicId().length() > 0) {
            holder.topicName.setVisibility(View.VISIBLE);
            holder.topicName.setText( info.getTopicName() != null ?
                    info.getTopicName() :
                    GlobalData.instance.getTopicName(info.getTopicId()) );
            holder.topicName.setTag(info.getTopicId());
            holder.topicName.setTag(R.id.info_select_item_append, info.getTopicId());
        } else {
            holder.topicName.setVisibility(View.GONE);
        }

        //设置内容
        ImageTextUtil.setImageText(holder.content, info.getContent());
        CharSequence charSequence = parser.addSmileySpans(holder.content.getText());
        holder.content.setText(charSequence);

        //点赞点踩和评论
        textHolder = " " + CommonOperater.instance.getUserCountString(info.getLikeCount());
        holder.infoLikeNum.setText(textHolder);
        textHolder = " " + CommonOperater.instance.getUserCountString(info.getDislikeCount());
        holder.infoDislikeNum.setText(textHolder);
        textHolder = " " + CommonOperater.instance.getUserCountString(info.getCommentCount());
        holder.infoCommentedNum.setText(textHolder);

        // A row bound to another post drops the last post's vote state.
        if (holder.infoLikeNum.getTag(R.id.info_select_item_append) != info) {
            holder.infoLikeNum.setEnabled(true);
            holder.infoDislikeNum.setEnabled(true);
            holder.infoLikeNum.setPressed(false);
            holder.infoDislikeNum.setPressed(false);
            holder.infoLikeNum.setTag(R.id.is_praised, null);
            holder.infoDislikeNum.setTag(R.id.is_praised, null);
        }

        //填写TAG
        convertView.setTag(R.id.info_select_item_append, info);

        holder.itemPostDeleteImage.setTag(R.id.info_select_item_append, info);
        holder.content.setTag(R.id.info_select_item_append, info);
        holder.infoCommentedNum.setTag(R.id.info_select_item_append, info);
        holder.infoLikeNum.setTag(R.id.info_select_item_append, info);
        holder.infoLikeNum.setTag(R.id.info_select_item_append_2, holder.infoDislikeNum);
        holder.infoDislikeNum.setTag(R.id.info_select_item_append, info);
        holder.infoDislikeNum.setTag(R.id.info_select_item_append_2, holder.infoLikeNum);

        holder.shareOutIcon.setTag(R.id.info_select_item_append, info);

        //添加事件
        if (addEvent) {
            holder.itemPostDeleteImage.setOnClickListener(this.deleteClickListener);
            holder.topicName.setOnClickListener(this.topicNameOnClickListener);
            holder.content.setOnClickListener(this.contentOnClickListener);
            holder.infoCommentedNum.setOnClickListener(this.contentOnClickListener);
            holder.infoLikeNum.setOnClickListener(this.likeClickListener);
            holder.infoDislikeNum.setOnClickListener(this.unlikeClickListener);
            holder.shareOutIcon.setOnClickListener(this.shareClickListener);
        }
    }

    /**
     * One row's views, filled by ButterKnife.bind and stored as the row's plain tag, so recycled
     * rows skip the lookups.
     */
    static class ViewHolder {
        @BindView(R.id.item_post_tip_textview)
        TextView itemPostTipTextview;
        @BindView(R.id.item_post_time_textview)
        TextView itemPostTimeTextview;
        @BindView(R.id.item_post_delete_image)
        ImageView itemPostDeleteImage;
        @BindView(R.id.topicName)
        TextView topicName;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.pictureContainer)
        TableLayout pictureContainer;
        @BindView(R.id.videoView)
        JCVideoPlayer videoView;
        @BindView(R.id.infoLikeNum)
        TextView infoLikeNum;
        @BindView(R.id.infoDislikeNum)
        TextView infoDislikeNum;
        @BindView(R.id.infoCommentedNum)
        TextView infoCommentedNum;
        @BindView(R.id.shareOutIcon)
        ImageView shareOutIcon;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
