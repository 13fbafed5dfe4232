/*
 * Checks that tapping one of a post's pictures opens ImageGalleryActivity at that picture's index.
 * A user posts three pictures as one comma-separated URL list. The second picture is tapped in the
 * feed row, and the gallery must hold 3 pages, open at index 1 and close when tapped. The post's
 * own page is then opened and its third picture must open the gallery at index 2. The helpers find
 * a picture cell in the container's first TableRow and find the ViewPager by a depth-first search
 * of the window.
 */
package com.meldara.yibian3.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.meldara.yibian3.R;
import com.meldara.yibian3.common.ImageGalleryActivity;
import com.meldara.yibian3.home.view.InfoDetailActivity;

import org.junit.Test;

/** Job 11: a post's pictures open in the image viewer, from the feed and from the post's page. */
public class ImageViewerTest extends HomeTestBase {

    @Test
    public void tappingAPictureOpensTheViewerAtThatPicture() {
        register("13900001101", "secret1");
        String base = server.baseUrl() + "/static/";
        post("three pictures", 1, base + "topic-1.png," + base + "topic-2.png," + base + "topic-3.png");
        startMain();
        waitFor("GetRcMsgPage-End");

        // Index 1 is the second cell, so the gallery's current item must also be 1.
        click(picture((TableLayout) feedRow(main, "three pictures").findViewById(R.id.pictureContainer), 1));
        ImageGalleryActivity gallery = next(main, ImageGalleryActivity.class);
        ViewPager pager = findPager(gallery.getWindow().getDecorView());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Tapping the pager's first child must make the gallery start finishing.
        click(pager.getChildAt(0));
        assertTrue(gallery.isFinishing());

        click(feedRow(main, "three pictures"));
        InfoDetailActivity detail = next(main, InfoDetailActivity.class);
        waitFor("GetInfoDetail-End");
        click(picture((TableLayout) detail.findViewById(R.id.pictureContainer), 2));
        pager = findPager(next(detail, ImageGalleryActivity.class).getWindow().getDecorView());
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * This assumes all of a post's pictures sit in the container's first row.
     */
    static android.view.View picture(TableLayout container, int index) {
        TableRow row = (TableRow) container.getChildAt(0);
        return row.getChildAt(index);
    }

    /**
     * Children are searched in order, so the first ViewPager met depth first is returned; a tree
     * without one gives null.
     */
    static ViewPager findPager(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager found = findPager(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
