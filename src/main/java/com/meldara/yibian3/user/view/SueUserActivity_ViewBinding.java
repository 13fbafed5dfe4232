/*
 * Connects SueUserActivity's @BindView fields and @OnClick methods to the views of its layout. The
 * constructor looks up each view by id under a root view, which defaults to the window's decor
 * view. It stores the views in the activity's fields and sets click listeners that forward to
 * onSueGoBackClicked and onSueSubmitClicked. unbind reverses this once: it nulls every field and
 * removes both listeners.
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

/**
 * 举报界面视图绑定
 */
public final class SueUserActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this doubles as the guard against a second unbind.
   */
  private SueUserActivity target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View sueGoBackView;
  private View sueSubmitView;

  @UiThread
  public SueUserActivity_ViewBinding(SueUserActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SueUserActivity_ViewBinding(final SueUserActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.sue_go_back, "field 'sueGoBack' and method 'onSueGoBackClicked'");
    target.sueGoBack = Utils.castView(view, R.id.sue_go_back, "field 'sueGoBack'", ImageView.class);
    sueGoBackView = view;
    // Butter Knife's debouncing listener drops rapid repeat clicks before forwarding to the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSueGoBackClicked();
      }
    });
    // Same lookup, also checking that the view is of the stated type.
    target.sueType1 = Utils.findRequiredViewAsType(source, R.id.sue_type_1, "field 'sueType1'", RadioButton.class);
    target.sueType2 = Utils.findRequiredViewAsType(source, R.id.sue_type_2, "field 'sueType2'", RadioButton.class);
    target.sueType3 = Utils.findRequiredViewAsType(source, R.id.sue_type_3, "field 'sueType3'", RadioButton.class);
    target.sueType4 = Utils.findRequiredViewAsType(source, R.id.sue_type_4, "field 'sueType4'", RadioButton.class);
    target.sueType5 = Utils.findRequiredViewAsType(source, R.id.sue_type_5, "field 'sueType5'", RadioButton.class);
    target.sueType6 = Utils.findRequiredViewAsType(source, R.id.sue_type_6, "field 'sueType6'", RadioButton.class);
    target.sueTypeGroup = Utils.findRequiredViewAsType(source, R.id.sue_type_group, "field 'sueTypeGroup'", RadioGroup.class);
    target.sueContent = Utils.findRequiredViewAsType(source, R.id.sue_content, "field 'sueContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sue_submit, "field 'sueSubmit' and method 'onSueSubmitClicked'");
    target.sueSubmit = Utils.castView(view, R.id.sue_submit, "field 'sueSubmit'", Button.class);
    sueSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSueSubmitClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SueUserActivity target = this.target;
    // A second call fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding view references after unbinding.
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

    // Removing the listeners cuts the views' references back to the activity through the anonymous
    // listener classes.
    sueGoBackView.setOnClickListener(null);
    sueGoBackView = null;
    sueSubmitView.setOnClickListener(null);
    sueSubmitView = null;
  }
}
