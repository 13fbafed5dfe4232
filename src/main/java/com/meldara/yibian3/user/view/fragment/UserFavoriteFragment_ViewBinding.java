/*
 * Connects UserFavoriteFragment to its layout. It binds the favorites list and the empty container
 * and sends taps on the container to requestCommand. unbind nulls the fields and detaches the
 * click listener, and a second call throws.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class UserFavoriteFragment_ViewBinding implements Unbinder {
  private UserFavoriteFragment target;

  /**
   * Kept only so that unbind can detach the click listener from the container.
   */
  private View view2131297276;

  @UiThread
  public UserFavoriteFragment_ViewBinding(final UserFavoriteFragment target, View source) {
    this.target = target;

    target.userFavoriteListView = Utils.findRequiredViewAsType(source, R.id.userFavoriteListView, "field 'userFavoriteListView'", XListView.class);
    View view;
    // The same view is looked up once for both the field and the click handler, and it must exist
    // or binding throws.
    view = Utils.findRequiredView(source, R.id.post_empty_container, "field 'postEmptyContainer' and method 'requestCommand'");
    target.postEmptyContainer = Utils.castView(view, R.id.post_empty_container, "field 'postEmptyContainer'", LinearLayout.class);
    view2131297276 = view;
    // Repeat clicks arriving in quick succession are dropped, so a double tap sends one retry
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.requestCommand(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserFavoriteFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userFavoriteListView = null;
    target.postEmptyContainer = null;

    // Detaching the listener keeps a late tap from reaching a fragment whose views have been
    // cleared.
    view2131297276.setOnClickListener(null);
    view2131297276 = null;
  }
}
