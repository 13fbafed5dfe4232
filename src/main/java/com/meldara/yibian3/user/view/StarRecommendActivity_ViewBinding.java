/*
 * Binds the back button and the list view to the star recommendation activity and routes
 * back-button clicks to its handler. unbind clears both fields and detaches the listener, and a
 * second unbind throws.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class StarRecommendActivity_ViewBinding implements Unbinder {
    private StarRecommendActivity target;

    /**
     * Kept only so unbind can remove the click listener, which holds the activity.
     */
    private View starsTitleGoBackView;

    @UiThread
    public StarRecommendActivity_ViewBinding(StarRecommendActivity target) {
        // The decor view is the lookup root, so the content view must be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StarRecommendActivity_ViewBinding(final StarRecommendActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.stars_title_go_back, "field 'starsTitleGoBack' and method 'onViewClicked'");
        target.starsTitleGoBack = Utils.castView(view, R.id.stars_title_go_back, "field 'starsTitleGoBack'", ImageView.class);
        starsTitleGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        // The list view gets no listener, so it is only found and cast.
        target.starsListView = Utils.findRequiredViewAsType(source, R.id.stars_list_view, "field 'starsListView'", ListView.class);
    }

    @Override
    public void unbind() {
        StarRecommendActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.starsTitleGoBack = null;
        target.starsListView = null;

        starsTitleGoBackView.setOnClickListener(null);
        starsTitleGoBackView = null;
    }
}
