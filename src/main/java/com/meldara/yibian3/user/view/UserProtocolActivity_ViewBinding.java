/*
 * Binds the WebView, the title and the agree button of a UserProtocolActivity, and routes agree
 * clicks to onViewClicked. unbind nulls the activity's fields, removes the button listener, and
 * throws if it is called a second time.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  /**
   * Only the agree button is kept here, since it is the only view with a listener that unbind has
   * to remove.
   */
  private View userProtocolBtnAgreeView;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    // Searches from the decor view, so the ids can sit anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(final UserProtocolActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has the wrong type, and the error names
    // the field.
    target.userProtocolContent = Utils.findRequiredViewAsType(source, R.id.user_protocol_content, "field 'userProtocolContent'", WebView.class);
    view = Utils.findRequiredView(source, R.id.user_protocol_btn_agree, "field 'userProtocolBtnAgree' and method 'onViewClicked'");
    target.userProtocolBtnAgree = Utils.castView(view, R.id.user_protocol_btn_agree, "field 'userProtocolBtnAgree'", Button.class);
    userProtocolBtnAgreeView = view;
    // The debounced listener ignores fast repeat taps, so the agree event is posted once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.userProtocolTitle = Utils.findRequiredViewAsType(source, R.id.user_protocol_title, "field 'userProtocolTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    UserProtocolActivity target = this.target;
    // The null target shows that this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userProtocolContent = null;
    target.userProtocolBtnAgree = null;
    target.userProtocolTitle = null;

    userProtocolBtnAgreeView.setOnClickListener(null);
    userProtocolBtnAgreeView = null;
  }
}
