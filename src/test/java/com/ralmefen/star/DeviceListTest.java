/*
 * Checks the device list screen against the test server. It covers the rows and their status text,
 * the ten-second poll and the login prompt once tickets expire, a refresh while offline, the
 * switch to the map tab, deleting rows down to the empty page, and the locate commands sent at
 * start-up and from the map. Each test starts from devices(), which logs in and waits for the
 * loaded list.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.widget.LoadingPage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sevenheaven.segmentcontrol.SegmentControl;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The device list, list/map switch, delete, locate all, start-up locate, Taobao. */
public class DeviceListTest extends DeviceDriver {

    @Test
    public void listShowsEachDeviceWithItsStatusAndPollsEveryTenSeconds() throws Exception {
        MainActivity main = devices();
        // Three seeded devices, and row 2 has no position.
        assertEquals(3, rows(main));
        assertEquals("My car (" + CAR + ")", rowText(main, 0, R.id.tv_device_name));
        assertEquals("Status: Online", rowText(main, 0, R.id.tv_online));
        assertEquals("Status: Offline", rowText(main, 1, R.id.tv_online));
        assertEquals("Battery: 10%", rowText(main, 1, R.id.tv_battery));
        assertEquals(string(R.string.lat_lng_not_info), rowText(main, 2, R.id.tv_address));
        // Tapping a row without coordinates gives a toast instead of opening the detail.
        tapRow(main, 2);
        assertEquals(string(R.string.no_location_info), toast());

        // Once tickets expire, a poll has to prompt a new login: nothing shows at 9 s and the
        // alert is up by 10 s, which pins the poll to ten seconds.
        server.expireTickets();
        idle(9000);
        assertNotEquals(string(R.string.sure_re_login), sweetTitle());
        idle(1000);
        alert(R.string.sure_re_login, true);
        // Confirming opens the login screen with login_type 4.
        assertEquals(4, next(main, LoginActivity.class).getIntent().getIntExtra("login_type", 0));
    }

    @Test
    public void offlineRefreshShowsTheCachedListWithoutAskingTheServer() throws Exception {
        MainActivity main = devices();
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        server.expireTickets();
        ((SmartRefreshLayout) main.findViewById(R.id.layout_refresh)).autoRefresh();
        // Past a poll and a refresh with expired tickets, the list still shows the cached three
        // rows and no login prompt, so the server was never asked.
        idle(11000);
        assertEquals(3, rows(main));
        assertEquals("Status: Offline", rowText(main, 1, R.id.tv_online));
        assertNotEquals(string(R.string.sure_re_login), sweetTitle());
    }

    @Test
    public void mapTabAsksForPermissionThenShowsTheDevicesAndThePhone() throws Exception {
        MainActivity main = devices();
        SegmentControl seg = main.findViewById(R.id.segCtl);
        openMap(main);
        // Declining the permission keeps the list tab selected.
        permissionDialog(R.string.map_sdk_camera_file_phone_permission, false);
        assertEquals(0, seg.getSelectedIndex());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_list).getVisibility());

        openMap(main);
        grantMap();
        phoneAt(39.99, 116.31);
        permissionDialog(R.string.map_sdk_camera_file_phone_permission, true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_map).getVisibility());
        // The add button is hidden while the map shows.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_add).getVisibility());
        assertEquals("Updated 2 min", marker(main, "My car(" + CAR + ")").getSnippet());
        assertEquals(116.3975, marker(main, "Bike(" + BIKE + ")").getPosition().longitude, 1e-6);
        assertEquals(39.99, marker(main, null).getPosition().latitude, 1e-6);
        // Three markers: the car, the bike and the phone, whose marker has no title; the device
        // without a position has none.
        assertEquals(3, markers(main).size());

        click(seg.getChildAt(0));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_list).getVisibility());
    }

    @Test
    public void deleteAsksFirstAndAnEmptyListOffersTaobao() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 1, R.string.delete);
        // Cancelling the confirmation keeps all three rows.
        alert(R.string.sure_delete, false);
        assertEquals(3, rows(main));
        for (int left = 2; left > 0; left--) {
            rowMenu(main, 0, R.string.delete);
            alert(R.string.sure_delete, true);
            // The loop counter is copied into n because the lambda needs an effectively final
            // value.
            int n = left;
            waitFor(n + " rows", () -> rows(main) == n);
        }
        rowMenu(main, 0, R.string.delete);
        alert(R.string.sure_delete, true);
        LoadingPage page = main.findViewById(R.id.loading_page);
        // Deleting the last row switches the loading page to its empty state, whose text offers a
        // buy link.
        waitFor("empty page", () -> page.getPageState() == LoadingPage.STATE_EMPTY);
        assertEquals(string(R.string.buy), text(main, R.id.tv_empty));
        click(main, R.id.tv_empty);
        Intent taobao = shadowOf(main).getNextStartedActivity();
        // Tapping that text fires an ACTION_VIEW intent for the link.
        assertEquals(Intent.ACTION_VIEW, taobao.getAction());
        assertEquals("https://c.tb.cn/c.0Xjkf8", taobao.getDataString());
    }

    @Test
    public void startUpLocatesAllDevicesOnceAndTheMapButtonAgain() throws Exception {
        MainActivity main = devices();
        waitToast(R.string.cmd_send_success);
        // At start-up each device gets one command, a rollcall for the car and a wakeup for the
        // others; the commands are compared as sets because their order isn't fixed.
        assertEquals(new HashSet<>(Arrays.asList("rollcall " + CAR, "wakeup " + BIKE, "wakeup " + COLLAR)),
                new HashSet<>(server.commands()));

        rowMenu(main, 0, R.string.delete);
        alert(R.string.sure_delete, true);
        waitFor("two rows", () -> rows(main) == 2);
        grantMap();
        openMap(main);
        click(main, R.id.brb_device_locate);
        waitToast(R.string.cmd_send_success_online);
        // The map's locate button then sends only to the two remaining devices, logged as commands
        // 4 and 5 after the three start-up ones.
        assertEquals("[wakeup " + BIKE + ", wakeup " + COLLAR + "]", server.commands().subList(3, 5).toString());
    }
}
