/*
 * Binds ChatFragment's annotated fields to views found by resource id, and forwards clicks on the
 * three title views to its handler methods through debouncing listeners. The constructor must run
 * on the UI thread with the inflated layout as its source. unbind reverses everything exactly
 * once.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.controls.NoSrcollViewPager;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * The target is held until unbind; setting it to null marks the binding as cleared.
   */
  private ChatFragment target;

  /**
   * Clickable views are kept here so their listeners can still be removed after the fragment's
   * fields are nulled.
   */
  private View titleBtnChatView;
  private View titleBtnHudongView;
  private View titleChatOptionsView;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    // A required lookup fails with an exception naming the field when the view is missing or has
    // another type.
    target.chatTablayout = Utils.findRequiredViewAsType(source, R.id.chat_tablayout, "field 'chatTablayout'", TabLayout.class);
    target.chatViewPager = Utils.findRequiredViewAsType(source, R.id.chat_view_pager, "field 'chatViewPager'", NoSrcollViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.title_btn_chat, "field 'titleBtnChat' and method 'onTitleBtnChatClicked'");
    // The same view found above is cast for the field, so the field and the listener refer to one
    // object.
    target.titleBtnChat = Utils.castView(view, R.id.title_btn_chat, "field 'titleBtnChat'", TextView.class);
    titleBtnChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBtnChatClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_btn_hudong, "field 'titleBtnHudong' and method 'onTitleBtnHudongClicked'");
    target.titleBtnHudong = Utils.castView(view, R.id.title_btn_hudong, "field 'titleBtnHudong'", TextView.class);
    titleBtnHudongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleBtnHudongClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_chat_options, "field 'titleChatOptions' and method 'onTitleChatOptionsClicked'");
    target.titleChatOptions = Utils.castView(view, R.id.title_chat_options, "field 'titleChatOptions'", ImageView.class);
    titleChatOptionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Only this handler receives the clicked view, which ChatFragment uses as the popup
        // anchor.
        target.onTitleChatOptionsClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second call throws instead of silently passing; ChatFragment calls it once, from
    // onDestroyView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop the destroyed view hierarchy.
    target.chatTablayout = null;
    target.chatViewPager = null;
    target.titleBtnChat = null;
    target.titleBtnHudong = null;
    target.titleChatOptions = null;

    // Removing the listeners drops the views' references back to the fragment.
    titleBtnChatView.setOnClickListener(null);
    titleBtnChatView = null;
    titleBtnHudongView.setOnClickListener(null);
    titleBtnHudongView = null;
    titleChatOptionsView.setOnClickListener(null);
    titleChatOptionsView = null;
  }
}
