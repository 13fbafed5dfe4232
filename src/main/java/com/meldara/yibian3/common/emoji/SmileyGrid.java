/*
 * Fills a GridView with smiley icons and wires each click to insert the matching code into a text
 * view. The parser is initialised first because every click rebuilds the whole text through
 * SmileyParser.getInstance(), turning each code in it into an image span. The images and names
 * arrays are read at the same position, so they must be the same length, and their order sets the
 * order of the grid.
 */
package com.meldara.yibian3.common.emoji;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldara.yibian3.log.LogUtil;

/**
 * 表情选择网格：images 和 names 按序号对应，点击一个表情就把它的代码插入 content_et 并解析成图片
 */
public final class SmileyGrid {

    public static void initSimleGrid(final Activity activity, final int[] images, final String[] names,
                                     GridView gridView, final TextView content_et) {
        SmileyParser.init(activity);

        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int position) {
                return names[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid passes one in, so only the drawable
                // changes.
                ImageView imageView = (ImageView) convertView;
                if (imageView == null) {
                    imageView = new ImageView(activity);
                    imageView.setAdjustViewBounds(true);
                }
                imageView.setImageResource(images[position]);
                return imageView;
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String name = names[position];
                    // 编辑框插在光标处，其它 TextView 加在末尾
                    int index = content_et.getText().length();
                    if (content_et instanceof EditText) {
                        // getSelectionStart() is -1 when the field has no selection, so the index
                        // falls back to 0, the start of the text.
                        index = Math.max(((EditText) content_et).getSelectionStart(), 0);
                    }
                    // toString() drops the old spans; addSmileySpans then rebuilds the images for
                    // every code in the text, old and new.
                    StringBuilder text = new StringBuilder(content_et.getText().toString());
                    text.insert(index, name);

                    content_et.setText(SmileyParser.getInstance().addSmileySpans(text));
                    // Puts the cursor after the inserted code: index 3 plus a 7-character code
                    // gives position 10.
                    if (content_et instanceof EditText) {
                        ((EditText) content_et).setSelection(index + name.length());
                    }
                } catch (Exception ex) {
                    LogUtil.error(ex);
                }
            }
        });
    }
}
