// Stand-in for the emoticons keyboard's function area (library not served): a FrameLayout showing
// one of its views (the emoticon pages or a view added by the app) below the input bar, and telling
// the listeners when it opens and closes.
package sj.keyboard.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FuncLayout extends FrameLayout {

    public interface OnFuncKeyBoardListener {
        void OnFuncPop(int height);

        void OnFuncClose();
    }

    private final List<OnFuncKeyBoardListener> listeners = new ArrayList<>();
    private final int height;
    private View current;

    public FuncLayout(Context context, int height) {
        super(context);
        this.height = height;
        setVisibility(GONE);
    }

    public void addOnKeyBoardListener(OnFuncKeyBoardListener listener) {
        listeners.add(listener);
    }

    public void addFuncView(View view) {
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    /**
     * 显示 view, 它已显示时收起
     */
    public void toggle(View view) {
        if (isShown(view)) {
            hide();
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(getChildAt(i) == view ? VISIBLE : GONE);
        }
        current = view;
        setVisibility(VISIBLE);
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncPop(height);
        }
    }

    public boolean isShown(View view) {
        return getVisibility() == VISIBLE && current == view;
    }

    public void hide() {
        if (getVisibility() != VISIBLE)
            return;
        setVisibility(GONE);
        current = null;
        for (OnFuncKeyBoardListener listener : listeners) {
            listener.OnFuncClose();
        }
    }
}
