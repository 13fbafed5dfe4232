/*
 * Connects NearbyFragment's annotated fields and its login click handler to views in the inflated
 * layout, and undoes this in unbind. The constructor looks up each id in the source view and fails
 * when a required view is missing or has the wrong type. The login button is kept so that its
 * listener can be cleared later.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public class NearbyFragment_ViewBinding implements Unbinder {
  private NearbyFragment target;

  private View btnLoginFromNearbyView;

  @UiThread
  public NearbyFragment_ViewBinding(final NearbyFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_login_from_nearby, "field 'btnLoginFromNearby' and method 'onBtnLoginFromNearbyClicked'");
    target.btnLoginFromNearby = Utils.castView(view, R.id.btn_login_from_nearby, "field 'btnLoginFromNearby'", Button.class);
    btnLoginFromNearbyView = view;
    // The debouncing listener filters rapid repeated clicks, so a double tap calls the login
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnLoginFromNearbyClicked();
      }
    });
    target.notLoginContainer = Utils.findRequiredViewAsType(source, R.id.notLogin_container, "field 'notLoginContainer'", LinearLayout.class);
    target.nearbyFriedList = Utils.findRequiredViewAsType(source, R.id.nearby_fried_list, "field 'nearbyFriedList'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyFragment target = this.target;
    // A second unbind call fails here instead of clearing the fields again; target is nulled
    // before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginFromNearby = null;
    target.notLoginContainer = null;
    target.nearbyFriedList = null;

    btnLoginFromNearbyView.setOnClickListener(null);
    btnLoginFromNearbyView = null;
  }
}
