/*
 * Drives a device's detail screen end to end against the test server. carDetail grants the map
 * permissions, sets the phone's fix and opens the first device from the list, and each test then
 * works that screen. The tests cover the header, address and distance text, a locate command and
 * its follow-up, a day's track replay, the two navigation modes, the weather screen reached
 * through the permission dialog, and adding a flag and a fence at the device's position. The phone
 * fix is set before the detail opens, and the distance and the route's start checked below are
 * measured from it.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.github.mikephil.charting.charts.LineChart;
import com.ralmefen.star.view.activity.AMapNaviActivity;
import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.EditFenceActivity;
import com.ralmefen.star.view.activity.EditFlagActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.WeatherActivity;
import com.ralmefen.star.view.app.App;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;

/** Detail, locate from the detail, track, navigate, weather, flag/fence here. */
public class DeviceDetailTest extends DeviceDriver {

    /**
     * Order matters: permissions and the phone fix are set before the row is tapped, so the detail
     * opens without a dialog and already has the phone's position.
     */
    private DeviceDetailActivity carDetail() throws Exception {
        grantMap();
        phoneAt(39.99, 116.31);
        return detail(devices(), 0);
    }

    @Test
    public void detailShowsPositionAddressNearbyPlacesAndDistanceAndLocatesOnRequest() throws Exception {
        DeviceDetailActivity d = carDetail();
        assertEquals("My car", text(d, R.id.tv_title));
        assertEquals(string(R.string.gps_location), text(d, R.id.tv_type));
        // Battery, then the upload mode with its interval in brackets, joined by " | ".
        assertEquals("85% | " + string(R.string.shock_upload) + "(" + string(R.string.minute_5) + ")", text(d, R.id.tv_info));
        // The coordinates show longitude first, then latitude: the car's 116.30704 and 39.9837
        // rounded to two decimals.
        assertEquals("Updated 2 min(116.31|39.98)", text(d, R.id.tv_time));
        assertEquals("北京市海淀区中关村大街 (nearby)", text(d, R.id.tv_address));
        assertEquals("中关村(西763米)|中关村大厦(西853米)", text(d, R.id.tv_nearby));
        Marker car = marker(d, "My car(" + CAR + ")");
        // Worked: the car is about 0.0063° of latitude (roughly 700 m) south and 0.003° of
        // longitude (roughly 250 m) west of the phone, which gives about 744 m.
        assertEquals("744 m from me", car.getSnippet());
        assertTrue(car.isInfoWindowShown());
        // The first polyline joins the phone to the car, with the phone's point first.
        List<LatLng> line = map(d).getPolylines().get(0).getPoints();
        assertEquals(new LatLng(39.99, 116.31), line.get(0));
        assertEquals(car.getPosition(), line.get(1));

        click(d, R.id.brb_device_locate);
        waitToast(R.string.cmd_send_success_online);
        // The locate button sends a rollcall for the car, so the server's last logged command is
        // checked.
        assertEquals("rollcall " + CAR, server.commands().get(server.commands().size() - 1));
        // After the idle the locate result arrives, and the age of the position drops from 2 min
        // to 0 min.
        idle(10000);
        waitToast(R.string.locationing_success);
        assertEquals("Updated 0 min(116.31|39.98)", text(d, R.id.tv_time));
    }

    @Test
    public void trackReplaysADayAndNeedsTwoPoints() throws Exception {
        DeviceDetailActivity d = carDetail();
        click(d, R.id.brb_track);
        List<Object> days = columns().get(0);
        // The day picker offers 31 dates, with today first.
        assertEquals(31, days.size());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, days.get(0));
        pick(today);
        // Polyline 0 is the phone-to-car line, so the track is the second one.
        waitFor("track", () -> map(d).getPolylines().size() == 2);
        Polyline track = map(d).getPolylines().get(1);
        assertEquals(41, track.getPoints().size());
        assertEquals(new LatLng(39.98389, 116.30708), track.getPoints().get(0));
        // The replay marker is titled with the time of the point it stands on: it starts on the
        // first point with a total distance of 0.0 and, after the idle, stands on the 18:00 point.
        Marker horse = marker(d, today + " 08:00:00");
        assertEquals(String.format(string(R.string.distance_total), 0.0), horse.getSnippet());
        idle(15000);
        assertEquals(today + " 18:00:00", horse.getTitle());
        assertEquals(new LatLng(39.98370, 116.30704), horse.getPosition());

