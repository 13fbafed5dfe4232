/*
 * Feeds a ListView with posts, inflating one item_detail row per post and filling it through
 * ViewHolder and setHolderValue. Rows are reused, so all click handling uses eight listener
 * objects built once in the constructor and shared by every row. A listener learns which post was
 * tapped only from view tags, mostly under info_select_item_append, and setHolderValue rewrites
 * those tags on every bind. Like and dislike taps make sure a PraiseInfoCommand is registered with
 * UserEventWatcher, then post a "PraiseInfo-Begin" event on EventBus carrying the post id and both
 * counter views.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.meldara.yibian3.home.controller.PraiseInfoCommand;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 信息列表ListView的adapter
 */

public final class InfoAdapter extends BaseAdapter {
    private final static String TAG = "InfoAdapter";
    /**
     * Activity used for the inflater, for resources, and as the context for every screen the
     * listeners open.
     */
    private Activity context;
    /**
     * The list is held by reference, not copied. getCount and getItem treat null as empty.
     */
    private List<Info> infoList;
    private LayoutInflater inflater;
    private Resources resources;
    /**
     * Shared smiley parser. It stays null when SmileyParser.init or getInstance throws, because
     * that exception is only logged.
     */
    SmileyParser parser;

    /**
     * Builds every listener once. Each reads the tapped post from its view's tags at click time,
     * so one instance serves all rows.
     */
    public InfoAdapter(final Activity context, List<Info> infoList) {
        this.context = context;
        this.infoList = infoList;
        this.inflater = this.context.getLayoutInflater();
        resources = context.getResources();
        // init gets the context before the shared instance is fetched. A failure in either call is
        // logged and construction goes on.
        try {
            SmileyParser.init(context);
            parser = SmileyParser.getInstance();
        } catch (Exception e) {
            LogUtil.error(e);
        }

        // Used on both the avatar and the nickname. If the poster is the logged-in user, it opens
        // that user's own profile (argument 0). Otherwise it opens the other user's profile by id,
        // passing the avatar and nickname along.
        this.avatarClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Info info = (Info) view.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        if (UserDataManager.instance.isLogin
                                && UserDataManager.instance.user.getId().equals(info.getUserId())) {
                            //当前登录用户信息
                            CommonOperater.instance.showUserDetail(context, 0);
                        } else {
                            //非当前登录用户信息
                            CommonOperater.instance.showOtherUserDetailById(context, info.getUserId(),
                                    info.getAvatar(), info.getNickname());
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        // Set on the content, the comment counter and the whole row. It opens the post's detail
        // screen, then asks the list to rebind its visible rows.
        this.contentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Info info = (Info) view.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        CommonOperater.instance.showInfoDetail(context, info);
                        InfoAdapter.this.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        this.topicNameOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // This is the keyless tag, which setHolderValue sets to the topic id. A null
                    // or empty id is ignored.
                    String topicId = (String) view.getTag();
                    if (!TextUtils.isEmpty(topicId)) {
                        CommonOperater.instance.showTopicDetailById(context, topicId);
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        // Two guards show a hint and send nothing. The first is an is_praised tag of 1 on the
        // tapped view. The second is a post whose isPraised is 0 or more. Otherwise it sends a
        // like (praise 1). For example, isPraised null or -1 sends the vote, and 0 shows the hint.
        this.likeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // setHolderValue clears is_praised to null whenever the row shows a different
                    // post. So a 1 here only survives while the same post stays bound.
                    Integer isPraised = (Integer) view.getTag(R.id.is_praised);
                    if (isPraised != null && isPraised == 1) {
                        CommonOperater.instance.info(context,
                                InfoAdapter.this.resources.getString(R.string.ss_hint_digg));
                        return;
                    }
                    Info info = (Info) view.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        if (info.getIsPraised() != null && info.getIsPraised() >= 0) {
                            CommonOperater.instance.info(context,
                                    InfoAdapter.this.resources.getString(R.string.ss_hint_digg));
                        } else {
                            // Both the like and dislike views are disabled so a second vote can't
                            // be sent for the same item. oppositeView is the opposite counter, linked
                            // through info_select_item_append_2 in setHolderValue.
                            view.setEnabled(false);
                            View oppositeView = (View) view.getTag(R.id.info_select_item_append_2);
                            if (oppositeView != null) {
                                oppositeView.setEnabled(false);
                            }
                            // The command is added under the event name only if none exists yet.
                            // Later clicks skip this and reuse the first instance.
                            if (!UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")) {
                                UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                            }
                            // With no user object, the event carries an empty user id.
                            String uId = "";
                            if (UserDataManager.instance.user != null) {
                                uId = UserDataManager.instance.user.getId();
                            }
                            // The event carries both counter views, so the like and dislike views
                            // are delivered together with the ids.
                            EventBus.getDefault().post(new BaseUserEvent("PraiseInfo-Begin").
                                    addPara("userId", uId).addPara("infoId", info.getId()).addPara("praise", 1).
                                    addPara("view", view).addPara("view2", oppositeView));
                            // Leaves the chosen counter showing as pressed while both counters
                            // stay disabled.
                            view.setPressed(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        // Mirrors likeClickListener but sends praise 0. The is_praised guard shows ss_hint_bury,
        // while the existing-vote guard shows the same ss_hint_digg text as the like handler.
        this.unlikeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Integer isPraised = (Integer) view.getTag(R.id.is_praised);
                    if (isPraised != null && isPraised == 1) {
                        CommonOperater.instance.info(context,
                                InfoAdapter.this.resources.getString(R.string.ss_hint_bury));
                        return;
                    }
                    Info info = (Info) view.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        if (info.getIsPraised() != null && info.getIsPraised() >= 0) {
                            CommonOperater.instance.info(context,
                                    InfoAdapter.this.resources.getString(R.string.ss_hint_digg));
                        } else {
                            view.setEnabled(false);
                            View oppositeView = (View) view.getTag(R.id.info_select_item_append_2);
                            if (oppositeView != null) {
                                oppositeView.setEnabled(false);
                            }
                            if (!UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")) {
                                UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                            }
                            String uId = "";
                            if (UserDataManager.instance.user != null) {
                                uId = UserDataManager.instance.user.getId();
                            }
                            EventBus.getDefault().post(new BaseUserEvent("PraiseInfo-Begin").
                                    addPara("userId", uId).addPara("infoId", info.getId()).addPara("praise", 0).
                                    addPara("view", view).addPara("view2", oppositeView));
                            view.setPressed(true);
                        }
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        // Wraps the tapped post in a ZhdShareContent and hands it to whoever handles "SHARE_OUT"
        // on EventBus.
        this.shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Info info = (Info) view.getTag(R.id.info_select_item_append);
                    if (info != null) {
                        ZhdShareContent content = new ZhdShareContent(context, info);
                        EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", content));
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };
        this.imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Each picture view carries the full URL array and its own index as tags. For
                    // urls {a, b, c} and idx 1, showImage receives the list [a, b, c] and 1. A
                    // missing array, an empty array or a missing index does nothing.
                    String[] imageUrls = (String[]) view.getTag(R.id.info_image_urls);
                    Integer idx = (Integer) view.getTag(R.id.info_image_idx);
                    if (imageUrls != null && imageUrls.length > 0 && idx != null) {
                        ArrayList<String> images = new ArrayList<>();
                        Collections.addAll(images, imageUrls);
                        CommonOperater.instance.showImage(context, images, idx);
                    }
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        };

        // Opens the operations popup for the tapped post, passing the button as the view argument.
        // Unlike the other listeners, it has no try/catch here.
        this.opersClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Info info = (Info) view.getTag(R.id.info_select_item_append);
                if (info != null) {
                    GlobalViewFiller.showPopupWindowForInfoOpers(context, inflater, info, view);
                }
            }
        };
    }

    /**
     * Swaps in the new list reference and rebinds every visible row.
     */
    public final void setInfoList(List<Info> infoList) {
        this.infoList = infoList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.infoList != null ? this.infoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list gives null. A position outside the list throws from List.get.
        return this.infoList != null ? this.infoList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id names a different post once the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            Info info = this.infoList.get(position);
            ViewHolder vh;
            boolean addEvent = false;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_detail, parent, false);
                vh = new ViewHolder(convertView);
                convertView.setTag(vh);
                // setHolderValue writes the same tag again on every bind, including this first
                // one.
                convertView.setTag(R.id.info_select_item_append, info);

                addEvent = true;
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            setHolderValue(convertView, vh, info, addEvent);
        } catch (Exception e) {
            LogUtil.error(e);
        }
        return convertView;
    }

    /**
     * Fills media, header, text, topic, god comment, counters and time. Then it resets vote state
     * when the post changed, refreshes the tags the shared listeners read, and attaches listeners
     * only when addEvent is true.
     */
    private void setHolderValue(View convertView, ViewHolder viewHolder, final Info item, boolean addEvent) {

        // Any type other than 1 or 2 hides both the picture grid and the video player.
        int infoType = item.getInfoType();
        // 1: 图片, 2: 视频
        if (infoType == 1) {
            viewHolder.pictureContainer.setVisibility(View.VISIBLE);
            viewHolder.videoView.setVisibility(View.GONE);

            String[] urlArr = item.getUrlList();
            // Picture views are created anew on each bind, so the image listener is set on each
            // one here rather than under addEvent.
            List<SimpleDraweeView> reslist = GlobalViewFiller.buildPictureContainer(
                    context, viewHolder.pictureContainer, urlArr);
            // buildPictureContainer makes new picture views on every bind, so each gets the listener.
            if (reslist != null && reslist.size() > 0) {
                for (SimpleDraweeView simpleDraweeView : reslist) {
                    simpleDraweeView.setOnClickListener(imageClickListener);
                }
            }
        } else if (infoType == 2) {
            viewHolder.pictureContainer.setVisibility(View.GONE);
            viewHolder.videoView.setVisibility(View.VISIBLE);
            String videoUrl = item.getVideoList();
            String thumUrl = item.getThumbNailUrl();
            LogUtil.info(item.toString());
            // The player gets the video and thumbnail URLs, plus the post id, play count and
            // duration.
            viewHolder.videoView.setUp1(videoUrl, thumUrl, item.getId(), item.getPlayCount(), item.getDuration());
        } else {
            viewHolder.pictureContainer.setVisibility(View.GONE);
            viewHolder.videoView.setVisibility(View.GONE);
        }

        // Only an isHot above 0 shows the icon. Zero or negative hides it, which also clears the
        // icon left by a recycled row.
        if (item.getIsHot() > 0) {
            viewHolder.isHotIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isHotIcon.setVisibility(View.GONE);
        }
        viewHolder.autherAvatar.setImageURI(item.getAvatar());
        viewHolder.autherNickname.setText(item.getNickname());

        // setImageText fills the text first. addSmileySpans then reads that result back from the
        // view, so this order has to stay.
        ImageTextUtil.setImageText(viewHolder.content, item.getContent());
        //解析表情
        CharSequence spanText = parser.addSmileySpans(viewHolder.content.getText());
        viewHolder.content.setText(spanText);

        // A null or empty topic id hides the topic label. A missing topic name falls back to the
        // GlobalData lookup by id.
        if (item.getTopicId() != null && item.getTopicId().length() > 0) {
            viewHolder.topicName.setVisibility(View.VISIBLE);
            viewHolder.topicName.setText(item.getTopicName() != null ? item.getTopicName() : GlobalData.instance.getTopicName(item.getTopicId()));
            // The keyless tag holds the topic id that topicNameOnClickListener reads.
            viewHolder.topicName.setTag(item.getTopicId());
        } else {
            viewHolder.topicName.setVisibility(View.GONE);
        }

        if (item.getGodComment() != null) {
            //有神评论
            viewHolder.shenpinglunContainer.setVisibility(View.VISIBLE);
            Comment godComment = item.getGodComment();
            viewHolder.commenterNickname.setText(godComment.getNickname());
            // Null counts are shown as 0, and each count string gets a leading space. The three
            // post counters below do the same.
            String str = " " + CommonOperater.instance.getUserCountString(
                    godComment.getPraiseCount() != null ? godComment.getPraiseCount() : 0);
            viewHolder.commentLikeNum.setText(str);

            ImageTextUtil.setImageText(viewHolder.commentContent, godComment.getContent());
            spanText = parser.addSmileySpans(viewHolder.commentContent.getText());
            viewHolder.commentContent.setText(spanText);
        } else {
            //无神评论
            viewHolder.shenpinglunContainer.setVisibility(View.GONE);
        }

        //顶数
        String str = " " + CommonOperater.instance.getUserCountString(
                item.getLikeCount() != null ? item.getLikeCount() : 0);
        viewHolder.infoLikeNum.setText(str);
        //踩数
        str = " " + CommonOperater.instance.getUserCountString(
                item.getDislikeCount() != null ? item.getDislikeCount() : 0);
        viewHolder.infoDislikeNum.setText(str);
        //信息帖的评论数
        str = " " + CommonOperater.instance.getUserCountString(
                item.getCommentCount() != null ? item.getCommentCount() : 0);
        viewHolder.infoCommentedNum.setText(str);

        // The post's create time is shown as a time relative to now.
        viewHolder.postTime.setText(TimeUtil.getRelativeTimeString(item.getCreateTime()));

        // A row bound to another post drops the last post's vote state. An existing vote (isPraised
        // of 0 or more) marks like as pressed.
        if (viewHolder.infoLikeNum.getTag(R.id.info_select_item_append) != item) {
            viewHolder.infoLikeNum.setEnabled(true);
            viewHolder.infoDislikeNum.setEnabled(true);
            viewHolder.infoLikeNum.setPressed(item.getIsPraised() != null && item.getIsPraised() >= 0);
            viewHolder.infoDislikeNum.setPressed(false);
            viewHolder.infoLikeNum.setTag(R.id.is_praised, null);
            viewHolder.infoDislikeNum.setTag(R.id.is_praised, null);
        }

        // These tags are rewritten on every bind because a recycled row's listeners were attached
        // for an earlier post and would otherwise act on it.
        convertView.setTag(R.id.info_select_item_append, item);
        viewHolder.autherAvatar.setTag(R.id.info_select_item_append, item);
        viewHolder.autherNickname.setTag(R.id.info_select_item_append, item);
        viewHolder.content.setTag(R.id.info_select_item_append, item);
        viewHolder.infoCommentedNum.setTag(R.id.info_select_item_append, item);
        viewHolder.infoLikeNum.setTag(R.id.info_select_item_append, item);
        // Cross-links the two counters so either handler can disable the other one.
        viewHolder.infoLikeNum.setTag(R.id.info_select_item_append_2, viewHolder.infoDislikeNum);
        viewHolder.infoDislikeNum.setTag(R.id.info_select_item_append, item);
        viewHolder.infoDislikeNum.setTag(R.id.info_select_item_append_2, viewHolder.infoLikeNum);
        viewHolder.shareOutIcon.setTag(R.id.info_select_item_append, item);
        viewHolder.btnInfoOpers.setTag(R.id.info_select_item_append, item);

        // Listeners go on only when the row is first created. Reused rows keep theirs, which stay
        // valid because they read the tags refreshed above.
        if (addEvent) {
            viewHolder.autherAvatar.setOnClickListener(this.avatarClickListener);
            viewHolder.autherNickname.setOnClickListener(this.avatarClickListener);
            viewHolder.topicName.setOnClickListener(topicNameOnClickListener);
            viewHolder.content.setOnClickListener(this.contentOnClickListener);
            viewHolder.infoCommentedNum.setOnClickListener(this.contentOnClickListener);
            convertView.setOnClickListener(this.contentOnClickListener);
            viewHolder.infoLikeNum.setOnClickListener(this.likeClickListener);
            viewHolder.infoDislikeNum.setOnClickListener(this.unlikeClickListener);

            viewHolder.shareOutIcon.setOnClickListener(this.shareClickListener);

            viewHolder.btnInfoOpers.setOnClickListener(this.opersClickListener);
        }
    }

    /**
     * Holds the views of one row. The fields are package-visible because the binding class assigns
     * them directly.
     */
    public static class ViewHolder {
        @BindView(R.id.isHotIcon)
        ImageView isHotIcon;

        @BindView(R.id.autherAvatar)
        SimpleDraweeView autherAvatar;

        @BindView(R.id.autherNickname)
        TextView autherNickname;

        @BindView(R.id.postTime)
        TextView postTime;

        @BindView(R.id.btn_info_opers)
        Button btnInfoOpers;

        @BindView(R.id.content)
        AppCompatTextView content;

        @BindView(R.id.pictureContainer)
        TableLayout pictureContainer;

        @BindView(R.id.videoView)
        JCVideoPlayer videoView;

        @BindView(R.id.topicName)
        TextView topicName;

        @BindView(R.id.commenterNickname)
        TextView commenterNickname;

        @BindView(R.id.commentLikeNum)
        TextView commentLikeNum;

        @BindView(R.id.commentContent)
        AppCompatTextView commentContent;

        @BindView(R.id.shenpinglunContainer)
        LinearLayout shenpinglunContainer;

        @BindView(R.id.infoLikeNum)
        TextView infoLikeNum;

        @BindView(R.id.infoDislikeNum)
        TextView infoDislikeNum;

        @BindView(R.id.infoCommentedNum)
        TextView infoCommentedNum;

        @BindView(R.id.shareOutIcon)
        TextView shareOutIcon;

        /**
         * Fills every field from the row, and throws when the layout lacks one of the bound ids.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * All eight are assigned once in the constructor and shared across rows.
     */
    private View.OnClickListener avatarClickListener;
    private View.OnClickListener contentOnClickListener;
    private View.OnClickListener topicNameOnClickListener;
    private View.OnClickListener likeClickListener;
    private View.OnClickListener unlikeClickListener;
    private View.OnClickListener shareClickListener;
    private View.OnClickListener imageClickListener;
    private View.OnClickListener opersClickListener;
}
