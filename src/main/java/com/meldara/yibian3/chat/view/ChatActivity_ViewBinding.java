/*
 * Binds ChatActivity's title text, chat list, pull-to-refresh layout and emoticon keyboard to
 * their views by id, and routes taps on the back and options buttons to the activity's handlers.
 * The constructor does all the wiring in one pass, and unbind reverses it. unbind may run only
 * once per binding.
 */
package com.meldara.yibian3.chat.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mitevan.it.testchatdemo.common.SimpleUserdefEmoticonsKeyBoard;
import com.meldara.yibian3.R;

public class ChatActivity_ViewBinding implements Unbinder {
    private ChatActivity target;

    private View view2131296491;

    private View view2131296492;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // With no root given, lookups search from the window's decor view, so the activity's
        // layout must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws IllegalStateException naming the field when the layout lacks
        // the id or the view has another type.
        target.chatTitleFriendName = Utils.findRequiredViewAsType(source, R.id.chat_title_friend_name, "field 'chatTitleFriendName'", TextView.class);
        target.lvChat = Utils.findRequiredViewAsType(source, R.id.lv_chat, "field 'lvChat'", ListView.class);
        target.uploadmore = Utils.findRequiredViewAsType(source, R.id.uploadmore, "field 'uploadmore'", SwipeRefreshLayout.class);
        target.keyboard = Utils.findRequiredViewAsType(source, R.id.keyboard, "field 'keyboard'", SimpleUserdefEmoticonsKeyBoard.class);
        view = Utils.findRequiredView(source, R.id.chat_title_goback, "method 'onChatTitleGoback'");
        view2131296491 = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables on the main
        // thread, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatTitleGoback();
            }
        });
        view = Utils.findRequiredView(source, R.id.chat_title_options, "method 'onChatTitleOptionsClicked'");
        // The clicked views are kept in fields only so that unbind can detach their listeners.
        view2131296492 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatTitleOptionsClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatActivity target = this.target;
        // target is nulled on the first unbind, so a second call fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.chatTitleFriendName = null;
        target.lvChat = null;
        target.uploadmore = null;
        target.keyboard = null;

        // Removing the listeners stops these views from holding references to the activity after
        // unbind.
        view2131296491.setOnClickListener(null);
        view2131296491 = null;
        view2131296492.setOnClickListener(null);
        view2131296492 = null;
    }
}
