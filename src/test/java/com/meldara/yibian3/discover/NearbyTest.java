/*
 * Tests the nearby-users page of the Discover tab. In the first test, one user reports a location
 * through SetLocationCommand, a second user views the page, and a simulated GPS fix close to that
 * spot makes the first user's row appear with nickname, distance and last-online text. The second
 * test checks that the list still has an adapter after leaving the tab and coming back. The third
 * checks that, with nobody logged in, the page leads to the login screen. openDiscover and main
 * come from DiscoverTestBase; register, run, click and events come from AppTestBase.
 */
package com.meldara.yibian3.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.meldara.util.Params;
import com.meldara.yibian3.Events;
import com.meldara.yibian3.R;
import com.meldara.yibian3.common.json.SimpleJsonResult;
import com.meldara.yibian3.user.common.UserDataManager;
import com.meldara.yibian3.user.controller.SetLocationCommand;
import com.meldara.yibian3.user.view.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 6: 附近段友, from the location the app reported. */
public class NearbyTest extends DiscoverTestBase {

    @Test
    public void nearbyUsersAroundTheReportedLocationShowWithDistanceAndLastOnline() throws Exception {
        // The first user registers and so becomes the current user; their id is the one given the
        // location below.
        register("13900000601", "secret123");
        // The sleep makes the last-online time at least one second old, which the page rounds up
        // to a whole minute.
        Thread.sleep(1000); // whole seconds since that login round up to minutes: at least one gives 1分钟前
        run(SetLocationCommand.EVENT_BEGIN, new SetLocationCommand(), new Params()
                .addParam("userId", UserDataManager.instance.user.getId()).addParam("longitude", 121.47).addParam("latitude", 31.23));
        // The second registration makes a different user current, so the viewer is not the one who
        // reported the location.
        register("13900000602", "secret123");
        // The permission and an enabled GPS provider must be set before the page opens so that it
        // can ask for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        openDiscover();
        click(main.findViewById(R.id.title_dis_nearby));
        final ListView list = main.findViewById(R.id.nearby_fried_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // The fix is 0.01 degrees off in both longitude and latitude, about 1.5 km away, which the
        // expected text gives as 2km.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.48);
        here.setLatitude(31.24);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(here);
        // The list fills only after the fix is handled and the nearby query returns, so the test
        // polls the adapter's count.
        Events.waitUntil(new Events.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 1;
            }
        }, "a nearby user");
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("用户0601", ((TextView) row.findViewById(R.id.nearbyUserNickname)).getText().toString());
        String distanceInfo = ((TextView) row.findViewById(R.id.nearbyUserDistanceInfo)).getText().toString();
        // The pipe is escaped because matches takes a regular expression; the whole pattern is
        // otherwise literal.
        assertTrue(distanceInfo, distanceInfo.matches("2km \\| 1分钟前"));

        // The location report's result is checked last; the state expected is 1.
        assertEquals(1, ((SimpleJsonResult<?>) events.await("SetLocation-End").getData()).getState());
    }

    /**
     * A registered user is needed here so the nearby page shows its list instead of the login
     * prompt.
     */
    @Test
    public void nearbyListKeepsItsAdapterAfterLeavingTheDiscoverTab() {
        register("13900000603", "secret123");
        openDiscover();
        click(main.findViewById(R.id.title_dis_nearby));

        // 首页 and back to 发现: the nearby page's view is made anew
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab 0 is the home page and tab 1 is Discover, the same index that PostTestBase uses for
        // Discover.
        click(tabs.getChildAt(0));
        click(tabs.getChildAt(1));
        click(main.findViewById(R.id.title_dis_nearby));
        assertNotNull("the nearby list has no adapter", ((ListView) main.findViewById(R.id.nearby_fried_list)).getAdapter());
    }

    @Test
    public void loggedOutNearbyAsksToLogIn() {
        // No one registers, so no user is logged in when the nearby page opens.
        openDiscover();
        click(main.findViewById(R.id.title_dis_nearby));
        // Merely opening the page starts the login screen; the prompt container also stays visible
        // and its button starts login again.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.findViewById(R.id.notLogin_container).getVisibility());
        click(main.findViewById(R.id.btn_login_from_nearby));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
