/*
 * Binds the post-editing fragment's layout views to the fragment's fields and routes their events
 * to its handler methods. The constructor finds each view under the given root and casts it to the
 * field's type. For interactive views it also attaches a listener that only forwards to a handler
 * on target. It keeps its own references to those views and to the text watcher. unbind() reverses
 * the work: it clears the fragment's fields, detaches each listener through the saved references,
 * and may succeed only once per instance.
 */
package com.meldara.yibian3.main.view;

import android.support.annotation.CallSuper;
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

public class PostNewFragment_ViewBinding implements Unbinder {
  /**
   * Held so unbind() can clear the fragment's fields; it is set to null there, which is how a
   * second unbind is detected.
   */
  private PostNewFragment target;

  /**
   * Views that carry a listener are kept here, apart from the fragment's fields, so unbind() can
   * still detach the listeners after it has nulled those fields.
   */
  private View titlePostCancelView;
  private View titlePostDoPublishView;
  private View postBtnSelectTopicView;
  /**
   * The exact watcher instance must be kept, because removeTextChangedListener only removes the
   * same object that was added.
   */
  private TextWatcher postTextContentTextWatcher;
  private View postTextContentView;
  private View postHideMeView;
  private View postBtnMediaTypePictureView;
  private View postBtnMediaTypeVideoView;

  @UiThread
  public PostNewFragment_ViewBinding(final PostNewFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and this description names the
    // field and handler in that error. A layout without this id therefore fails at bind time
    // rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.title_post_cancel, "field 'titlePostCancel' and method 'onTitlePostCancelClicked'");
    target.titlePostCancel = Utils.castView(view, R.id.title_post_cancel, "field 'titlePostCancel'", ImageView.class);
    titlePostCancelView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap runs the handler once.
    // The anonymous class captures target, which is why unbind() must detach it.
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
    // Only onTextChanged forwards, and it passes neither the text nor the changed range, so the
    // handler must read postTextContent itself. It fires on every edit, including text set from
    // code.
    postTextContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onPostTextContentTextChanged();
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(postTextContentTextWatcher);
    // Views without listeners are found and cast in one step. No extra reference is kept because
    // unbind() has nothing to detach from them.
    target.postMediaContainer = Utils.findRequiredViewAsType(source, R.id.post_media_container, "field 'postMediaContainer'", RecyclerView.class);
    target.postTextLengthAvailable = Utils.findRequiredViewAsType(source, R.id.post_text_length_available, "field 'postTextLengthAvailable'", TextView.class);
    view = Utils.findRequiredView(source, R.id.post_hide_me, "field 'postHideMe' and method 'onPostHideMeCheckedChanged'");
    target.postHideMe = Utils.castView(view, R.id.post_hide_me, "field 'postHideMe'", CheckBox.class);
    postHideMeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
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
    target.isOrigin = Utils.findRequiredViewAsType(source, R.id.is_origin, "field 'isOrigin'", CheckBox.class);
    target.isAllowRepost = Utils.findRequiredViewAsType(source, R.id.is_allow_repost, "field 'isAllowRepost'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNewFragment target = this.target;
    // The first call sets target to null just below, so a second unbind() on the same binding
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these fields are cleared, fragment code that runs later sees null instead of a view
    // from the released layout.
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

    // Detaching the listeners breaks the path from each view back to the fragment through the
    // anonymous classes that captured target.
    titlePostCancelView.setOnClickListener(null);
    titlePostCancelView = null;
    titlePostDoPublishView.setOnClickListener(null);
    titlePostDoPublishView = null;
    postBtnSelectTopicView.setOnClickListener(null);
    postBtnSelectTopicView = null;
    ((TextView) postTextContentView).removeTextChangedListener(postTextContentTextWatcher);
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
