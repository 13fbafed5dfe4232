/*
 * Shows one comment passed in the intent under the key "comment", pages in its replies, and lets
 * the user like, dislike and share it, and reply with text, emoji and an optional picture. The
 * work is event driven: the screen registers command objects with UserEventWatcher, posts named
 * "-Begin" events on the EventBus, and handles the matching "-End" events in onUserEvent on the
 * main thread. Setup in onCreate is deferred to a runnable posted to the decor view, which reads
 * the comment, builds the shared listeners and the reply adapter, and fills the header and the
 * emoticon keyboard. A reply with a picture is uploaded first and then delivered, and one progress
 * dialog stays up across both steps.
 */
package com.meldara.yibian3.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.mitevan.it.testchatdemo.common.Constants;
import com.mitevan.it.testchatdemo.common.SimpleCommonUtils;
import com.mitevan.it.testchatdemo.common.SimpleUserDefAppsGridView;
import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;
import com.sj.emoji.EmojiBean;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.Params;
import com.meldara.util.TimeUtil;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.MediaSelectUtil;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.controls.ListViewForScrollView;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.textgif.ImageTextUtil;
import com.meldara.yibian3.home.adapter.CommentReplyAdapter;
import com.meldara.yibian3.home.controller.GetCommentRepliesCommand;
import com.meldara.yibian3.home.controller.PraiseCommentCommand;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.CommentReply;
import com.meldara.yibian3.home.model.CommentReplyListData;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.controller.DeliverCommentReplyCommand;
import com.meldara.yibian3.post.controller.MediaSingleUploadCommand;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.FuncLayout;

/**
 * Also receives the emoticon keyboard's function-panel callbacks. Views are bound by ButterKnife
 * in onCreate, but fields such as comment, parser and resources stay null until the deferred setup
 * runnable has run.
 */
public final class CommentDetailActivity extends AppCompatActivity implements FuncLayout.OnFuncKeyBoardListener {

    private static final String TAG = "CommentDetailActivity";

    @BindView(R.id.title_comment_back)
    ImageView titleCommentBack;
    @BindView(R.id.commentRepliedNum)
    TextView commentRepliedNum;
    @BindView(R.id.commentAttachPicture)
    SimpleDraweeView commentAttachPicture;
    @BindView(R.id.commentAutherAvatar)
    SimpleDraweeView commentAutherAvatar;
    @BindView(R.id.commentAutherNickname)
    TextView commentAutherNickname;
    @BindView(R.id.isHotIcon)
    ImageView isHotIcon;
    @BindView(R.id.commentContent)
    AppCompatTextView commentContent;
    @BindView(R.id.commentTime)
    TextView commentTime;
    @BindView(R.id.commentLikeNum)
    TextView commentLikeNum;
    @BindView(R.id.commentDislikeNum)
    TextView commentDislikeNum;
    @BindView(R.id.shareOutIcon)
    TextView shareOutIcon;
    @BindView(R.id.reply_list_of_comment)
    ListViewForScrollView replyListOfComment;
    @BindView(R.id.hot_comment_text_view)
    TextView hotCommentTextView;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard keyboard;
    @BindView(R.id.comment_detail_comment_image_preview)
    ImageView imagePreview;
    @BindView(R.id.comment_detail_image_delete)
    ImageView imagePreviewDelete;
    @BindView(R.id.comment_detail_image_preview_container)
    RelativeLayout imagePreviewContainer;

    /**
     * Set to this activity in onCreate so that the anonymous listeners and the setup runnable can
     * use it as their Context.
     */
    Activity context;
    Resources resources;
    /**
     * Replies loaded so far, in display order, and the list handed to the adapter, so every change
     * to it is followed by notifyDataSetChanged. Its size is also the start offset of the next
     * page request.
     */
    List<CommentReply> commentReplyList = new ArrayList<>();
    /**
     * Read from the intent inside the setup runnable, so it is null until that runnable runs.
     */
    Comment comment;
    CommentReplyAdapter replyAdapter;
    MediaSelectUtil mediaSelectUtil;
    /**
     * True while a scroll-triggered page request is outstanding. onScroll sets it, and any
     * GetCommentReplies-End clears it, whether the request succeeded or failed, so scrolling keeps
     * at most one page request in flight.
     */
    boolean loadingReplies;

