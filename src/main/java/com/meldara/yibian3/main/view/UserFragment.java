/*
 * Shows the signed-in user's profile header (avatar, city, points, nickname, signature, counts)
 * and a three-page tab area, or a logged-out layout with a login button. onCreateView binds the
 * views, subscribes to EventBus and defers the first fill to a posted Runnable; onResume fills the
 * views again from UserDataManager. Edits and relogin go through UserEventWatcher: a command is
 * registered under a "-Begin" name, a matching BaseUserEvent is posted, and the "-End" or
 * LOGIN_SUCCEED event comes back into onUserEvent, which updates the views and the cached user.
 * onDestroyView unsubscribes and drops the tab state, so the next view builds it again.
 */
package com.meldara.yibian3.main.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.common.AppConfig;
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
import com.meldara.yibian3.user.controller.ReLoginCommand;
import com.meldara.yibian3.user.controller.SetLocationCommand;
import com.meldara.yibian3.user.controller.SetNicknameCommand;
import com.meldara.yibian3.user.controller.SetSignatureCommand;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.view.AvatarActivity;
import com.meldara.yibian3.user.view.fragment.UserCommentFragment;
import com.meldara.yibian3.user.view.fragment.UserFavoriteFragment;
import com.meldara.yibian3.user.view.fragment.UserPostFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The EventBus subscription lasts from onCreateView to onDestroyView, so onUserEvent only runs
 * while the bound views exist.
 */
public class UserFragment extends Fragment {
    private static final String TAG = "UserFragment";

    Unbinder unbinder;

    @BindView(R.id.avatar_image)
    SimpleDraweeView avatarImage;
    @BindView(R.id.user_city_textview)
    TextView userCityTextview;
    @BindView(R.id.user_jifen_textview)
    TextView userJifenTextview;
    @BindView(R.id.user_setting_imageview)
    ImageView userSettingImageView;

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

    @BindView(R.id.login_now_btn)
    Button loginNowBtn;

    @BindView(R.id.userInfoContainer)
    LinearLayout userInfoContainer;

    @BindView(R.id.profile_tablayout)
    TabLayout profileTablayout;
    @BindView(R.id.profile_tabPageContainer)
    ViewPager profileTabPageContainer;

    /**
     * Set only inside the Runnable posted from onCreateView, so it is null until that Runnable has
     * run.
     */
    Resources resources;

    /**
     * The host activity captured in onCreateView; dialogs, Glide, intents and CommonOperater calls
     * all use it instead of calling getActivity() again.
     */
    Activity context;

    /**
     * Local copy of UserDataManager.instance.user, refreshed in the posted Runnable, initData and
     * resetSubPageTitle; the AVATAR_CHANGED handler reads the avatar from this copy.
     */
    User user;

    private List<String> tabIndicators;//导航栏的标题
    private List<Fragment> tabFragments;//导航栏对应的Fragment
    /**
     * Created once by initTabContent and reused on later calls; onDestroyView clears it together
     * with both lists so a new view gets a new adapter and new child pages.
     */
    ContentPagerAdapter contentPagerAdapter;

    /**
     * Page selected every time initTabContent runs; nothing in this class changes it from 0.
     */
    int initialTabIndex = 0;
    /**
     * Set once a background relogin thread has been started, so the repeated initData calls from
     * onResume don't start another one; the posted Runnable clears it for each new view.
     */
    boolean isRetried = false;
    /**
     * True while the view last showed a logged-in user; the logged-out branch uses it to reset the
     * avatar only on the switch from logged in to logged out, then clears it.
     */
    boolean isDataInited = false;
    /**
     * Inflates with attachToRoot false because the fragment manager attaches the returned view;
     * binding happens before registration so that events delivered afterwards find bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_fragment_user, container,
                false);

        unbinder = ButterKnife.bind(this, view);
        //注册广播消息处理
        EventBus.getDefault().register(this);

        context = getActivity();

        // The Runnable runs from the main looper after this method has returned, so the fill, tab
        // setup and location request happen once the view is in place rather than during
        // inflation.
        getActivity().getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                resources = context.getResources();
                user = UserDataManager.instance.user;

                // Allows one relogin attempt for this view even if an earlier initData call
                // already used the flag.
                isRetried = false;
                // Any exception here is only logged, so the header can be left partly filled and
                // the location request skipped.
                try {
                    initData();
                    // The pages are made for a logged-in user; logged out, LOGIN_SUCCEED makes them.
                    if (UserDataManager.instance.isLogin) {
                        initTabContent();
                    }

                    //尚未获取位置时，尝试上报当前位置
                    if(GlobalData.instance.location ==null && !UserEventWatcher.instance.isCommandExist("SetLocation-Begin")){
                        UserEventWatcher.instance.addCommand("SetLocation-Begin", new SetLocationCommand());
                    }
                    if(GlobalData.instance.location ==null){
                        EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
                    }
                }catch (Exception err){
                    LogUtil.error(err);
                }

            }
        });

        return view;
    }

    /**
     * Filling again on every resume shows changes made on other screens, such as a login or new
     * counts, when the user comes back; errors are logged and the old values stay.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            initData();
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    /**
     * Unsubscribes before the views are unbound so no event handler touches unbound views; nulling
     * the lists and adapter makes initTabContent create new child fragments for the next
     * ViewPager, and the nickname command added by the nickname dialog is removed.
     */
    @Override
    public void onDestroyView() {
        //解除注册
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
        this.unbinder.unbind();

        tabIndicators = null;
        tabFragments = null;
        contentPagerAdapter = null;

        UserEventWatcher.instance.removeCommand("SetNickname-Begin");
    }

