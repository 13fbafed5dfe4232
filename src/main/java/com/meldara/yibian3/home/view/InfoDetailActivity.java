/*
 * Shows one posted item in full: author, text with smiley spans, pictures or video, like, dislike
 * and comment counts, a hot comment list and a newest comment list, and an emoticon keyboard for
 * writing a comment with an optional picture. Each server call is a BaseUserEvent named
 * "...-Begin" posted on EventBus, after a command for that name has been registered with
 * UserEventWatcher if none exists yet. Replies come back as "...-End" events to onUserEvent on the
 * main thread. Setup starts from the item passed in the intent when there is one, and is refreshed
 * when the server's detail arrives. A comment with a picture takes two round trips: upload, then
 * deliver.
 */
package com.meldara.yibian3.home.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.controls.ListViewForScrollView;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.common.textgif.ImageTextUtil;
import com.meldara.yibian3.home.adapter.CommentAdapter;
import com.meldara.yibian3.home.controller.GetInfoCommentsCommand;
import com.meldara.yibian3.home.controller.GetInfoDetailCommand;
import com.meldara.yibian3.home.controller.PlayInfoCommand;
import com.meldara.yibian3.home.controller.PraiseCommentCommand;
import com.meldara.yibian3.home.controller.PraiseInfoCommand;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.CommentsListData;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.controller.DeliverCommentCommand;
import com.meldara.yibian3.post.controller.MediaSingleUploadCommand;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.user.common.UserDataManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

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
 * Implements OnFuncKeyBoardListener so it can be added to the emoticon keyboard in
 * initEmoticonsKeyBoardBar. Both of its callbacks are empty here.
 */
public final class InfoDetailActivity extends AppCompatActivity implements FuncLayout.OnFuncKeyBoardListener {
    private static final String TAG = "InfoDetailActivity";

    @BindView(R.id.title_info_back)
    ImageView titleInfoBack;
    @BindView(R.id.isHotIcon)
    ImageView isHotIcon;
    @BindView(R.id.infoCommentedNum)
    TextView infoCommentedNum;
    @BindView(R.id.infoDislikeNum)
    TextView infoDislikeNum;
    @BindView(R.id.infoLikeNum)
    TextView infoLikeNum;
    @BindView(R.id.shareOutIcon)
    TextView shareOutIcon;
    @BindView(R.id.hot_comment_list_of_info)
    ListViewForScrollView hotCommentListOfInfo;
    @BindView(R.id.btn_load_more_comment)
    Button btnLoadMoreComment;
    @BindView(R.id.info_detail_titlebar)
    RelativeLayout infoDetailTitlebar;
    @BindView(R.id.autherAvatar)
    SimpleDraweeView autherAvatar;
    @BindView(R.id.autherNickname)
    TextView autherNickname;
    @BindView(R.id.topicName)
    TextView topicName;
    @BindView(R.id.content)
    AppCompatTextView content;
    @BindView(R.id.btn_info_opers)
    Button btnInfoOpers;
    @BindView(R.id.postTime)
    TextView postTime;
    @BindView(R.id.pictureContainer)
    TableLayout pictureContainer;
    @BindView(R.id.videoView)
    JCVideoPlayer videoView;
    @BindView(R.id.new_comment_list_of_info)
    ListViewForScrollView newCommentListOfInfo;
    @BindView(R.id.commentLikeNum)
    TextView commentLikeNum;
    @BindView(R.id.commentContent)
    AppCompatTextView commentContent;
    @BindView(R.id.commenterNickname)
    TextView commenterNickname;
    @BindView(R.id.shenpinglunContainer)
    LinearLayout shenpinglunContainer;
    @BindView(R.id.hot_comment_list_expand_textview)
    TextView hotCommentListExpandTextView;
    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard keyboard;
    @BindView(R.id.info_detail_image_delete)
    ImageView imagePreviewDelete;
    @BindView(R.id.info_detail_comment_image_preview)
    ImageView imagePreview;
    @BindView(R.id.info_detail_image_preview_container)
    RelativeLayout imagePreviewContainer;

    @BindView(R.id.hot_comment_text_view)
    AppCompatTextView hotCommentTextView;

    @BindView(R.id.new_comment_text_view)
    AppCompatTextView newCommentTextView;

    Unbinder unbinder;
    Resources resources;
    LayoutInflater inflater;
    SmileyParser parser;
    Activity context;
    /**
     * The picture picked in onActivityResult and waiting to be sent with the next comment. It is
     * cleared by sending or by the preview's delete button.
     */
    LocalMedia lastSendLocalMedia;
    MediaSelectUtil mediaSelectUtil;

    /**
     * The full hot comment list of the item. hotCommentList holds only the part that is on screen,
     * so the expand toggle can refill it from here.
     */
    List<Comment> hotCommentsAll = null;

