/*
 * Binds the four views of a follow-list row into a UserAttendAdapter.ViewHolder and releases them
 * again. The constructor looks up each view by id inside the row and stores it in the holder, and
 * unbind nulls those same fields.
 */
package com.meldara.yibian3.user.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class UserAttendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UserAttendAdapter.ViewHolder target;

  @UiThread
  public UserAttendAdapter$ViewHolder_ViewBinding(UserAttendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with this id or the view is not of the
    // given class; the quoted field name is used in that error.
    target.usiUserAvatar = Utils.findRequiredViewAsType(source, R.id.usi_user_avatar, "field 'usiUserAvatar'", SimpleDraweeView.class);
    target.usiUserNickname = Utils.findRequiredViewAsType(source, R.id.usi_user_nickname, "field 'usiUserNickname'", TextView.class);
    target.usiUserIntro = Utils.findRequiredViewAsType(source, R.id.usi_user_intro, "field 'usiUserIntro'", TextView.class);
    target.usiUserAttend = Utils.findRequiredViewAsType(source, R.id.usi_user_attend, "field 'usiUserAttend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAttendAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so the bindings are released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usiUserAvatar = null;
    target.usiUserNickname = null;
    target.usiUserIntro = null;
    target.usiUserAttend = null;
  }
}
