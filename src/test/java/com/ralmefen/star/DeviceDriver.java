package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.WheelPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.widget.LoadingPage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the device jobs: permissions, the phone's position, the device list, menus, dialogs, pickers. */
public abstract class DeviceDriver extends AppDriver {
    static final String CAR = "6030000001717", BIKE = "357784080012345", COLLAR = "2010000088";

    protected void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** What the map and detail screens check: storage, phone state and location (camera apart). */
    protected void grantMap() {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The phone gets a GPS fix at lat/lng. */
    protected void phoneAt(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        idle(0);
    }

    /** Logs the seed user in and waits for the device list (statuses merged). */
    protected MainActivity devices() throws Exception {
        MainActivity main = login();
        waitFor("device list", () -> ((LoadingPage) main.findViewById(R.id.loading_page)).getPageState()
                == LoadingPage.STATE_SUCCESS);
        return main;
    }

    protected ListView list(Activity a) {
        return a.findViewById(R.id.lv_list);
    }

    protected int rows(Activity a) {
        return list(a).getCount() - list(a).getFooterViewsCount();
    }

    /** The row view at index i, laid out as on screen. */
    protected View row(Activity a, int i) {
        ListView l = list(a);
        l.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        l.layout(0, 0, 1080, 4000);
        return l.getChildAt(i);
    }

    protected String rowText(Activity a, int i, int id) {
        return ((TextView) row(a, i).findViewById(id)).getText().toString();
    }

    protected void tapRow(Activity a, int i) {
        idle(600);
        list(a).performItemClick(row(a, i), i, list(a).getItemIdAtPosition(i));
        idle(0);
    }

    /** The last detail screen opened by detail(), to pause and resume it. */
    protected ActivityController<DeviceDetailActivity> detail;

    /** Opens the detail of row i and waits for its address. */
    protected DeviceDetailActivity detail(MainActivity main, int i) throws Exception {
        tapRow(main, i);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceDetailActivity.class.getName(), intent.getComponent().getClassName());
        detail = Robolectric.buildActivity(DeviceDetailActivity.class, intent).setup().visible();
        DeviceDetailActivity d = detail.get();
        waitFor("address", () -> text(d, R.id.tv_address).endsWith(string(R.string.near)));
        // A late flag/fence reply redraws the map (and restarts a track replay), so it is awaited.
        waitFor("flags and fences", () -> !App.getInstance().isDeviceDetailFlagDataNeedRefresh());
        return d;
    }

    /** Opens the row's menu and taps the item titled {@code item}. */
    protected void rowMenu(Activity a, int i, int item) {
        click(row(a, i).findViewById(R.id.btn_edit));
        menu(item);
    }

    /** Taps the item titled with string {@code item} in the open popup menu. */
    protected void menu(int item) {
        ViewGroup items = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView();
        for (int k = 0; k < items.getChildCount(); k++) {
            if (((TextView) items.getChildAt(k)).getText().toString().equals(string(item))) {
                click(items.getChildAt(k));
                return;
            }
        }
        throw new AssertionError("no menu item " + string(item));
    }

    protected void openMap(MainActivity main) {
        click(((ViewGroup) main.findViewById(R.id.segCtl)).getChildAt(1));
    }

    protected AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mv)).getMap();
    }

    /** Titles of the markers on the map (null for untitled ones, e.g. the phone's compass). */
    protected List<String> markers(Activity a) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map(a).getMapScreenMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    protected Marker marker(Activity a, String title) {
        for (Marker m : map(a).getMapScreenMarkers()) {
            if (Objects.equals(title, m.getTitle())) {
                return m;
            }
        }
        throw new AssertionError("no marker " + title + " in " + markers(a));
    }

    protected void waitToast(int id) {
        waitFor("toast " + string(id), () -> string(id).equals(toast()));
    }

    /** Waits for the alert titled {@code title} and taps its confirm (or cancel) button. */
    protected void alert(int title, boolean confirm) {
        waitFor(string(title), () -> sweetTitle().equals(string(title)));
        click(ShadowDialog.getLatestDialog().findViewById(confirm ? R.id.confirm_button : R.id.cancel_button));
    }

    /** The app's permission explanation dialog: checks its message, then OK or cancel. */
    protected void permissionDialog(int message, boolean ok) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(string(message), ((TextView) d.findViewById(R.id.tv_message)).getText().toString());
        click(d.findViewById(ok ? R.id.btn_ok : R.id.btn_cancel));
    }

    /** The columns of the showing picker. */
    protected List<WheelView> wheels() {
        return wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<WheelView> wheels(View v, List<WheelView> out) {
        if (v instanceof WheelView) {
            out.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The items of each column of the showing picker. */
    protected List<List<Object>> columns() {
        List<List<Object>> out = new ArrayList<>();
        for (WheelView wheel : wheels()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < wheel.getCount(); i++) {
                items.add(wheel.getItemAtPosition(i));
            }
            out.add(items);
        }
        return out;
    }

    /** Taps {@code items} in the columns of the showing picker, then submit. */
    protected void pick(String... items) {
        WheelPicker picker = (WheelPicker) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        List<WheelView> wheels = wheels();
        for (int c = 0; c < items.length; c++) {
            WheelView wheel = wheels.get(c);
            for (int i = 0; i < wheel.getCount(); i++) {
                if (items[c].equals(wheel.getItemAtPosition(i))) {
                    wheel.performItemClick(null, i, i);
                }
            }
        }
        click(picker.getSubmitView());
    }
}
