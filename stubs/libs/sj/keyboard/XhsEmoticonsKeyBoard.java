// Stand-in for the emoticons keyboard library's XhsEmoticonsKeyBoard (not served): only the members
// the app calls.
package sj.keyboard;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sj.emoji.EmojiBean;

import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.data.EmoticonEntity;
import sj.keyboard.data.PageSetEntity;
import sj.keyboard.widget.EmoticonsEditText;
import sj.keyboard.widget.FuncLayout;

/**
 * Built in code: an input bar (voice button, EmoticonsEditText, face button, "+" button, send
 * button) over a function area that shows either the emoticon pages (one grid per page set,
 * switched by the tabs under it) or the view added with addFuncView.
 */
public class XhsEmoticonsKeyBoard extends LinearLayout {

    protected EmoticonsEditText etChat;
    protected Button btnVoice;
    protected Button btnFace;
    protected Button btnMultimedia;
    protected Button btnSend;
    protected FuncLayout lyKvml;

    private final LinearLayout emoticonView;
    private final GridView gridView;
    private final LinearLayout tabBar;
    private View funcView;

    public XhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float dp = context.getResources().getDisplayMetrics().density;

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        // Nothing in this stub reacts to the voice button, while in the library it switches the
        // bar between the text box and a hold-to-talk button.
        btnVoice = newButton(context, "语音");
        bar.addView(btnVoice);
        etChat = new EmoticonsEditText(context);
        etChat.setMaxLines(4);
        bar.addView(etChat, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        btnFace = newButton(context, "表情");
        bar.addView(btnFace);
        btnMultimedia = newButton(context, "+");
        bar.addView(btnMultimedia);
        btnSend = newButton(context, "发送");
        // The send and "+" buttons are both always shown here, while the library swaps them as the
        // text box fills or empties.
        bar.addView(btnSend);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        emoticonView = new LinearLayout(context);
        emoticonView.setOrientation(VERTICAL);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER);
        emoticonView.addView(gridView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        tabBar = new LinearLayout(context);
        tabBar.setOrientation(HORIZONTAL);
        emoticonView.addView(tabBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * dp)));

        lyKvml = new FuncLayout(context, (int) (220 * dp));
        lyKvml.addFuncView(emoticonView);
        addView(lyKvml, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                lyKvml.toggle(emoticonView);
            }
        });
        btnMultimedia.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (funcView != null) {
                    hideSoftInput();
                    lyKvml.toggle(funcView);
                }
            }
        });
        // 点输入框时收起功能区, 让软键盘出来
        etChat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lyKvml.hide();
                return false;
            }
        });
    }

    private static Button newButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setMinWidth(0);
        button.setMinimumWidth(0);
        return button;
    }

    public EmoticonsEditText getEtChat() {
        return etChat;
    }

    public Button getBtnSend() {
        return btnSend;
    }

    public Button getBtnVoice() {
        return btnVoice;
    }

    /**
     * 每个表情集一个页签, 先显示第一个
     */
    public void setAdapter(PageSetAdapter adapter) {
        tabBar.removeAllViews();
        final List<PageSetEntity> sets = adapter.getPageSetEntityList();
        for (final PageSetEntity set : sets) {
            ImageView tab = new ImageView(getContext());
            tab.setPadding(8, 8, 8, 8);
            if (set.getEmoticons().size() > 0) {
                showIcon(tab, set.getEmoticons().get(0));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPageSet(set);
                }
            });
            tabBar.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        if (sets.size() > 0) {
            showPageSet(sets.get(0));
        }
    }

    private void showPageSet(final PageSetEntity set) {
        final List<?> emoticons = set.getEmoticons();
        // Each page set is one scrolling grid with a single delete key at its end, where the
        // library splits a set into pages and ends each page with a delete key.
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // 最后一格是删除键
                return emoticons.size() + 1;
            }

            @Override
            public Object getItem(int position) {
                return position < emoticons.size() ? emoticons.get(position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView != null ? (ImageView) convertView : new ImageView(getContext());
                int size = (int) (36 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                imageView.setPadding(4, 4, 4, 4);
                if (position < emoticons.size()) {
                    showIcon(imageView, emoticons.get(position));
                } else {
                    imageView.setImageResource(android.R.drawable.ic_input_delete);
                }
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < emoticons.size()) {
                    set.getListener().onEmoticonClick(emoticons.get(position), set.getActionType(), false);
                } else {
                    set.getListener().onEmoticonClick(null, set.getActionType(), true);
                }
            }
        });
    }

    private static void showIcon(ImageView imageView, Object emoticon) {
        if (emoticon instanceof EmojiBean) {
            imageView.setImageResource(((EmojiBean) emoticon).icon);
        } else if (emoticon instanceof EmoticonEntity) {
            imageView.setImageURI(Uri.parse(((EmoticonEntity) emoticon).getIconUri()));
        }
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener listener) {
        lyKvml.addOnKeyBoardListener(listener);
    }

    /**
     * "+" 按钮打开的功能视图
     */
    public void addFuncView(View view) {
        funcView = view;
        lyKvml.addFuncView(view);
    }

    /**
     * 收起软键盘和功能区
     */
    public void reset() {
        hideSoftInput();
        lyKvml.hide();
    }

    private void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etChat.getWindowToken(), 0);
    }
}
