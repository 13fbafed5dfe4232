/*
 * Connects the user settings activity to the views of its layout and routes taps on them to the
 * activity's handler methods. The constructor looks up each required view by resource ID under a
 * root view, casts some of them into fields on the activity, and gives nineteen of them debounced
 * click listeners that call one handler each. Every clickable view is also kept in a field here so
 * that `unbind` can detach its listener later. Construct it on the UI thread after the layout
 * exists, then call `unbind` exactly once; the activity's view fields stay null afterwards.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

/**
 * Holds the activity and every view that has a listener. Each listener captures the activity, so
 * these references, and the ones on the activity, stay alive until `unbind` clears them.
 */
public final class UserSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. `unbind` uses null here to tell that it has already
   * run.
   */
  private UserSettingActivity target;

  /**
   * Each of the view fields below exists only so that `unbind` can remove that view's click
   * listener. Views that get no listener are not kept here.
   */
  private View goBackView;

  private View friendRecommendationView;

  private View feedbackView;

  private View permissionUserView;

  private View checkboxNightModeView;

  private View checkboxAutoPlayVideoView;

  private View checkboxAllowPmPushView;

  private View checkboxNotifyView;

  private View checkboxLocationPublishView;

  private View currentVersionView;

  private View nicknameView;

  private View useHelpView;

  private View contactUsContainerView;

  private View clearContainerView;

  private View updateContainerView;

  private View userLicenseContainerView;

  private View resetAppGuideContainerView;

  private View logoutView;

  private View applyAuthenticateView;

  @UiThread
  public UserSettingActivity_ViewBinding(UserSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    // One scratch variable is reused for each lookup in turn. The value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // The description string is used only to build the error message if the ID is not found.
    view = Utils.findRequiredView(source, R.id.setting_go_back, "field 'settingGoBack' and method 'onSettingGoBackClicked'");
    // Throws if the found view is not an ImageView, so changing the widget type in the layout
    // requires changing the field type on the activity too.
    target.settingGoBack = Utils.castView(view, R.id.setting_go_back, "field 'settingGoBack'", ImageView.class);
    goBackView = view;
    // The debouncing listener drops a tap that arrives while an earlier debounced tap is still
    // being handled. Rapid taps therefore do not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingGoBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_friend_recommendation, "field 'settingFriendRecommendation' and method 'onSettingFriendRecommendationClicked'");
    target.settingFriendRecommendation = Utils.castView(view, R.id.setting_friend_recommendation, "field 'settingFriendRecommendation'", TextView.class);
    friendRecommendationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingFriendRecommendationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback, "field 'settingFeedback' and method 'onSettingFeedbackClicked'");
    target.settingFeedback = Utils.castView(view, R.id.setting_feedback, "field 'settingFeedback'", TextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingFeedbackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_permission_user, "field 'settingPermissionUser' and method 'onSettingPermissionUserClicked'");
    target.settingPermissionUser = Utils.castView(view, R.id.setting_permission_user, "field 'settingPermissionUser'", TextView.class);
    permissionUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingPermissionUserClicked();
      }
    });
    // The toggle views are bound as plain Buttons. The listener only reports the tap, and any
    // on/off state is left for the activity's handler to track and show.
    view = Utils.findRequiredView(source, R.id.setting_checkbox_night_mode, "field 'settingCheckboxNightMode' and method 'onSettingCheckboxNightModeClicked'");
    target.settingCheckboxNightMode = Utils.castView(view, R.id.setting_checkbox_night_mode, "field 'settingCheckboxNightMode'", Button.class);
    checkboxNightModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCheckboxNightModeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_checkbox_auto_play_video, "field 'settingCheckboxAutoPlayVideo' and method 'onSettingCheckboxAutoPlayVideoClicked'");
    target.settingCheckboxAutoPlayVideo = Utils.castView(view, R.id.setting_checkbox_auto_play_video, "field 'settingCheckboxAutoPlayVideo'", Button.class);
    checkboxAutoPlayVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCheckboxAutoPlayVideoClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_checkbox_allow_pm_push, "field 'settingCheckboxAllowPmPush' and method 'onSettingCheckboxAllowPmPushClicked'");
    target.settingCheckboxAllowPmPush = Utils.castView(view, R.id.setting_checkbox_allow_pm_push, "field 'settingCheckboxAllowPmPush'", Button.class);
    checkboxAllowPmPushView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCheckboxAllowPmPushClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_checkbox_notify, "field 'settingCheckboxNotify' and method 'onSettingCheckboxNotifyClicked'");
    target.settingCheckboxNotify = Utils.castView(view, R.id.setting_checkbox_notify, "field 'settingCheckboxNotify'", Button.class);
    checkboxNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCheckboxNotifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_checkbox_location_publish, "field 'settingCheckboxLocationPublish' and method 'onSettingCheckboxLocationPublishClicked'");
    target.settingCheckboxLocationPublish = Utils.castView(view, R.id.setting_checkbox_location_publish, "field 'settingCheckboxLocationPublish'", Button.class);
    checkboxLocationPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCheckboxLocationPublishClicked();
      }
    });
    // These three views are stored on the activity with no listener, so no reference to them is
    // kept here and `unbind` only nulls the activity's fields.
    target.settingUseHelpNew = Utils.findRequiredViewAsType(source, R.id.setting_use_help_new, "field 'settingUseHelpNew'", ImageView.class);
    target.settingCacheSize = Utils.findRequiredViewAsType(source, R.id.setting_cache_size, "field 'settingCacheSize'", TextView.class);
    target.settingVersionNew = Utils.findRequiredViewAsType(source, R.id.setting_version_new, "field 'settingVersionNew'", ImageView.class);
    // The current-version text has its own handler. It is separate from the update container bound
    // further down, which calls a different method.
    view = Utils.findRequiredView(source, R.id.setting_current_version, "field 'settingCurrentVersion' and method 'onSettingCurrentVersionClicked'");
    target.settingCurrentVersion = Utils.castView(view, R.id.setting_current_version, "field 'settingCurrentVersion'", TextView.class);
    currentVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCurrentVersionClicked();
      }
    });
    // The nickname text is bound for display only. The tap target is the surrounding
    // `setting_nickname` view, which is bound next without any field on the activity.
    target.nicknameTextView = Utils.findRequiredViewAsType(source, R.id.setting_nickname_textview, "field 'nicknameTextView'", TextView.class);
    // Views with a method but no field are found without a cast, because only `setOnClickListener`
    // is needed.
    view = Utils.findRequiredView(source, R.id.setting_nickname, "method 'onNicknameContainerClicked'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNicknameContainerClicked();
      }
    });
    // A tap anywhere on the use-help row calls `onSettingUseHelpNewClicked`. The
    // `settingUseHelpNew` image bound above has no listener of its own.
    view = Utils.findRequiredView(source, R.id.setting_use_help, "method 'onSettingUseHelpNewClicked'");
    useHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingUseHelpNewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_contact_us_container, "method 'onSettingContactUsContainer'");
    contactUsContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingContactUsContainer();
      }
    });
    // A tap on the clear-cache row calls `onSettingCacheSizeClicked`. The cache-size text inside
    // it is bound without a listener.
    view = Utils.findRequiredView(source, R.id.setting_clear_container, "method 'onSettingCacheSizeClicked'");
    clearContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingCacheSizeClicked();
      }
    });
    // A tap on the update row calls `onSettingVersionNewClicked`, while the version-new image
    // bound above stays passive.
    view = Utils.findRequiredView(source, R.id.setting_update_container, "method 'onSettingVersionNewClicked'");
    updateContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingVersionNewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user_license_container, "method 'onSettingUserLicenseContainer'");
    userLicenseContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingUserLicenseContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_reset_app_guide_container, "method 'onSettingResetAppGuideContainer'");
    resetAppGuideContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingResetAppGuideContainer();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_logout, "method 'onSettingLogoutClicked'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSettingLogoutClicked();
      }
    });
    // This handler name does not follow the `on...Clicked` pattern of the others, so renaming it
    // on the activity must be matched here.
    view = Utils.findRequiredView(source, R.id.setting_apply_authenticate, "method 'applyAuthenticate'");
    applyAuthenticateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyAuthenticate();
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    // A second call throws instead of silently doing nothing, which shows a double release in the
    // activity's lifecycle code.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the other steps, so even if a later step throws, a repeated call still fails
    // on the check above.
    this.target = null;

    // Nulling the activity's fields stops it from keeping the view tree alive, and any later use
    // of these fields fails with a NullPointerException.
    target.settingGoBack = null;
    target.settingFriendRecommendation = null;
    target.settingFeedback = null;
    target.settingPermissionUser = null;
    target.settingCheckboxNightMode = null;
    target.settingCheckboxAutoPlayVideo = null;
    target.settingCheckboxAllowPmPush = null;
    target.settingCheckboxNotify = null;
    target.settingCheckboxLocationPublish = null;
    target.settingUseHelpNew = null;
    target.settingCacheSize = null;
    target.settingVersionNew = null;
    target.settingCurrentVersion = null;
    target.nicknameTextView = null;

    // Removing each listener drops the last reference from the view to the activity. Each view is
    // then nulled here, for all nineteen listener views in the same order they were bound.
    goBackView.setOnClickListener(null);
    goBackView = null;
    friendRecommendationView.setOnClickListener(null);
    friendRecommendationView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    permissionUserView.setOnClickListener(null);
    permissionUserView = null;
    checkboxNightModeView.setOnClickListener(null);
    checkboxNightModeView = null;
    checkboxAutoPlayVideoView.setOnClickListener(null);
    checkboxAutoPlayVideoView = null;
    checkboxAllowPmPushView.setOnClickListener(null);
    checkboxAllowPmPushView = null;
    checkboxNotifyView.setOnClickListener(null);
    checkboxNotifyView = null;
    checkboxLocationPublishView.setOnClickListener(null);
    checkboxLocationPublishView = null;
    currentVersionView.setOnClickListener(null);
    currentVersionView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    useHelpView.setOnClickListener(null);
    useHelpView = null;
    contactUsContainerView.setOnClickListener(null);
    contactUsContainerView = null;
    clearContainerView.setOnClickListener(null);
    clearContainerView = null;
    updateContainerView.setOnClickListener(null);
    updateContainerView = null;
    userLicenseContainerView.setOnClickListener(null);
    userLicenseContainerView = null;
    resetAppGuideContainerView.setOnClickListener(null);
    resetAppGuideContainerView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    applyAuthenticateView.setOnClickListener(null);
    applyAuthenticateView = null;
  }
}
