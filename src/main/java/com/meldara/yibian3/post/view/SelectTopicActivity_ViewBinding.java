/*
 * Connects SelectTopicActivity's fields to the views in its layout and forwards search text
 * changes and button clicks to its handlers. The constructor finds each view under the source
 * root, which the one-argument form takes from the activity's window; a missing id or a wrong view
 * type makes the lookup throw. Views that get listeners, and the text watcher, are kept in fields
 * so unbind can detach exactly what was attached. unbind clears the activity's seven view fields
 * and then those listeners, and throws if it is called a second time.
 */
package com.meldara.yibian3.post.view;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.controls.ListViewForScrollView;

public final class SelectTopicActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind sets it to null, which marks this binding as cleared.
   */
  private SelectTopicActivity target;

  private TextWatcher postSearchTextboxTextWatcher;
  private View postSearchTextboxView;
  private View postSearchCancelBtnView;
  private View postSelectCleanScannedButtonView;

  @UiThread
  public SelectTopicActivity_ViewBinding(SelectTopicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectTopicActivity_ViewBinding(final SelectTopicActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.post_search_textbox, "field 'postSearchTextbox' and method 'onPostSearchTextboxTextChanged'");
    target.postSearchTextbox = Utils.castView(view, R.id.post_search_textbox, "field 'postSearchTextbox'", EditText.class);
    postSearchTextboxView = view;
    // Only onTextChanged forwards, so the search handler runs on every edit, including one that
    // empties the box.
    postSearchTextboxTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPostSearchTextboxTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(postSearchTextboxTextWatcher);
    view = Utils.findRequiredView(source, R.id.post_search_cancel_btn, "field 'postSearchCancelBtn' and method 'onPostSearchCancelBtnClicked'");
    target.postSearchCancelBtn = Utils.castView(view, R.id.post_search_cancel_btn, "field 'postSearchCancelBtn'", Button.class);
    postSearchCancelBtnView = view;
    // The debounced listener drops quick repeated taps, so the cancel handler runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostSearchCancelBtnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_select_clean_scanned_button, "field 'postSelectCleanScannedButton' and method 'onPostSelectCleanScannedButtonClicked'");
    target.postSelectCleanScannedButton = Utils.castView(view, R.id.post_select_clean_scanned_button, "field 'postSelectCleanScannedButton'", Button.class);
    postSelectCleanScannedButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostSelectCleanScannedButtonClicked();
      }
    });
    // List views and the container get no listeners here; the activity attaches their item click
    // listener itself.
    target.postSelectTopicScannedListview = Utils.findRequiredViewAsType(source, R.id.post_select_topic_scanned_listview, "field 'postSelectTopicScannedListview'", ListViewForScrollView.class);
    target.postSelectTopicHotListview = Utils.findRequiredViewAsType(source, R.id.post_select_topic_hot_listview, "field 'postSelectTopicHotListview'", ListViewForScrollView.class);
    target.postSearchPopupListview = Utils.findRequiredViewAsType(source, R.id.post_search_popup_listview, "field 'postSearchPopupListview'", ListView.class);
    target.postSelectScannedContainer = Utils.findRequiredViewAsType(source, R.id.post_select_scanned_container, "field 'postSelectScannedContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SelectTopicActivity target = this.target;
    // A second unbind fails here because the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postSearchTextbox = null;
    target.postSearchCancelBtn = null;
    target.postSelectCleanScannedButton = null;
    target.postSelectTopicScannedListview = null;
    target.postSelectTopicHotListview = null;
    target.postSearchPopupListview = null;
    target.postSelectScannedContainer = null;

    ((TextView) postSearchTextboxView).removeTextChangedListener(postSearchTextboxTextWatcher);
    // The watcher was removed just above using the stored instance; dropping the reference
    // releases it along with the activity it captures.
    postSearchTextboxTextWatcher = null;
    postSearchTextboxView = null;
    // Click listeners are cleared so the buttons stop calling the activity after its view fields
    // are nulled.
    postSearchCancelBtnView.setOnClickListener(null);
    postSearchCancelBtnView = null;
    postSelectCleanScannedButtonView.setOnClickListener(null);
    postSelectCleanScannedButtonView = null;
  }
}
