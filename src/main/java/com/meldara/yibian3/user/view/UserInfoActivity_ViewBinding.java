/*
 * Connects a UserInfoActivity to the views of its layout as a Butter Knife Unbinder. The
 * constructor looks up each required view by id inside source, casts it to the field's type and
 * stores it in the activity's field. Views that have a click handler are also kept in private
 * fields so that unbind can detach their listeners later. unbind clears both sets of references
 * and can run only once per binding. The attend, fans and post counters each send their number
 * button and their mark button to the same handler.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

/**
 * Both constructors must run on the UI thread, and the binding holds the activity until unbind is
 * called.
 */
public final class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * A null value here means unbind has already run, which is how a second call is detected.
   */
  private UserInfoActivity target;

  /**
   * These fields hold only the views that have click listeners, so unbind can reset each listener;
   * views bound without a handler are not stored here.
   */
  private View userSettingImageViewView;
  private View avatarImageView;
  private View loginNowBtnView;
  private View userCityTextviewView;
  private View userJifenTextviewView;
  private View nicknameTextviewView;
  private View signatureTextviewView;
  private View userAttendNumView;
  private View userAttendMarkView;
  private View userFansNumView;
  private View userFansMarkView;
  private View userPostNumView;
  private View userPostMarkView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    // Uses the window's decor view as the search root, so ids are found anywhere in the activity's
    // view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, and its message names this field
    // and this method; castView then throws if the view is not the expected type.
    view = Utils.findRequiredView(source, R.id.user_setting_imageview, "field 'userSettingImageView' and method 'onUserSettingImageView'");
    target.userSettingImageView = Utils.castView(view, R.id.user_setting_imageview, "field 'userSettingImageView'", ImageView.class);
    userSettingImageViewView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap leads to a single
    // handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserSettingImageView();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'onAvatarImageClicked'");
    target.avatarImage = Utils.castView(view, R.id.avatar_image, "field 'avatarImage'", SimpleDraweeView.class);
    avatarImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_now_btn, "field 'loginNowBtn' and method 'onLoginNowBtnClicked'");
    target.loginNowBtn = Utils.castView(view, R.id.login_now_btn, "field 'loginNowBtn'", Button.class);
    loginNowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginNowBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_city_textview, "field 'userCityTextview' and method 'onUserCityTextviewClicked'");
    target.userCityTextview = Utils.castView(view, R.id.user_city_textview, "field 'userCityTextview'", TextView.class);
    userCityTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCityTextviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_jifen_textview, "field 'userJifenTextview' and method 'onUserJifenTextviewClicked'");
    target.userJifenTextview = Utils.castView(view, R.id.user_jifen_textview, "field 'userJifenTextview'", TextView.class);
    userJifenTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserJifenTextviewClicked();
      }
    });
    // This container gets no click handler, so it is looked up and cast in one step and not kept
    // for unbind.
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.userInfoContainer, "field 'userInfoContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nickname_textview, "field 'nicknameTextview' and method 'onNicknameTextviewClicked'");
    target.nicknameTextview = Utils.castView(view, R.id.nickname_textview, "field 'nicknameTextview'", TextView.class);
    nicknameTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameTextviewClicked();
      }
    });
    target.usernameTextview = Utils.findRequiredViewAsType(source, R.id.username_textview, "field 'usernameTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.signature_textview, "field 'signatureTextview' and method 'onSignatureTextviewClicked'");
    target.signatureTextview = Utils.castView(view, R.id.signature_textview, "field 'signatureTextview'", TextView.class);
    signatureTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignatureTextviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_attend_num, "field 'userAttendNum' and method 'onUserAttendNumClicked'");
    target.userAttendNum = Utils.castView(view, R.id.user_attend_num, "field 'userAttendNum'", Button.class);
    userAttendNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAttendNumClicked();
      }
    });
    // The mark button reuses onUserAttendNumClicked, so a tap on the label or on the number runs
    // the same action.
    view = Utils.findRequiredView(source, R.id.user_attend_mark, "field 'userAttendMark' and method 'onUserAttendNumClicked'");
    target.userAttendMark = Utils.castView(view, R.id.user_attend_mark, "field 'userAttendMark'", Button.class);
    userAttendMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAttendNumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_fans_num, "field 'userFansNum' and method 'onUserFansNumClicked'");
    target.userFansNum = Utils.castView(view, R.id.user_fans_num, "field 'userFansNum'", Button.class);
    userFansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserFansNumClicked();
      }
    });
    // As with attend, both fans buttons route to onUserFansNumClicked.
    view = Utils.findRequiredView(source, R.id.user_fans_mark, "field 'userFansMark' and method 'onUserFansNumClicked'");
    target.userFansMark = Utils.castView(view, R.id.user_fans_mark, "field 'userFansMark'", Button.class);
    userFansMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserFansNumClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_post_num, "field 'userPostNum' and method 'onUserPostNumClicked'");
    target.userPostNum = Utils.castView(view, R.id.user_post_num, "field 'userPostNum'", Button.class);
    userPostNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPostNumClicked();
      }
    });
    // Both post buttons route to onUserPostNumClicked.
    view = Utils.findRequiredView(source, R.id.user_post_mark, "field 'userPostMark' and method 'onUserPostNumClicked'");
    target.userPostMark = Utils.castView(view, R.id.user_post_mark, "field 'userPostMark'", Button.class);
    userPostMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPostNumClicked();
      }
    });
    // The tab layout and the pager are bound without listeners; the activity itself has to connect
    // them.
    target.profileTablayout = Utils.findRequiredViewAsType(source, R.id.profile_tablayout, "field 'profileTablayout'", TabLayout.class);
    target.profileTabPageContainer = Utils.findRequiredViewAsType(source, R.id.profile_tabPageContainer, "field 'profileTabPageContainer'", ViewPager.class);
  }

  @Override
  public void unbind() {
    UserInfoActivity target = this.target;
    // A second call to unbind fails here rather than resetting listeners on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so even a partly finished unbind leaves the
    // binding marked as cleared.
    this.target = null;

    // Nulling each activity field keeps the activity from holding views after unbind; any later
    // access to them will fail.
    target.userSettingImageView = null;
    target.avatarImage = null;
    target.loginNowBtn = null;
    target.userCityTextview = null;
    target.userJifenTextview = null;
    target.userInfoContainer = null;
    target.nicknameTextview = null;
    target.usernameTextview = null;
    target.signatureTextview = null;
    target.userAttendNum = null;
    target.userAttendMark = null;
    target.userFansNum = null;
    target.userFansMark = null;
    target.userPostNum = null;
    target.userPostMark = null;
    target.profileTablayout = null;
    target.profileTabPageContainer = null;

    // Removing the listeners drops the anonymous classes, which each hold a reference to the
    // activity, from views that may outlive this binding.
    userSettingImageViewView.setOnClickListener(null);
    userSettingImageViewView = null;
    avatarImageView.setOnClickListener(null);
    avatarImageView = null;
    loginNowBtnView.setOnClickListener(null);
    loginNowBtnView = null;
    userCityTextviewView.setOnClickListener(null);
    userCityTextviewView = null;
    userJifenTextviewView.setOnClickListener(null);
    userJifenTextviewView = null;
    nicknameTextviewView.setOnClickListener(null);
    nicknameTextviewView = null;
    signatureTextviewView.setOnClickListener(null);
    signatureTextviewView = null;
    userAttendNumView.setOnClickListener(null);
    userAttendNumView = null;
    userAttendMarkView.setOnClickListener(null);
    userAttendMarkView = null;
    userFansNumView.setOnClickListener(null);
    userFansNumView = null;
    userFansMarkView.setOnClickListener(null);
    userFansMarkView = null;
    userPostNumView.setOnClickListener(null);
    userPostNumView = null;
    userPostMarkView.setOnClickListener(null);
    userPostMarkView = null;
  }
}
