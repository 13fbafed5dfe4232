/*
 * Starts the app the way a launcher does. It seeds posts, sets the first-use count and fires the
 * package's launch Intent. It then follows each started Intent, building the next screen and
 * tearing down the last, until MainActivity shows. Once the recommended feed has loaded, it prints
 * the tab labels and feed rows and draws the window into a PNG. Last, it saves the app's first-use
 * count for the next run.
 */
package com.meldara.yibian3.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.ZhunduApplication;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.main.view.SplashMultiActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program (README, "Start the program"): the stand-in server with two posts, then the launcher activity
 * as Android starts it, screen after screen until MainActivity; prints the main screen and writes
 * target/main-screen.png. Its name keeps it out of the normal test run. The first-use count is kept in
 * target/app-first-use between runs, as a device keeps the app's data: the first run goes through the guide,
 * later ones through the splash countdown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp extends StartBase {
    /**
     * Relative to the working directory. When the file is absent, as on a first run, the count
     * starts at 0.
     */
    private static final Path FIRST_USE = Paths.get("target/app-first-use");

    @Test
    public void start() throws Exception {
        deliver("13900000201", "欢迎来到一边，这是第一条帖子", "第二条帖子：今天天气不错");
        // Text in the file that is not an integer makes parseInt throw.
        int firstUse = Files.exists(FIRST_USE) ? Integer.parseInt(new String(Files.readAllBytes(FIRST_USE))) : 0;
        // commit writes synchronously, so the launch below reads this value.
        ZhunduApplication.getInstance().getSharedPreference().edit().putInt("APP_FIRST_USE", firstUse).commit();

        // The launcher activity is resolved from the package rather than named in code.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        System.out.println("Start: " + launch.getComponent().getShortClassName());
        // Each pass handles one screen. The guide is skipped with its button, and any other
        // screen, such as a splash countdown, is waited on until it starts the next.
        while (!(screen.get() instanceof MainActivity)) {
            Activity shown = screen.get();
            if (shown instanceof SplashMultiActivity) {
                // The looper runs first so the guide's views and listeners exist before the skip
                // is clicked.
                shadowOf(Looper.getMainLooper()).idle();
                shown.findViewById(R.id.tv_guide_skip).performClick(); // the guide's 跳过
            }
            // peek leaves the Intent in place, so the get below still finds it.
            Events.waitUntil(() -> shadowOf(shown).peekNextStartedActivity() != null, "the next screen");
            Intent next = shadowOf(shown).getNextStartedActivity();
            System.out.println("  -> " + next.getComponent().getShortClassName());
            ActivityController<? extends Activity> nextScreen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
            // The old screen is torn down only after the next one is set up.
            screen.pause().stop().destroy();
            screen = nextScreen;
        }
        // The recommended feed's request must end before its rows are read.
        events.await("GetRcMsgPage-End");
        shadowOf(Looper.getMainLooper()).idle();
        Activity main = screen.get();
        // The middle tab has no label and would print as an empty cell between separators; the
        // replace names it.
        System.out.println("Tabs: " + String.join(" | ", tabLabels(main)).replace("|  |", "| (发布) |"));
        System.out.println("推荐 feed:");
        for (String row : feedRows(main)) {
            System.out.println("  " + row);
        }

        View decor = main.getWindow().getDecorView();
        // At xhdpi's density of 2, the configured 360x640 dp screen is 720x1280 pixels. The bitmap
        // takes whatever size the decor view was laid out at, and the printed line reports it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png (" + decor.getWidth() + "x" + decor.getHeight() + ")");
        // If the count started at 0, the wait holds until the app has raised it; a positive
        // starting count passes at once.
        Events.waitUntil(() -> ZhunduApplication.getInstance().getSharedPreference().getInt("APP_FIRST_USE", 0) > 0
                || firstUse > 0, "the first use counted");
        Files.write(FIRST_USE, String.valueOf(
                ZhunduApplication.getInstance().getSharedPreference().getInt("APP_FIRST_USE", 0)).getBytes());
    }
}
