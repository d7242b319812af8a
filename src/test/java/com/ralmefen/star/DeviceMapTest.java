/*
 * Exercises the map tab of the device list: the tile layer panel, the fence and flag layers and
 * how the choice is saved, the 2D/3D button with the camera refresh, and the weather button that
 * needs a phone fix. mapTab grants the map permissions before logging in, so the tab opens without
 * the permission dialog. tile reads one fixed tile's URL from an overlay to tell which tile source
 * it uses.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.UrlTileProvider;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.WeatherActivity;
import com.ralmefen.star.view.app.App;

import java.util.List;

import org.junit.Test;

/** On the device list's map: weather at the phone, tile layers, fences and flags, 2D/3D and refresh. */
public class DeviceMapTest extends DeviceDriver {

    private MainActivity mapTab() throws Exception {
        // Granting first skips the permission dialog that openMap would otherwise show.
        grantMap();
        MainActivity main = devices();
        openMap(main);
        return main;
    }

    private String tile(TileOverlay overlay) {
        // Tile x = 3, y = 1, zoom = 2; the default source orders them zoom/x/y, which gives
        // .../2/3/1.png.
        return ((UrlTileProvider) overlay.getTileProvider()).getTileUrl(3, 1, 2).toString();
    }

    private void mapType(MainActivity main, int position) {
        RecyclerView types = main.findViewById(R.id.rv_map_type);
        // The list is measured and laid out by hand because findViewHolderForAdapterPosition finds
        // no holders before layout.
        types.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 3000, 300);
        click(types.findViewHolderForAdapterPosition(position).itemView);
    }

    @Test
    public void layerPanelSwitchesTheTiles() throws Exception {
        MainActivity main = mapTab();
        List<TileOverlay> tiles = map(main).getTileOverlays();
        assertEquals("http://api.tracker.example:9090/tiles/private/2/3/1.png", tile(tiles.get(0)));
        click(main, R.id.brb_layer);
        assertEquals(View.VISIBLE, main.findViewById(R.id.cl_layer).getVisibility());
        // Type 0 hides the default overlay, adds a second one and is saved as map type 1.
        mapType(main, 0);
        assertFalse(tiles.get(0).isVisible());
        assertEquals("http://api.tracker.example:9090/tiles/google/y/en/3/1/2.png", tile(map(main).getTileOverlays().get(1)));
        assertEquals(1, App.getInstance().getUserConfig().getMapType());
        // Type 4 hides the tile overlay and leaves the normal base map.
        mapType(main, 4);
        assertFalse(map(main).getTileOverlays().get(1).isVisible());
        assertEquals(AMap.MAP_TYPE_NORMAL, map(main).getMapType());
        mapType(main, 2);
        assertTrue(tile(map(main).getTileOverlays().get(2)).matches("http://t[1-7]\\.tianditu\\.com/DataServer\\?T=img_w&x=3&y=1&l=2&tk=.*"));
        // Under type 2 the bike marker sits 0.0013° further south than its latitude on the other
        // layers.
        assertEquals(39.9087 - 0.0013, marker(main, "Bike(" + BIKE + ")").getPosition().latitude, 1e-6);
        // Tapping the mask closes the layer panel.
        click(main, R.id.cl_mask);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.cl_layer).getVisibility());
    }

    @Test
    public void fencesAndFlagsAreShownOnRequestAndTheChoiceIsKept() throws Exception {
        MainActivity main = mapTab();
        // Fences are hidden by default; turning them on draws two, the first with four corners.
        assertEquals(0, map(main).getPolygons().size());
        click(main, R.id.brb_layer);
        click(main, R.id.iv_check_layer_fence);
        assertEquals(2, map(main).getPolygons().size());
        assertEquals(4, map(main).getPolygons().get(0).getPoints().size());
        assertEquals(new LatLng(39.9219, 116.4435), marker(main, "Office").getPosition());
        assertTrue(App.getInstance().getUserConfig().isFenceVisible());
        click(main, R.id.iv_check_layer_flag);
        // Marker counts: three at the start, the two fence name markers make five, a flag makes
        // six, and hiding the fences leaves four.
        assertEquals(6, markers(main).size());
        click(main, R.id.iv_check_layer_fence);
        assertEquals(0, map(main).getPolygons().size());
        assertEquals(4, markers(main).size());
        // Reloading the stored config shows that both layer choices were saved.
        App.getInstance().getUserConfig().readConfig();
        assertFalse(App.getInstance().getUserConfig().isFenceVisible());
        assertTrue(App.getInstance().getUserConfig().isCommonAddressVisible());
    }

    @Test
    public void rotatingViewAndRefreshRefitsTheCamera() throws Exception {
        MainActivity main = mapTab();
        phoneAt(39.99, 116.31);
        click(main, R.id.brb_2d_3d);
        // The first tap switches to the map-rotating location mode and sets the icon to 2D; a
        // second tap goes back to the location-rotating mode.
        assertEquals(R.mipmap.map_2d, shadowOf(((ImageView) main.findViewById(R.id.brb_2d_3d)).getDrawable()).getCreatedFromResId());
        assertEquals(MyLocationStyle.LOCATION_TYPE_MAP_ROTATE_NO_CENTER, map(main).getMyLocationStyle().getMyLocationType());
        click(main, R.id.brb_2d_3d);
        assertEquals(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER, map(main).getMyLocationStyle().getMyLocationType());

        map(main).moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(31.23, 121.47)));
        idle(0);
        // Neither mode centres on the phone, so a new fix leaves the camera on the target it was
        // moved to.
        phoneAt(39.99, 116.31);
        assertEquals(31.23, map(main).getCameraPosition().target.latitude, 1e-6);
        click(main, R.id.brb_refresh);
        idle(1000);
        // The fix is sent again on each poll until the refitted camera is back north of latitude
        // 39.9.
        waitFor("refreshed", () -> {
            phoneAt(39.99, 116.31);
            return map(main).getCameraPosition().target.latitude > 39.9;
        });
        LatLng target = map(main).getCameraPosition().target;
        // The refitted target lies south of the phone, between the car's and the bike's
        // longitudes.
        assertTrue(target.latitude < 39.99 && target.longitude > 116.30704 && target.longitude < 116.3975);
    }

    @Test
    public void weatherNeedsThePhonePosition() throws Exception {
        MainActivity main = mapTab();
        click(main, R.id.brb_weather);
        // Without a phone fix the button only shows a toast.
        assertEquals(string(R.string.get_location_failed), toast());
        phoneAt(39.99, 116.31);
        click(main, R.id.brb_weather);
        WeatherActivity w = next(main, WeatherActivity.class);
        // With a fix, the weather screen is given the phone's coordinates.
        assertEquals(39.99, w.getIntent().getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.31, w.getIntent().getDoubleExtra("lng", 0), 1e-9);
        waitFor("weather", () -> text(w, R.id.tv_temperature).equals("26℃"));
    }
}
