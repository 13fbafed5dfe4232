/*
 * Looks up the five views of a nearby-user row by resource ID and stores them in the holder's
 * fields; unbind later clears them. The holder is kept until unbind so that it can be released.
 */
package com.meldara.yibian3.discover.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public final class NearbyUserAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NearbyUserAdapter.ViewHolder target;

  @UiThread
  public NearbyUserAdapter$ViewHolder_ViewBinding(NearbyUserAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required. If a view with that ID is absent from the inflated layout, or has a
    // different type, binding fails with an exception that names the field in the quoted
    // description.
    target.nearbyUserAvatar = Utils.findRequiredViewAsType(source, R.id.nearbyUserAvatar, "field 'nearbyUserAvatar'", SimpleDraweeView.class);
    target.nearbyUserNickname = Utils.findRequiredViewAsType(source, R.id.nearbyUserNickname, "field 'nearbyUserNickname'", TextView.class);
    target.nearbyUserGender = Utils.findRequiredViewAsType(source, R.id.nearbyUserGender, "field 'nearbyUserGender'", ImageView.class);
    target.nearbyUserDistanceInfo = Utils.findRequiredViewAsType(source, R.id.nearbyUserDistanceInfo, "field 'nearbyUserDistanceInfo'", TextView.class);
    target.nearbyUserSelfIntroduction = Utils.findRequiredViewAsType(source, R.id.nearbyUserSelfIntroduction, "field 'nearbyUserSelfIntroduction'", TextView.class);
  }

  @Override
  public void unbind() {
    NearbyUserAdapter.ViewHolder target = this.target;
    // Unbinding is allowed once. A second call finds target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a second unbind fails even if the
    // clearing below were interrupted.
    this.target = null;

    target.nearbyUserAvatar = null;
    target.nearbyUserNickname = null;
    target.nearbyUserGender = null;
    target.nearbyUserDistanceInfo = null;
    target.nearbyUserSelfIntroduction = null;
  }
}
