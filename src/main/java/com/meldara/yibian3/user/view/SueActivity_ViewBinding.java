/*
 * Connects the report activity's fields to its layout and wires its back and submit buttons to
 * their handlers. The constructor finds each required view under the root and casts it to the
 * field's type. It gives the two buttons debounced listeners that call the activity. unbind,
 * allowed once, clears the ten view fields and removes both listeners.
 */
package com.meldara.yibian3.user.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class SueActivity_ViewBinding implements Unbinder {
    private SueActivity target;

    /**
     * Only the two clickable views are stored, so unbind can detach their listeners.
     */
    private View sueGoBackView;

    private View sueSubmitView;

    @UiThread
    public SueActivity_ViewBinding(SueActivity target) {
        // Searches the window's decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SueActivity_ViewBinding(final SueActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.sue_go_back, "field 'sueGoBack' and method 'onSueGoBackClicked'");
        target.sueGoBack = Utils.castView(view, R.id.sue_go_back, "field 'sueGoBack'", ImageView.class);
        sueGoBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSueGoBackClicked();
            }
        });
        target.sueType1 = Utils.findRequiredViewAsType(source, R.id.sue_type_1, "field 'sueType1'", RadioButton.class);
        target.sueType2 = Utils.findRequiredViewAsType(source, R.id.sue_type_2, "field 'sueType2'", RadioButton.class);
        target.sueType3 = Utils.findRequiredViewAsType(source, R.id.sue_type_3, "field 'sueType3'", RadioButton.class);
        target.sueType4 = Utils.findRequiredViewAsType(source, R.id.sue_type_4, "field 'sueType4'", RadioButton.class);
        target.sueType5 = Utils.findRequiredViewAsType(source, R.id.sue_type_5, "field 'sueType5'", RadioButton.class);
        target.sueType6 = Utils.findRequiredViewAsType(source, R.id.sue_type_6, "field 'sueType6'", RadioButton.class);
        // The radio group is bound without a listener here; the activity installs its own
        // checked-change listener after binding.
        target.sueTypeGroup = Utils.findRequiredViewAsType(source, R.id.sue_type_group, "field 'sueTypeGroup'", RadioGroup.class);
        target.sueContent = Utils.findRequiredViewAsType(source, R.id.sue_content, "field 'sueContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.sue_submit, "field 'sueSubmit' and method 'onSueSubmitClicked'");
        target.sueSubmit = Utils.castView(view, R.id.sue_submit, "field 'sueSubmit'", Button.class);
        sueSubmitView = view;
        // The debouncing listener filters rapid repeat taps on submit before onSueSubmitClicked
        // runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSueSubmitClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SueActivity target = this.target;
        // A second call throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields stops the activity from holding this layout's views after unbind.
        target.sueGoBack = null;
        target.sueType1 = null;
        target.sueType2 = null;
        target.sueType3 = null;
        target.sueType4 = null;
        target.sueType5 = null;
        target.sueType6 = null;
        target.sueTypeGroup = null;
        target.sueContent = null;
        target.sueSubmit = null;

        // Detaching the listeners drops the views' references to the activity, which the anonymous
        // classes hold.
        sueGoBackView.setOnClickListener(null);
        sueGoBackView = null;
        sueSubmitView.setOnClickListener(null);
        sueSubmitView = null;
    }
}