    /**
     * Both adapters read hotCommentList and newCommentList by reference. Changing a list and then
     * calling notifyDataSetChanged is how the rows get updated.
     */
    CommentAdapter hotListAdapter;
    CommentAdapter newListAdapter;

    /**
     * The hot comments on screen: either the first ServerConfig.default_hot_comment_show_count of
     * hotCommentsAll, or all of them when expanded.
     */
    private List<Comment> hotCommentList = new ArrayList<>();
    /**
     * The comments on screen in the newest list. initCommentData copies them from the item,
     * addMoreComment appends pages, and a delivered comment is inserted at the front.
     */
    private List<Comment> newCommentList = new ArrayList<>();

    /**
     * The item being shown. It starts as the intent's summary, which may be null, and is replaced
     * by infoDetail once GetInfoDetail-End succeeds.
     */
    private Info info;
    /**
     * The detail returned by the server. It is null until GetInfoDetail-End succeeds, and
     * initCommentData prefers it over info.
     */
    private Info infoDetail;

    /**
     * Guards doInit, which can be reached from both the startup runnable and GetInfoDetail-End, so
     * its body runs once.
     */
    boolean inited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscriber is registered before the deferred work posts GetInfoDetail-Begin, so the
        // reply event has somewhere to go.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_detail);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        context = this;

        // The rest of the setup is queued on the decor view and runs later on the main thread,
        // after onCreate has returned.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();

                    inflater = LayoutInflater.from(context);
                    SmileyParser.init(context);
                    parser = SmileyParser.getInstance();

                    // The screen can be opened with a serialized Info under "info" or with only an
                    // id under "infoId". With only an id, nothing is rendered until the detail
                    // arrives.
                    info = (Info)getIntent().getSerializableExtra("info");
                    String infoId = "";
                    if(info == null){
                        infoId = getIntent().getStringExtra("infoId");
                    }else{
                        infoId = info.getId();
                    }

                    // UserEventWatcher.instance is shared. The command is registered only if that
                    // name is missing, and onDestroy removes it again.
                    if(! UserEventWatcher.instance.isCommandExist("GetInfoDetail-Begin")){
                        UserEventWatcher.instance.addCommand("GetInfoDetail-Begin", new GetInfoDetailCommand());
                    }

                    if(infoDetail == null){
                        // The detail is always requested, even when a summary was passed, because
                        // the summary may lack the full comment lists.
                        EventBus.getDefault().post(new BaseUserEvent("GetInfoDetail-Begin").addPara("infoId", infoId));
                    }

