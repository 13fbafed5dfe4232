/*
 * Wires SearchTopicActivity's three view fields and its back and search click handlers to the
 * layout, then clears them again in unbind. The one-argument constructor uses the activity's decor
 * view as the root, so every id is looked up in the whole window. Each lookup fails when a view is
 * missing or has the wrong type. Both clickable views are kept so that unbind can detach their
 * listeners.
 */
package com.meldara.yibian3.discover.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class SearchTopicActivity_ViewBinding implements Unbinder {
  private SearchTopicActivity target;

  private View goBackView;

  private View btnSearchView;

  @UiThread
  public SearchTopicActivity_ViewBinding(SearchTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTopicActivity_ViewBinding(final SearchTopicActivity target, View source) {
    this.target = target;

    View view;
    target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
    target.searchTopicResultList = Utils.findRequiredViewAsType(source, R.id.search_topic_result_list, "field 'searchTopicResultList'", ListView.class);
    target.searchEmptyContainer = Utils.findRequiredViewAsType(source, R.id.search_empty_container, "field 'searchEmptyContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.go_back, "method 'onGoBackClicked'");
    goBackView = view;
    // The debouncing listener filters rapid repeated clicks, so a quick double tap on back calls
    // finish once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGoBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onBtnSearchClicked'");
    btnSearchView = view;
    // The same debouncing keeps one tap on search from posting two search events.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSearchClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SearchTopicActivity target = this.target;
    // Unbinding twice fails here; the first call nulls target before clearing the fields and
    // listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchContent = null;
    target.searchTopicResultList = null;
    target.searchEmptyContainer = null;

    goBackView.setOnClickListener(null);
    goBackView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
  }
}
