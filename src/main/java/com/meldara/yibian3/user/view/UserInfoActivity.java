/*
 * Shows a user profile screen: avatar, nickname with a gender icon, username, signature, city,
 * points and follow, fan and post counts, over a three-page pager of post, favorite and comment
 * fragments. onCreate binds views and registers with EventBus, then queues initData and
 * initTabContent on the decor view; onResume runs initData again so the header is rebuilt each
 * time the screen returns. Nickname and signature edits go out as "-Begin" events to commands
 * registered with UserEventWatcher, and their results come back as "-End" events handled in
 * onUserEvent, which also handles login and avatar changes. All click handlers except the settings
 * icon send logged-out users to the register/login flow, and handlers catch and log exceptions
 * through LogUtil.
 */
package com.meldara.yibian3.user.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.util.BaseUserEvent;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.CommonOperater;
import com.meldara.yibian3.common.GlobalData;
import com.meldara.yibian3.common.MessageBox;
import com.meldara.yibian3.common.ServerConfig;
import com.meldara.yibian3.common.event.UserEventWatcher;
import com.meldara.yibian3.common.json.SimpleJsonMsgData;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.user.adapter.ContentPagerAdapter;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SetLocationCommand;
import com.meldara.yibian3.user.controller.SetNicknameCommand;
import com.meldara.yibian3.user.controller.SetSignatureCommand;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.view.fragment.UserCommentFragment;
import com.meldara.yibian3.user.view.fragment.UserFavoriteFragment;
import com.meldara.yibian3.user.view.fragment.UserPostFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class UserInfoActivity extends AppCompatActivity {

    private static final String TAG = "UserInfoActivity";

    @BindView(R.id.avatar_image)
    SimpleDraweeView avatarImage;
    @BindView(R.id.nickname_textview)
    TextView nicknameTextview;
    @BindView(R.id.username_textview)
    TextView usernameTextview;
    @BindView(R.id.signature_textview)
    TextView signatureTextview;
    @BindView(R.id.userInfoContainer)
    LinearLayout userInfoContainer;
    @BindView(R.id.user_post_mark)
    Button userPostMark;
    @BindView(R.id.user_post_num)
    Button userPostNum;
    @BindView(R.id.user_attend_mark)
    Button userAttendMark;
    @BindView(R.id.user_attend_num)
    Button userAttendNum;
    @BindView(R.id.user_fans_mark)
    Button userFansMark;
    @BindView(R.id.user_fans_num)
    Button userFansNum;
    @BindView(R.id.profile_tablayout)
    TabLayout profileTablayout;
    @BindView(R.id.profile_tabPageContainer)
    ViewPager profileTabPageContainer;
    @BindView(R.id.user_city_textview)
    TextView userCityTextview;
    @BindView(R.id.user_jifen_textview)
    TextView userJifenTextview;
    @BindView(R.id.login_now_btn)
    Button loginNowBtn;
    @BindView(R.id.user_setting_imageview)
    ImageView userSettingImageView;

    /**
     * Holds this activity so the anonymous dialog callbacks and the CommonOperater helpers can use
     * it as their Context.
     */
    Activity context;
    /**
     * Copied from UserDataManager in the queued setup, initData and resetSubPageTitle; the
     * fragments receive whatever instance this holds when initTabContent runs.
     */
    User user;

    private List<String> tabIndicators;//the tab titles
    private List<Fragment> tabFragments;//the tab contents' host
    ContentPagerAdapter contentPagerAdapter;
    Unbinder unbinder;
    Resources resources;

    /**
     * Page selected after the pager is built; nothing in this class changes it from 0.
     */
    int initialTabIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        context = this;
        // The setup runs later on the main thread from the decor view's queue rather than inside
        // onCreate, so the user and the views are read after creation has finished.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                user = UserDataManager.instance.user;
                try {
                    initData();
                    initTabContent();

                    // The location command is registered under "SetLocation-Begin" only if no
                    // command with that name exists, so reopening this screen does not stack
                    // duplicates.
                    if(GlobalData.instance.location == null){
                        //自动上报一次位置到服务器
                        if(!UserEventWatcher.instance.isCommandExist("SetLocation-Begin")){
                            UserEventWatcher.instance.addCommand("SetLocation-Begin",new SetLocationCommand());
                        }
                        EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
                    }
                }
                catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // initData is also called from the queued setup, so it must tolerate repeated calls;
            // it only sets view state and rewrites tab titles.
            initData();
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before views are unbound keeps EventBus from delivering onUserEvent into
        // views that are about to be released.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreate; bound view fields must not be used
        // after this.
        unbinder.unbind();
        if (tabIndicators != null) {
            tabIndicators = null;
        }
        if (tabFragments != null) {
            tabFragments = null;
        }
        contentPagerAdapter = null;
        // Only the nickname command is removed here; the signature and location commands stay
        // registered in UserEventWatcher.
        UserEventWatcher.instance.removeCommand("SetNickname-Begin");
    }

    /**
     * Chooses between two layouts: the full profile needs both isLogin and a non-null user,
     * otherwise the logged-out layout with default avatar and zero counts is shown. Both branches
     * finish by refreshing the tab titles.
     */
    void initData() {
        if (UserDataManager.instance.isLogin && UserDataManager.instance.user != null) {
            user = UserDataManager.instance.user;
            avatarImage.setImageURI(user.getAvatar());
            userCityTextview.setText(user.getCityName());
            // Points come from userInfoData rather than from the User object, so userInfoData and
            // its resource must be loaded whenever isLogin is true.
            userJifenTextview.setText(String.valueOf(UserDataManager.instance.userInfoData.getResource().getJifen()));

            userSettingImageView.setVisibility(View.VISIBLE);
            userCityTextview.setVisibility(View.VISIBLE);
            userJifenTextview.setVisibility(View.VISIBLE);
            loginNowBtn.setVisibility(View.GONE);

            nicknameTextview.setText(user.getNickname());

            Drawable rightDrawable;
            // Gender 1 selects the men icon; any other value, including null, selects the women
            // icon.
            if (user.getGender() != null && user.getGender() == 1) {
                rightDrawable = getResources().getDrawable(R.drawable.ic_sex_men);
            }
            else {
                rightDrawable = getResources().getDrawable(R.drawable.ic_sex_women);
            }
            nicknameTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, rightDrawable, null);
            // setCompoundDrawablePadding takes pixels, so the gap is 5 px regardless of screen
            // density.
            nicknameTextview.setCompoundDrawablePadding(5);
            String name = "用户名：" + user.getUsername();
            usernameTextview.setText(name);
            // A null or empty signature shows the signature_tip string in gray instead.
            if (user.getSignature() != null && user.getSignature().length() > 0) {
                signatureTextview.setText(user.getSignature());
            }
            else {
                signatureTextview.setText(R.string.signature_tip);
                signatureTextview.setTextColor(Color.GRAY);
            }
            userInfoContainer.setVisibility(View.VISIBLE);

            userAttendNum.setText(String.valueOf(user.getAttentedNum()));

            userFansNum.setText(String.valueOf(user.getFollowerNum()));

            // The post button shows posts plus comments, e.g. 4 posts and 6 comments display 10.
            userPostNum.setText(String.valueOf(user.getInfoNum() + user.getCommentNum()));

            resetSubPageTitle();
        }
        else {
            // Glide loads the default avatar drawable into the Fresco view; placeholder and error
            // use the same drawable, so the result looks the same whatever happens.
            Glide.with(context).load(R.drawable.em_default_avatar)
                    .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                    .placeholder(R.drawable.em_default_avatar)
                    .error(R.drawable.em_default_avatar)
                    .into(avatarImage);
            // INVISIBLE keeps the settings icon's space in the layout, while GONE removes the city
            // and points views entirely.
            userSettingImageView.setVisibility(View.INVISIBLE);
            userCityTextview.setVisibility(View.GONE);
            userJifenTextview.setVisibility(View.GONE);
            userInfoContainer.setVisibility(View.GONE);
            loginNowBtn.setVisibility(View.VISIBLE);

            userAttendNum.setText("0");
            userFansNum.setText("0");
            userPostNum.setText("0");
            // When logged out this only makes sure the title list exists; counts are not added.
            resetSubPageTitle();
        }
    }

    /*
    重置子页面标签标题（登录后附带数量）
     */
    void resetSubPageTitle() {
        // Titles are indexed 0, 1, 2 in the same order as the post, favorite and comment fragments
        // in initTabContent, so the set calls below must keep that order.
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }
        // Assumes the user is non-null whenever isLogin is true; otherwise getInfoNum throws and
        // the caller's catch logs it.
        if (UserDataManager.instance.isLogin) {
            user = UserDataManager.instance.user;
            // Titles are rewritten in place with counts, e.g. an infoNum of 3 gives "  投稿(3)  ".
            tabIndicators.set(0, "  投稿(" + user.getInfoNum() + ")  ");
            // The favorite count is the size of the favorites list UserDataManager returns for
            // this user's id, not a field on User.
            int favoriteNum = UserDataManager.instance.getFavorites(user.getId()).size();
            tabIndicators.set(1, "  收藏(" + favoriteNum + ")  ");
            tabIndicators.set(2, "  评论(" + user.getCommentNum() + ")  ");
        }
    }

    //初始化Fragements, Indicators and Adapter
    private void initTabContent() {
        // Same default titles as resetSubPageTitle, so the tabs can be built even if initData has
        // not created the list yet.
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<>();
            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }

        // Fragments are created once with the current user; setUser returns the fragment, which
        // allows adding it in one expression.
        if (tabFragments == null) {
            tabFragments = new ArrayList<>();
            tabFragments.add(new UserPostFragment().setUser(user));
            tabFragments.add(new UserFavoriteFragment().setUser(user));
            tabFragments.add(new UserCommentFragment().setUser(user));
        }
        // The adapter is created and attached only on the first call; later calls reuse it and
        // only redo the tab wiring.
        if (contentPagerAdapter == null) {
            contentPagerAdapter = new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, tabFragments);
            profileTabPageContainer.setAdapter(contentPagerAdapter);
        }
        // setupWithViewPager makes the TabLayout take its tab labels and selection from the
        // pager's adapter.
        profileTablayout.setupWithViewPager(profileTabPageContainer);
        profileTablayout.setTabMode(TabLayout.MODE_FIXED);
        profileTabPageContainer.setCurrentItem(this.initialTabIndex);

        // Forces the pager and tabs to re-read the adapter so titles changed by resetSubPageTitle
        // appear.
        contentPagerAdapter.notifyDataSetChanged();
        profileTabPageContainer.setDescendantFocusability(ViewPager.FOCUS_BLOCK_DESCENDANTS);
        // The offscreen limit equals the fragment count (3), so every page stays alive instead of
        // being rebuilt while swiping.
        profileTabPageContainer.setOffscreenPageLimit(tabFragments.size());

        // The TabLayout's first child is cast to a LinearLayout holding the tabs; dividers are
        // drawn between tabs, with 5 dp converted to pixels for padding.
        LinearLayout linearLayout = (LinearLayout) profileTablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(CommonOperater.instance.dp2px(context,5));
    }

    /**
     * Delivered on the main thread, so views can be updated directly. Names ending in "Begin" are
     * requests meant for registered commands, including the ones this class posts, and are ignored
     * here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event) {
        if (event == null) {
            return;
        }
        String event_name = event.getName();
        if (event_name == null || event_name.endsWith("Begin")) {
            return;
        }
        try {
            if (event_name.equals("LOGIN_SUCCEED")) {
                // After login the progress dialog is closed, the header rebuilt, and another
                // location report requested.
                MessageBox.instance.hideProgressDialog();
                initData();
                EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
            }
            else if (event_name.equals("AVATAR_CHANGED")) {
                // The avatar is reloaded from the user field cached in this activity, through a
                // Fresco controller that lets the user tap to retry a failed load.
                DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(user.getAvatar())).setTapToRetryEnabled(true).build();
                avatarImage.setController(draweeController);
            }
            else if (event_name.equals("SetNickname-End")) {
                // An "-End" event carries either an Exception in its data, shown through
                // showException, or a SimpleJsonResult where state 1 means success and the extra
                // data holds the value that was sent.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                }
                else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (result.getState() == 1) {
                        String nickname = (String) event.getExtraData();
                        if (nickname != null) {
                            nicknameTextview.setText(nickname);
                            nicknameTextview.invalidate();
                            // The cached user is updated too, so the next initData shows the new
                            // nickname instead of the old one.
                            UserDataManager.instance.user.setNickname(nickname);
                        }
                    }
                    else {
                        // On any state other than 1 the message in the result's data is shown to
                        // the user and the view is left unchanged.
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }
                }
            }
            else if (event_name.equals("SetSignature-End")) {
                // Same result handling as the nickname branch, applied to the signature view and
                // the cached user.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                }
                else {
                    SimpleJsonResult<SimpleJsonMsgData> result = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                    if (result.getState() == 1) {
                        String signature = (String) event.getExtraData();
                        if (signature != null) {
                            signatureTextview.setText(signature);
                            signatureTextview.invalidate();
                            UserDataManager.instance.user.setSignature(signature);
                        }
                    }
                    else {
                        CommonOperater.instance.alert(context, result.getData().getMsg());
                    }
                }
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.user_setting_imageview)
    public void onUserSettingImageView() {
        // Logged-out users get no response here, unlike the other click handlers.
        if (UserDataManager.instance.isLogin) {
            try {
                CommonOperater.instance.showAppSetting(context);
            }
            catch (Exception ex) {
                LogUtil.error(ex);
            }
        }
    }

    /**
     * Logged-out users get the register/login flow; logged-in users open AvatarActivity.
     */
    @OnClick(R.id.avatar_image)
    public void onAvatarImageClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                startActivity(new Intent(context, AvatarActivity.class));
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Behaves exactly like an avatar click.
     */
    @OnClick(R.id.login_now_btn)
    public void onLoginNowBtnClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                startActivity(new Intent(context, AvatarActivity.class));
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Only prompts login; when logged in the click does nothing.
     */
    @OnClick(R.id.user_city_textview)
    public void onUserCityTextviewClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Logged-in users see the points introduction; others get the register/login flow.
     */
    @OnClick(R.id.user_jifen_textview)
    public void onUserJifenTextviewClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                CommonOperater.instance.showUserJifenIntroduction(context);
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Opens a dialog built from nickname_input_dialog; the positive callback reads the view with
     * id input_content from it.
     */
    @OnClick(R.id.nickname_textview)
    public void onNicknameTextviewClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                boolean wrapInScrollView = false;
                new MaterialDialog.Builder(context)
                        .title(R.string.nickname_setting_tip)
                        .customView(R.layout.nickname_input_dialog, wrapInScrollView)
                        .positiveText(R.string.label_commit)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    // The dialog is closed before the input is read; whitespace is
                                    // trimmed and an empty result sends nothing.
                                    dialog.dismiss();
                                    final TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.input_content);
                                    if (textView != null) {
                                        String nickname = textView.getText().toString().trim();
                                        if (nickname.length() > 0) {
                                            // The nickname command is registered once, then the
                                            // Begin event carries the text as the "nickname"
                                            // parameter; the outcome returns as "SetNickname-End".
                                            if(!UserEventWatcher.instance.isCommandExist("SetNickname-Begin")){
                                                UserEventWatcher.instance.addCommand("SetNickname-Begin",new SetNicknameCommand());
                                            }
                                            EventBus.getDefault().post(new BaseUserEvent("SetNickname-Begin").addPara("nickname", nickname));
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    LogUtil.error(ex);
                                }
                            }
                        }).show();
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick(R.id.signature_textview)
    public void onSignatureTextviewClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                // Same dialog flow as the nickname edit, using signature_input_dialog and the
                // SetSignature command.
                boolean wrapInScrollView = false;
                new MaterialDialog.Builder(context)
                        .title(R.string.account_desc_dialog_title)
                        .customView(R.layout.signature_input_dialog, wrapInScrollView)
                        .positiveText(R.string.label_commit)
                        .negativeText(R.string.cancel)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    dialog.dismiss();
                                    final TextView textView = (TextView) dialog.getCustomView().findViewById(R.id.input_content);
                                    if (textView != null) {
                                        String signature = textView.getText().toString().trim();
                                        if (signature.length() > 0) {
                                            // Length is checked after trimming; with a limit of
                                            // 30, a 31-character entry only shows a notice and
                                            // nothing is sent.
                                            if (signature.length() > ServerConfig.maxSignatureLength) {
                                                CommonOperater.instance.info(context, "长度不能超过" + ServerConfig.maxSignatureLength + "个字符~");
                                            }
                                            else {
                                                if(!UserEventWatcher.instance.isCommandExist("SetSignature-Begin")){
                                                    UserEventWatcher.instance.addCommand("SetSignature-Begin",new SetSignatureCommand());
                                                }
                                                // The result comes back as "SetSignature-End" to
                                                // onUserEvent.
                                                EventBus.getDefault().post(new BaseUserEvent("SetSignature-Begin").addPara("signature",signature));
                                            }
                                        }
                                    }
                                }
                                catch (Exception ex) {
                                    LogUtil.error(ex);
                                }
                            }
                        }).show();
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick({R.id.user_attend_num, R.id.user_attend_mark})
    public void onUserAttendNumClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                // The same helper is called with 0 here and with 1 from the fans buttons, passing
                // the user held by UserDataManager.
                CommonOperater.instance.showUserAttendedAndFans(context, 0, UserDataManager.instance.user);
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    @OnClick({R.id.user_fans_num, R.id.user_fans_mark})
    public void onUserFansNumClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                CommonOperater.instance.showUserAttendedAndFans(context, 1, UserDataManager.instance.user);
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }

    /**
     * Both the count and label buttons trigger this; logged-in users open PostNewActivity.
     */
    @OnClick({R.id.user_post_num, R.id.user_post_mark})
    public void onUserPostNumClicked() {
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
            else {
                Intent intent = new Intent(context, PostNewActivity.class);
                context.startActivity(intent);
            }
        }
        catch (Exception ex) {
            LogUtil.error(ex);
        }
    }
}