    /**
     * Each listener is created once inside the setup runnable, behind a null check, and shared by
     * the header views and the reply adapter.
     */
    private View.OnClickListener imageClickListener;
    private View.OnClickListener onAvatarClicked;
    private View.OnClickListener commentLikeClickListener;
    private View.OnClickListener commentDislikeClickListener;
    private View.OnClickListener shareOutClickListener;
    /**
     * Taken from SmileyParser after init(context) in the setup runnable; used for the header text
     * and for the input box.
     */
    SmileyParser parser;
    EmoticonClickListener emoticonClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        ButterKnife.bind(this);

        // Registered before any request is posted so that the -End events reach onUserEvent;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);

        this.context = this;

        // Everything below runs in a later main-thread message, not inside onCreate. An exception
        // anywhere in it is logged and skips the remaining steps, so later parts such as the
        // keyboard setup would not run.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reply count view is hidden; the "all replies" label filled by
                    // initCommentReplyData shows the number of loaded replies instead.
                    commentRepliedNum.setVisibility(View.GONE);

                    // init must come before getInstance, because parser is used by setComment and
                    // by the emoticon listener.
                    SmileyParser.init(context);
                    parser = SmileyParser.getInstance();

                    //接收信息
                    comment = (Comment) getIntent().getSerializableExtra("comment");

                    // Commands are registered under the same name as the event posted for them;
                    // the isCommandExist check keeps a second command from being added while the
                    // name is still registered.
                    if (!UserEventWatcher.instance.isCommandExist("GetCommentReplies-Begin"))
                        UserEventWatcher.instance.addCommand("GetCommentReplies-Begin", new GetCommentRepliesCommand());

