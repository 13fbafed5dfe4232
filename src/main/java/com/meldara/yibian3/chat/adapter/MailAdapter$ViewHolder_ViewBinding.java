/*
 * Binds the six view fields of the mail-list row holder to views looked up by id in one inflated
 * row, and clears them on unbind. The constructor fills the holder's fields; unbind nulls them and
 * the stored target so the binding cannot be reused.
 */
package com.meldara.yibian3.chat.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class MailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MailAdapter.ViewHolder target;

  @UiThread
  public MailAdapter$ViewHolder_ViewBinding(MailAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails at bind time if the id is missing from the row or the view has
    // another class; the quoted field name is used in the error.
    target.mailUserAvatar = Utils.findRequiredViewAsType(source, R.id.mail_user_avatar, "field 'mailUserAvatar'", SimpleDraweeView.class);
    target.mailTitle = Utils.findRequiredViewAsType(source, R.id.mail_title, "field 'mailTitle'", TextView.class);
    target.mailContent = Utils.findRequiredViewAsType(source, R.id.mail_content, "field 'mailContent'", TextView.class);
    target.mailTime = Utils.findRequiredViewAsType(source, R.id.mail_time, "field 'mailTime'", TextView.class);
    // Both the avatar and the main image are drawee views, while the video mask is a plain
    // ImageView shown over the thumbnail.
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.main_image_view, "field 'mainImageView'", SimpleDraweeView.class);
    target.mailVideoMask = Utils.findRequiredViewAsType(source, R.id.mail_video_mask, "field 'mailVideoMask'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MailAdapter.ViewHolder target = this.target;
    // The target is nulled just below, so calling unbind twice always throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailUserAvatar = null;
    target.mailTitle = null;
    target.mailContent = null;
    target.mailTime = null;
    target.mainImageView = null;
    target.mailVideoMask = null;
  }
}