    /**
     * Chooses one of two layouts: the user is shown only when isLogin is true and the user object
     * is non-null; otherwise the logged-out layout is shown and a one-time background relogin is
     * started.
     */
    void initData(){
        if(UserDataManager.instance.isLogin && UserDataManager.instance.user!=null){
            isDataInited = true;
            user = UserDataManager.instance.user;

            //头像
            avatarImage.setImageURI(user.getAvatar());

            //地点
            userCityTextview.setText(user.getCityName());

            //用户当前积分
            String totalJifenStr = String.valueOf(UserDataManager.instance.userInfoData.getResource().getJifen());
            userJifenTextview.setText(totalJifenStr);

            //用户设置
            userSettingImageView.setVisibility(View.VISIBLE);

            //地点
            userCityTextview.setVisibility(View.VISIBLE);

            //积分
            userJifenTextview.setVisibility(View.VISIBLE);

            //登陆
            loginNowBtn.setVisibility(View.GONE);

            //昵称
            nicknameTextview.setText(user.getNickname());
            //昵称后面的性别标记
            Drawable drawable = null;
            // Only gender 1 gets the men icon; null or any other value, for example 2, gets the
            // women icon.
            if (user.getGender() != null
                    && user.getGender() == 1) {
                drawable = getResources().getDrawable(R.drawable.ic_sex_men);
            } else {
                drawable = getResources().getDrawable(R.drawable.ic_sex_women);
            }
            nicknameTextview.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            // setCompoundDrawablePadding takes pixels, so this is 5 px, not 5 dp.
            nicknameTextview.setCompoundDrawablePadding(5);

            //用户名
            String username = "用户名：" + user.getUsername();
            usernameTextview.setText(username);

            //个性签名/简介
            if(user.getSignature()!=null && user.getSignature().length() >0){
                signatureTextview.setText(user.getSignature());
            }else{
                signatureTextview.setText(R.string.signature_tip);
                signatureTextview.setTextColor(Color.GRAY);
            }

            userInfoContainer.setVisibility(View.VISIBLE);

            //设置视图上的关注和粉丝数
            String followNumStr = String.valueOf(user.getAttentedNum());
            userAttendNum.setText(followNumStr);

            String fansNumStr = String.valueOf(user.getFollowerNum());
            userFansNum.setText(fansNumStr);

            // The post counter adds posts and comments, so 3 posts and 4 comments display "7".
            String postNumStr = String.valueOf(user.getInfoNum() + user.getCommentNum());
            userPostNum.setText(postNumStr);

            //设置视图上的投稿、收藏、评论子页面标题
            resetSubPageTitle();
        }else{
            // Example: logged in, then logged out, calls this with isDataInited true, so the
            // default avatar is loaded once; a later call finds it false and skips Glide.
            if(isDataInited) {
                Glide.with(context)
                        .load(R.drawable.em_default_avatar)
                        .diskCacheStrategy(GlobalData.instance.glideCacheStrategy)
                        .placeholder(R.drawable.em_default_avatar)
                        .error(R.drawable.em_default_avatar)
                        .into(avatarImage);
            }

            //用户设置
            userSettingImageView.setVisibility(View.INVISIBLE);

            //地点
            userCityTextview.setVisibility(View.GONE);

            //积分
            userJifenTextview.setVisibility(View.GONE);

            //用户信息
            userInfoContainer.setVisibility(View.GONE);

            //登陆
            loginNowBtn.setVisibility(View.VISIBLE);

            //设置视图上的关注和粉丝数
            userAttendNum.setText("0");
            userFansNum.setText("0");
            userPostNum.setText("0");

            //设置视图上的投稿、收藏、评论子页面标题
            resetSubPageTitle();

            //尝试后台自动登陆重试
            if(!isRetried){
                isRetried = true;
                new Thread(){
                    public void run() {
                        try {
                            // The ReLoginCommand is registered before the event is posted and only
                            // when none exists under that key.
                            if (!UserEventWatcher.instance.isCommandExist("ReLogin-Begin")) {
                                UserEventWatcher.instance.addCommand("ReLogin-Begin", new ReLoginCommand());
                            }

                            SharedPreferences sp = ZhunduApplication.getInstance().getSharedPreference();
                            String userId = sp.getString(AppConfig.KEY_USER_ID, null);
                            if (!TextUtils.isEmpty(userId)) {
                                String sessionId = sp.getString(AppConfig.KEY_SESSION_ID, null);
                                if (!TextUtils.isEmpty(sessionId)) {
                                    //设置全局变量
                                    GlobalData.instance.userId = userId;
                                    GlobalData.instance.sessionId = sessionId;

                                    //发起登录广播事件
                                    EventBus.getDefault().post(new BaseUserEvent("ReLogin-Begin").addPara("userId", userId).addPara("sessionId", sessionId));
                                }
                            }
                        } catch (Exception err) {
                            LogUtil.error(err);
                        }
                    }
                }.start();
            }

            // Cleared after the reset so the next logged-out call skips reloading the default
            // avatar.
            isDataInited = false;
        }
    }

