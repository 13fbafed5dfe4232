/*
 * Binds the views of PostNewActivity's layout into the activity's fields and routes their clicks,
 * text edits and check changes to its handler methods. The constructor finds each required view
 * under the source root, casts it to the field's type and attaches a listener, keeping that view
 * and any text watcher in this object's fields. unbind reverses this: it clears the activity's
 * view fields, detaches every listener it added and drops its own references, and it may run only
 * once per binding. The one-argument constructor uses the activity window's decor view as the
 * root.
 */
package com.meldara.yibian3.post.view;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meldara.yibian3.R;

public final class PostNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private PostNewActivity target;

  /**
   * Views kept only so unbind can detach the listeners placed on them; the activity's own fields
   * are cleared separately.
   */
  private View titlePostCancelView;
  private View titlePostDoPublishView;
  private View postBtnSelectTopicView;
  /**
   * Kept so unbind can remove this exact watcher instance from the text box.
   */
  private TextWatcher postTextContentTextWatcher;
  private View postTextContentView;
  private View postHideMeView;
  private View postBtnMediaTypePictureView;
  private View postBtnMediaTypeVideoView;

  @UiThread
  public PostNewActivity_ViewBinding(PostNewActivity target) {
    // Searches the whole window, so the activity's content view must already be set when this
    // binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostNewActivity_ViewBinding(final PostNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout; the description string names
    // the field and handler for that error message.
    view = Utils.findRequiredView(source, R.id.title_post_cancel, "field 'titlePostCancel' and method 'onTitlePostCancelClicked'");
    // castView throws at bind time if the view is not an ImageView, rather than failing later when
    // the field is used.
    target.titlePostCancel = Utils.castView(view, R.id.title_post_cancel, "field 'titlePostCancel'", ImageView.class);
    titlePostCancelView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitlePostCancelClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.title_post_do_publish, "field 'titlePostDoPublish' and method 'onTitlePostDoPublishClicked'");
    target.titlePostDoPublish = Utils.castView(view, R.id.title_post_do_publish, "field 'titlePostDoPublish'", Button.class);
    titlePostDoPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Publishing goes through the same debounced listener, so a quick double tap does not call
        // onTitlePostDoPublishClicked twice.
        target.onTitlePostDoPublishClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_btn_select_topic, "field 'postBtnSelectTopic' and method 'onPostBtnSelectTopicClicked'");
    target.postBtnSelectTopic = Utils.castView(view, R.id.post_btn_select_topic, "field 'postBtnSelectTopic'", Button.class);
    postBtnSelectTopicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostBtnSelectTopicClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_text_content, "field 'postTextContent' and method 'onPostTextContentTextChanged'");
    target.postTextContent = Utils.castView(view, R.id.post_text_content, "field 'postTextContent'", EditText.class);
    postTextContentView = view;
    // Only onTextChanged forwards; the handler takes no arguments, so it must read the current
    // text from postTextContent itself.
    postTextContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPostTextContentTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(postTextContentTextWatcher);
    // Views without handlers are found and cast in one step and need nothing in unbind beyond
    // clearing the field.
    target.postMediaContainer = Utils.findRequiredViewAsType(source, R.id.post_media_container, "field 'postMediaContainer'", RecyclerView.class);
    target.postTextLengthAvailable = Utils.findRequiredViewAsType(source, R.id.post_text_length_available, "field 'postTextLengthAvailable'", TextView.class);
    // The check box reports through OnCheckedChangeListener instead of a click listener, which is
    // why unbind clears that listener specifically.
    view = Utils.findRequiredView(source, R.id.post_hide_me, "field 'postHideMe' and method 'onPostHideMeCheckedChanged'");
    target.postHideMe = Utils.castView(view, R.id.post_hide_me, "field 'postHideMe'", CheckBox.class);
    postHideMeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        // The new checked state is not passed on; the handler has to read it from postHideMe.
        target.onPostHideMeCheckedChanged();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_btn_media_type_picture, "field 'postBtnMediaTypePicture' and method 'onPostBtnMediaTypePictureClicked'");
    target.postBtnMediaTypePicture = Utils.castView(view, R.id.post_btn_media_type_picture, "field 'postBtnMediaTypePicture'", Button.class);
    postBtnMediaTypePictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostBtnMediaTypePictureClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.post_btn_media_type_video, "field 'postBtnMediaTypeVideo' and method 'onPostBtnMediaTypeVideoClicked'");
    target.postBtnMediaTypeVideo = Utils.castView(view, R.id.post_btn_media_type_video, "field 'postBtnMediaTypeVideo'", Button.class);
    postBtnMediaTypeVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostBtnMediaTypeVideoClicked();
      }
    });
    target.postBottomContainer = Utils.findRequiredViewAsType(source, R.id.post_bottom_container, "field 'postBottomContainer'", LinearLayout.class);
    // isOrigin and isAllowRepost get no listeners, so their state changes reach the activity only
    // when it reads these fields.
    target.isOrigin = Utils.findRequiredViewAsType(source, R.id.is_origin, "field 'isOrigin'", CheckBox.class);
    target.isAllowRepost = Utils.findRequiredViewAsType(source, R.id.is_allow_repost, "field 'isAllowRepost'", CheckBox.class);
  }

  @Override
  public void unbind() {
    PostNewActivity target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titlePostCancel = null;
    target.titlePostDoPublish = null;
    target.postBtnSelectTopic = null;
    target.postTextContent = null;
    target.postMediaContainer = null;
    target.postTextLengthAvailable = null;
    target.postHideMe = null;
    target.postBtnMediaTypePicture = null;
    target.postBtnMediaTypeVideo = null;
    target.postBottomContainer = null;
    target.isOrigin = null;
    target.isAllowRepost = null;

    // Listeners are detached so these views stop calling into an activity whose view fields are
    // now null.
    titlePostCancelView.setOnClickListener(null);
    titlePostCancelView = null;
    titlePostDoPublishView.setOnClickListener(null);
    titlePostDoPublishView = null;
    postBtnSelectTopicView.setOnClickListener(null);
    postBtnSelectTopicView = null;
    ((TextView) postTextContentView).removeTextChangedListener(postTextContentTextWatcher);
    // The watcher was removed just above using the stored instance, which is why it was kept in a
    // field; the reference can now be dropped.
    postTextContentTextWatcher = null;
    postTextContentView = null;
    ((CompoundButton) postHideMeView).setOnCheckedChangeListener(null);
    postHideMeView = null;
    postBtnMediaTypePictureView.setOnClickListener(null);
    postBtnMediaTypePictureView = null;
    postBtnMediaTypeVideoView.setOnClickListener(null);
    postBtnMediaTypeVideoView = null;
  }
}