                    // With a summary the screen is filled at once. Without one, doInit waits for
                    // GetInfoDetail-End.
                    if(info != null){
                        doInit();
                    }

                }catch(Exception ex){
                    // Any failure during startup closes the screen instead of leaving it
                    // half-built.
                    LogUtil.error(ex);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();

        EventBus.getDefault().unregister(this);
        // Only these two command names are removed from the shared registry. The praise, play,
        // comment-loading and delivery commands stay registered.
        UserEventWatcher.instance.removeCommand("MediaSingleUpload-Begin");
        UserEventWatcher.instance.removeCommand("GetInfoDetail-Begin");

        //处理视频
        if(info != null && info.getInfoType() == 2){
            JCVideoPlayer.releaseAllVideos();
        }
    }

    private void doInit(){
        // The first call wins. A later GetInfoDetail-End reaches this and returns, so setInfo is
        // not run again and the header keeps the summary's values.
        if(inited){
            return;
        }

        inited = true;

        if(! UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")){
            UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
        }

        if(! UserEventWatcher.instance.isCommandExist("PraiseComment-Begin")){
            UserEventWatcher.instance.addCommand("PraiseComment-Begin", new PraiseCommentCommand());
        }

        if(! UserEventWatcher.instance.isCommandExist("PlayInfo-Begin")){
            UserEventWatcher.instance.addCommand("PlayInfo-Begin", new PlayInfoCommand());
        }

        hotCommentListOfInfo.setHeaderDividersEnabled(false);
        hotCommentListOfInfo.setFooterDividersEnabled(false);

        // The adapter receives the info held at this moment, which is the summary when one was
        // passed and the detail otherwise.
        hotListAdapter = new CommentAdapter(context, hotCommentList, info);
        hotListAdapter.setImageClickListener(imageClickListener);
        hotCommentListOfInfo.setAdapter (hotListAdapter);

        newCommentListOfInfo.setHeaderDividersEnabled(false);
        newCommentListOfInfo.setFooterDividersEnabled(false);

        newListAdapter = new CommentAdapter(context, newCommentList, info);
        newListAdapter.setImageClickListener(imageClickListener);
        newCommentListOfInfo.setAdapter (newListAdapter);

        // The listener reads the image URLs and the tapped index from view tags and opens the
        // viewer at that index. For example, a view tagged with three URLs and index 1 opens on
        // the second image. Missing or empty tags do nothing.
        imageClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String[] urls = (String[]) view.getTag(R.id.info_image_urls);
                    Integer idx = (Integer)view.getTag(R.id.info_image_idx);
                    if(urls != null && urls.length > 0 && idx != null){
                        ArrayList<String> urlList = new ArrayList<String>();
                        Collections.addAll(urlList, urls);
                        CommonOperater.instance.showImage(context, urlList, idx);
                    }
                }catch(Exception ex){
                    LogUtil.error(ex);
                }

            }
        };


        // setInfo comes after imageClickListener is assigned, because it attaches that listener to
        // each picture view it builds.
        setInfo();

        // Fills both comment lists from whatever item is available now. The detail reply calls
        // this again with the server's lists.
        initCommentData();

        keyboard.hideVoiceInputIcon();

        keyboard.setHintText(resources.getString(R.string.ss_share_hint));
        // Caps comment input at AppConfig.MAX_COMMENT_LENGTH characters.
        keyboard.setMaxLength(AppConfig.MAX_COMMENT_LENGTH);

        initEmoticonsKeyBoardBar();

        // Used when the keyboard's extra panel reports an item click through
        // CHAT_INPUT_ITEM_CLICKED.
        mediaSelectUtil = new MediaSelectUtil(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event){
        if(event == null){
            return;
        }
        String eventName = event.getName();
        // Names ending in "Begin" are requests meant for the registered commands, not replies, so
        // they are skipped here.
        if(eventName == null || eventName.endsWith("Begin")){
            return;
        }

        try {
            // On success the detail becomes the current item. doInit does nothing if a summary was
            // already rendered, and initCommentData then rebuilds both lists from the detail. When
            // doInit runs here for the first time it fills the lists itself, and the second fill
            // clears them first, so nothing is doubled.
            if (eventName.equals("GetInfoDetail-End")) {
                if(event.getData() instanceof Exception){
                    CommonOperater.instance.showException(this, event.getException());
                }else {
                    // A state of 1 means success with a typed payload. Any other state carries a
                    // SimpleJsonMsgData whose message is shown to the user.
                    SimpleJsonResult result = (SimpleJsonResult) event.getData();
                    if (result.getState() == 1) {
                        infoDetail = (Info)result.getData();
                        info = infoDetail;
                        doInit();

                        initCommentData();
                    } else {
                        CommonOperater.instance.alert(this, ((SimpleJsonMsgData)result.getData()).getMsg());
                    }
                }
            }else if (eventName.equals("GetInfoComments-End")) {
                if(event.getData() instanceof Exception){
                    CommonOperater.instance.showException(this, event.getException());
                }else {
                    SimpleJsonResult result = (SimpleJsonResult) event.getData();
                    if (result.getState() == 1) {
                        // A page of comments from the load-more button is appended after those
                        // already shown.
                        addMoreComment(((CommentsListData) result.getData()).getComments());
                    } else {
                        CommonOperater.instance.alert(this, ((SimpleJsonMsgData)result.getData()).getMsg());
                    }
                }
            }else if(eventName.equals("PraiseComment-End")){
                if(event.getData() instanceof Exception){
                    CommonOperater.instance.showException(this, event.getException());
                }else {
                    SimpleJsonResult result = (SimpleJsonResult) event.getData();
                    if (result.getState() == 1) {
                        // fromSource holds the praised comment id and extraData holds the count
                        // view that was tapped. Only a like view's count is raised, by one locally
                        // rather than reloaded.
                        String commentId = event.getFromSource();
                        TextView view = (TextView)event.getExtraData();

                        if(commentId != null && view != null && view.getId() == R.id.commentLikeNum) {
                            Comment comment = searchComment(commentId);
                            if (comment != null) {
                                comment.setPraiseCount(comment.getPraiseCount() + 1);
                                String text = " " + CommonOperater.instance.getUserCountString(comment.getPraiseCount());
                                view.setText(text);
                                view.setPressed(true);
                                view.requestFocus();
                                view.setTag(R.id.is_praised, 1);
                                view.setEnabled(true);
                            }
                        }
                    } else {
                        CommonOperater.instance.alert(this, ((SimpleJsonMsgData)result.getData()).getMsg());
                    }
                }
            }else if(eventName.equals("CHAT_INPUT_ITEM_CLICKED")){
                // The event is acted on only when it was raised for this class. A bean id of null
                // or 0 fetches media in mode 0, 1 uses mode 1, and any other id is ignored.
                if (event.getParams().get("class") == this.getClass()) {
                    Integer beanId = (Integer)event.getData();
                    if(beanId == null || beanId == 0){
                        mediaSelectUtil.doFetchMedia(0);
                    }else if(beanId == 1){
                        mediaSelectUtil.doFetchMedia(1);
                    }
                }
            }else if(eventName.equals("MediaSingleUpload-End") && (event.getParams() == null || event.getParams().containsKey("infoId"))){
                // Only this screen's uploads (their params carry infoId; a failed one carries none):
                // the reply screen opened above it uploads too.
                if(event.getData() instanceof Exception){
                    // The dialog shown by OnSendBtnClick is closed here only on failure. On
                    // success it stays open until DeliverComment-End.
                    MessageBox.instance.hideProgressDialog();
                    CommonOperater.instance.showException(this, event.getException());
                }else {
                    SimpleJsonResult result = (SimpleJsonResult) event.getData();
                    if (result.getState() == 1) {
                        // These are the parameters of the upload request, so the comment text
                        // typed at send time is still available in them.
                        Params oldPara = (Params)event.getParams();

                        if(! UserEventWatcher.instance.isCommandExist("DeliverComment-Begin")){
                            UserEventWatcher.instance.addCommand("DeliverComment-Begin", new DeliverCommentCommand());
                        }

                        // This is the second step of a picture comment: the same delivery request
                        // as a text-only comment, but with the uploaded picture's URL.
                        Params params = new Params()
                                .addParam("infoId", info.getId())
                                .addParam("content", oldPara.get("content"))
                                .addParam("picUrl", ((MediaSingleUploadData)result.getData()).getPicUrl());
                        EventBus.getDefault().post(new BaseUserEvent("DeliverComment-Begin", params));

                    } else {
                        MessageBox.instance.hideProgressDialog();
                        CommonOperater.instance.alert(this, ((SimpleJsonMsgData)result.getData()).getMsg());
                    }
                }
            }else if(eventName.equals("DeliverComment-End")){
                // The progress dialog is closed on every outcome of a delivery.
                MessageBox.instance.hideProgressDialog();

                if(event.getData() instanceof Exception){
                    CommonOperater.instance.showException(this, event.getException());
                }else {
                    SimpleJsonResult result = (SimpleJsonResult) event.getData();
                    if (result.getState() == 1) {
                        // The preview is hidden again here in case it was still showing when the
                        // comment went out.
                        imagePreviewContainer.setVisibility(View.GONE);

                        if(result.getData() != null) {
                            Comment newComment = (Comment) result.getData();

                            // The comment is added to the detail's list, which initCommentData
                            // copies from, and to the displayed copy, so a later rebuild keeps it.
                            // infoDetail is read directly, so this step relies on the detail
                            // having arrived.
                            infoDetail.getComments().add(0, newComment);
                            newCommentList.add(0, newComment);
                            newListAdapter.notifyDataSetChanged();

                            // The count goes up by one locally instead of being reloaded, and
                            // keeps the same leading space as the other counters.
                            info.setCommentCount(info.getCommentCount() + 1);
                            String textHolder = " " + CommonOperater.instance.getUserCountString(info.getCommentCount());
                            infoCommentedNum.setText(textHolder);
                            infoCommentedNum.invalidate();
                        }else{
                            // When the server accepts the comment but returns none, only a success
                            // message is shown and the list stays as it is.
                            CommonOperater.instance.success(this, "发表成功");
                        }
                    } else {
                        CommonOperater.instance.alert(this, ((SimpleJsonMsgData)result.getData()).getMsg());
                    }
                }
            }
        }catch(Exception ex){
            // Any cast or lookup failure in a reply is logged and the event is dropped.
            LogUtil.error(ex);
        }
    }

    void setInfo(){

        // The operations button is always hidden on this screen.
        btnInfoOpers.setVisibility(View.GONE);

        // infoType 1 shows a picture grid, 2 shows the video player, and any other value shows
        // neither.
        int infoType = info.getInfoType();
        if(infoType == 1){
            pictureContainer.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);

            String[] urlArr = info.getUrlList();
            // The grid builder returns the picture views it created. Each one gets the image click
            // listener, and a null or empty result adds nothing.
            List<SimpleDraweeView> reslist = GlobalViewFiller.buildPictureContainer(this, pictureContainer, urlArr);
            if(reslist != null && reslist.size() > 0){
                for(SimpleDraweeView imageView : reslist){
                    imageView.setOnClickListener(imageClickListener);
                }
            }
        }else if(infoType == 2){
            pictureContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            String videoUrl = info.getVideoList();
            String thumbUrl = info.getThumbNailUrl();
            // The video player is given the video URL, the thumbnail, an empty title, the play
            // count and the duration.
            videoView.setUp1(videoUrl, thumbUrl, "",
                    info.getPlayCount(), info.getDuration());
        }else{
            pictureContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
        }

        if(info.getIsHot() > 0){
            isHotIcon.setVisibility(View.VISIBLE);
        }else{
            isHotIcon.setVisibility(View.GONE);
        }

        autherAvatar.setImageURI(info.getAvatar());
        autherNickname.setText(info.getNickname());
        // The text is set first, including any inline images, and then the resulting text is run
        // through the smiley parser so emoticon codes become image spans.
        ImageTextUtil.setImageText(content, info.getContent());

        CharSequence withSmileys = parser.addSmileySpans(content.getText());
        content.setText(withSmileys);

        // The topic label is filled only for a non-empty topic id. Otherwise it keeps its layout
        // value.
        if(info.getTopicId() != null && info.getTopicId().length() > 0){
            topicName.setText(GlobalData.instance.getTopicName(info.getTopicId()));
        }

        // The container named shenpinglunContainer is always hidden here.
        shenpinglunContainer.setVisibility(View.GONE);

        // Each counter is the formatted count preceded by one space, which separates it from the
        // view's icon.
        String textHolder = " " + CommonOperater.instance.getUserCountString(info.getLikeCount());
        infoLikeNum.setText(textHolder);

        textHolder = " " + CommonOperater.instance.getUserCountString(info.getDislikeCount());
        infoDislikeNum.setText(textHolder);

        textHolder = " "+ CommonOperater.instance.getUserCountString(info.getCommentCount());
        infoCommentedNum.setText(textHolder);

        // Any non-null isPraised of 0 or more marks the item as already voted. The like view is
        // then disabled and drawn pressed, and a disabled view receives no clicks, so
        // onInfoLikeNumClicked is not reached.
        if(info.getIsPraised() != null && info.getIsPraised() >= 0) {
            infoLikeNum.setEnabled(false);
            infoLikeNum.setPressed(true);
        }

        if(info.getIsPraised() != null && info.getIsPraised() >= 0) {
            infoLikeNum.requestFocus();
        }

        postTime.setText(TimeUtil.getRelativeTimeString(info.getCreateTime()));
    }

    void initCommentData(){
        // The detail wins once it exists, because the summary's comment lists may be incomplete.
        Info info = null;
        if(infoDetail != null){
            info = infoDetail;
        }else{
            info = this.info;
        }
        // Both displayed lists are cleared first, so this method can be called again without
        // duplicating rows.
        hotCommentList.clear();
        newCommentList.clear();

        // A non-empty hot list on the chosen item replaces hotCommentsAll. With the detail present
        // and its hot list empty, hotCommentsAll becomes that empty list. Otherwise hotCommentsAll
        // keeps its previous value, which is null on the first call.
        if(info.getHotComments() != null && info.getHotComments().size() > 0){
            hotCommentsAll = info.getHotComments();
        }else if(infoDetail != null && info.getHotComments() != null){
            hotCommentsAll = infoDetail.getHotComments();
        }

        if(hotCommentsAll == null || hotCommentsAll.size() == 0){
            hotCommentTextView.setVisibility(View.GONE);
            hotCommentListOfInfo.setVisibility(View.GONE);
        }else{
            hotCommentTextView.setVisibility(View.VISIBLE);
            hotCommentListOfInfo.setVisibility(View.VISIBLE);

            String text = getBaseContext().getString(R.string.ss_comment_section_top_fmt, hotCommentsAll.size());
            hotCommentTextView.setText(text);

            // Long hot lists start collapsed. For example, with a show count of 3 and 5 hot
            // comments, 3 rows are shown and the expand label appears tagged 0. With 3 or fewer
            // hot comments all are shown and the label is left alone.
            if(hotCommentsAll.size() > ServerConfig.default_hot_comment_show_count){
                hotCommentList.addAll(hotCommentsAll.subList(0, ServerConfig.default_hot_comment_show_count));
                hotCommentListExpandTextView.setVisibility(View.VISIBLE);
                hotCommentListExpandTextView.setTag(0);   //0 - 收缩（需要展开） -- 1 - 展开（需要收缩）
            }else{
                hotCommentList.addAll(hotCommentsAll);
            }

            hotListAdapter.notifyDataSetChanged();
        }

        // The section header counts the comments present in the item's list, not the item's total
        // comment count.
        List<Comment> newComments = info.getComments();
        int count = 0;
        if(newComments != null){
            count = newComments.size();
        }
        String text = getBaseContext().getString(R.string.ss_comment_section_fmt, count);
        newCommentTextView.setText(text);

        if(newComments != null && newComments.size() > 0){
            newCommentList.addAll(newComments);
        }
        // The adapter is notified even when the list stayed empty, so rows left from an earlier
        // fill disappear.
        newListAdapter.notifyDataSetChanged();
    }

    void addMoreComment(List<Comment> moreCommentList){
        // An empty or null page changes nothing. Otherwise the header shows the displayed total:
        // for example, 20 shown plus 10 loaded gives 30.
        if(moreCommentList != null && moreCommentList.size() > 0){
            newCommentList.addAll(moreCommentList);
            String text = getBaseContext().getString(R.string.ss_comment_section_fmt, newCommentList.size());
            newCommentTextView.setText(text);
            newListAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.title_info_back)
    public void onTitleInfoBackClicked(View view) {
        this.finish();
    }

    @OnClick(R.id.title_info_report)
    public void onTitleInfoReportClicked(View v) {
        // The operations popup needs an item, so taps before the detail arrives are ignored.
        if (info != null) {
            GlobalViewFiller.showPopupWindowForInfoOpers(context, inflater, info, v);
        }
    }

    @OnClick(R.id.infoLikeNum)
    public void onInfoLikeNumClicked(View view) {
        try {
            // A value of 1 in the view's is_praised tag means the user already voted, and only a
            // hint is shown. Otherwise a like request is posted with praise 1, the clicked count
            // view as "view" and the dislike view as "view2". The user id is empty when no user is
            // loaded.
            Integer isPraised = (Integer)view.getTag(R.id.is_praised);
            if(isPraised == null || isPraised != 1) {
                // The current item is attached to the clicked view under info_select_item_append.
                view.setTag(R.id.info_select_item_append, info);

                if(! UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")){
                    UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                }

                Params params = new Params();
                params.addParam("userId", UserDataManager.instance.user != null? UserDataManager.instance.user.getId() : "")
                    .addParam("infoId", info.getId())
                    .addParam("praise", 1)
                    .addParam("view", infoLikeNum)
                    .addParam("view2", infoDislikeNum);
                EventBus.getDefault().post(new BaseUserEvent("PraiseInfo-Begin", params));
            }else{
                CommonOperater.instance.info(this, resources.getString(R.string.ss_hint_digg));
            }
        }catch(Exception ex){
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.infoDislikeNum)
    public void onInfoDislikeNumClicked(View view) { //踩
        try {
            // Mirrors the like handler with praise 0: the dislike view goes in as "view" and the
            // like view as "view2".
            Integer isPraised = (Integer)view.getTag(R.id.is_praised);
            if(isPraised == null || isPraised != 1) {
                view.setTag(R.id.info_select_item_append, info);

                if(! UserEventWatcher.instance.isCommandExist("PraiseInfo-Begin")){
                    UserEventWatcher.instance.addCommand("PraiseInfo-Begin", new PraiseInfoCommand());
                }

                Params params = new Params();
                params.addParam("userId", UserDataManager.instance.user != null? UserDataManager.instance.user.getId() : "")
                        .addParam("infoId", info.getId())
                        .addParam("praise", 0)
                        .addParam("view", infoDislikeNum)
                        .addParam("view2", infoLikeNum);
                EventBus.getDefault().post(new BaseUserEvent("PraiseInfo-Begin", params));
            }else{
                CommonOperater.instance.info(this, resources.getString(R.string.ss_hint_digg));
            }
        }catch(Exception ex){
            LogUtil.error(ex);
        }

    }

    @OnClick(R.id.infoCommentedNum)
    public void onInfoCommentedNumClicked(View view) {
        // OnSendBtnClick makes the input unfocusable after a text comment. This restores focus
        // handling before focusing it and opening the soft keyboard.
        keyboard.getEtChat().setFocusable(true);
        keyboard.getEtChat().setFocusableInTouchMode(true);
        keyboard.getEtChat().requestFocus();
        keyboard.getEtChat().findFocus();
        CommonOperater.instance.showKeyBoard(this);
    }

    @OnClick(R.id.shareOutIcon)
    public void onShareOutIconClicked(View view) {
        // The share action receives the current item, which may still be the summary.
        CommonOperater.instance.shareInfoOut(this, info);
    }

    @OnClick(R.id.hot_comment_list_expand_textview)
    public void onHotCommentExpand() {
        try {
            // A tag of 0 means collapsed and 1 means expanded. The tag is set only when
            // initCommentData found more hot comments than the show count. A missing tag fails
            // when unboxed and the failure is logged.
            int isExpanded = (Integer) hotCommentListExpandTextView.getTag();
            if (isExpanded == 0) { //0 - 收缩（需要展开） -- 1 - 展开（需要收缩）
                hotCommentList.clear();
                hotCommentList.addAll(hotCommentsAll);
                hotListAdapter.notifyDataSetChanged();
                hotCommentListExpandTextView.setTag(1);
                hotCommentListExpandTextView.setText(R.string.label_collapse);
                hotCommentListExpandTextView.setTextColor(resources.getColor(R.color.darkorchid));
                Drawable drawableLeft = resources.getDrawable(R.drawable.ic_more_reverse);
                hotCommentListExpandTextView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            } else {
                hotCommentList.clear();
                // Collapsing goes back to the first ServerConfig.default_hot_comment_show_count
                // entries of hotCommentsAll.
                hotCommentList.addAll(hotCommentsAll.subList(0, ServerConfig.default_hot_comment_show_count));
                hotListAdapter.notifyDataSetChanged();
                hotCommentListExpandTextView.setTag(0);
                hotCommentListExpandTextView.setText(R.string.label_expand);
                hotCommentListExpandTextView.setTextColor(resources.getColor(R.color.dodgerblue));
                Drawable drawableRight = resources.getDrawable(R.drawable.ic_more);
                hotCommentListExpandTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
            }

            hotCommentListExpandTextView.invalidate();
        }catch(Exception ex)
        {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.btn_load_more_comment)
    public void onBtnLoadMoreCommentClicked (View view) {
        try {
            if(! UserEventWatcher.instance.isCommandExist("GetInfoComments-Begin")){
                UserEventWatcher.instance.addCommand("GetInfoComments-Begin", new GetInfoCommentsCommand());
            }

            // The next page starts after the comments already shown. For example, 20 shown
            // requests start 20 with ServerConfig.PAGE_ITEM_COUNT items.
            EventBus.getDefault().post
                    (new BaseUserEvent("GetInfoComments-Begin")
                            .addPara("userId", UserDataManager.instance.user != null?
                                    UserDataManager.instance.user.getId():"")
                                    .addPara("infoId", info.getId())
                                    .addPara("start", newCommentList != null? newCommentList.size(): 0)
                                    .addPara("count", ServerConfig.PAGE_ITEM_COUNT)
                    );
        } catch (Exception ex) { //异常处理
            LogUtil.error(ex);
        }
    }

    /**
     * Used to find the comment whose like count must change. The hot list is searched first, so an
     * id present in both lists returns the hot entry. It returns null for a null or empty id, for
     * no match, or when a lookup throws.
     */
    private final Comment searchComment(String commentId)
    {
        try {
            if (commentId == null ||
                    commentId.length() == 0) {
                return null;
            }

            for (Comment item : hotCommentList) {
                if (item.getId().equals(commentId)) {
                    return item;
                }
            }

            for (Comment item : newCommentList) {
                if (item.getId().equals(commentId)) {
                    return item;
                }
            }
        }catch(Exception ex)
        {
            LogUtil.error(ex);
        }

        return null;
    }

    /**
     * 表情点击事件（插入表情、删除文字等）
     */
    EmoticonClickListener emoticonClickListener;
    /**
     * Null until doInit assigns it. setInfo and the adapters read it.
     */
    View.OnClickListener imageClickListener;

    /**
     * The listener is created on the first call only. Later calls reuse it.
     */
    final void initEmotionClickListener() {
        if (emoticonClickListener == null) {
            emoticonClickListener = new EmoticonClickListener() {
                @Override
                public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                    try {
                        if (isDelBtn) {
                            // The keyboard's delete key removes text from the input through the
                            // shared helper.
                            SimpleCommonUtils.delClick(keyboard.getEtChat());
                        } else {
                            if (o == null) {
                                return;
                            }
                            // A large-image emoticon goes to OnSendImage, whose body is empty.
                            // Other clicks insert text.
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

                                if (TextUtils.isEmpty(content)) {
                                    return;
                                }
                                // The emoji text is inserted at the cursor, and then the whole
                                // text is re-parsed into smiley spans and set again. setText moves
                                // the cursor, so it is put back after the inserted text. For
                                // example, cursor 5 with 2 inserted characters ends at 7.
                                int index = keyboard.getEtChat().getSelectionStart();
                                Editable editable = keyboard.getEtChat().getText();
                                editable.insert(index, content);

                                CharSequence withSmileys = parser.addSmileySpans(editable.toString());
                                keyboard.getEtChat().setText(withSmileys);

                                keyboard.getEtChat().setSelection(index + content.length());
                            }
                        }
                    }catch (Exception ex) { //异常处理
                        LogUtil.error(ex);
                    }
                }
            };
        }
    }

    private void initEmoticonsKeyBoardBar() {
        try {
            initEmotionClickListener();

            SimpleCommonUtils.initEmoticonsEditText(keyboard.getEtChat());
            // The emoticon pages and their click listener are installed on the keyboard. That is
            // why initEmotionClickListener runs first.
            keyboard.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

            keyboard.addOnFuncKeyBoardListener(this);

            // The extra function panel; its item taps come back as CHAT_INPUT_ITEM_CLICKED events.
            keyboard.addFuncView(new SimpleUserDefAppsGridView(this));

            keyboard.getBtnSend().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read before the field is cleared. The field is cleared even when
                    // sending is refused for login or empty input.
                    OnSendBtnClick(keyboard.getEtChat().getText().toString());
                    keyboard.getEtChat().setText("");
                }
            });
        }catch(Exception ex){
            LogUtil.error(ex);
        }
    }

    /**
     * Users who are not logged in are sent to sign up or log in. Empty text is refused with a hint
     * before any request is posted.
     */
    private void OnSendBtnClick(String msg) {
        if(!UserDataManager.instance.isLogin){
            CommonOperater.instance.showRegisterAndLogin(this);
            return;
        }

        if (TextUtils.isEmpty(msg)) {
            CommonOperater.instance.info(this,"请输入评论内容~");
            return;
        }

        try {
            // Tracks whether a request went out, since only then should the progress dialog
            // appear.
            boolean posted = true;
            if (lastSendLocalMedia != null) {
                // Only a picture attachment is uploaded. Any other media type posts nothing and
                // leaves posted false.
                if(1 == PictureMimeType.isPictureType(lastSendLocalMedia.getPictureType())) {
                    if (!UserEventWatcher.instance.isCommandExist("MediaSingleUpload-Begin")) {
                        UserEventWatcher.instance.addCommand("MediaSingleUpload-Begin", new MediaSingleUploadCommand());
                    }

                    // The infoId carried here is what the MediaSingleUpload-End branch checks to
                    // recognize this screen's upload. The message is also passed as the event's
                    // third argument.
                    Params params = new Params()
                            .addParam("infoId", info.getId())
                            .addParam("content", msg)
                            .addParam("userId", UserDataManager.instance.user.getId())
                            .addParam("localMedia", lastSendLocalMedia);
                    EventBus.getDefault().post(new BaseUserEvent("MediaSingleUpload-Begin", params, msg));
                } else {
                    posted = false;
                }
                // The preview and the pending attachment are cleared as soon as sending starts,
                // whatever the media type.
                imagePreviewContainer.setVisibility(View.GONE);
                lastSendLocalMedia = null;
            } else {
                if (!UserEventWatcher.instance.isCommandExist("DeliverComment-Begin")) {
                    UserEventWatcher.instance.addCommand("DeliverComment-Begin", new DeliverCommentCommand());
                }

                // A text-only comment goes straight to delivery, with an empty picUrl.
                Params params = new Params()
                        .addParam("infoId", info.getId())
                        .addParam("content", msg)
                        .addParam("userId", UserDataManager.instance.user.getId())
                        .addParam("picUrl", "");
                EventBus.getDefault().post(new BaseUserEvent("DeliverComment-Begin", params));

               //收起输入法
                CommonOperater.instance.hideKeyBoard(this);

                // Making the input unfocusable and focusing the content view takes the caret out
                // of the input. onInfoCommentedNumClicked turns focus handling back on.
                keyboard.getEtChat().setFocusable(false);
                keyboard.getEtChat().setFocusableInTouchMode(false);
                keyboard.getEtChat().clearFocus();
                content.requestFocus();
            }

            // Shown whenever a request was posted. DeliverComment-End or an upload failure hides it.
            if (posted) {
                // The dialog is closed by DeliverComment-End, or by a failed upload in the
                // MediaSingleUpload-End branch.
                MessageBox.instance.showProgressDialog(this);
            }
        }catch (Exception e){
            LogUtil.error(e);
        }

    }

    /**
     * The target of large-image emoticon clicks. It currently does nothing.
     */
    private void OnSendImage(String image) {
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // Only the picture picker's request code is handled.
            case PictureConfig.CHOOSE_REQUEST:
                try {
                    // 图片选择结果回调
                    List<LocalMedia> selectedLocalMedia = PictureSelector.obtainMultipleResult(data);
                    if(selectedLocalMedia != null && selectedLocalMedia.size() > 0) {
                        // Only the first selected item is kept, and it replaces any earlier pick.
                        lastSendLocalMedia = selectedLocalMedia.get(0);

                        // The picker's thumbnail bitmap is used when present. Otherwise Glide
                        // loads the file path as a center-cropped bitmap, with a placeholder while
                        // it loads.
                        if(lastSendLocalMedia.getThumbBitmap() != null) {
                            imagePreview.setImageBitmap(lastSendLocalMedia.getThumbBitmap());
                        }else{
                            Glide.with(this).
                                    load(lastSendLocalMedia.getPath()).
                                    asBitmap().
                                    centerCrop().
                                    placeholder(R.drawable.ugc_tip_loading_essay).
                                    diskCacheStrategy(GlobalData.instance.glideCacheStrategy).
                                    into(imagePreview);
                        }
                        imagePreview.setVisibility(View.VISIBLE);
                        imagePreviewContainer.setVisibility(View.VISIBLE);
                    }
                }catch(Exception ex){
                    LogUtil.error(ex);
                }
                break;
        }
    }

    @OnClick(R.id.info_detail_image_delete)
    public void onImagePreviewDeleteClicked(View view) {
        // Dropping the preview also drops the attachment, so the next send is text only.
        imagePreviewContainer.setVisibility(View.GONE);
        lastSendLocalMedia = null;
    }

    /**
     * Required by OnFuncKeyBoardListener. Nothing happens when the keyboard's panel opens or
     * closes.
     */
    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }
}
