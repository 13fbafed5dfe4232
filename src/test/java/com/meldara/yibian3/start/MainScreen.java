package com.meldara.yibian3.start;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meldara.yibian3.R;

import java.util.ArrayList;
import java.util.List;

/** Reads what MainActivity shows: the five tab labels and the rows of the recommended feed. */
final class MainScreen {
    private MainScreen() {
    }

    /** The labels of the bottom tabs; the post button in the middle has none and reads "". */
    static List<String> tabLabels(Activity main) {
        List<String> labels = new ArrayList<>();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            labels.add(((TextView) tabs.getChildTabViewAt(i).findViewById(R.id.tv_tab_navigation)).getText().toString());
        }
        return labels;
    }

    /** "nickname: content" of each post row the recommended feed's list shows. */
    static List<String> feedRows(Activity main) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = main.findViewById(R.id.recommendInfoListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView content = row.findViewById(R.id.content);
            if (content != null) {
                rows.add(((TextView) row.findViewById(R.id.autherNickname)).getText() + ": " + content.getText());
            }
        }
        return rows;
    }
}
