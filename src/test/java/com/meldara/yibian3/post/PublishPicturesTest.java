/*
 * Publishes a post with two pictures and one with a single picture, then checks both in the main
 * feed. The first post's pictures come as file Uris in ClipData and are trimmed in the
 * chosen-picture grid. The second post's picture comes as a content Uri from the media store.
 * Picture URLs are read from the feed rows' view tags. The single picture is downloaded and
 * compared byte for byte with the file it came from.
 */
package com.meldara.yibian3.post;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.post.view.PostNewActivity;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;

/** Job 2: posts with one picture and with several, the chosen-picture grid, the pictures on the post. */
public class PublishPicturesTest extends PostTestBase {

    @Test
    public void onePictureAndSeveralPicturesArePublishedWithTheirPictures() throws Exception {
        PostNewActivity post = startPost("13900000201", "美图分享");
        File a = png("a.png"), b = png("b.png"), c = png("c.png");

        // Three pictures picked at once arrive as ClipData.
        pickMedia(post, R.id.post_btn_media_type_picture, a, b, c);
        RecyclerView grid = post.findViewById(R.id.post_media_container);
        assertEquals(4, grid.getAdapter().getItemCount()); // three pictures and the add tile
        // Picture tiles show a delete control, while the trailing add tile keeps its control
        // invisible.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.grid_image_item_delete).getVisibility());
        assertEquals(View.INVISIBLE, grid.getChildAt(3).findViewById(R.id.grid_image_item_delete).getVisibility());
        // Deleting the first picture leaves two pictures and the add tile, three items in all.
        grid.getChildAt(0).findViewById(R.id.grid_image_item_delete).performClick();
        idle();
        assertEquals(3, grid.getAdapter().getItemCount());

        String two = "两张图 " + System.nanoTime();
        publish(post, two);
        // Several pictures take the multi upload, which must end before the post itself is
        // delivered.
        events.await("MediaMultiUpload-End");
        events.await("DeliverInfo-End");
        idle();
        assertEquals("发布成功", toast());

        // Android's own picker answers with a content:// Uri of the media store: the picture is read through it.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "a.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns the content Uri, and the picture's bytes are written through it before
        // the screen is handed it.
        Uri picked = post.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = post.getContentResolver().openOutputStream(picked)) {
            out.write(Files.readAllBytes(a.toPath()));
        }
        click(post, R.id.post_btn_media_type_picture);
        shadowOf(post).receiveResult(shadowOf(post).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        idle();
        // The grid was emptied by the last publish, so one picture and the add tile make two.
        assertEquals(2, grid.getAdapter().getItemCount());
        String one = "一张图 " + System.nanoTime();
        publish(post, one);
        events.await("MediaSingleUpload-End");
        events.await("DeliverInfo-End");
        idle();
        assertEquals("发布成功", toast());

        // A fresh main screen loads the feed again, now holding both new posts.
        openMain();
        View rowOne = feedRow(one);
        List<String> urls = pictureUrls(rowOne);
        assertEquals(1, urls.size());
        assertArrayEquals(Files.readAllBytes(a.toPath()), fetch(urls.get(0)));
        // Walks up to the ListView holding the row, then scrolls one past it so that the older
        // two-picture post gets built.
        View list = rowOne;
        while (!(list instanceof ListView)) {
            list = (View) list.getParent();
        }
        ((ListView) list).setSelection(((ListView) list).getPositionForView(rowOne) + 1);
        idle();
        assertEquals(2, pictureUrls(feedRow(two)).size());
    }

    /**
     * The container holds rows of picture views, walked in order. Each view carries the post's
     * whole URL array and its own index into it, so all[idx] is that view's URL.
     */
    private static List<String> pictureUrls(View row) {
        List<String> urls = new ArrayList<>();
        ViewGroup container = row.findViewById(R.id.pictureContainer);
        for (int r = 0; r < container.getChildCount(); r++) {
            ViewGroup tableRow = (ViewGroup) container.getChildAt(r);
            for (int i = 0; i < tableRow.getChildCount(); i++) {
                String[] all = (String[]) tableRow.getChildAt(i).getTag(R.id.info_image_urls);
                urls.add(all[(Integer) tableRow.getChildAt(i).getTag(R.id.info_image_idx)]);
            }
        }
        return urls;
    }

    private static byte[] fetch(String url) throws Exception {
        // A plain GET of the URL, sent with no header or session, with the body read whole.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
    }
}
