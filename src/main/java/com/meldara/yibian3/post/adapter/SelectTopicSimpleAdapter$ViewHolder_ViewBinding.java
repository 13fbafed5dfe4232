/*
 * Binds the three views of one topic row onto a SelectTopicSimpleAdapter.ViewHolder and later
 * detaches them. The constructor looks up each view by id inside the row and stores it in the
 * holder's matching field. unbind clears those fields and may run only once.
 */
package com.meldara.yibian3.post.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.meldara.yibian3.R;

public class SelectTopicSimpleAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null on unbind, which is how a second unbind is detected.
   */
  private SelectTopicSimpleAdapter.ViewHolder target;

  @UiThread
  public SelectTopicSimpleAdapter$ViewHolder_ViewBinding(SelectTopicSimpleAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent from source or the view is not of the given class. The quoted
    // text names the field in that error.
    target.itemTopicSelectSimpleTopicLogo = Utils.findRequiredViewAsType(source, R.id.item_topic_select_simple_topic_logo, "field 'itemTopicSelectSimpleTopicLogo'", SimpleDraweeView.class);
    target.itemTopicSelectSimpleTopicName = Utils.findRequiredViewAsType(source, R.id.item_topic_select_simple_topic_name, "field 'itemTopicSelectSimpleTopicName'", TextView.class);
    target.itemTopicSelectSimpleTopicMemberCount = Utils.findRequiredViewAsType(source, R.id.item_topic_select_simple_topic_member_count, "field 'itemTopicSelectSimpleTopicMemberCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTopicSimpleAdapter.ViewHolder target = this.target;
    // A repeated unbind ends here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemTopicSelectSimpleTopicLogo = null;
    target.itemTopicSelectSimpleTopicName = null;
    target.itemTopicSelectSimpleTopicMemberCount = null;
  }
}
