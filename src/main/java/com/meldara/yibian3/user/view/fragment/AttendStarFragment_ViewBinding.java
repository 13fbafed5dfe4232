/*
 * Binds AttendStarFragment's fansAttendListView to the view with id fans_attend_list_view in the
 * inflated layout, and clears it again on unbind. A second unbind throws IllegalStateException.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class AttendStarFragment_ViewBinding implements Unbinder {
    private AttendStarFragment target;

    @UiThread
    public AttendStarFragment_ViewBinding(AttendStarFragment target, View source) {
        this.target = target;

        // Fails at bind time if the layout lacks this id or the view is not an XListView.
        target.fansAttendListView = Utils.findRequiredViewAsType(source, R.id.fans_attend_list_view, "field 'fansAttendListView'", XListView.class);
    }

    @Override
    public void unbind() {
        AttendStarFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fansAttendListView = null;
    }
}
