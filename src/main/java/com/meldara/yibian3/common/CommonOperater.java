/*
 * Central helper that callers reach through its single static instance. Most methods build an
 * explicit Intent for a target Activity, attach extras under string keys that the receiving screen
 * must read back by the same names, and start it from the caller's context. Other methods post
 * BaseUserEvent messages on the default EventBus for third-party login and sharing, show text
 * through MessageBox, convert dp and sp to pixels, and show or hide the soft keyboard.
 * updateScannedTopicList writes GlobalData's scanned topic list to shared preferences as JSON on a
 * background thread. shareAppToThirdPlatform saves the bundled QR drawable to external storage
 * through saveBitmap and offers it in a system share chooser.
 */
package com.meldara.yibian3.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.fastjson.JSON;
import com.meldara.util.BaseUserEvent;
import com.meldara.util.StringHelper;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.chat.view.FriendListActivity;
import com.meldara.yibian3.discover.model.Topic;
import com.meldara.yibian3.discover.view.AdvertiseActivity;
import com.meldara.yibian3.discover.view.TopicDetailActivity;
import com.meldara.yibian3.home.model.Comment;
import com.meldara.yibian3.home.model.Info;
import com.meldara.yibian3.home.view.InfoDetailActivity;
import com.meldara.yibian3.log.LogUtil;
import com.meldara.yibian3.post.view.PostNewActivity;
import com.meldara.yibian3.thirdparty.model.ZhdShareContent;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.model.User;
import com.meldara.yibian3.user.view.ContactUsActivity;
import com.meldara.yibian3.user.view.FansAndAttendActivity;
import com.meldara.yibian3.user.view.FeedbackActivity;
import com.meldara.yibian3.user.view.HelpActivity;
import com.meldara.yibian3.user.view.JifenIntroductionActivity;
import com.meldara.yibian3.user.view.LoginActivity;
import com.meldara.yibian3.user.view.OtherUserInfoActivity;
import com.meldara.yibian3.user.view.StarRecommendActivity;
import com.meldara.yibian3.user.view.SueActivity;
import com.meldara.yibian3.user.view.UserInfoActivity;
import com.meldara.yibian3.user.view.UserProtocolActivity;
import com.meldara.yibian3.user.view.UserSettingActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * <p>全局常用操作，如其他页面的跳转和一些常用的方法</p>
 */
public final class CommonOperater {

    /**
     * Shared instance used by all callers; the class keeps no per-call state, so any screen can
     * call its methods through this field.
     */
    public final static CommonOperater instance = new CommonOperater();

    private final static String TAG = "CommonOperater";

    /**
     * The detail screen gets the whole Info object under "info"; showInfoDetailById sends only an
     * id under "infoId", so the receiver tells the two cases apart by which key is present.
     */
    public final void showInfoDetail(Activity context, Info info) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    /**
     * 展示动态详情页面
     *
     * @param context
     * @param infoId
     */
    public final void showInfoDetailById(Activity context, String infoId) {
        Intent intent = new Intent(context, InfoDetailActivity.class);
        intent.putExtra("infoId", infoId);
        context.startActivity(intent);
    }

