/*
 * Shows another user's profile: header fields, counters, a follow button and three tab pages of
 * fragments. If the launching intent carries a serialized User, the screen fills from it at once.
 * Otherwise it reads a "userId" extra and posts a GetUserDetailById-Begin event on the EventBus,
 * and the matching -End event, delivered to onUserEvent, fills the same fields. Both paths end in
 * initData followed by initTabContent, and several click handlers post the lookup again while user
 * is still null. Before each post, a command is registered with UserEventWatcher under that event
 * name, and only if none exists yet.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.chat.view.ChatActivity;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalViewFiller;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.user.adapter.ContentPagerAdapter;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.AttendUserCommand;
import com.meldara.yibian3.user.controller.CancelAttentUserCommand;
import com.meldara.yibian3.user.controller.GetUserDetailByIdCommand;
import com.meldara.yibian3.user.model.AttendUser;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.model.UserInfoData;
import com.meldara.yibian3.user.view.fragment.OtherUserPostFragment;
import com.meldara.yibian3.user.view.fragment.UserCommentFragment;
import com.meldara.yibian3.user.view.fragment.UserFavoriteFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class OtherUserInfoActivity extends AppCompatActivity {
    private static final String TAG = "OtherUserInfoActivity";
    /**
     * Set to this in onCreate; the posted runnable and the click handlers use it as their Context.
     */
    Activity context;
    @BindView(R.id.avatar_image)
    SimpleDraweeView avatarImage;
    @BindView(R.id.user_city_textview)
    TextView userCityTextview;
    @BindView(R.id.user_chat_textview)
    TextView userChatTextview;
    @BindView(R.id.nickname_textview)
    TextView nicknameTextview;
    @BindView(R.id.username_textview)
    TextView usernameTextview;
    @BindView(R.id.signature_textview)
    TextView signatureTextview;
    @BindView(R.id.user_attend_num)
    Button userAttendNum;
    @BindView(R.id.user_attend_mark)
    Button userAttendMark;
    @BindView(R.id.user_fans_num)
    Button userFansNum;
    @BindView(R.id.user_fans_mark)
    Button userFansMark;
    @BindView(R.id.user_post_num)
    Button userPostNum;
    @BindView(R.id.user_post_mark)
    Button userPostMark;
    @BindView(R.id.profile_tablayout)
    TabLayout profileTablayout;
    @BindView(R.id.profile_tabPageContainer)
    ViewPager profileTabPageContainer;
    @BindView(R.id.user_attend_btn)
    Button userAttendBtn;
    @BindView(R.id.user_jifen_textview)
    TextView userJifenTextview;
    @BindView(R.id.user_menu_imageview)
    ImageView userMenuImageview;
    @BindView(R.id.user_sex)
    ImageView userSexImageview;

    Resources resources;
    /**
     * Assigned in the posted runnable before user is read, so whenever user is non-null this is
     * set too, which the menu click relies on.
     */
    LayoutInflater inflater;
    Unbinder unbinder;
    /**
     * The profile being shown; null until the intent extra or a successful lookup supplies it,
     * which is why most handlers test it first.
     */
    User user;
    /**
     * Comes from the "userId" extra or from user.getId(); onUserEvent uses it to drop results for
     * other ids, and the follow state is looked up by it.
     */
    String userId;
    /**
     * Taken from the UserDataManager cache or from a lookup result; may be null, and only
     * getResource() is read, to fill userJifenTextview.
     */
    UserInfoData userInfoData;
    /**
     * Built once on first use; positions 0, 1 and 2 pair each fragment with its title in
     * tabIndicators.
     */
    private List<Fragment> tabFragments;
    private List<String> tabIndicators;
    ContentPagerAdapter contentPagerAdapter;
    /**
     * Page selected by initTabContent; nothing shown here changes it from 0.
     */
    int initialTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_other_user_info);
        unbinder = ButterKnife.bind(this);

        // Registered before the runnable posts any Begin event, so the -End reply can reach
        // onUserEvent.
        EventBus.getDefault().register(this);

        context = this;
        // View.post runs this on the main thread after onCreate has returned, so the intent is
        // read and views are filled once the window is attached.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                try {
                    inflater = LayoutInflater.from(context);

                    // A missing extra casts to null and sends control to the lookup branch.
                    user = (User) getIntent().getSerializableExtra("user");
                    if (user == null) {
                        userId = getIntent().getStringExtra("userId");
                        LogUtil.info(userId);
                        // The check keeps a single command under this name however many times the
                        // lookup is posted.
                        if (!UserEventWatcher.instance.isCommandExist("GetUserDetailById-Begin")) {
                            UserEventWatcher.instance.addCommand("GetUserDetailById-Begin", new GetUserDetailByIdCommand());
                        }
                        // The reply arrives later as a GetUserDetailById-End event in onUserEvent;
                        // until then user stays null.
                        EventBus.getDefault().post(new BaseUserEvent("GetUserDetailById-Begin").addPara("targetUserId", userId));
                    } else {
                        userId = user.getId();
                        // A cache miss leaves userInfoData null, which initData tolerates.
                        userInfoData = UserDataManager.instance.getUserInfoData(userId);
                        initData();
                        initTabContent();
                    }
                } catch (Exception ex) {
                    // Any failure is only logged, leaving the header and tabs unfilled.
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregistering first keeps onUserEvent from running against views that unbind then sets
        // to null.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
        // After this every bound view field is null, so no code may touch the views.
        unbinder.unbind();
        tabIndicators = null;
        tabFragments = null;
        contentPagerAdapter = null;
    }

    /**
     * Copies user into the header views and does nothing when user is null. It sets the follow
     * button from UserDataManager.isAttended and refreshes tab titles, but the titles only show
     * once initTabContent calls notifyDataSetChanged, which is why both callers run it right
     * after.
     */
    void initData() {
        if (user != null) {
            if (userId == null) {
                userId = user.getId();
            }
            avatarImage.setImageURI(user.getAvatar());
            userCityTextview.setText(user.getCityName());
            nicknameTextview.setText(user.getNickname());
            // Only gender 1 picks the men icon; any other value, including null, picks the women
            // icon. The null test avoids unboxing a null.
            if (user.getGender() != null && user.getGender() == 1) {
                Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_sex_men);
                userSexImageview.setImageDrawable(drawableLeft);
            } else {
                Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_sex_women);
                userSexImageview.setImageDrawable(drawableLeft);
            }
            usernameTextview.setText(user.getUsername());
            signatureTextview.setText(user.getSignature());
            // An empty or null signature hides the line entirely rather than leaving a blank row.
            if (user.getSignature() != null && user.getSignature().length() > 0) {
                signatureTextview.setText(user.getSignature());
                signatureTextview.setVisibility(View.VISIBLE);
            } else {
                signatureTextview.setVisibility(View.GONE);
            }
            // Without resource data the points line keeps whatever text the layout gave it.
            if (userInfoData != null && userInfoData.getResource() != null) {
                String jifen = "积分" + userInfoData.getResource().getJifen();
                userJifenTextview.setText(jifen);
            }
            String numStr = String.valueOf(user.getAttentedNum());
            userAttendNum.setText(numStr);

            numStr = String.valueOf(user.getFollowerNum());
            userFansNum.setText(numStr);

            // The post counter sums both counts: infoNum 3 and commentNum 2 show "5".
            numStr = String.valueOf(user.getInfoNum() + user.getCommentNum());
            userPostNum.setText(numStr);
            if (UserDataManager.instance.isAttended(userId)) {
                GlobalViewFiller.setAttendedButtonView(userAttendBtn);
            } else {
                GlobalViewFiller.setNotAttendedView(userAttendBtn);
            }

            // Titles carry counts, so they are rebuilt whenever user changes.
            resetSubPageTitle();
        }
    }

    /**
     * Writes the three tab titles, adding a count in parentheses only when it is above zero. For
     * example, infoNum 4 gives "  投稿(4)  " at position 0, while 0 gives the plain label. Position
     * 1 counts favorites from UserDataManager rather than from user.
     */
    void resetSubPageTitle() {
        // Same default list as initTabContent; whichever runs first creates it, and set() below
        // needs all three entries present.
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }
        if (user != null) {
            int num = user.getInfoNum();
            if (num > 0) {
                tabIndicators.set(0, "  投稿(" + num + ")  ");
            } else {
                tabIndicators.set(0, "  投稿  ");
            }
            // The favorites list for this id must be non-null; otherwise the exception reaches the
            // caller's catch.
            num = UserDataManager.instance.getFavorites(user.getId()).size();
            if (num > 0) {
                tabIndicators.set(1, "  收藏(" + num + ")  ");
            } else {
                tabIndicators.set(1, "  收藏  ");
            }
            num = user.getCommentNum();
            if (num > 0) {
                tabIndicators.set(2, "  评论(" + num + ")  ");
            } else {
                tabIndicators.set(2, "  评论  ");
            }
        } else {
            tabIndicators.set(0, "  投稿  ");
            tabIndicators.set(1, "  收藏  ");
            tabIndicators.set(2, "  评论  ");
        }
    }

    /**
     * Creates the fragments and adapter only on the first call, so later calls keep fragments
     * built with the user from that first call. Each call rebuilds the tabs from the adapter,
     * selects initialTabIndex and notifies the adapter so new titles appear.
     */
    void initTabContent() {
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
            // Both callers set user before calling, so the fragments never receive null here.
            tabFragments.add(new OtherUserPostFragment().setUser(user));
            tabFragments.add(new UserFavoriteFragment().setUser(user));
            tabFragments.add(new UserCommentFragment().setUser(user));
        }
        if (contentPagerAdapter == null) {
            contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
            profileTabPageContainer.setAdapter(contentPagerAdapter);
        }
        // TabLayout takes its tabs from the pager's adapter, so this must follow setAdapter.
        profileTablayout.setupWithViewPager(profileTabPageContainer);
        // Fixed mode gives the three tabs equal width with no scrolling.
        profileTablayout.setTabMode(TabLayout.MODE_FIXED);

        profileTabPageContainer.setCurrentItem(initialTabIndex);
        contentPagerAdapter.notifyDataSetChanged();
    }

    /**
     * MAIN delivery lets this touch views directly. Begin events are requests, so only names not
     * ending in "Begin" are examined, and of those only GetUserDetailById-End is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event != null) {
            String eventName = event.getName();
            if (eventName != null && !eventName.endsWith("Begin")) {
                try {
                    if (eventName.equals("GetUserDetailById-End")) {
                        // A failed lookup carries an Exception as its data; it is shown and the
                        // screen closes, since there is nothing to display.
                        if (event.getData() instanceof Exception) {
                            CommonOperater.instance.showException(this, event.getException());
                            finish();
                        } else {
                            SimpleJsonResult<UserInfoData> result = (SimpleJsonResult) event.getData();
                            // State 1 means success; any other state shows the message from the
                            // data and closes the screen.
                            if (result.getState() == 1) {
                                User fetchedUser = result.getData().getUser();
                                // A result for another user's id belongs to a different screen.
                                if (userId != null && !userId.equals(fetchedUser.getId())) {
                                    return;
                                }
                                // userInfoData must be set before initData so the points line uses
                                // the fresh result.
                                userInfoData = result.getData();
                                user = fetchedUser;
                                userId = user.getId();
                                initData();
                                initTabContent();
                            } else {
                                CommonOperater.instance.alert(this, result.getData().getMsg());
                                finish();
                            }
                        }
                    }
                } catch (Exception ex) {
                    // A malformed result, such as null data, is only logged and the screen stays
                    // as it was.
                    LogUtil.error(ex);
                }
            }
        }
    }

    @OnClick(R.id.user_city_textview)
    public void onUserCityTextviewClicked() {

    }

    @OnClick(R.id.user_chat_textview)
    public void onUserChatTextviewClicked() {
        try {
            // Guests get the login prompt instead of any chat logic.
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            } else {
                if (user != null) {
                    // Chat opens only for a followed user; otherwise a notice asks the user to
                    // follow first.
                    if (!UserDataManager.instance.isAttended(user.getId())) {
                        CommonOperater.instance.info(this, "请先关注该博主~");
                    } else {
                        Intent chatIntent = new Intent(OtherUserInfoActivity.this, ChatActivity.class);
                        // Needs user to be an AttendUser instance at runtime; otherwise the
                        // exception is caught below and only logged.
                        chatIntent.putExtra("targetUser", (AttendUser) user);
                        chatIntent.putExtra("isSole", true);
                        startActivity(chatIntent);
                        finish();
                    }
                } else if (userId != null && userId.length() > 0) {
                    if (!UserEventWatcher.instance.isCommandExist("GetUserDetailById-Begin")) {
                        UserEventWatcher.instance.addCommand("GetUserDetailById-Begin", new GetUserDetailByIdCommand());
                    }
                    EventBus.getDefault().post(new BaseUserEvent("GetUserDetailById-Begin").addPara("targetUserId", userId));
                }
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Number and label share this handler; mode 0 is passed for the followed list, versus 1 in the
     * fans handler.
     */
    @OnClick({R.id.user_attend_mark, R.id.user_attend_num})
    public void onUserAttendNumClicked() {
        try {
            if (user == null) {
                if (userId != null && userId.length() > 0) {
                    if (!UserEventWatcher.instance.isCommandExist("GetUserDetailById-Begin")) {
                        UserEventWatcher.instance.addCommand("GetUserDetailById-Begin", new GetUserDetailByIdCommand());
                    }
                    EventBus.getDefault().post(new BaseUserEvent("GetUserDetailById-Begin").addPara("targetUserId", userId));
                }
            } else {
                // Mode 0 here, against 1 in onUserFansNumClicked, picks which list is shown.
                CommonOperater.instance.showUserAttendedAndFans(context, 0, user);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick({R.id.user_fans_mark, R.id.user_fans_num})
    public void onUserFansNumClicked() {
        try {
            if (user == null) {
                if (userId != null && userId.length() > 0) {
                    if (!UserEventWatcher.instance.isCommandExist("GetUserDetailById-Begin")) {
                        UserEventWatcher.instance.addCommand("GetUserDetailById-Begin", new GetUserDetailByIdCommand());
                    }
                    EventBus.getDefault().post(new BaseUserEvent("GetUserDetailById-Begin").addPara("targetUserId", userId));
                }
            } else {
                // Mode 1 requests the fans side of the same screen.
                CommonOperater.instance.showUserAttendedAndFans(context, 1, user);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Only guests get a response here: the login prompt.
     */
    @OnClick({R.id.user_post_mark, R.id.user_post_num})
    public void onUserPostNumClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
        } catch (Exception ex) {
            LogUtil.error(ex);
        }
    }


    @OnClick(R.id.btn_go_back)
    public void onBtnGoBackClicked() {
        finish();
    }

    @OnClick(R.id.user_menu_imageview)
    public void onUserMenuImageviewClicked() {
        // The popup needs loaded user data, so taps before loading are ignored.
        if (user != null) {
            GlobalViewFiller.showPopupWindowForOtherUserOpers(context, inflater, user, userMenuImageview);
        }
    }

    /**
     * Toggles following: a followed user gets a cancel command, any other user gets a follow
     * command. The button goes along as extra data, and only the follow request adds isShowBack 1.
     * Event names are spelled exactly as registered, so both strings must change together.
     */
    @OnClick(R.id.user_attend_btn)
    public void onUserAttendBtn() {
        if (user != null) {
            try {
                if (!UserDataManager.instance.isLogin) {
                    CommonOperater.instance.showRegisterAndLogin(OtherUserInfoActivity.this);
                } else {
                    // userId equals user.getId() once initData has run, so the state check and the
                    // posted id refer to the same user.
                    if (UserDataManager.instance.isAttended(userId)) {
                        if (!UserEventWatcher.instance.isCommandExist("CancleAttentUser-Begin")) {
                            UserEventWatcher.instance.addCommand("CancleAttentUser-Begin", new CancelAttentUserCommand());
                        }
                        EventBus.getDefault().post(new BaseUserEvent("CancleAttentUser-Begin").addPara("targetUserId", user.getId()).setExtraData(userAttendBtn));
                    } else {
                        if (!UserEventWatcher.instance.isCommandExist("AttentUser-Begin")) {
                            UserEventWatcher.instance.addCommand("AttentUser-Begin", new AttendUserCommand());
                        }
                        EventBus.getDefault().post(new BaseUserEvent("AttentUser-Begin").addPara("targetUserId", user.getId()).setExtraData(userAttendBtn).addPara("isShowBack", 1));
                    }
                }
            } catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }
}
