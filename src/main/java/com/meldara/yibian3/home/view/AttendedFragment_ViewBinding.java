/*
 * Binds AttendedFragment's login button, not-logged-in container and XListView from the inflated
 * view. It wires the button's click to onViewClicked through a debouncing listener and clears all
 * of these again in unbind.
 */
package com.meldara.yibian3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public class AttendedFragment_ViewBinding implements Unbinder {
  private AttendedFragment target;

  private View btnLoginFromAttendedView;

  @UiThread
  public AttendedFragment_ViewBinding(final AttendedFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout, so a missing view fails here.
    view = Utils.findRequiredView(source, R.id.btn_login_from_attended, "field 'btnLoginFromAttended' and method 'onViewClicked'");
    target.btnLoginFromAttended = Utils.castView(view, R.id.btn_login_from_attended, "field 'btnLoginFromAttended'", Button.class);
    // The button view is kept so unbind can detach its click listener.
    btnLoginFromAttendedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.attendedNotLoginContainer = Utils.findRequiredViewAsType(source, R.id.attended_notLogin_container, "field 'attendedNotLoginContainer'", LinearLayout.class);
    target.attendedInfoList = Utils.findRequiredViewAsType(source, R.id.attended_info_list, "field 'attendedInfoList'", XListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendedFragment target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLoginFromAttended = null;
    target.attendedNotLoginContainer = null;
    target.attendedInfoList = null;

    // Detaching the listener drops the anonymous class that holds the fragment as target.
    btnLoginFromAttendedView.setOnClickListener(null);
    btnLoginFromAttendedView = null;
  }
}
