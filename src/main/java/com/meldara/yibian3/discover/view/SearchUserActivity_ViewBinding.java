/*
 * Connects SearchUserActivity to its layout. The constructor looks up three required views by id
 * and stores them in the activity's fields. It also attaches debounced click listeners to the back
 * and search buttons, which call the activity's matching methods. unbind reverses all of this once
 * and refuses a second call.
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

public final class SearchUserActivity_ViewBinding implements Unbinder {
    private SearchUserActivity target;

    /**
     * Both clicked views are kept so unbind can detach their listeners.
     */
    private View view2131296430;
    private View view2131296776;

    @UiThread
    public SearchUserActivity_ViewBinding(SearchUserActivity target) {
        // The window's decor view is used as the root, so the lookups search the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchUserActivity_ViewBinding(final SearchUserActivity target, View source) {
        this.target = target;

        View view;
        // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
        // different type, so a layout mismatch fails here rather than later.
        target.searchContent = Utils.findRequiredViewAsType(source, R.id.search_content, "field 'searchContent'", EditText.class);
        target.searchUserResultList = Utils.findRequiredViewAsType(source, R.id.search_user_result_list, "field 'searchUserResultList'", ListView.class);
        target.searchEmptyContainer = Utils.findRequiredViewAsType(source, R.id.search_empty_container, "field 'searchEmptyContainer'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.go_back, "method 'onGoBackClicked'");
        view2131296776 = view;
        // The debouncing listener filters rapid repeated clicks before calling the handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGoBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_search, "method 'onBtnSearchClicked'");
        view2131296430 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnSearchClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SearchUserActivity target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of repeating
        // the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.searchContent = null;
        target.searchUserResultList = null;
        target.searchEmptyContainer = null;

        // Clearing the listeners drops the anonymous listeners, each of which holds the activity.
        view2131296776.setOnClickListener(null);
        view2131296776 = null;
        view2131296430.setOnClickListener(null);
        view2131296430 = null;
    }
}
