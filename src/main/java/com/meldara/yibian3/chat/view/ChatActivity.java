/*
 * Runs a one-to-one chat screen and talks to chat controller commands only through EventBus
 * events. It works out the chat window and the other party from the intent extras, then builds the
 * message list, the emoticon keyboard and a pull-at-top loader for older records. Each request is
 * posted as a "...Begin" event to a command registered in UserEventWatcher under that name. The
 * matching "...End" or notification event comes back to onUserEvent on the main thread.
 * chatWindow, targetUserId and chattingListAdapter are shared by all handlers, and the adapter is
 * only built once a chat window exists. That can happen later, when the first send returns a new
 * window or when a new message arrives.
 */
package com.meldara.yibian3.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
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
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.ChattingListAdapter;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.controller.DeleteChatRecordCommand;
import com.meldara.yibian3.chat.controller.GetChatInfoPageCommand;
import com.meldara.yibian3.chat.controller.SendChatInfoCommand;
import com.meldara.yibian3.chat.controller.UploadChatPictureCommand;
import com.meldara.yibian3.chat.model.ChatRecord;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.chat.model.SendChatInfoData;
import com.meldara.yibian3.common.AppConfig;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.emoji.SmileyParser;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.model.MediaMultiUploadData;
import com.meldara.yibian3.post.model.MediaSingleUploadData;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.User;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Implements OnFuncKeyBoardListener so the keyboard can report its function panel opening and
 * closing; the listener is attached in initEmoticonsKeyBoardBar.
 */
public class ChatActivity extends AppCompatActivity implements FuncLayout.OnFuncKeyBoardListener {

    private static final String TAG = "ChatActivity";

    @BindView(R.id.chat_title_friend_name)
    TextView chatTitleFriendName;

    @BindView(R.id.keyboard)
    SimpleUserdefEmoticonsKeyBoard keyboard;

    @BindView(R.id.uploadmore)
    SwipeRefreshLayout uploadmore;

    @BindView(R.id.lv_chat)
    ListView lvChat;

    /**
     * Always this activity, kept so anonymous listeners and helpers can use it as a Context.
     */
    Activity context;
    SmileyParser parser;
    Resources resources;
    /**
     * Id of the other party: taken from targetUser when opened with a user, or from the window's
     * user/target pair when opened with a window id.
     */
    String targetUserId;
    /**
     * Only set when the activity is opened without a window id; it stays null when opened from a
     * window.
     */
    AttendUser targetUser;
    /**
     * May stay null until a send returns a new window or an incoming message lets one be found;
     * most list work checks it first.
     */
    ChatWindow chatWindow;

    MediaSelectUtil mediaSelectUtil;
    private ChattingListAdapter chattingListAdapter;

    /**
     * Footer row whose top padding is set to minus its own height, which keeps it out of view.
     */
    private View footview;
    private int footerHeight;

