/*
 * Lets a logged-in user search other users by text and lists the matches, leaving out the user who
 * is searching. onCreate closes the screen at once when nobody is logged in; otherwise it binds
 * the views, registers on EventBus and posts the list setup to run after onCreate returns. The
 * search button posts a "SearchUser-Begin" event carrying the typed words, and onUserEvent later
 * handles a "SearchUser-End" event that carries either an exception or a result. userList is the
 * one list the adapter, the row click listener and the result handler all share, so results are
 * copied into it in place.
 */
package com.meldara.yibian3.discover.view;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.discover.adapter.NearbyUserAdapter;
import com.meldara.yibian3.discover.controller.SearchUserCommand;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.model.UserListData;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class SearchUserActivity extends AppCompatActivity {
    private static final String TAG = "SearchUserActivity";

    /**
     * Set to this activity inside onCreate, so the posted runnable and the listeners can reach it
     * without an outer-class reference.
     */
    Activity context;
    Resources resources;
    /**
     * Stays null until the posted setup runs. From then on it is the list the adapter was built
     * over, and it is only ever cleared and refilled, never replaced.
     */
    List<User> userList;
    NearbyUserAdapter userAdapter;

    @BindView(R.id.search_content)
    EditText searchContent;
    @BindView(R.id.search_user_result_list)
    ListView searchUserResultList;
    @BindView(R.id.search_empty_container)
    LinearLayout searchEmptyContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen needs a logged-in user; without one it closes before any layout is set or
        // views are bound.
        if (!UserDataManager.instance.isLogin) {
            finish();
        } else {
            setContentView(R.layout.activity_search_user);

            // This must follow setContentView so the bound ids exist. It fills the @BindView
            // fields and wires the two @OnClick handlers.
            ButterKnife.bind(this);

            // Registering here lets onUserEvent receive the search result posted back on the bus.
            EventBus.getDefault().register(this);
            context = this;

            // The setup runs on the main thread after onCreate returns. Until it has run, userList
            // and userAdapter are null.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        resources = context.getResources();

                        searchEmptyContainer.setVisibility(View.GONE);
                        searchUserResultList.setVisibility(View.VISIBLE);

                        searchUserResultList.setHeaderDividersEnabled(false);
                        searchUserResultList.setFooterDividersEnabled(false);

                        userList = new ArrayList<User>();
                        userAdapter = new NearbyUserAdapter(context, userList);
                        searchUserResultList.setAdapter(userAdapter);

                        searchUserResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes userList directly, because this list view
                                // gets no header views.
                                User user = userList.get(position);
                                CommonOperater.instance.showOtherUserDetail(context, user);
                            }
                        });

                        userAdapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        // A failure anywhere in setup is only logged, and the screen stays open.
                        LogUtil.error(ex);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.go_back)
    public void onGoBackClicked() {
        finish();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_search)
    public void onBtnSearchClicked() {
        String content = searchContent.getText().toString();
        // An empty box sends no request.
        if (!TextUtils.isEmpty(content)) {
            // The command is registered with the watcher only the first time; later searches reuse
            // it.
            if (UserEventWatcher.instance.isCommandExist("SearchUser-Begin") == false) {
                UserEventWatcher.instance.addCommand("SearchUser-Begin", new SearchUserCommand());
            }

            // The query travels as the "words" parameter, and the answer arrives asynchronously in
            // onUserEvent.
            EventBus.getDefault().post(new BaseUserEvent("SearchUser-Begin").addPara("words", content));
        }
    }

    /**
     * Main-thread delivery lets the handler touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            // Begin events, including this screen's own search request on the same bus, are
            // skipped.
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("SearchUser-End")) {
                        if (event.getData() instanceof java.lang.Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                        } else {
                            // A state of 1 means success. Any other state shows the message
                            // carried in the data instead.
                            SimpleJsonResult<UserListData> result = (SimpleJsonResult<UserListData>) event.getData();
                            if (result.getState() == 1) {
                                // With no matches, the empty container replaces the list. The rows
                                // from an earlier search stay in userList but are hidden.
                                if (result.getData().getAllUsers() == null || result.getData().getAllUsers().size() <= 0) {
                                    searchEmptyContainer.setVisibility(View.VISIBLE);
                                    searchUserResultList.setVisibility(View.GONE);
                                } else {
                                    userList.clear();
                                    userList.addAll(result.getData().getAllUsers());

                                    // leave the current user out of the results
                                    String meId = UserDataManager.instance.user.getId();
                                    User me = null;
                                    for (User user : userList) {
                                        if (user.getId().equals(meId)) {
                                            me = user;
                                            break;
                                        }
                                    }
                                    // The removal happens after the loop ends, because removing
                                    // from userList inside the for-each would throw
                                    // ConcurrentModificationException.
                                    if (me != null) {
                                        userList.remove(me);
                                    }

                                    userAdapter.notifyDataSetChanged();

                                    searchEmptyContainer.setVisibility(View.GONE);
                                    searchUserResultList.setVisibility(View.VISIBLE);
                                }
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Failures such as a bad cast or missing data are only logged, and the views
                    // keep their previous state.
                    LogUtil.error(ex);
                }
            }
        }
    }
}
