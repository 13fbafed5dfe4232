/*
 * Connects an introduction screen's views to the activity: it finds a back image, a share button
 * and a web view under a root view, stores them in the activity's fields and routes the two
 * buttons' clicks to the activity's handlers. The constructor must run after the activity's layout
 * is set so the lookups succeed, and unbind reverses every assignment and listener it made.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class JifenIntroductionActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind call is detected.
   */
  private JifenIntroductionActivity target;

  /**
   * Kept so unbind can detach the share button's click listener.
   */
  private View view7f0800ab;

  /**
   * Kept so unbind can detach the back image's click listener.
   */
  private View view7f0800ac;

  @UiThread
  public JifenIntroductionActivity_ViewBinding(JifenIntroductionActivity target) {
    // Uses the window's decor view as the search root, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JifenIntroductionActivity_ViewBinding(final JifenIntroductionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, so a layout without this view fails here at
    // bind time.
    view = Utils.findRequiredView(source, R.id.jifen_title_go_back, "field 'jifenTitleGoBack' and method 'onJifenTitleGoBackClicked'");
    target.jifenTitleGoBack = Utils.castView(view, R.id.jifen_title_go_back, "field 'jifenTitleGoBack'", ImageView.class);
    view7f0800ac = view;
    // Debouncing listener, so rapid repeated taps collapse into one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJifenTitleGoBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.jifen_title_share_out, "field 'jifenTitleShareOut' and method 'onJifenTitleShareOutClicked'");
    target.jifenTitleShareOut = Utils.castView(view, R.id.jifen_title_share_out, "field 'jifenTitleShareOut'", Button.class);
    view7f0800ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJifenTitleShareOutClicked();
      }
    });
    // Bound as a field only; no listener is attached, so unbind only clears the field.
    target.jifenIntroductContent = Utils.findRequiredViewAsType(source, R.id.jifen_introduct_content, "field 'jifenIntroductContent'", WebView.class);
  }

  @Override
  public void unbind() {
    JifenIntroductionActivity target = this.target;
    // Calling unbind twice fails fast instead of dereferencing views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jifenTitleGoBack = null;
    target.jifenTitleShareOut = null;
    target.jifenIntroductContent = null;

    // Listeners are removed before the references are dropped so the views no longer hold the
    // activity's handlers.
    view7f0800ac.setOnClickListener(null);
    view7f0800ac = null;
    view7f0800ab.setOnClickListener(null);
    view7f0800ab = null;
  }
}