        // Tapping the track button again ends the replay: the track polyline is emptied and the
        // car marker is back.
        click(d, R.id.brb_track);
        assertEquals(0, track.getPoints() == null ? 0 : track.getPoints().size());
        marker(d, "My car(" + CAR + ")");
    }

    @Test
    public void noTrackForADeviceWithoutPoints() throws Exception {
        grantMap();
        // No phoneAt call here, so there is no phone-to-device line either, and the map ends with
        // no polyline at all.
        DeviceDetailActivity d = detail(devices(), 1);
        click(d, R.id.brb_track);
        pick(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        waitToast(R.string.no_track);
        assertEquals(0, map(d).getPolylines().size());
    }

    @Test
    public void navigationDrivesOnTheRoutePageAndWalksInTheNaviScreen() throws Exception {
        DeviceDetailActivity d = carDetail();
        click(d, R.id.brb_nav);
        // The navigation picker offers three choices.
        assertEquals(3, columns().get(0).size());
        pick(string(R.string.driving));
        // Driving goes through the route page: its params run from the phone's fix to the car and
        // carry the car's address as the end's name.
        AmapNaviParams route = AmapNaviPage.getInstance().getRouteParams();
        assertEquals(AmapNaviType.DRIVER, route.getNaviType());
        assertEquals(new LatLng(39.99, 116.31), route.getStart().getCoordinate());
        assertEquals(new LatLng(39.9837, 116.30704), route.getEnd().getCoordinate());
        assertEquals("北京市海淀区中关村大街 (nearby)", route.getEnd().getName());

        click(d, R.id.brb_nav);
        pick(string(R.string.walking));
        // Walking instead opens the in-app navigation screen, whose route ends at the car's
        // latitude.
        AMapNaviActivity navi = next(d, AMapNaviActivity.class);
        idle(1000);
        AMapNavi amap = AMapNavi.getInstance(navi);
        assertEquals(AmapNaviType.WALK, amap.getRouteType());
        assertEquals(39.9837, amap.getRoute().get(1).getLatitude(), 1e-9);
        assertEquals(1, amap.getNaviType());
    }

    @Test
    public void detailAsksForThePermissionsItNeedsAndShowsTheWeatherAtTheDevice() throws Exception {
        // Location and phone state are granted but storage is not, so tapping the row brings up
        // the permission dialog.
        grant(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = devices();
        tapRow(main, 0);
        permissionDialog(R.string.map_sdk_camera_file_phone_permission, false);
        // Cancelling the dialog leaves the list without starting the detail.
        assertNull(shadowOf(main).getNextStartedActivity());
        tapRow(main, 0);
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Once storage is granted as well, OK opens the detail.
        permissionDialog(R.string.map_sdk_camera_file_phone_permission, true);
        DeviceDetailActivity d = next(main, DeviceDetailActivity.class);
        // The screens below keep polling here, as nothing stops them, and a marker's avatar download
        // would cancel the weather download; so the avatar is awaited first.
        waitFor("avatar", () -> new File(App.getInstance().getAvatarDir() + "6030000001717.png").exists());
        click(d, R.id.brb_weather);
        WeatherActivity w = next(d, WeatherActivity.class);
        // The weather screen is given the car's position, not the phone's.
        assertEquals(39.9837, w.getIntent().getDoubleExtra("lat", 0), 1e-9);
        // The temperature fills in only after the weather reply, so the checks wait for it.
        waitFor("weather", () -> !text(w, R.id.tv_temperature).isEmpty());
        assertEquals("26℃", text(w, R.id.tv_temperature));
        assertEquals("北京市海淀区中关村大街 (nearby)", text(w, R.id.tv_address));
        assertEquals("未来两小时不会下雨", text(w, R.id.tv_minute_info));
        assertEquals("多云，傍晚转晴，今晚无雨", text(w, R.id.tv_hour_info));
        assertEquals("28℃", text(w, R.id.tv_day1_max));
        assertEquals("16℃", text(w, R.id.tv_day4_min));
        // The line chart's first data set holds 61 entries.
        assertEquals(61, ((LineChart) w.findViewById(R.id.line_chart)).getData().getDataSetByIndex(0).getEntryCount());
    }

    @Test
    public void flagAndFenceAddedAtTheDevicePositionShowOnItsMap() throws Exception {
        DeviceDetailActivity d = carDetail();
        // The location icon's popup offers adding a flag or a fence at the device's position.
        click(d, R.id.iv_location);
        menu(R.string.add_to_flag);
        EditFlagActivity flag = next(d, EditFlagActivity.class);
        assertEquals(string(R.string.add_flag), text(flag, R.id.tv_title));
        type(flag, R.id.et_flag_name, "Parking");
        click(flag, R.id.btn_operate);
        alert(R.string.operate_success, true);

        click(d, R.id.iv_location);
        menu(R.string.add_to_fence);
        EditFenceActivity fence = next(d, EditFenceActivity.class);
        type(fence, R.id.et_flag_name, "Around the car");
        click(fence, R.id.btn_operate);
        alert(R.string.operate_success, true);

        // The detail is paused and resumed through the controller kept by detail(), and the new
        // flag and fence then appear once the layers are switched on.
        detail.pause().resume();
        click(d, R.id.brb_layer);
        click(d, R.id.iv_check_layer_flag);
        click(d, R.id.iv_check_layer_fence);
        // With both layers on, the new fence is the third polygon.
        waitFor("new fence", () -> map(d).getPolygons().size() == 3);
        // The new flag sits on the device itself, hence 0.00 km.
        assertEquals("0.00 km from the device, 东", marker(d, "Parking").getSnippet());
        assertEquals(marker(d, "My car(" + CAR + ")").getPosition(), marker(d, "Around the car").getPosition());
        // The new fence is drawn as a 60-point polygon, and its name marker sits at the car's
        // position.
        assertEquals(60, map(d).getPolygons().get(2).getPoints().size());
        assertEquals("13.51 km from the device, 西北偏西", marker(d, "Office").getSnippet());
    }
}
