/*
 * Binds FansFragment's fan list view and no-fans tip container from the inflated layout, and sets
 * both to null on unbind. Binding fails if either id is missing or has the wrong view type, and a
 * second unbind throws IllegalStateException because the target has already been cleared.
 */
package com.meldara.yibian3.user.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.markmao.pulltorefresh.widget.XListView;
import com.meldara.yibian3.R;

public final class FansFragment_ViewBinding implements Unbinder {
    private FansFragment target;

    @UiThread
    public FansFragment_ViewBinding(FansFragment target, View source) {
        this.target = target;

        target.fansFansListView = Utils.findRequiredViewAsType(source, R.id.fans_fans_list_view, "field 'fansFansListView'", XListView.class);
        target.noFansTipContainer = Utils.findRequiredViewAsType(source, R.id.no_fans_tip_container, "field 'noFansTipContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FansFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fansFansListView = null;
        target.noFansTipContainer = null;
    }
}
