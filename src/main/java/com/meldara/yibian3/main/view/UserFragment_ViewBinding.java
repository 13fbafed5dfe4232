/*
 * Connects UserFragment's profile header to its layout. Every header view is found under the given
 * root and written into the fragment, and most of them also get a click listener that calls one
 * fragment method. The follow, fan and post counters each come as a number and a mark that call
 * the same handler, so either part starts the same action. Each clickable view is also kept in a
 * field here, which unbind uses to detach the listeners after nulling the fragment's fields; a
 * second unbind throws.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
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
 * Binds UserFragment's profile header, its counters and tabs, and their click handlers. Each
 * counter and the mark beside it call the same handler.
 */
public class UserFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private UserFragment target;

  /**
   * One entry per clickable view, so unbind can remove each listener; views without a handler,
   * such as the username text and the tab views, are not kept.
   */
  private View avatarImageView;
  private View userCityTextviewView;
  private View userJifenTextviewView;
  private View userSettingImageViewView;
  private View nicknameTextviewView;
  private View signatureTextviewView;
  private View userAttendNumView;
  private View userAttendMarkView;
  private View userFansNumView;
  private View userFansMarkView;
  private View userPostNumView;
  private View userPostMarkView;
  private View loginNowBtnView;

  /**
   * Takes the root explicitly, so it works for a fragment whose views are not the activity window;
   * every lookup throws if its id is missing or the view has the wrong type.
   */
  @UiThread
  public UserFragment_ViewBinding(final UserFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: find it, cast it into the fragment's field,
    // remember it here, and set a debouncing listener that calls the named handler.
    view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'onAvatarImageClicked'");
    target.avatarImage = Utils.castView(view, R.id.avatar_image, "field 'avatarImage'", SimpleDraweeView.class);
    avatarImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    // The city and jifen texts are TextViews bound the same way, each with its own handler.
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
    // The settings view is cast to ImageView, so the layout must hold an ImageView under this id.
    view = Utils.findRequiredView(source, R.id.user_setting_imageview, "field 'userSettingImageView' and method 'onUserSettingImageView'");
    target.userSettingImageView = Utils.castView(view, R.id.user_setting_imageview, "field 'userSettingImageView'", ImageView.class);
    userSettingImageViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserSettingImageView();
      }
    });
    // The nickname and signature texts are clickable too, each with its own handler; the username
    // between them is not.
    view = Utils.findRequiredView(source, R.id.nickname_textview, "field 'nicknameTextview' and method 'onNicknameTextviewClicked'");
    target.nicknameTextview = Utils.castView(view, R.id.nickname_textview, "field 'nicknameTextview'", TextView.class);
    nicknameTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNicknameTextviewClicked();
      }
    });
    // The username is display only: it is found and cast in one call and gets no listener.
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
    // The mark beside the follow count has its own listener but calls the same
    // onUserAttendNumClicked, so tapping the number or its mark does the same thing.
    view = Utils.findRequiredView(source, R.id.user_attend_mark, "field 'userAttendMark' and method 'onUserAttendNumClicked'");
    target.userAttendMark = Utils.castView(view, R.id.user_attend_mark, "field 'userAttendMark'", Button.class);
    userAttendMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAttendNumClicked();
      }
    });
    // The fan count and then the post count repeat the number-plus-mark pattern.
    view = Utils.findRequiredView(source, R.id.user_fans_num, "field 'userFansNum' and method 'onUserFansNumClicked'");
    target.userFansNum = Utils.castView(view, R.id.user_fans_num, "field 'userFansNum'", Button.class);
    userFansNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserFansNumClicked();
      }
    });
    // Likewise, the fan mark reuses onUserFansNumClicked.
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
    // Likewise, the post mark reuses onUserPostNumClicked.
    view = Utils.findRequiredView(source, R.id.user_post_mark, "field 'userPostMark' and method 'onUserPostNumClicked'");
    target.userPostMark = Utils.castView(view, R.id.user_post_mark, "field 'userPostMark'", Button.class);
    userPostMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPostNumClicked();
      }
    });
    // The login button is bound like the other clickable views; whether it is shown is left to the
    // fragment.
    view = Utils.findRequiredView(source, R.id.login_now_btn, "field 'loginNowBtn' and method 'onLoginNowBtnClicked'");
    target.loginNowBtn = Utils.castView(view, R.id.login_now_btn, "field 'loginNowBtn'", Button.class);
    loginNowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginNowBtnClicked();
      }
    });
    // The info container, tab strip and page container are plain lookups without listeners.
    target.userInfoContainer = Utils.findRequiredViewAsType(source, R.id.userInfoContainer, "field 'userInfoContainer'", LinearLayout.class);
    target.profileTablayout = Utils.findRequiredViewAsType(source, R.id.profile_tablayout, "field 'profileTablayout'", TabLayout.class);
    target.profileTabPageContainer = Utils.findRequiredViewAsType(source, R.id.profile_tabPageContainer, "field 'profileTabPageContainer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // target doubles as the bound flag: the first unbind sets it to null, so calling unbind again
    // throws instead of touching a stale fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All seventeen fragment fields are nulled, including the four that have no listener, so the
    // fragment no longer holds views after unbind.
    target.avatarImage = null;
    target.userCityTextview = null;
    target.userJifenTextview = null;
    target.userSettingImageView = null;
    target.nicknameTextview = null;
    target.usernameTextview = null;
    target.signatureTextview = null;
    target.userAttendNum = null;
    target.userAttendMark = null;
    target.userFansNum = null;
    target.userFansMark = null;
    target.userPostNum = null;
    target.userPostMark = null;
    target.loginNowBtn = null;
    target.userInfoContainer = null;
    target.profileTablayout = null;
    target.profileTabPageContainer = null;

    // Then the thirteen kept views lose their listeners, so a click arriving after unbind no
    // longer reaches the fragment, and the references held here are dropped.
    avatarImageView.setOnClickListener(null);
    avatarImageView = null;
    userCityTextviewView.setOnClickListener(null);
    userCityTextviewView = null;
    userJifenTextviewView.setOnClickListener(null);
    userJifenTextviewView = null;
    userSettingImageViewView.setOnClickListener(null);
    userSettingImageViewView = null;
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
    loginNowBtnView.setOnClickListener(null);
    loginNowBtnView = null;
  }
}
