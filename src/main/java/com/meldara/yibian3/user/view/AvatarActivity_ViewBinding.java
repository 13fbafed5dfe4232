/*
 * Binds AvatarActivity's three views and their click handlers. The two-argument constructor finds
 * each required view in source, stores it in the activity's field and attaches a
 * DebouncingOnClickListener that calls the matching handler. unbind undoes this by clearing the
 * activity's fields and detaching each listener.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public final class AvatarActivity_ViewBinding implements Unbinder {
  private AvatarActivity target;

  /**
   * Each of these fields keeps one clicked view, so unbind can still detach its listener after the
   * activity's fields are set to null.
   */
  private View view2131296369;

  private View view2131296370;

  private View view2131296368;

  @UiThread
  public AvatarActivity_ViewBinding(AvatarActivity target) {
    // With no root given, the activity's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AvatarActivity_ViewBinding(final AvatarActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the text names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.avatar_go_back, "field 'avatarGoBack' and method 'onAvatarGoBackClicked'");
    target.avatarGoBack = Utils.castView(view, R.id.avatar_go_back, "field 'avatarGoBack'", ImageView.class);
    view2131296369 = view;
    // ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick succession, so
    // one tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarGoBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_image, "field 'avatarImage' and method 'onAvatarImageClicked'");
    target.avatarImage = Utils.castView(view, R.id.avatar_image, "field 'avatarImage'", SimpleDraweeView.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarImageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_btn_submit, "field 'avatarBtnSubmit' and method 'onAvatarBtnSubmitClicked'");
    target.avatarBtnSubmit = Utils.castView(view, R.id.avatar_btn_submit, "field 'avatarBtnSubmit'", Button.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarBtnSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    AvatarActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarGoBack = null;
    target.avatarImage = null;
    target.avatarBtnSubmit = null;

    // Each listener is detached and its view reference dropped so the views no longer point back
    // to the activity.
    view2131296369.setOnClickListener(null);
    view2131296369 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
  }
}
