/*
 * Walks the app under Robolectric from the 我的 tab to the login, points, help, contact and protocol
 * screens, and checks which URL each screen's WebView was asked to load. Before any server
 * settings are fetched, the protocol link loads the bundled privacy URL. After registering and
 * opening the 发现 tab, whose guest server-info request is awaited, the same kinds of pages point at
 * paths under the test server's base URL. Some of those URLs are then fetched over HTTP to prove
 * the server serves them.
 */
package com.meldara.yibian3.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.meldara.yibian3.R;
import com.meldara.yibian3.main.view.MainActivity;
import com.meldara.yibian3.user.view.ContactUsActivity;
import com.meldara.yibian3.user.view.HelpActivity;
import com.meldara.yibian3.user.view.JifenIntroductionActivity;
import com.meldara.yibian3.user.view.LoginActivity;
import com.meldara.yibian3.user.view.UserProtocolActivity;
import com.meldara.yibian3.user.view.UserSettingActivity;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class PagesTest extends UserTestBase {

    /**
     * Reads the last URL the Robolectric shadow recorded for the WebView with that id; nothing is
     * rendered, so this is only what the activity asked to load.
     */
    private static String loaded(Activity page, int webView) {
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so the whole body is one token;
            // an empty body has no token and gives "".
            java.util.Scanner all = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A");
            return all.hasNext() ? all.next() : "";
        }
    }

    @Test
    public void helpContactPointsAndProtocolPages() throws Exception {
        MainActivity main = startMain();
        // before the server's settings are known, the protocol link shows the bundled privacy page
        click(openMine(main).getView().findViewById(R.id.login_now_btn));
        LoginActivity login = next(main, LoginActivity.class);
        click(login, R.id.user_protocol_guideline);
        UserProtocolActivity bundled = next(login, UserProtocolActivity.class);
        assertEquals(str(R.string.info_drawer_privacy), text(bundled.getWindow().getDecorView(), R.id.user_protocol_title));
        assertEquals(str(R.string.user_privacy_url), loaded(bundled, R.id.user_protocol_content));
        // Closes the login screen so the later clicks start again from the main activity.
        login.finish();

        register("13900000801", "abc123");
        click(((ViewGroup) main.findViewById(android.R.id.tabs)).getChildAt(1));  // 发现 fetches the server's settings
        // Blocks until the server-info request ends; the assertions below expect server URLs where
        // the protocol link gave the bundled one before.
        events.await("GetServerInfoForGuest-End");
        View mine = openMine(main).getView();
        click(mine.findViewById(R.id.user_jifen_textview));
        JifenIntroductionActivity points = next(main, JifenIntroductionActivity.class);
        // The points screen loads the same help page that the help screen loads further down.
        assertEquals(server.baseUrl() + "/page/help.html", loaded(points, R.id.jifen_introduct_content));
        assertTrue(fetch(loaded(points, R.id.jifen_introduct_content)).contains("帮助"));

        click(mine.findViewById(R.id.user_setting_imageview));
        UserSettingActivity settings = next(main, UserSettingActivity.class);
        click(settings, R.id.setting_use_help);
        assertEquals(server.baseUrl() + "/page/help.html", loaded(next(settings, HelpActivity.class), R.id.help_webview));
        click(settings, R.id.setting_contact_us_container);
        String contact = loaded(next(settings, ContactUsActivity.class), R.id.contact_us_webview);
        assertEquals(server.baseUrl() + "/page/contact.html", contact);
        assertTrue(fetch(contact).length() > 0);
        click(settings, R.id.setting_user_license_container);
        String protocol = loaded(next(settings, UserProtocolActivity.class), R.id.user_protocol_content);
        assertEquals(server.baseUrl() + "/page/protocol.html", protocol);
        assertTrue(fetch(protocol).length() > 0);
    }
}