    /**
     * 查看主题详情
     *
     * @param context
     * @param topic
     */
    public final void showTopicDetail(Activity context, Topic topic) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topic", topic);
        context.startActivity(intent);
    }

    /**
     * Sends only the id under "topicId", unlike showTopicDetail, which passes the full Topic under
     * "topic".
     */
    public final void showTopicDetailById(Activity context, String topicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        context.startActivity(intent);
    }

    /**
     * dp转像素
     */
    public final int dp2px(Context context, int dpValue) {
        // applyDimension multiplies by the display density and the int cast truncates, e.g. 3dp at
        // density 1.5 gives 4.5 and returns 4, while 10dp at density 2.0 gives 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转像素
     */
    public final int sp2px(Context context, int spValue) {
        // Scaled by both density and the user's font-size setting, then truncated to int like
        // dp2px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    /**
     * 更新扫描过的主题列表
     */
    public final void updateScannedTopicList() {
        // The JSON encoding and the synchronous commit run on a new thread so the caller is not
        // blocked on disk I/O.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SharedPreferences.Editor editor = ZhunduApplication.getInstance().getBaseContext().getSharedPreferences(AppConfig.SHARE_KEY_NAME, Context.MODE_PRIVATE).edit();
                    // Serializes the whole current GlobalData.scannedTopicList, replacing any
                    // earlier stored value under the same key.
                    editor.putString(AppConfig.TOPIC_SCANNED_LIST_KEY, JSON.toJSONString(GlobalData.instance.scannedTopicList));
                    editor.commit();
                } catch (Exception ex) {
                    // Any failure while encoding or writing is only logged; the caller is not
                    // told.
                    LogUtil.error(ex);
                }

            }
        });
        thread.start();

    }

    /**
     * 弹出登录/注册页面
     */
    public final void showRegisterAndLogin(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }


    /**
     * 弹出用户情报页面
     */
    public final void showUserAccountDefail(Activity context) {
        context.startActivity(new Intent(context, UserInfoActivity.class));
    }

    /**
     * 打开应用程序设置
     */
    public final void showAppSetting(Activity context) {
        context.startActivity(new Intent(context, UserSettingActivity.class));
    }

    /**
     * 弹出用户详细资料页面
     * <p>
     * {@link //Activity context:上下文}
     * {@link //int index:查看用户的选项卡，0基本，1我的主题, 2我的关注, 3我的粉丝, 4收藏的主题}
     */
    public final void showUserDetail(Activity context, int target) {

        Intent it = new Intent(context, UserInfoActivity.class);
        it.putExtra("idx", target);
        context.startActivity(it);
    }


    /**
     * When a user is logged in and the target is that same user, the own-profile screen on tab 0
     * opens instead of the other-user screen.
     */
    public final void showOtherUserDetail(Activity context, User user) {
        if (UserDataManager.instance.isLogin && user.getId().equals(UserDataManager.instance.user.getId())) {
            showUserDetail(context, 0);
        } else {
            Intent intent = new Intent(context, OtherUserInfoActivity.class);
            intent.putExtra("user", user);
            context.startActivity(intent);
        }
    }

    /**
     * Same self-check as showOtherUserDetail, but by id; the id goes out under both "userId" and
     * "targetUserId", plus avatar and nickname for the screen to show.
     */
    public final void showOtherUserDetailById(Activity context, String userId, String avatar, String nickname) {
        if (UserDataManager.instance.isLogin && userId.equals(UserDataManager.instance.user.getId())) {
            showUserDetail(context, 0);
        } else {
            Intent intent = new Intent(context, OtherUserInfoActivity.class);
            intent.putExtra("userId", userId);
            intent.putExtra("targetUserId", userId);
            intent.putExtra("avatar", avatar);
            intent.putExtra("nickname", nickname);
            context.startActivity(intent);
        }
    }

    /**
     * 弹出用户关注和粉丝页面
     *
     * @param context Activity context:上下文
     * @param index   int index:查看用户的关注、粉丝。1为关注，2为粉丝
     * @param user    User user:查看用户
     */
    public final void showUserAttendedAndFans(Activity context, int index, User user) {
        // The index selects which list is shown (1 attended, 2 fans) and the User is the person
        // whose lists are shown.
        Intent intent = new Intent(context, FansAndAttendActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("user", user);
        context.startActivity(intent);
    }


    /**
     * 跳转到积分介绍界面
     *
     * @param context
     */
    public final void showUserJifenIntroduction(Activity context) {
        context.startActivity(new Intent(context, JifenIntroductionActivity.class));
    }

    /**
     * 微信登录
     *
     * @param context
     */
    public final void showLoginWithWeixin(Activity context) {
        // The context is not used; the event's type string tells the EventBus subscriber which
        // platform to log in with. The QQ and Weibo variants below work the same way.
        EventBus.getDefault().post(new BaseUserEvent("LOGIN_WITH_WEIXIN"));
    }

    /**
     * QQ登录
     *
     * @param context
     */
    public final void showLoginWithQQ(Activity context) {
        EventBus.getDefault().post(new BaseUserEvent("LOGIN_WITH_QQ"));
    }

    /**
     * 新浪微博登录
     *
     * @param context
     */
    public final void showLoginWithSinaWeibo(Activity context) {
        EventBus.getDefault().post(new BaseUserEvent("LOGIN_WITH_WEIBO"));
    }

    /**
     * 弹出协议和隐私页面
     *
     * @param context
     */
    public final void showProtocolAndPrivacy(Activity context) {
        Intent intent = new Intent(context, UserProtocolActivity.class);
        intent.putExtra("idx", 1);
        context.startActivity(intent);
    }

    /**
     * 展示动态审核帮助
     *
     * @param context
     */
    public final void showInfoAuditHelp(Activity context) {
        // Audit help shares the general help screen.
        showHelp(context);
    }

    /**
     * 显示推荐的明星和美女用户
     *
     * @param context
     */
    public final void showRecommentStarUsers(Activity context) {
        context.startActivity(new Intent(context, StarRecommendActivity.class));
    }


    /**
     * Prints the stack trace, then shows the exception's message in a MessageBox.
     */
    public final void showException(Activity context, Exception ex) {
        ex.printStackTrace();
        MessageBox.instance.show(context, ex.getMessage());
    }

    /**
     * alert, info and success all show the message the same way through MessageBox; they differ
     * only in name.
     */
    public final void alert(Activity context, String msg) {
        MessageBox.instance.show(context, msg);
    }

    public final void info(Activity context, String msg) {
        MessageBox.instance.show(context, msg);
    }

    public final void success(Activity context, String msg) {
        MessageBox.instance.show(context, msg);
    }

    public final void showImage(Activity context, ArrayList<String> urls, int position) {
        // The gallery receives the URL list under "images" and the index to show first under
        // "position".
        Intent it = new Intent(context, ImageGalleryActivity.class);
        it.putExtra("position", position);
        it.putStringArrayListExtra("images", urls);
        context.startActivity(it);
    }

    public final void showCity(Activity context, int city) {
        LogUtil.info(TAG, "showCity: ");
    }


    /**
     * 将给定位图保存至sdcard
     *
     * @param bm
     * @param picName 保存的图片文件名
     */
    private static Uri saveBitmap(Bitmap bm, String picName) {
        try {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/zhundu/" + picName + ".png";
            File f = new File(dir);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            FileOutputStream out = new FileOutputStream(f);
            // For PNG the quality value 90 is ignored because the format is lossless.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return Uri.fromFile(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将本应用的二维码分享至第三方平台
     *
     * @param context
     */
    public final void shareAppToThirdPlatform(Activity context) {
        try {
            Drawable drawable = context.getResources().getDrawable(R.drawable.app_qr);
            // The cast requires the resource to be a bitmap drawable; a failing cast or any other
            // exception lands in the catch below, is logged, and no chooser appears.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Uri uri = saveBitmap(bd.getBitmap(), "yibian");

            Intent share_intent = new Intent();
            share_intent.setAction(Intent.ACTION_SEND);
            share_intent.setType("image/*");
            share_intent.putExtra(Intent.EXTRA_STREAM, uri);
            share_intent = Intent.createChooser(share_intent, "将‘一遍’APP分享到：");
            context.startActivity(share_intent);
        } catch (Exception ex) {
            LogUtil.error(ex);
        }

    }

    /**
     * 显示意见反馈页面
     *
     * @param context
     */
    public final void showFeedback(Activity context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示帮助页面
     *
     * @param context
     */
    public final void showHelp(Activity context) {
        Intent intent = new Intent(context, HelpActivity.class);
        context.startActivity(intent);
    }

    /**
     * 展示联系页面
     *
     * @param context
     */
    public final void showContactUs(Activity context) {
        Intent intent = new Intent(context, ContactUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 显示写动态页面
     *
     * @param context
     */
    public final void showPostNewActivity(Activity context, String topicId) {

        Intent intent = new Intent(context, PostNewActivity.class);
        // The topic id extra is added only when given, so the post screen can open with or without
        // a preselected topic.
        if (topicId != null) {
            intent.putExtra("topicId", topicId);
        }
        context.startActivity(intent);
    }

    /**
     * 显示诉讼界面
     *
     * @param context
     */
    public final void sueInfo(Activity context, Info info) {
        // Both report methods open the same screen; it receives either "info" or "comment" and can
        // tell which item is being reported from that key.
        Intent intent = new Intent(context, SueActivity.class);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    public final void sueComment(Activity context, Comment comment) {
        Intent intent = new Intent(context, SueActivity.class);
        intent.putExtra("comment", comment);
        context.startActivity(intent);
    }

    public final void shareInfoOut(Activity context, Info info) {
        // A null info is ignored; otherwise the info is wrapped in share content and handed to the
        // EventBus subscriber under the "SHARE_OUT" event type.
        if (info != null) {
            ZhdShareContent shareContent = new ZhdShareContent(context, info);
            EventBus.getDefault().post(new BaseUserEvent("SHARE_OUT", shareContent));
        }
    }

    public final void repostInfo(Activity context, Info info) {

    }

    /**
     * 获取指定用户数量描述
     *
     * @param ntimes
     */
    public final String getUserCountString(int ntimes) {
        // Adds the 万 suffix only when the count is strictly above 10000, so 10000 gets no suffix
        // and 10001 does; the number part comes from StringHelper.getLikeNum.
        return StringHelper.getLikeNum(ntimes) + (ntimes > 10000 ? "万" : "");
    }

    /**
     * 显示输入键盘
     *
     * @param activity
     */
    public final void showKeyBoard(Activity activity) {
        InputMethodManager m = (InputMethodManager)
                activity.getSystemService(activity.INPUT_METHOD_SERVICE);

        try {
            // toggleSoftInput flips the keyboard state, so it shows the keyboard when hidden but
            // hides it if it is already visible.
            m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);//显示软键盘

        } catch (NullPointerException ex) {
            // A null pointer here, for example when no input service is returned, is shown to the
            // user as a message instead of crashing.
            alert(activity, ex.getMessage());
        }
    }

    /**
     * 隐藏输入键盘
     *
     * @param activity
     */
    public final void hideKeyBoard(Activity activity) {
        try {

            InputMethodManager m = (InputMethodManager)
                    activity.getSystemService(activity.INPUT_METHOD_SERVICE);

            // Uses the window token of the activity's decor view, so it hides the keyboard no
            // matter which view in the window has focus.
            m.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);//隐藏软键盘
        } catch (NullPointerException ex) {
            alert(activity, ex.getMessage());
        }
    }

    /**
     * 显示广告页面
     *
     * @param context
     * @param url
     */
    public final void showAdvertisement(Context context, String url) {
        // Returns quietly on a null context or a null or empty URL, so callers may pass unchecked
        // values.
        if (context == null || url == null || url.length() == 0) {
            return;
        }

        Intent it = new Intent(context, AdvertiseActivity.class);
        it.putExtra("url", url);
        context.startActivity(it);
    }


    public final void showFriendList(Context context) {
        // Does nothing on a null context.
        if (context == null) return;

        Intent it = new Intent(context, FriendListActivity.class);
        context.startActivity(it);
    }
}
