/*
 * Fills and clears the five view fields of a StarRecommendAdapter.ViewHolder. The constructor
 * finds each view by id in the row and casts it, and unbind sets the fields back to null so the
 * holder drops its views.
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

public class StarRecommendAdapter$ViewHolder_ViewBinding implements Unbinder {
  private StarRecommendAdapter.ViewHolder target;

  @UiThread
  public StarRecommendAdapter$ViewHolder_ViewBinding(StarRecommendAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, and the quoted field name goes into the error message.
    target.usi2UserAvatar = Utils.findRequiredViewAsType(source, R.id.usi2_user_avatar, "field 'usi2UserAvatar'", SimpleDraweeView.class);
    target.usi2UserNickname = Utils.findRequiredViewAsType(source, R.id.usi2_user_nickname, "field 'usi2UserNickname'", TextView.class);
    target.usi2UserFansTextView = Utils.findRequiredViewAsType(source, R.id.usi2_user_fans_text_view, "field 'usi2UserFansTextView'", TextView.class);
    target.usi2UserIntro = Utils.findRequiredViewAsType(source, R.id.usi2_user_intro, "field 'usi2UserIntro'", TextView.class);
    target.usi2UserAttend = Utils.findRequiredViewAsType(source, R.id.usi2_user_attend, "field 'usi2UserAttend'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StarRecommendAdapter.ViewHolder target = this.target;
    // Unbinding works only once: the first call clears target, so a second call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.usi2UserAvatar = null;
    target.usi2UserNickname = null;
    target.usi2UserFansTextView = null;
    target.usi2UserIntro = null;
    target.usi2UserAttend = null;
  }
}
