/*
 * Shows the logged-in user's attended users as a list, with the count in the title, and opens a
 * chat from a tapped row. Setup is deferred in a Runnable posted to the decor view, so the list,
 * adapter and resources stay null until it runs; onResume and onUserEvent both read them
 * afterward. EventBus delivers BaseUserEvent objects on the main thread. An attend or cancel End
 * event sets isChanged, which makes the next onResume reload the list and title. A long press
 * opens a small dialog whose delete item posts a CancleAttentUser-Begin event, and the matching
 * End event removes the user and refreshes the title and adapter.
 */
package com.meldara.yibian3.chat.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.adapter.ChatUserListAdapter;
import com.meldara.yibian3.chat.common.ChatDataManager;
import com.meldara.yibian3.chat.model.ChatWindow;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.DeviceConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.CancelAttentUserCommand;
import com.meldara.yibian3.user.model.AttendUser;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FriendListActivity extends AppCompatActivity {

    private static final String TAG = "FriendListActivity";

    @BindView(R.id.title_friendlist_text)
    TextView titleFriendlistText;
    @BindView(R.id.friend_list)
    ListView friendListView;

    /**
     * Assigned only inside the posted Runnable in onCreate, and again in onResume after a change;
     * it is null before the Runnable runs and after onDestroy.
     */
    List<AttendUser> friendList;

    ChatUserListAdapter chatUserListAdapter;

    /**
     * Set by the attend and cancel End events in onUserEvent and cleared in onResume's finally
     * block, so a reload that throws is not retried on every later resume.
     */
    boolean isChanged = false;
    Activity context;
    /**
     * Stays null until the posted Runnable runs; onResume and onUserEvent dereference it inside
     * try blocks that only log what they catch.
     */
    Resources resources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-out user gets no list: the activity closes before it sets content, binds views
        // or registers with EventBus.
        if (UserDataManager.instance.isLogin == false) {
            finish();
            return;
        }
        setContentView(R.layout.activity_friend_list);
        ButterKnife.bind(this);
        // Needed for onUserEvent to receive the attend and cancel results; it is undone first
        // thing in onDestroy.
        EventBus.getDefault().register(this);
        context = this;

        // Posting to the decor view defers the data load and adapter setup until after onCreate
        // returns; any exception inside logs and closes the activity.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    resources = context.getResources();
                    // The adapter is built over this exact list object for the current user's id.
                    friendList = UserDataManager.instance.getAttendList(UserDataManager.instance.user.getId());
                    chatUserListAdapter = new ChatUserListAdapter(context, LayoutInflater.from(context), friendList);
                    friendListView.setAdapter(chatUserListAdapter);
                    friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            try {
                                // Ignores a click while the list is missing or empty.
                                if (friendList == null || friendList.size() == 0) {
                                    return;
                                }
                                AttendUser attendUser = friendList.get(i);

                                //打开匹配的聊天窗口
                                ChatWindow chatWindow = ChatDataManager.instance.getChatWindowByFriendUserId(attendUser.getUserId());
                                Intent intent = new Intent(context, ChatActivity.class);
                                // An existing chat window with this friend is reopened by its id;
                                // otherwise ChatActivity gets the AttendUser itself, which
                                // putExtra accepts only as a Serializable or Parcelable.
                                if (chatWindow != null) {
                                    intent.putExtra("windowId", chatWindow.getId());
                                } else {
                                    intent.putExtra("targetUser", attendUser);
                                }
                                context.startActivity(intent);
                                // The friend list closes once the chat opens, so backing out of
                                // the chat does not return here.
                                context.finish();

                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                        }
                    });
                    friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                            try {
                                AttendUser user = friendList.get(position);
                                itemLongClickChoose(user, view);
                            } catch (Exception e) {
                                LogUtil.error(e);
                            }
                            // Returning true consumes the long press, so the plain item click is
                            // not delivered as well.
                            return true;
                        }
                    });


                    //设置好友数量
                    String title = resources.getString(R.string.tab_friend);
                    // The title is the tab string followed by the count in parentheses; for
                    // example, 3 users gives the tab text plus "(3)".
                    title += "(" + friendList.size() + ")";
                    titleFriendlistText.setText(title);

                    chatUserListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    LogUtil.error(e);
                    context.finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads only when an attend or cancel event has flagged a change since the last resume.
        if (isChanged) {
            try {
                friendList = UserDataManager.instance.getAttendList(UserDataManager.instance.user.getId());

                //设置好友数量
                String title = resources.getString(R.string.tab_friend);
                title += "(" + friendList.size() + ")";
                titleFriendlistText.setText(title);

                chatUserListAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                LogUtil.error(e);
            } finally {
                isChanged = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown so no event reaches the activity while it is
        // being destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        friendList = null;
        chatUserListAdapter = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null)
            return;
        String eventName = event.getName();
        // Begin events are requests; only completion events are handled here.
        if (eventName == null || eventName.endsWith("Begin"))
            return;
        try {

            // A new attend only sets the flag; the list and title refresh on the next onResume.
            if (eventName.equals("AttentUser-End")) {
                isChanged = true;
            } else if (eventName.equals("CancleAttentUser-End")) {
                isChanged = true;

                // A failed command delivers an Exception as the event data, which is shown through
                // getException.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                } else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    // State 1 means success; a null result or any other state leaves the list as
                    // it is, apart from the flag set above.
                    if (result != null && result.getState() == 1) {     //通讯成功
                        // Reads the same deleteFriendId key that the delete menu item puts on its
                        // Begin event.
                        Object obj = event.getParams().get("deleteFriendId");
                        if (obj != null) {
                            String deleteFriendId = (String) obj;
                            UserDataManager.instance.removeAttended(deleteFriendId);
                            //设置好友数量
                            String title = resources.getString(R.string.tab_friend);
                            title += "(" + friendList.size() + ")";
                            titleFriendlistText.setText(title);

                            chatUserListAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.title_friendlist_goback)
    public void onTitleFriendlistGobackClicked() {
        finish();
    }

    @OnClick(R.id.title_friendlist_add)
    public void onTitleFriendlistAddClicked() {
        try {
            // A logged-out user is offered register and login; a logged-in user is shown the
            // recommended star users.
            if (UserDataManager.instance.isLogin == false) {    //未登录用户
                CommonOperater.instance.showRegisterAndLogin(context);
            } else {
                CommonOperater.instance.showRecommentStarUsers(context);
            }
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }

    //弹出对话框显示长按条目的操作菜单
    private void itemLongClickChoose(AttendUser trendCenterModel, View view) {
        // Builds a MaterialDialog with one delete option and places it near the long-pressed row.
        try {
            //获取点击控件的坐标
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            //获得对应的用户id
            final String userId = trendCenterModel.getId();

            final View contentView = LayoutInflater.from(context).inflate(R.layout.menu_friend_option_window, null);
            final MaterialDialog dialog = new MaterialDialog.Builder(context).customView(contentView, false).build();
            TextView menuFriendDelete = (TextView) contentView.findViewById(R.id.menu_friend_delete);
            menuFriendDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        dialog.dismiss();
                        // Registers the cancel command with the watcher only once, so repeated
                        // deletes reuse the handler already bound to the Begin event.
                        if (!UserEventWatcher.instance.isCommandExist("CancleAttentUser-Begin")) {
                            UserEventWatcher.instance.addCommand("CancleAttentUser-Begin", new CancelAttentUserCommand());
                        }

                        EventBus.getDefault().post(new BaseUserEvent("CancleAttentUser-Begin").addPara("targetUserId", userId).addPara("deleteFriendId", userId));
                    } catch (Exception e) {
                        LogUtil.error(e);
                    }
                }
            });
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = DeviceConfig.dp2px(context, 120);
            // The dialog window is centered by default, so y is an offset from screen center: the
            // row's top minus half the screen height plus 64dp. For example, a row at 1400 px on a
            // 1920 px screen, with dp2px(64) at 192, gives 1400 - 960 + 192 = 632.
            params.y = location[1] - DeviceConfig.heightPixel / 2 + DeviceConfig.dp2px(context, 64);
            dialog.getWindow().setAttributes(params);
            dialog.show();
        } catch (Exception e) {
            LogUtil.error(e);
        }
    }


}