    /**
     * When true, the IM connection is opened in onCreate and closed in onDestroy, so it lives only
     * as long as this screen.
     */
    boolean isSole = false; // 是否是 个人请求会话窗口

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);
        ButterKnife.bind(this);

        // Registered before setup runs, so events can reach onUserEvent while fields are still
        // null; its handlers catch and log such failures.
        EventBus.getDefault().register(this);
        context = this;
        // All setup is queued on the decor view's message queue and runs after onCreate returns;
        // the whole block shares one try, so any exception (for example a missing extra) is logged
        // and the rest of setup is skipped.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // Registered only if absent, so reopening the screen never adds a duplicate;
                    // onDestroy does not remove this one.
                    if (!UserEventWatcher.instance.isCommandExist("GetChatInfoPage-Begin")) {
                        UserEventWatcher.instance.addCommand("GetChatInfoPage-Begin", new GetChatInfoPageCommand());
                    }

                    // 表情解析功能
                    SmileyParser.init(context);
                    parser = SmileyParser.getInstance();
                    // Cleared so initListView builds a fresh adapter for this window.
                    chattingListAdapter = null;

                    // 是否有 windowId 传过来
                    String chatWindowId = getIntent().getStringExtra("windowId");
                    // 如果有,就是从chatrecord 页面传递过来,必定存在聊天窗口
                    if (chatWindowId != null) {
                        ChatDataManager.instance.currentWindowId = chatWindowId;
                        // A null window here makes the next line throw; the exception is caught
                        // and logged at the end of the block.
                        chatWindow = ChatDataManager.instance.getChatWindowById(chatWindowId); // 这里一定存在
                        chatTitleFriendName.setText(chatWindow.getTargetNickname()); // 显示 聊天标题

                        // 判断当前登录用户是否是 发起人
                        if (UserDataManager.instance.user.getId().equals(chatWindow.getUserId())) {
                            targetUserId = chatWindow.getTargetUserId();
                        } else {
                            targetUserId = chatWindow.getUserId();
                        }
                    } else {
                        // 没有 windowId 时需要带聊天对象过来
                        targetUser = (AttendUser) getIntent().getSerializableExtra("targetUser");
                        // 是否是单独发起的会话, 默认 false
                        isSole = getIntent().getBooleanExtra("isSole", false);
                        // The "targetUser" extra is required on this path; without it this line
                        // throws and setup stops in the catch.
                        targetUserId = targetUser.getId();
                        // 判断是否存在聊天窗口
                        ChatWindow chatWindow = ChatDataManager.instance.getChatWindowByFriendUserId(targetUserId);
                        // 如果direct的聊天窗口存在,直接开启
                        if (chatWindow != null) {
                            ChatDataManager.instance.currentWindowId = chatWindow.getId();
                            ChatActivity.this.chatWindow = chatWindow;
                            chatTitleFriendName.setText(ChatActivity.this.chatWindow.getTargetNickname());
                        } else {
                            // No window yet, so chatWindow stays null and initListView builds
                            // nothing until a window shows up.
                            chatTitleFriendName.setText(targetUser.getNickname());
                        }
                        // 单独发起的会话, 在打开此聊天页面的时候, 就要连接 IM
                        if (isSole) {
                            EventBus.getDefault().post(new BaseUserEvent("IM_CONNECT"));
                        }
                    }

                    // initview needs resources (set above) and a resolved chatWindow, so it must
                    // run after both.
                    initview();
                    loadData();
                    mediaSelectUtil = new MediaSelectUtil(context);

                    if (!UserEventWatcher.instance.isCommandExist("SendChatInfoBegin")) {
                        UserEventWatcher.instance.addCommand("SendChatInfoBegin", new SendChatInfoCommand());
                    }

                    if (!UserEventWatcher.instance.isCommandExist("UploadChatPicture-Begin")) {
                        UserEventWatcher.instance.addCommand("UploadChatPicture-Begin", new UploadChatPictureCommand());
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The disconnect is posted before unregistering, while the bus still holds this activity.
        if (isSole) {
            EventBus.getDefault().post(new BaseUserEvent("IM_DISCONNECT"));
        }
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Only these two commands are removed; GetChatInfoPage-Begin and DeleteChatRecord-Begin
        // stay registered.
        UserEventWatcher.instance.removeCommand("SendChatInfoBegin");
        UserEventWatcher.instance.removeCommand("UploadChatPicture-Begin");
    }

    private void loadData() {

        uploadmore.setRefreshing(false);
        uploadmore.setRefreshing(false);
    }

    private void initview() {

        // bottom of list view
        footview = View.inflate(this, R.layout.chat_footer, null);
        // measure(0, 0) passes an UNSPECIFIED spec, giving the footer's natural height; with a
        // 60px footer the top padding becomes -60 and the row takes no visible space.
        footview.measure(0, 0);
        footerHeight = footview.getMeasuredHeight();
        footview.setPadding(0, -footerHeight, 0, 0);
        lvChat.addFooterView(footview);

        keyboard.hideVoiceInputIcon();
        keyboard.setHintText(resources.getString(R.string.chat_input_hint));
        // Caps typing at AppConfig.MAX_CHAT_LENGTH; OnSendBtnClick truncates again to the same
        // limit.
        keyboard.setMaxLength(AppConfig.MAX_CHAT_LENGTH);

        initEmoticonsKeyBoardBar();
        initListView();

        uploadMoreAdd();

        // 设置下拉刷新的颜色
        uploadmore.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light);
    }

    EmoticonClickListener emoticonClickListener;

    /**
     * Creates the listener once and reuses it; initEmoticonsKeyBoardBar calls this first because
     * the emoticon adapter is given this field.
     */
    final void initEmotionClickListener() {
        if (emoticonClickListener == null) {
            emoticonClickListener = new EmoticonClickListener() {

                @Override
                public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {
                    try {
                        if (isDelBtn) {
                            // The emoticon panel's delete key removes text from the chat input
                            // through SimpleCommonUtils.delClick.
                            SimpleCommonUtils.delClick(keyboard.getEtChat());
                        } else {
                            if (o == null) {
                                return;
                            }
                            // Big-image emoticons go to OnSendImage with their icon URI instead of
                            // being inserted as text.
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
                                // text is reparsed into smiley spans.
                                int index = keyboard.getEtChat().getSelectionStart();
                                Editable editable = keyboard.getEtChat().getText();

                                editable.insert(index, content);

                                CharSequence charSequence = parser.addSmileySpans(editable.toString());
                                // setText replaces the content and moves the cursor, so the
                                // selection is put back after the insert: cursor at 3 plus 7
                                // inserted chars gives 10.
                                keyboard.getEtChat().setText(charSequence);
                                keyboard.getEtChat().setSelection(index + content.length());
                            }
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }
                }
            };
        }
    }

    private void initEmoticonsKeyBoardBar() {

        initEmotionClickListener();

        SimpleCommonUtils.initEmoticonsEditText(keyboard.getEtChat());
        keyboard.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));
        keyboard.addOnFuncKeyBoardListener(this);
        keyboard.addFuncView(new SimpleUserDefAppsGridView(this));
        // When the input grows or the keyboard resizes it, the list jumps back to the latest
        // message.
        keyboard.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        keyboard.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = keyboard.getEtChat().getText().toString();
                OnSendBtnClick(content);
                // The input is cleared after every tap; empty text is ignored by OnSendBtnClick,
                // so nothing is sent for it.
                keyboard.getEtChat().setText("");
            }
        });
        // 长按语音, 暂时不做
        keyboard.getBtnVoice().setLongClickable(true);
        keyboard.getBtnVoice().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                MessageBox.instance.show(ChatActivity.this, "功能未完善");
                return false;
            }
        });
        keyboard.getBtnVoice().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                MessageBox.instance.show(ChatActivity.this, "功能未完善");
            }
        });
    }

    /**
     * Does nothing without a chat window; the adapter and long-press handlers are created only on
     * the first call that has one. It is called from initview, after a send that returns a new
     * window, and on a new message.
     */
    private void initListView() {
        if (chatWindow != null) {
            // 初始化, 聊天记录为空时加载第一页
            List<ChatRecord> chatRecordList = ChatDataManager.instance.getChatRecord(chatWindow.getId());
            // No local records yet, so the first page is requested (start 0, PAGE_ITEM_COUNT
            // items); GetChatInfoPage-End then refreshes the adapter.
            if (chatRecordList.size() == 0) {
                EventBus.getDefault().post(
                        new BaseUserEvent("GetChatInfoPage-Begin")
                                .addPara("windowId", chatWindow.getId())
                                .addPara("userId", UserDataManager.instance.user.getId())
                                .addPara("start", 0)
                                .addPara("count", ServerConfig.PAGE_ITEM_COUNT));
            }
            if (chattingListAdapter == null) {
                chattingListAdapter = new ChattingListAdapter(this, chatWindow, targetUser, chatRecordList, parser);
                lvChat.setAdapter(chattingListAdapter);
                chattingListAdapter.notifyDataSetChanged();
                // Selects the last row so the newest message is shown.
                lvChat.setSelection(chattingListAdapter.getCount() - 1);
                // 添加Item 长按事件
                lvChat.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // 长按弹出菜单, 用于 删除当前项
                        int[] loc = new int[2];
                        view.getLocationOnScreen(loc);
                        itemLongClickChoose(position, loc);
                        return true;
                    }
                });
                // One listener serves every long-press menu; it reads the dialog from the view's
                // plain tag and the record id from the chat_record_id tag, both set in
                // itemLongClickChoose.
                longClickItemListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            MaterialDialog materialDialog = (MaterialDialog) v.getTag();
                            if (materialDialog != null) {
                                materialDialog.dismiss();
                            }
                            String id = (String) v.getTag(R.id.chat_record_id);
                            // The record is looked up again by window and id; if it is gone, only
                            // a log line is written and nothing is posted.
                            ChatRecord chatRecord = ChatDataManager.instance.getChatRecord(chatWindow.getId(), id);
                            if (chatRecord == null) {
                                LogUtil.info(TAG, "onClick: 聊天记录为空, 删除操作取消");
                            } else {
                                // The delete command is registered the first time a delete is
                                // asked for.
                                if (!UserEventWatcher.instance.isCommandExist("DeleteChatRecord-Begin")) {
                                    UserEventWatcher.instance.addCommand("DeleteChatRecord-Begin", new DeleteChatRecordCommand());
                                }

                                // The local record is removed only when DeleteChatRecord-End comes
                                // back.
                                EventBus.getDefault().post(
                                        new BaseUserEvent("DeleteChatRecord-Begin")
                                                .addPara("windowId", chatRecord.getWindowId())
                                                .addPara("id", chatRecord.getId()));
                            }
                        } catch (Exception ex) {
                            LogUtil.error(ex);
                        }
                    }
                };
            }
        }
    }

    private View.OnClickListener longClickItemListener;

    /**
     * Loading older messages is driven by this scroll listener rather than by the
     * SwipeRefreshLayout's own pull gesture.
     */
    private void uploadMoreAdd() {
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int mLastFirstPostion = -1;
            private int mLastFirstTop = -1;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    // While the spinner shows, a page request is pending and further triggers are
                    // ignored until GetChatInfoPage-End turns it off.
                    if (!uploadmore.isRefreshing()) {
                        if (lvChat == null) {
                            return;
                        }
                        int childCount = lvChat.getChildCount();
                        if (childCount <= 0) {
                            return;
                        }
                        int firstPosition = lvChat.getFirstVisiblePosition();
                        int firstTop = lvChat.getChildAt(0).getTop();
                        // 只在第一个可见项变化时判断是否滑到顶部
                        if (mLastFirstPostion != firstPosition) {
                            mLastFirstPostion = firstPosition;
                            mLastFirstTop = firstTop;
                            boolean firstItemVisible = firstPosition == 0;
                            boolean topOfFirstItemVisible = firstTop == 0;
                            // Fires only when row 0 is visible and its top is flush with the
                            // list's top edge.
                            boolean enable = firstItemVisible && topOfFirstItemVisible;
                            if (enable) {
                                Params params = new Params();
                                // Needs a chat window; with none, this throws and the exception is
                                // caught and logged.
                                params.addParam("userId", chatWindow.getUserId());
                                params.addParam("windowId", chatWindow.getId());
                                // The start offset is the number of records shown: the list
                                // view's row count without the footer row added in initview.
                                params.addParam("start", lvChat.getCount() - lvChat.getFooterViewsCount());
                                params.addParam("count", ServerConfig.PAGE_ITEM_COUNT);
                                EventBus.getDefault().post(new BaseUserEvent("GetChatInfoPage-Begin", params, "old"));
                                // enable is always true here, so this turns the spinner on.
                                uploadmore.setRefreshing(enable);
                            }
                        }
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    private void OnSendBtnClick(String msg) {
        // Null or empty text is dropped without a message.
        if (!TextUtils.isEmpty(msg)) {
            try {
                // 禁止输入超过 300 个字的文本
                if (msg.length() > AppConfig.MAX_CHAT_LENGTH) {
                    // A 350-char message keeps only its first MAX_CHAT_LENGTH chars.
                    msg = msg.substring(0, AppConfig.MAX_CHAT_LENGTH);
                }
                // Info type 0 is text; the upload handlers use 1 for pictures and 2 for video.
                ChatRecord chatRecord = createRecord(0); // 文本
                chatRecord.setMessage(msg);

                // The record goes to SendChatInfoCommand, and the result comes back as
                // SendChatInfoEnd.
                EventBus.getDefault().post(new BaseUserEvent("SendChatInfoBegin")
                        .addPara("record", chatRecord));
            } catch (Exception e) {
                LogUtil.error(e);
            }
        }
    }

    private void OnSendImage(String img) {

    }

    /**
     * requestLayout and then a posted selection means the jump happens after the list has been
     * laid out at its new size.
     */
    private void scrollToBottom() {
        lvChat.requestLayout();
        lvChat.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (chattingListAdapter != null) {
                        // Last adapter row; with no adapter the list goes to the top.
                        lvChat.setSelection(chattingListAdapter.getCount() - 1);
                    } else {
                        lvChat.setSelection(0);
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    public void OnFuncPop(int height) {

    }

    @Override
    public void OnFuncClose() {

    }

    @Override
    public void onStop() {
        super.onStop();
        //释放所有
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        keyboard.reset();
    }

    /**
     * Builds an outgoing record from the logged-in user and targetUserId, with every media field
     * set to an empty string so each send path fills only the ones it uses.
     */
    final ChatRecord createRecord(int type) {
        ChatRecord chatRecord = new ChatRecord();
        chatRecord.setInfoType(type);
        chatRecord.setUserId(UserDataManager.instance.user.getId()); // 设置当前登录用户
        chatRecord.setTargetUserId(targetUserId); // 设置 聊天对象
        chatRecord.setWindowId(chatWindow != null ? chatWindow.getId() : "0"); // 没有聊天窗口时 id 暂设为0
        chatRecord.setType(1);
        chatRecord.setCreateTime(System.currentTimeMillis());
        chatRecord.setMessage("");
        chatRecord.setPicUrl("");
        chatRecord.setVideoUrl("");
        chatRecord.setThumbNailUrl("");
        return chatRecord;
    }

    /**
     * Runs on the main thread; names ending in "Begin" are skipped because this activity posts
     * those on the same bus for the commands.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) return;
        String eventName = event.getName();
        if (eventName == null) return;
        if (eventName.endsWith("Begin")) return;
        try {
            if (eventName.equals("CHAT_INPUT_ITEM_CLICKED")) { // 聊天会话页面, 点击底部input 项中的右下角加号项
                // The event data is unboxed to int: 0 opens the local picker and 1 the camera;
                // other ids do nothing.
                int beanId = (int) event.getData(); // bean Id
                // MediaSelectBean beanId == 0, 表示 选取图片
                if (beanId == 0) {  // 选取本地图片
                    mediaSelectUtil.doFetchMedia(0);
                } else if (beanId == 1) {  // 拍照
                    mediaSelectUtil.doFetchMedia(1);
                }
            } else if (eventName.equals("MediaMultiUpload-End")) { // 多个图片上传结束
                // Failure is spotted by the data being an Exception, but the exception shown is
                // the one from getException.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<MediaMultiUploadData> result = (SimpleJsonResult<MediaMultiUploadData>) event.getData();
                    if (result.getState() == 1) {
                        ChatRecord chatRecord;
                        // An upload may carry a prepared ChatRecord as extra data; otherwise a new
                        // picture record is made.
                        if (event.getExtraData() == null || !(event.getExtraData() instanceof ChatRecord)) {
                            chatRecord = createRecord(1);
                        } else {
                            chatRecord = (ChatRecord) event.getExtraData();
                            chatRecord.setInfoType(1);
                        }
                        // 这里设置的所有图片
                        List<MediaSingleUploadData> pics = result.getData().getPics();
                        String chatRecordPicUrls = "";
                        // Several URLs are joined with commas and the trailing comma is cut: "a",
                        // "b" gives "a,b,", then "a,b". One picture gives its URL alone, and an
                        // empty list throws at get(0) and is logged.
                        if (pics.size() > 1) {
                            for (MediaSingleUploadData mediaSingleUploadData : pics) {
                                chatRecordPicUrls += mediaSingleUploadData.getPicUrl() + ",";
                            }
                            chatRecordPicUrls = chatRecordPicUrls.substring(0, chatRecordPicUrls.length() - 1);
                        } else {
                            chatRecordPicUrls = pics.get(0).getPicUrl();
                        }
                        chatRecord.setPicUrl(chatRecordPicUrls);
                        EventBus.getDefault().post(
                                new BaseUserEvent("SendChatInfoBegin")
                                        .addPara("record", chatRecord));

                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (eventName.equals("UploadChatPicture-End")) { // 图片上传结束, 可以上传至服务器
                // The progress dialog is hidden on every outcome, before success or failure is
                // checked.
                MessageBox.instance.hideProgressDialog();
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult<MediaSingleUploadData>) event.getData();
                    if (result.getState() == 1) {
                        ChatRecord chatRecord;
                        if (event.getExtraData() == null || !(event.getExtraData() instanceof ChatRecord)) {
                            chatRecord = createRecord(1);
                        } else {
                            chatRecord = (ChatRecord) event.getExtraData();
                        }
                        MediaSingleUploadData data = result.getData();
                        chatRecord.setInfoType(1);
                        chatRecord.setPicUrl(data.getPicUrl());

                        // 将 chatRecord 传递过去
                        EventBus.getDefault().post(
                                new BaseUserEvent("SendChatInfoBegin")
                                        .addPara("record", chatRecord));
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (eventName.equals("VideoUpload-End")) {
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<MediaSingleUploadData> result = (SimpleJsonResult<MediaSingleUploadData>) event.getData();
                    if (result.getState() == 1) {
                        ChatRecord chatRecord;
                        if (event.getExtraData() == null || !(event.getExtraData() instanceof ChatRecord)) {
                            chatRecord = createRecord(2);
                        } else {
                            chatRecord = (ChatRecord) event.getExtraData();
                            chatRecord.setInfoType(2);
                        }

                        MediaSingleUploadData data = result.getData();
                        // A duration under 5 is rejected with video_too_short and nothing is sent;
                        // a null duration is let through.
                        if (data.getVideoDuration() != null && data.getVideoDuration() < 5) {
                            CommonOperater.instance.info(this, getResources().getString(R.string.video_too_short));
                        } else {
                            chatRecord.setVideoUrl(data.getVideoUrl());
                            chatRecord.setPicUrl(data.getPicUrl());
                            // 将 chatRecord 传递过去
                            EventBus.getDefault().post(
                                    new BaseUserEvent("SendChatInfoBegin")
                                            .addPara("record", chatRecord));
                        }

                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (eventName.equals("SendChatInfoEnd")) {
                MessageBox.instance.hideProgressDialog();
                // 发送消息结束
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    SimpleJsonResult<SendChatInfoData> result = (SimpleJsonResult<SendChatInfoData>) event.getData();
                    // States 1 and 3 are both handled as a successful send.
                    if (result.getState() == 1 || result.getState() == 3) {
                        SendChatInfoData data = result.getData();
                        // 如果携带回来了新建的聊天窗口
                        if (data.getChatWindow() != null) {
                            ChatDataManager.instance.addChatWindow(data.getChatWindow());
                            chatWindow = data.getChatWindow();
                        }

                        // 当前 chatWindow 所对应的 聊天记录
                        List<ChatRecord> chatRecordList = ChatDataManager.instance.getChatRecord(chatWindow.getId());

                        // 标记为自己发送的消息
                        ChatRecord sendChatRecord = data.getChatRecord();

                        // Marked as sent by this user.
                        sendChatRecord.setMe(true);
                        chatRecordList.add(sendChatRecord);
                        if (data.getChatWindow() != null) {
                            initListView();
                        }
                        chattingListAdapter.notifyDataSetChanged();
                        lvChat.setSelection(chattingListAdapter.getCount() - 1);
                    } else {
                        CommonOperater.instance.alert(this, result.getData().getMsg());
                    }
                }
            } else if (eventName.equals("CHAT_NEW_MSG_CURRENT")) { // 收到新消息
                // Before the list exists, the window is looked up by the peer's id, because an
                // incoming message may have created it.
                if (chattingListAdapter == null) {

                    // 没有聊天窗口时, 按聊天对象查找
                    if (chatWindow == null) {
                        if (targetUser != null) {
                            String targetUserId = targetUser.getId();   // 这里没有从 chatRecord 中取 userId
                            chatWindow = ChatDataManager.instance.getChatWindowByFriendUserId(targetUserId);
                        }
                    }

                    if (chatWindow != null) {
                        initListView();
                    }
                }
                if (chattingListAdapter != null) {
                    chattingListAdapter.notifyDataSetChanged();
                    lvChat.setSelection(chattingListAdapter.getCount() - 1);
                }
            } else if (eventName.equals("GetChatInfoPage-End")) { // 获取历史消息
                // Stops the spinner, which also lets scrolling to the top trigger the next older
                // page.
                uploadmore.setRefreshing(false);
                if (chattingListAdapter != null) {
                    chattingListAdapter.notifyDataSetChanged();
                }
            } else if (eventName.equals("DeleteChatRecord-End")) { // 删除现有消息
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(this, event.getException());
                } else {
                    // The command echoes back the windowId and id it was given; the local record
                    // is removed only when both are present.
                    Params params = (Params) event.getData();
                    String windowId = (String) params.get("windowId");
                    String id = (String) params.get("id");
                    if (windowId != null && id != null) {
                        ChatDataManager.instance.deleteChatRecord(windowId, id);
                    }
                    chattingListAdapter.notifyDataSetChanged();
                }
            } else if (eventName.equals("CHAT_CLEARED")) {
                if (chatWindow != null) {
                    // The clear applies only when its windowId matches the window shown here.
                    Params params = (Params) event.getData();
                    String windowId = (String) params.get("windowId");
                    if (windowId != null && chatWindow.getId().equals(windowId)) {
                        List<ChatRecord> chatRecordList = ChatDataManager.instance.getChatRecord(chatWindow.getId());
                        if (chatRecordList != null) {
                            chatRecordList.clear();
                        }
                        chattingListAdapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // Only the media picker's CHOOSE_REQUEST is handled, and only the first selected item
            // is used.
            switch (requestCode) {
                // 图片、视频、音频选择结果回调
                case PictureConfig.CHOOSE_REQUEST:

                    try {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null) {
                            // 区分是否是图片
                            int pictureType = PictureMimeType.isPictureType(selectList.get(0).getPictureType());
                            // isPictureType returning 1 marks a picture; any other type only gets
                            // an alert.
                            if (pictureType == 1) {
                                if (!UserEventWatcher.instance.isCommandExist("UploadChatPicture-Begin")) {
                                    UserEventWatcher.instance.addCommand("UploadChatPicture-Begin", new UploadChatPictureCommand());
                                }
                                // UploadChatPictureCommand handles the upload and answers with
                                // UploadChatPicture-End, which then sends the picture record.
                                EventBus.getDefault().post(new BaseUserEvent("UploadChatPicture-Begin").addPara("userId", UserDataManager.instance.user.getId())
                                        .addPara("localMedia", selectList.get(0)));
                                LogUtil.info(TAG, "onActivityResult: 图片上传指令已发出");
                            } else {
                                CommonOperater.instance.alert(this, "文件类型不对~");
                            }
                        }
                    } catch (Exception ex) {
                        LogUtil.error(ex);
                    }

                    break;
            }
        }

    }

    private void itemLongClickChoose(int position, int[] loc) {
        try {
            View view = LayoutInflater.from(context).inflate(R.layout.menu_chatrecord_delete, null);
            TextView menuChatDelete = (TextView) view.findViewById(R.id.menu_chat_delete);
            // the record's id, which the menu's click listener reads back as a String
            menuChatDelete.setTag(R.id.chat_record_id, ((ChatRecord) lvChat.getItemAtPosition(position)).getId());
            menuChatDelete.setOnClickListener(longClickItemListener);
            MaterialDialog dlg = new MaterialDialog.Builder(context).customView(view, false).build();
            menuChatDelete.setTag(dlg);
            WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
            // The menu is 120dp wide.
            lp.width = DeviceConfig.dp2px(context, 120);
            // For a centred dialog window, y is an offset from the screen centre: an item at
            // y=1000 on a 1920px screen at density 3 gives 1000 - 960 + 192 = 232.
            lp.y = loc[1] - DeviceConfig.heightPixel / 2 + DeviceConfig.dp2px(context, 64);
            dlg.getWindow().setAttributes(lp);
            dlg.show();
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }


    @OnClick(R.id.chat_title_goback)
    public void onChatTitleGoback() {
        finish();
    }

    @OnClick(R.id.chat_title_options)
    public void onChatTitleOptionsClicked(View view) {
        if (chatWindow != null) {
            User user = UserDataManager.instance.user;
            if (user != null) {
                try {
                    // The peer id uses the same rule as onCreate: whichever side of the window is
                    // not the logged-in user.
                    GlobalViewFiller.showPopupWindowForChatDetailOptions(context, LayoutInflater.from(context), view,
                            chatWindow.getId(),
                            user.getId().equals(chatWindow.getUserId()) ? chatWindow.getTargetUserId() : chatWindow.getUserId(),
                            chatWindow.getTargetUserAvatar(), chatWindow.getTargetNickname());
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        }
    }
}