    /**
     * Keeps the three titles in a fixed order (posts, favorites, comments) at indexes 0 to 2; when
     * logged in, each title gets its count, for example infoNum 3 gives "  投稿(3)  ", and the
     * favorites count is the size of getFavorites for the user's id.
     */
    void resetSubPageTitle(){
        if(tabIndicators ==null){
            tabIndicators= new ArrayList<String>();

            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }
        if(tabIndicators ==null){
            tabIndicators= new ArrayList<String>();

            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }

        // When logged in, the counts are read from the manager's current user, so a null user
        // there would throw and be logged by the caller of initData.
        if(UserDataManager.instance.isLogin) {
            user = UserDataManager.instance.user;

            tabIndicators.set(0,"  投稿("+user.getInfoNum()+")  ");
            tabIndicators.set(1,"  收藏("+UserDataManager.instance.getFavorites(user.getId()).size()+")  ");
            tabIndicators.set(2,"  评论("+user.getCommentNum()+")  ");
        }
    }

    /**
     * Each list and the adapter are created only when null, so later calls reuse the same pages;
     * the three child fragments receive the user held in the user field at creation and keep it
     * until onDestroyView clears the list.
     */
    private void initTabContent(){
        if(tabIndicators ==null){
            tabIndicators= new ArrayList<String>();

            tabIndicators.add("  投稿  ");
            tabIndicators.add("  收藏  ");
            tabIndicators.add("  评论  ");
        }

        if(tabFragments == null){
            tabFragments= new ArrayList<Fragment>();

            tabFragments.add(new UserPostFragment().setUser(user));
            tabFragments.add(new UserFavoriteFragment().setUser(user));
            tabFragments.add(new UserCommentFragment().setUser(user));
        }

        if(contentPagerAdapter==null) {
            // The title list object passed here is the same one resetSubPageTitle later edits in
            // place.
            contentPagerAdapter = new ContentPagerAdapter(getChildFragmentManager(), tabIndicators, tabFragments);
            profileTabPageContainer.setAdapter(contentPagerAdapter);
        }

        // setupWithViewPager builds the tabs from the adapter's page titles, so it has to run
        // after the adapter is set.
        profileTablayout.setupWithViewPager(profileTabPageContainer);
        //MODE_FIXED模式：每个Tab的宽度固定，为tab总宽度/tab数量
        profileTablayout.setTabMode(TabLayout.MODE_FIXED);

        profileTabPageContainer.setCurrentItem(initialTabIndex);
        // Asking the adapter to refresh after the titles may have changed lets TabLayout rebuild
        // its tabs with the current counts.
        contentPagerAdapter.notifyDataSetChanged();

        // The ViewPager takes focus itself instead of passing it to views inside the pages.
        profileTabPageContainer.setDescendantFocusability(ViewPager.FOCUS_BLOCK_DESCENDANTS);
        //保留所有子页面，不随滑动销毁
        profileTabPageContainer.setOffscreenPageLimit(tabFragments.size());

        //设置TabLayout标签之间的分隔线
        LinearLayout linearLayout = (LinearLayout) profileTablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.layout_divider_vertical));
        linearLayout.setDividerPadding(CommonOperater.instance.dp2px(context, 5));
    }

    /**
     * MAIN delivery runs the handler on the UI thread even for events posted from the relogin
     * thread, so it may update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(BaseUserEvent event){
        if(event==null) return;

        String eventName = event.getName();
        if(eventName ==null) return;

        //命令启动事件，不作处理，私有事件一般以“-Begin”结尾
        if(eventName.endsWith("Begin")) return;

        // Each branch returns once handled; names that match none fall through and do nothing, and
        // any exception is only logged.
        try {
            // After a login or automatic relogin, hide any progress dialog, redraw with the user's
            // data and pages, and ask again for a location report.
            if (eventName.equals("LOGIN_SUCCEED")) {//登录成功或自动重登陆成功后，重新初始化用户各个功能
                MessageBox.instance.hideProgressDialog();
                initData();
                initTabContent();

                EventBus.getDefault().post(new BaseUserEvent("TRY_REPORT_LOCATION"));
                return;
            }

            // Builds a fresh Fresco controller from the avatar URL in the user field, with
            // tap-to-retry if loading fails.
            if(eventName.equals("AVATAR_CHANGED")){//更新头像
                //刷新头像
                DraweeController controller  = Fresco.newDraweeControllerBuilder()
                        .setUri(Uri.parse(user.getAvatar()))
                        .setTapToRetryEnabled(true)
                        .build();
                avatarImage.setController(controller);
                return;
            }

            if (eventName.equals("SetNickname-End")) {//重新设置用户昵称后，更新显示
                // Failed requests carry an Exception as their data; anything else is cast to a
                // SimpleJsonResult.
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                    return;
                }

                @SuppressWarnings("unchecked")
                SimpleJsonResult<SimpleJsonMsgData> simpleJsonResult = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                // State 1 means the server accepted the change; the new nickname travels as the
                // event's extra data and is written to both the TextView and the shared user
                // object, and any other state shows the server message.
                if (simpleJsonResult.getState() == 1) {
                    // 设置服务器成功，进行本地更新
                    String nickname = (String)event.getExtraData();
                    if (nickname != null) {
                        nicknameTextview.setText(nickname);
                        nicknameTextview.invalidate();

                        ///更新local数据
                        UserDataManager.instance.user.setNickname(nickname);
                    }
                } else {
                    CommonOperater.instance.alert(context, simpleJsonResult.getData().getMsg());
                }
                return;
            }

            // Same flow as the nickname result: an Exception is shown, state 1 applies the
            // signature from the extra data to the view and the shared user, any other state shows
            // the server message.
            if (eventName.equals("SetSignature-End")) {//重新设置用户签名后，更新显示
                if (event.getData() instanceof Exception) {
                    CommonOperater.instance.showException(context, event.getException());
                    return;
                }

                @SuppressWarnings("unchecked")
                SimpleJsonResult<SimpleJsonMsgData> simpleJsonResult = (SimpleJsonResult<SimpleJsonMsgData>) event.getData();
                if (simpleJsonResult.getState() == 1) {
                    // 设置服务器成功，进行本地更新
                    String signature = (String)event.getExtraData();
                    if (signature != null) {
                        signatureTextview.setText(signature);
                        signatureTextview.invalidate();

                        ///更新local数据
                        UserDataManager.instance.user.setSignature(signature);
                    }
                } else {
                    CommonOperater.instance.alert(context, simpleJsonResult.getData().getMsg());
                }
                return;
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    /**
     * Opens app settings only for a logged-in user; a click while logged out does nothing.
     */
    @OnClick(R.id.user_setting_imageview)
    public void onUserSettingImageView(){
        if(UserDataManager.instance.isLogin){
            try {
                CommonOperater.instance.showAppSetting(context);
            }catch (Exception err){
                LogUtil.error(err);
            }

        }
    }
    //头像
    @OnClick(R.id.avatar_image)
    public void onAvatarImageClicked(){
        // Logged out, this opens register/login; logged in, it opens AvatarActivity.
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            } else {
                Intent intent = new Intent(context, AvatarActivity.class);
                startActivity(intent);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }
    //登录
    @OnClick(R.id.login_now_btn)
    public void onLoginNowBtnClicked(){
        // Same behavior as the avatar click.
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
                Intent intent = new Intent(context, AvatarActivity.class);
                startActivity(intent);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    /**
     * The city only reacts when logged out, by opening register/login.
     */
    @OnClick(R.id.user_city_textview)
    public void onUserCityTextviewClicked(){
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    /**
     * Logged in, this shows the points introduction instead of register/login.
     */
    @OnClick(R.id.user_jifen_textview)
    public void onUserJifenTextviewClicked(){
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
                CommonOperater.instance.showUserJifenIntroduction(context);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    //昵称
    @OnClick(R.id.nickname_textview)
    public void onNicknameTextviewClicked(){
        // Logged in, this shows an input dialog; on commit, the trimmed text is sent only if
        // non-empty, by making sure a SetNicknameCommand exists and posting SetNickname-Begin with
        // a "nickname" value; the result comes back as SetNickname-End.
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
                boolean wrapInScrollView = false;
                new MaterialDialog.Builder(context)
                        .title(R.string.user_search_hint)
                        .customView(R.layout.nickname_input_dialog, wrapInScrollView)
                        .positiveText(R.string.label_commit)
                        .negativeText(R.string.cancel)

                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                try {
                                    dialog.dismiss();

                                    // input_content is looked up in the dialog's custom view; if
                                    // it is missing, the commit does nothing.
                                    TextView inputContent = (TextView) dialog.getCustomView().findViewById(R.id.input_content);
                                    if (inputContent != null) {
                                        String newName = inputContent.getText().toString().trim();
                                        if (newName.length() > 0) {
                                            //执行服务器请求
                                            if (!UserEventWatcher.instance.isCommandExist("SetNickname-Begin")) {
                                                UserEventWatcher.instance.addCommand("SetNickname-Begin", new SetNicknameCommand());
                                            }
                                            EventBus.getDefault().post(new BaseUserEvent("SetNickname-Begin").addPara("nickname", newName));
                                        }
                                    }

                                }catch (Exception err){
                                    LogUtil.error(err);
                                }
                            }
                        })
                        .show();
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }
    //个性签名
    @OnClick(R.id.signature_textview)
    public void onSignatureTextviewClicked(){
        // Works like the nickname dialog, with one more check: trimmed text longer than
        // ServerConfig.maxSignatureLength shows an info message and nothing is sent, while text of
        // exactly that length is sent as SetSignature-Begin.
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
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

                                    TextView inputContent = (TextView) dialog.getCustomView().findViewById(R.id.input_content);
                                    if (inputContent != null) {
                                        String newSignature = inputContent.getText().toString().trim();
                                        if (newSignature.length() > 0) {
                                            if(newSignature.length()> ServerConfig.maxSignatureLength){
                                                CommonOperater.instance.info(context, "长度不能超过" + ServerConfig.maxSignatureLength + "个字符~");
                                            }else {
                                                //执行服务器请求
                                                if (!UserEventWatcher.instance.isCommandExist("SetSignature-Begin")) {
                                                    UserEventWatcher.instance.addCommand("SetSignature-Begin", new SetSignatureCommand());
                                                }
                                                EventBus.getDefault().post(new BaseUserEvent("SetSignature-Begin").addPara("signature", newSignature));
                                            }
                                        }
                                    }

                                }catch (Exception err){
                                    LogUtil.error(err);
                                }
                            }
                        })
                        .show();
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }

    /**
     * Logged in, this opens the followed/fans screen with 0; the fans buttons pass 1.
     */
    @OnClick({R.id.user_attend_num, R.id.user_attend_mark})
    public void onUserAttendNumClicked(){
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
                CommonOperater.instance.showUserAttendedAndFans(context, 0, UserDataManager.instance.user);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }
    /**
     * Same screen as the followed buttons, opened with 1.
     */
    @OnClick({R.id.user_fans_num, R.id.user_fans_mark})
    public void onUserFansNumClicked(){
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{
                CommonOperater.instance.showUserAttendedAndFans(context, 1, UserDataManager.instance.user);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }
    //用户发表的微贴
    @OnClick({R.id.user_post_num, R.id.user_post_mark})
    public void onUserPostNumClicked(){
        // Logged in, the post counter or its label opens PostNewActivity through the host
        // activity, not the user's post list.
        try {
            if (!UserDataManager.instance.isLogin) {
                CommonOperater.instance.showRegisterAndLogin(context);
            }else{//用户发表微贴
                Intent intent = new Intent(context, PostNewActivity.class);
                context.startActivity(intent);
            }
        }catch (Exception err){
            LogUtil.error(err);
        }
    }
}