                    // Only the first page is requested here: with an empty list, start is 0. A
                    // signed-out user sends an empty userId. loadingReplies is not set, because
                    // onScroll does nothing while the list is empty.
                    if (commentReplyList == null || commentReplyList.size() == 0) {
                        EventBus.getDefault().post(new BaseUserEvent("GetCommentReplies-Begin")
                                .addPara("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "")
                                .addPara("commentId", comment.getId())
                                .addPara("start", commentReplyList.size())
                                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
                    }

                    if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin"))
                        UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());

                    resources = context.getResources();

                    //设置列表不可分割
                    replyListOfComment.setHeaderDividersEnabled(false);
                    replyListOfComment.setFooterDividersEnabled(false);

                    //图片链接
                    if (imageClickListener == null) {
                        // Reads a URL array and an index from the tapped view's tags and opens the
                        // image viewer at that index. setComment stores these tags on the attached
                        // picture with index 0. If either tag is missing or the array is empty,
                        // nothing happens.
                        imageClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    String[] imageUrlList = (String[]) v.getTag(R.id.info_image_urls);
                                    Integer imageIdx = (Integer) v.getTag(R.id.info_image_idx);

                                    if (imageUrlList != null && imageUrlList.length > 0 && imageIdx != null) {
                                        ArrayList<String> imageList = new ArrayList<>();
                                        Collections.addAll(imageList, imageUrlList);
                                        CommonOperater.instance.showImage(context, imageList, imageIdx);
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    //用户详情链接
                    if (onAvatarClicked == null) {
                        // Opens the profile page built from the comment author's id, avatar and
                        // nickname; the adapter also receives this listener for its avatar taps.
                        onAvatarClicked = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    //展示用户详情
                                    CommonOperater.instance.showOtherUserDetailById(context
                                            , comment.getUserId()
                                            , comment.getAvatar()
                                            , comment.getNickname());
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    if (commentLikeClickListener == null) {
                        // A view tagged is_praised > 0 was already liked on this screen, because
                        // the PraiseComment-End handler sets that tag, so only a hint is shown.
                        // Otherwise the tapped view travels as extra data so the End handler knows
                        // which label to update. The view is disabled until that handler
                        // re-enables it on success.
                        commentLikeClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Integer isPraised = (Integer) v.getTag(R.id.is_praised);
                                    if (isPraised != null && isPraised > 0) {
                                        CommonOperater.instance.info(context, resources.getString(R.string.ss_hint_digg));
                                        return;
                                    }

                                    if (comment != null) {
                                        if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin"))
                                            UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());

                                        EventBus.getDefault().post(new BaseUserEvent("PraiseComment-Begin")
                                                .addPara("commentId", comment.getId())
                                                .addPara("praise", 1)
                                                .setExtraData(v));

                                        v.setEnabled(false);
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    if (commentDislikeClickListener == null) {
                        // Sends praise 0 for the same comment with the tapped view attached. It
                        // has no already-praised check and does not disable the view. The End
                        // handler skips UI updates when that view is commentDislikeNum.
                        commentDislikeClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (comment != null) {
                                        if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin"))
                                            UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());

                                        EventBus.getDefault().post(new BaseUserEvent("PraiseComment-Begin")
                                                .addPara("commentId", comment.getId())
                                                .addPara("praise", 0)
                                                .setExtraData(v));
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    if (shareOutClickListener == null) {
                        // Sharing is requested by posting a SHARE_OUT event that carries share
                        // content built from the comment; this activity does not handle that event
                        // itself.
                        shareOutClickListener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (comment != null) {
                                        ZhdShareContent shareContent = new ZhdShareContent(context, comment);
                                        EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", shareContent));
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    // The adapter is created once, with the reply list and the comment. Its
                    // listeners are set before setAdapter so the first rows already have them.
                    if (replyAdapter == null) {
                        replyAdapter = new CommentReplyAdapter(context, commentReplyList, comment);
                        replyAdapter.setAvatarClickListener(onAvatarClicked);
                        replyAdapter.setPictureClickListener(imageClickListener);

                        //将Adapter 设置到 listView 中
                        replyListOfComment.setAdapter(replyAdapter);
                    }


                    //OnScrollListener
                    replyListOfComment.setOnScrollListener(new AbsListView.OnScrollListener() {

                        boolean scrollFlag = false;
                        boolean isFirst = true;

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                            if (scrollState == SCROLL_STATE_FLING || scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                                scrollFlag = true;
                            } else {
                                scrollFlag = false;
                            }

                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                            //滑动时每个参数代表含义：

                            // firstVisibleItem：表示在当前屏幕显示的第一个ListItem的position（第一行）

                            // visibleItemCount：表示在现时屏幕可以见到的ListItem(部分显示的ListItem也算)总数（第一行到最后一行）

                            // totalItemCount：表示ListView的ListItem总数目

                            // 注意：刚开始的时候 firstVisibleItem = 0 ； visibleItemCount = ListView中的第一个ListItem中部分尺寸 + ListView当前屏幕已显示部分ListItem的尺寸 。

                            if (commentReplyList != null && commentReplyList.size() != 0) {
                                try {
                                    // The first onScroll call made while replies exist only clears
                                    // isFirst. AbsListView also reports onScroll when the listener
                                    // is set and on layout, so this keeps the initial fill from
                                    // requesting a second page at once.
                                    if (isFirst == false) {
                                        //下面这句代码，获取的是屏幕上数据列表的最后一个item的位置
                                        int lastItemPosition = replyListOfComment.getLastVisiblePosition();
                                        // The next page is requested when the last loaded reply
                                        // becomes visible. start is the number already held, so
                                        // with 20 replies loaded the request asks for start 20 and
                                        // PAGE_ITEM_COUNT more, unless a page is still being loaded.
                                        // The progress dialog shown here is hidden by
                                        // GetCommentReplies-End.
                                        if (!loadingReplies && lastItemPosition == commentReplyList.size() - 1) {
                                            //发送loadMoreData事件
                                            loadingReplies = true;
                                            EventBus.getDefault().post(new BaseUserEvent("GetCommentReplies-Begin")
                                                    .addPara("userId", UserDataManager.instance.user != null ? UserDataManager.instance.user.getId() : "")
                                                    .addPara("commentId", comment.getId())
                                                    .addPara("start", commentReplyList.size())
                                                    .addPara("count", ServerConfig.PAGE_ITEM_COUNT));

                                            // Shown after the request is posted and hidden at the
                                            // top of the GetCommentReplies-End branch, whatever
                                            // the outcome.
                                            MessageBox.instance.showProgressDialog(context);
                                        }
                                    }

                                    isFirst = false;
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        }
                    });

                    // The order matters: setComment attaches the listeners built above to the
                    // header views and needs comment and parser to be set.
                    setComment();

                    // Shows the label with a count of 0 until the first page arrives.
                    initCommentReplyData();

                    //底部键盘
                    keyboard.hideVoiceInputIcon();
                    keyboard.setHintText(resources.getString(R.string.ss_share_hint));
                    // The hint and the length limit apply to the reply input; the send path itself
                    // does not check the length.
                    keyboard.setMaxLength(AppConfig.MAX_COMMENT_REPLY_LENGTH);

                    if (emoticonClickListener == null) {
                        // Turns emoticon-panel taps into edits of the input box. It must exist
                        // before initEmoticonsKeyBoardBar, which passes it to the keyboard
                        // adapter.
                        emoticonClickListener = new EmoticonClickListener() {
                            @Override
                            public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                                try {
                                    // The delete key is handed to SimpleCommonUtils.delClick on
                                    // the input box instead of being inserted as text.
                                    if (isDelBtn) {
                                        SimpleCommonUtils.delClick(keyboard.getEtChat());
                                    } else {
                                        if (o == null)
                                            return;
                                        // Big-image emoticons go to OnSendImage with their icon
                                        // URI; emoji and other emoticons are inserted as text
                                        // below.
                                        if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                                            if (o instanceof EmoticonEntity) {
                                                OnSendImage(((EmoticonEntity) o).getIconUri());
                                            }
                                        } else {
                                            String content = null;
                                            if (o instanceof EmojiBean) {
                                                content = ((EmojiBean) o).emoji;
                                            } else if (o instanceof EmoticonEntity) {
                                                content = ((EmoticonEntity) o).getContent();
                                            }

                                            if (TextUtils.isEmpty(content))
                                                return;
                                            // The emoji text is inserted at the cursor. For
                                            // example, with "ab" in the box, the cursor at 1 and a
                                            // 4-character emoji token, the text becomes 6
                                            // characters long and the cursor is put back at 1 + 4
                                            // = 5.
                                            int index = keyboard.getEtChat().getSelectionStart();
                                            Editable editable = keyboard.getEtChat().getText();
                                            editable.insert(index, content);

                                            // The whole string is parsed again from plain text, so
                                            // earlier emoji keep their spans. setText resets the
                                            // cursor, which is why the selection is restored on
                                            // the next lines.
                                            CharSequence charSequence = parser.addSmileySpans(editable.toString());
                                            keyboard.getEtChat().setText(charSequence);

                                            keyboard.getEtChat().setSelection(index + content.length());
                                        }
                                    }
                                } catch (Exception e) {
                                    LogUtil.error(e);
                                }
                            }
                        };
                    }

                    // Wires the emoji panel, the function grid and the send button into the
                    // keyboard; it needs emoticonClickListener to be set above.
                    initEmoticonsKeyBoardBar();

                    //初始化聊天输入功能组件
                    mediaSelectUtil = new MediaSelectUtil(context);

                    replyListOfComment.requestFocus();
                } catch (Exception e) {
                    LogUtil.error(e);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // After this, no more -End events reach this activity.
        EventBus.getDefault().unregister(this);

        // Removes the commands registered under these names so that later screens register their
        // own.
        UserEventWatcher.instance.removeCommand("GetCommentReplies-Begin");
        UserEventWatcher.instance.removeCommand("MediaSingleUpload-Begin");

        UserEventWatcher.instance.removeCommand("PraiseCommentReply-Begin");
    }

    /**
     * Fills the header from comment and attaches the shared listeners. It is called from the setup
     * runnable after those listeners exist, so none of them is null here.
     */
    void setComment() {
        try {
            // With a picture, the view gets the same url-array and index tags that
            // imageClickListener reads; without one, it is hidden.
            if (!android.text.TextUtils.isEmpty(comment.getPicUrl())) {
                commentAttachPicture.setImageURI(comment.getPicUrl());
                commentAttachPicture.setVisibility(View.VISIBLE);
                commentAttachPicture.setTag(R.id.info_image_urls, new String[]{comment.getPicUrl()});
                commentAttachPicture.setTag(R.id.info_image_idx, 0);
                commentAttachPicture.setOnClickListener(imageClickListener);
            } else {
                commentAttachPicture.setVisibility(View.GONE);
            }

            commentAutherAvatar.setImageURI(comment.getAvatar());
            commentAutherAvatar.setOnClickListener(onAvatarClicked);
            commentAutherNickname.setText(comment.getNickname());
            commentAutherNickname.setOnClickListener(onAvatarClicked);

            // ImageTextUtil sets the view's text from the raw content first. The smiley pass then
            // runs over what the view holds, not over the raw string.
            ImageTextUtil.setImageText(commentContent, comment.getContent());
            CharSequence charSequence = parser.addSmileySpans(commentContent.getText());
            commentContent.setText(charSequence);

            commentTime.setText(TimeUtil.getDateString(comment.getCreateTime()));

            // A null count is shown as 0. The same formatter is used for likes and dislikes.
            String likeString = CommonOperater.instance.getUserCountString((comment.getPraiseCount() != null) ? comment.getPraiseCount() : 0);
            commentLikeNum.setText(likeString);
            commentLikeNum.setOnClickListener(commentLikeClickListener);

            likeString = CommonOperater.instance.getUserCountString((comment.getDislikeCount() != null) ? comment.getDislikeCount() : 0);
            commentDislikeNum.setText(likeString);
            commentDislikeNum.setOnClickListener(commentDislikeClickListener);

            shareOutIcon.setOnClickListener(shareOutClickListener);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Formats the label with the number of replies loaded so far, not a total from the server:
     * after two pages of 20 it reads with 40. It then refreshes the list rows.
     */
    void initCommentReplyData() {
        String areply = getBaseContext().getString(R.string.label_all_reply, commentReplyList.size());
        hotCommentTextView.setText(areply);

        replyAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;
        String name = event.getName();
        if (name == null)
            return;
        // Begin events, including the ones this screen posts itself, are requests for the commands
        // and are not handled here.
        if (name.endsWith("Begin"))
            return;

        try {
            if (name.equals("GetCommentReplies-End")) {
                MessageBox.instance.hideProgressDialog();
                // Cleared before the result is checked, so a failed or empty page also allows the
                // next scroll-triggered request.
                loadingReplies = false;

                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(CommentDetailActivity.this, event.getException());
                } else {
                    SimpleJsonResult<CommentReplyListData> result = (SimpleJsonResult<CommentReplyListData>) event.getData();
                    if (result.getState() == 1) {
                        // An empty page leaves the list and the label unchanged, so a later scroll
                        // to the last item requests the same start again.
                        if (result.getData().getReplies() != null && result.getData().getReplies().size() > 0) {

                            commentReplyList.addAll(result.getData().getReplies());

                            initCommentReplyData();
                        }

                        return;
                    } else {
                        CommonOperater.instance.alert(CommentDetailActivity.this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("PraiseComment-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(CommentDetailActivity.this, event.getException());
                } else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (result.getState() == 1) {
                        // The extra data is the view that was tapped, attached by the like or
                        // dislike listener.
                        TextView likeView = (TextView) event.getExtraData();
                        // Only a like updates the UI; a successful dislike, whose extra data is
                        // commentDislikeNum, changes nothing. The count is increased locally, and
                        // the is_praised tag blocks a second like from this screen.
                        if (likeView != null && likeView != commentDislikeNum) {
                            comment.setPraiseCount(comment.getPraiseCount() + 1);

                            // The leading space separates the number from the label's icon or
                            // text, matching how the like labels are written here.
                            String likeString = " " + CommonOperater.instance.getUserCountString(comment.getPraiseCount());
                            likeView.setText(likeString);

                            likeView.setPressed(true);

                            likeView.requestFocus();
                            likeView.setTag(R.id.is_praised, 1);
                            likeView.setEnabled(true);
                        }
                    } else {
                        CommonOperater.instance.alert(CommentDetailActivity.this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("CHAT_INPUT_ITEM_CLICKED")) {
                Params params = event.getParams();
                // Only events whose "class" parameter is this activity's class are handled, so
                // item clicks meant for other screens are ignored.
                if (params.get("class") == this.getClass()) {
                    Integer isInputAction = (Integer) event.getData();

                    // The data value, 0 or 1, is passed straight to doFetchMedia; any other value
                    // does nothing.
                    if (isInputAction == 0) {
                        mediaSelectUtil.doFetchMedia(0);
                    } else if (isInputAction == 1) {
                        mediaSelectUtil.doFetchMedia(1);
                    }
                }
            } else if (name.equals("MediaSingleUpload-End") && (event.getParams() == null || event.getParams().containsKey("commentId"))) {
                // Only this screen's uploads (their params carry commentId; a failed one carries none).
                if (event.getData() instanceof Exception) {
                    MessageBox.instance.hideProgressDialog();
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult<MediaSingleUploadData>) event.getData();
                    if (result.getState() == 1) {
                        // These are the params of the upload request, which carry the reply text
                        // typed when the user pressed send.
                        Params oldPara = event.getParams();
                        if (!UserEventWatcher.instance.isCommandExist("DeliverCommentReply-Begin"))
                            UserEventWatcher.instance.addCommand("DeliverCommentReply-Begin", new DeliverCommentReplyCommand());

                        // The delivery uses the URL returned by the upload. The progress dialog
                        // shown by OnSendBtnClick stays up until DeliverCommentReply-End.
                        Params params = new Params()
                                .addParam("commentId", comment.getId())
                                .addParam("content", oldPara.get("content"))
                                .addParam("picUrl", result.getData().getPicUrl());

                        EventBus.getDefault().post(new BaseUserEvent("DeliverCommentReply-Begin", params));
                    } else {
                        // No delivery follows a rejected upload, so the dialog is hidden here.
                        MessageBox.instance.hideProgressDialog();
                        CommonOperater.instance.alert(CommentDetailActivity.this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("DeliverCommentReply-End")) {
                // The last step of both the text-only and the picture path, so the dialog is
                // hidden for every outcome.
                MessageBox.instance.hideProgressDialog();

                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<CommentReply> result = (SimpleJsonResult<CommentReply>) event.getData();
                    if (result.getState() == 1) {
                        imagePreviewContainer.setVisibility(View.GONE);

                        CommentReply reply = result.getData();
                        if (reply != null) {
                            // The new reply goes to the top of the list. The "all replies" label
                            // is only refreshed by initCommentReplyData, which this branch does
                            // not call.
                            commentReplyList.add(0, reply);
                            replyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        CommonOperater.instance.alert(CommentDetailActivity.this, result.getData().getMsg());
                    }
                }
            } else if (name.equals("PraiseCommentReply-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(CommentDetailActivity.this, event.getException());
                } else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (result.getState() == 1) {
                        // fromSource holds the id of the liked reply; it is looked up among the
                        // replies loaded so far.
                        TextView likeView = (TextView) event.getExtraData();
                        String fromSource = event.getFromSource();
                        CommentReply reply = searchReply(fromSource);

                        // The count and the label change only when the view, the id and a matching
                        // reply are all present. The local count goes up by one, and the
                        // is_praised tag marks the view as already liked.
                        if (likeView != null && fromSource != null && reply != null) {
                            reply.setPraiseCount(reply.getPraiseCount() + 1);

                            String likeString = " " + CommonOperater.instance.getUserCountString(reply.getPraiseCount());
                            likeView.setText(likeString);

                            likeView.setPressed(true);

                            likeView.requestFocus();
                            likeView.setTag(R.id.is_praised, 1);
                            likeView.setEnabled(true);
                        }
                    } else {
                        CommonOperater.instance.alert(CommentDetailActivity.this, result.getData().getMsg());
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Linear search of the loaded replies by id; returns null for no match or a null id. A reply
     * with a null id throws inside the loop, and the catch returns null without checking the rest.
     */
    final CommentReply searchReply(String id) {
        try {
            for (CommentReply reply : commentReplyList) {
                if (reply.getId().equals(id)) {
                    return reply;
                }
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }

        return null;
    }

    @OnClick(R.id.title_comment_back)
    public void onTitleCommentBackClicked() {
        //关闭评论页
        finish();
    }

    @OnClick(R.id.commentAutherAvatar)
    public void onCommentAutherAvatarClicked() {
        try {
            //展示用户详情
            CommonOperater.instance.showOtherUserDetailById(CommentDetailActivity.this
                    , comment.getUserId()
                    , comment.getAvatar()
                    , comment.getNickname());
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    @OnClick(R.id.commentAutherNickname)
    public void onCommentAutherNicknameClicked() {
        try {
            //展示用户详情
            CommonOperater.instance.showOtherUserDetailById(CommentDetailActivity.this
                    , comment.getUserId()
                    , comment.getAvatar()
                    , comment.getNickname());
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * The ButterKnife handler for the like label, with the same already-praised check as
     * commentLikeClickListener. This version also sends the userId and does not disable the view.
     */
    @OnClick(R.id.commentLikeNum)
    public void onCommentLikeNumClicked() {
        try {
            Integer isPraised = (Integer) commentLikeNum.getTag(R.id.is_praised);
            if (isPraised != null && isPraised > 0) {
                CommonOperater.instance.info(this, resources.getString(R.string.ss_hint_digg));
                return;
            }

            if (!UserEventWatcher.instance.isCommandExist("PraiseComment-Begin"))
                UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());

            Params params = new Params();
            params.addParam("userId", (UserDataManager.instance.user != null) ? UserDataManager.instance.user.getId() : "")
                    .addParam("commentId", comment.getId())
                    .addParam("praise", 1);

            EventBus.getDefault().post(new BaseUserEvent("PraiseComment-Begin", params)
                    .setExtraData(commentLikeNum));
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Opens the comment's attached picture alone in the image viewer, at index 0.
     */
    @OnClick(R.id.commentAttachPicture)
    public void onCommentAttachPictureClicked() {
        try {
            ArrayList<String> imageList = new ArrayList<>();
            imageList.add(comment.getPicUrl());
            CommonOperater.instance.showImage(this, imageList, 0);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Hiding the preview also drops the picked media, so the next send is text-only.
     */
    @OnClick(R.id.comment_detail_image_delete)
    public void onCommentDetailImageDeleteClicked() {
        imagePreviewContainer.setVisibility(View.GONE);
        lastSendLocalMedia = null;
    }

    private void initEmoticonsKeyBoardBar() {
        try {
            SimpleCommonUtils.initEmoticonsEditText(keyboard.getEtChat());
            keyboard.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
            keyboard.addOnFuncKeyBoardListener(this);
            keyboard.addFuncView(new SimpleUserDefAppsGridView(this));

            // The input is cleared after OnSendBtnClick returns, whichever path it took, including
            // the login prompt and the empty-text hint.
            keyboard.getBtnSend().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        OnSendBtnClick(keyboard.getEtChat().getText().toString());
                        keyboard.getEtChat().setText("");
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    /**
     * Sends the typed text as a reply, via upload and then delivery when a picture is pending, or
     * via delivery alone. Both paths end in DeliverCommentReply-End.
     */
    private void OnSendBtnClick(String msg) {
        // Signed-out users get the register-and-login screen and nothing is sent.
        if (!UserDataManager.instance.isLogin) {
            CommonOperater.instance.showRegisterAndLogin(this);
            return;
        }

        // Text is required even when a picture is pending.
        if (TextUtils.isEmpty(msg)) {
            CommonOperater.instance.info(this, "请输入回复内容~");
            return;
        }

        try {
            if (lastSendLocalMedia != null) {
                // Only media for which isPictureType returns 1 is uploaded. Anything else is
                // discarded with its preview, and nothing is posted or shown.
                if (1 == PictureMimeType.isPictureType(lastSendLocalMedia.getPictureType())) {
                    if (!UserEventWatcher.instance.isCommandExist("MediaSingleUpload-Begin"))
                        UserEventWatcher.instance.addCommand("MediaSingleUpload-Begin", new MediaSingleUploadCommand());

                    Params params = new Params()
                            .addParam("commentId", comment.getId())
                            .addParam("content", msg)
                            .addParam("userId", UserDataManager.instance.user.getId())
                            .addParam("localMedia", lastSendLocalMedia);
                    // The upload params carry commentId and content. MediaSingleUpload-End uses
                    // commentId to recognise the event as its own and content to build the
                    // delivery.
                    EventBus.getDefault().post(new BaseUserEvent("MediaSingleUpload-Begin", params, msg));
                } else {
                    imagePreviewContainer.setVisibility(View.GONE);
                    lastSendLocalMedia = null;
                    return;
                }

                // The preview is cleared as soon as the upload is posted; the LocalMedia to upload
                // is already in the params.
                imagePreviewContainer.setVisibility(View.GONE);
                lastSendLocalMedia = null;
            } else {
                // A text-only reply skips the upload and is delivered with an empty picUrl.
                if (!UserEventWatcher.instance.isCommandExist("DeliverCommentReply-Begin"))
                    UserEventWatcher.instance.addCommand("DeliverCommentReply-Begin", new DeliverCommentReplyCommand());

                Params params = new Params()
                        .addParam("commentId", comment.getId())
                        .addParam("content", msg)
                        .addParam("picUrl", "");

                EventBus.getDefault().post(new BaseUserEvent("DeliverCommentReply-Begin", params));
            }

            // The dialog is shown whenever a request was posted and hidden by the matching End handler.
            MessageBox.instance.showProgressDialog(CommentDetailActivity.this);
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }


    private void OnSendImage(String image) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful picture-selector result is handled; other request codes and cancelled
        // results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择结果回调
                case PictureConfig.CHOOSE_REQUEST:
                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                        if (selectList != null && selectList.size() > 0) {
                            // Only the first selected item is kept as the pending picture for the
                            // next send.
                            lastSendLocalMedia = selectList.get(0);

                            // The selector's thumbnail is used when present; otherwise Glide loads
                            // the file path into the preview, with a placeholder while it loads.
                            if (lastSendLocalMedia.getThumbBitmap() != null) {
                                imagePreview.setImageBitmap(lastSendLocalMedia.getThumbBitmap());
                            } else {
                                Glide.with(this)
                                        .load(lastSendLocalMedia.getPath())
                                        .centerCrop()
                                        .placeholder(R.drawable.ugc_tip_loading_essay)
                                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                                        .into(imagePreview);
                            }

                            imagePreviewContainer.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                    break;
            }
        }
    }

    /**
     * Does the same as onCommentDetailImageDeleteClicked and is bound to the same view id.
     */
    @OnClick(R.id.comment_detail_image_delete)
    public void onImagePreviewDeleteClicked(View view) {
        imagePreviewContainer.setVisibility(View.GONE);
        lastSendLocalMedia = null;
    }

    /**
     * The picture waiting to be sent with the next reply; null means the next reply is text-only.
     * Set in onActivityResult and cleared on send or delete.
     */
    LocalMedia lastSendLocalMedia;

    /**
     * No action is taken when the keyboard's function panel opens or closes.
     */
    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }
}
