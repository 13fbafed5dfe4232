/*
 * Binds the fragment's mail list field to the ListView found under the given root, and unbind
 * nulls it again. A second unbind throws IllegalStateException, because the target has already
 * been cleared.
 */
package com.meldara.yibian3.chat.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class SystemMessageFragment_ViewBinding implements Unbinder {
  private SystemMessageFragment target;

  @UiThread
  public SystemMessageFragment_ViewBinding(SystemMessageFragment target, View source) {
    this.target = target;

    target.mailListView = Utils.findRequiredViewAsType(source, R.id.mail_listview, "field 'mailListView'", ListView.class);
  }

  @Override
  public void unbind() {
    SystemMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailListView = null;
  }
}
