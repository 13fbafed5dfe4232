/*
 * Connects OtherUserInfoActivity to its layout. The constructor looks up each view by id, stores
 * it in the matching activity field and, for views with a handler, installs a
 * DebouncingOnClickListener that calls the activity method. Number and label buttons for follows,
 * fans and posts share one handler per pair. unbind reverses all of it, clearing the fields and
 * then removing the listeners through references this class keeps itself.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public final class OtherUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private OtherUserInfoActivity target;

  /**
   * Each clickable view is kept here as well as in the activity, because unbind clears the
   * activity fields before removing listeners.
   */
  private View userCityTextviewView;

  private View userChatTextviewView;

  private View userAttendNumView;

  private View userAttendMarkView;

  private View userFansNumView;

  private View userFansMarkView;

  private View userPostNumView;

  private View userPostMarkView;

  private View userAttendBtnView;

  private View userMenuImageviewView;

  /**
   * The back button has no activity field, so this is its only reference.
   */
  private View btnGoBackView;

  @UiThread
  public OtherUserInfoActivity_ViewBinding(OtherUserInfoActivity target) {
    // Searching from the decor view finds the ids anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OtherUserInfoActivity_ViewBinding(final OtherUserInfoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or has another type, so the layout must
    // contain every id bound here. The description text is only used in that error.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.avatar_image, "field 'avatarImage'", SimpleDraweeView.class);
    // For clickable fields the view is found once as a plain View, then cast and checked
    // separately, so the same reference serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.user_city_textview, "field 'userCityTextview' and method 'onUserCityTextviewClicked'");
    target.userCityTextview = Utils.castView(view, R.id.user_city_textview, "field 'userCityTextview'", TextView.class);
    userCityTextviewView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not run a handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserCityTextviewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_chat_textview, "field 'userChatTextview' and method 'onUserChatTextviewClicked'");
    target.userChatTextview = Utils.castView(view, R.id.user_chat_textview, "field 'userChatTextview'", TextView.class);
    userChatTextviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserChatTextviewClicked();
      }
    });
    target.nicknameTextview = Utils.findRequiredViewAsType(source, R.id.nickname_textview, "field 'nicknameTextview'", TextView.class);
    target.usernameTextview = Utils.findRequiredViewAsType(source, R.id.username_textview, "field 'usernameTextview'", TextView.class);
    target.signatureTextview = Utils.findRequiredViewAsType(source, R.id.signature_textview, "field 'signatureTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_attend_num, "field 'userAttendNum' and method 'onUserAttendNumClicked'");
    target.userAttendNum = Utils.castView(view, R.id.user_attend_num, "field 'userAttendNum'", Button.class);
    userAttendNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAttendNumClicked();
      }
    });
    // The label also routes to onUserAttendNumClicked, so both buttons behave the same.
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
    view = Utils.findRequiredView(source, R.id.user_post_mark, "field 'userPostMark' and method 'onUserPostNumClicked'");
    target.userPostMark = Utils.castView(view, R.id.user_post_mark, "field 'userPostMark'", Button.class);
    userPostMarkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPostNumClicked();
      }
    });
    target.profileTablayout = Utils.findRequiredViewAsType(source, R.id.profile_tablayout, "field 'profileTablayout'", TabLayout.class);
    target.profileTabPageContainer = Utils.findRequiredViewAsType(source, R.id.profile_tabPageContainer, "field 'profileTabPageContainer'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.user_attend_btn, "field 'userAttendBtn' and method 'onUserAttendBtn'");
    target.userAttendBtn = Utils.castView(view, R.id.user_attend_btn, "field 'userAttendBtn'", Button.class);
    userAttendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserAttendBtn();
      }
    });
    target.userJifenTextview = Utils.findRequiredViewAsType(source, R.id.user_jifen_textview, "field 'userJifenTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_menu_imageview, "field 'userMenuImageview' and method 'onUserMenuImageviewClicked'");
    target.userMenuImageview = Utils.castView(view, R.id.user_menu_imageview, "field 'userMenuImageview'", ImageView.class);
    userMenuImageviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMenuImageviewClicked();
      }
    });
    target.userSexImageview = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSexImageview'", ImageView.class);
    // Bound only for its click; the description mentions a method and no field.
    view = Utils.findRequiredView(source, R.id.btn_go_back, "method 'onBtnGoBackClicked'");
    btnGoBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnGoBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    OtherUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are all null, matching the rule in its onDestroy that
    // nothing touches views after unbinding.
    target.avatarImage = null;
    target.userCityTextview = null;
    target.userChatTextview = null;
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
    target.userAttendBtn = null;
    target.userJifenTextview = null;
    target.userMenuImageview = null;
    target.userSexImageview = null;

    // Listeners are removed through the kept references, since the activity fields are already
    // null.
    userCityTextviewView.setOnClickListener(null);
    userCityTextviewView = null;
    userChatTextviewView.setOnClickListener(null);
    userChatTextviewView = null;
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
    userAttendBtnView.setOnClickListener(null);
    userAttendBtnView = null;
    userMenuImageviewView.setOnClickListener(null);
    userMenuImageviewView = null;
    btnGoBackView.setOnClickListener(null);
    btnGoBackView = null;
  }
}
