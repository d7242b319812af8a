/*
 * Checks the fence and flag screens reached from the My tab: their lists, the shapes drawn on the
 * AMap map, and the edit screens that name them. tapMap turns a share of the map view's size into
 * pixels and sends a down event and an up event; in draw mode, each tap adds a point. The menu
 * button starts a drawing and, once there are enough points, opens the edit screen. openFences
 * grants permissions first so the fence list opens directly, while the third test shows the
 * permission dialog that appears otherwise. Both lists start with two entries and refuse a new
 * drawing once they hold three.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.ralmefen.star.view.activity.CommonAddressListActivity;
import com.ralmefen.star.view.activity.EditFenceActivity;
import com.ralmefen.star.view.activity.EditFlagActivity;
import com.ralmefen.star.view.activity.FenceListActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Geofences and flags: list, draw on the map, name, edit, delete. */
public class MyMapTest extends MyBase {

    /**
     * The AMap behind the activity's map view; the tests count its polygons, circles and markers
     * to see what is drawn.
     */
    private static AMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.mv)).getMap();
    }

    /** A finger tap on the map at the given share of its width and height. */
    private void tapMap(Activity a, float fx, float fy) {
        View mv = a.findViewById(R.id.mv);
        // The shares are fractions of the view's size: on a 1000 by 800 map, 0.3 and 0.7 give the
        // point 300, 560.
        float x = mv.getWidth() * fx, y = mv.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the up comes 50 ms later at the same spot, so the
        // view sees a tap rather than a drag; idle(0) then runs whatever the tap posted.
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        mv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /**
     * The name shown in a list row, drawn fresh through the adapter.
     */
    private String name(ListView list, int position) {
        return text(row(list, position), R.id.tv_name);
    }

    private FenceListActivity openFences() throws Exception {
        MainActivity main = openMy();
        // Granting before the click keeps the permission dialog away, so the fence list starts
        // directly.
        grantAll();
        clickMy(main, R.id.brb_fence);
        FenceListActivity fences = next(main, FenceListActivity.class);
        waitFor("fences", () -> list(fences).getCount() == 2);
        return fences;
    }

    @Test
    public void aFenceIsDrawnOnTheMapNamedAndSaved() throws Exception {
        FenceListActivity fences = openFences();
        assertEquals(string(R.string.fence), text(fences, R.id.tv_title));
        // Each of the two listed fences is drawn as a polygon.
        assertEquals(2, map(fences).getPolygons().size());
        // The first menu tap enters polygon drawing, announced by a toast.
        click(fences, R.id.iv_menu);
        assertEquals(string(R.string.draw_polygon), toast());
        tapMap(fences, 0.3f, 0.3f);
        tapMap(fences, 0.7f, 0.3f);
        // Each tapped vertex is marked with a circle until the fence is saved.
        assertEquals(2, map(fences).getCircles().size());
        click(fences, R.id.iv_menu);
        // Two points are too few: the menu refuses to finish a polygon with fewer than three.
        assertEquals(string(R.string.less_3_point), toast());
        tapMap(fences, 0.5f, 0.7f);
        click(fences, R.id.iv_menu);
        // The edit screen does not start at once, so the test polls for it.
        waitFor("address", () -> shadowOf(fences).peekNextStartedActivity() != null);
        EditFenceActivity edit = next(fences, EditFenceActivity.class);
        assertEquals(string(R.string.add_fence), text(edit, R.id.tv_title));
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.info_not_full), toast());
        type(edit, R.id.et_flag_name, "Farm");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, fences);
        // After saving, the list and the map both hold three fences, and the vertex circles are
        // gone.
        assertEquals(3, list(fences).getCount());
        assertEquals(3, map(fences).getPolygons().size());
        assertEquals(0, map(fences).getCircles().size());
        click(fences, R.id.iv_menu);
        // With three fences, the menu refuses to start another drawing.
        assertEquals(string(R.string.more_3_fence), toast());

        ((SmartRefreshLayout) fences.findViewById(R.id.layout_refresh)).autoRefresh();
        // The refresh above reloads the list, and finding Farm as the third row shows the fence
        // was stored, not only drawn.
        waitFor("stored", () -> list(fences).getCount() == 3 && name(list(fences), 2).equals("Farm"));
    }

    @Test
    public void aFenceIsPickedRenamedAndDeleted() throws Exception {
        FenceListActivity fences = openFences();
        // The list button shows the list panel over the map.
        click(fences, R.id.iv_list);
        assertEquals(View.VISIBLE, fences.findViewById(R.id.cl_list).getVisibility());
        tapRow(list(fences), 1);
        // Tapping row 1 moves the camera onto that fence, whose target latitude is checked to
        // within 1e-6.
        assertEquals(39.9219, map(fences).getCameraPosition().target.latitude, 1e-6);

        click(row(list(fences), 0).findViewById(R.id.btn_edit));
        // A row's edit button opens a popup whose edit item leads to the fence form, prefilled
        // with that row's name.
        menu(string(R.string.edit));
        EditFenceActivity edit = next(fences, EditFenceActivity.class);
        assertEquals(string(R.string.edit_fence), text(edit, R.id.tv_title));
        assertEquals("Home", text(edit, R.id.et_flag_name));
        type(edit, R.id.et_flag_name, "Cottage");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, fences);
        assertEquals("Cottage", name(list(fences), 0));

        click(row(list(fences), 1).findViewById(R.id.btn_edit));
        menu(string(R.string.delete));
        // Delete asks first; answer waits for the sure_delete alert and confirms it.
        answer(R.string.sure_delete);
        waitFor("deleted", () -> list(fences).getCount() == 1);
        assertEquals("Cottage", name(list(fences), 0));
        // Only the renamed fence is left, both in the list and as a polygon.
        assertEquals(1, map(fences).getPolygons().size());
    }

    @Test
    public void aFlagIsPlacedByATapOnTheMapAfterThePermissionsAreGiven() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.brb_flag);
        // Without granted permissions, the flag item first shows a dialog whose message names the
        // permissions the map needs.
        Dialog permission = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.map_sdk_camera_file_phone_permission),
                text(permission, R.id.tv_message));
        grantAll();
        click(permission.findViewById(R.id.btn_ok));
        CommonAddressListActivity flags = next(main, CommonAddressListActivity.class);
        waitFor("flags", () -> list(flags).getCount() == 2);
        assertEquals(string(R.string.commonAddress), text(flags, R.id.tv_title));
        // The marker count before drawing is kept so the test can check that saving adds exactly
        // one marker.
        int markers = map(flags).getMapScreenMarkers().size();

        tapMap(flags, 0.5f, 0.5f);
        // Outside draw mode, a tap on the map starts nothing.
        assertTrue(shadowOf(flags).peekNextStartedActivity() == null);
        click(flags, R.id.iv_menu);
        assertEquals(string(R.string.draw_point), toast());
        // In point mode, a single tap is enough to lead to the flag form.
        tapMap(flags, 0.5f, 0.5f);
        waitFor("address", () -> shadowOf(flags).peekNextStartedActivity() != null);
        EditFlagActivity edit = next(flags, EditFlagActivity.class);
        assertEquals(string(R.string.add_flag), text(edit, R.id.tv_title));
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.info_not_full), toast());
        type(edit, R.id.et_flag_name, "Gate");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, flags);
        assertEquals("Gate", name(list(flags), 2));
        assertEquals(markers + 1, map(flags).getMapScreenMarkers().size());
        click(flags, R.id.iv_menu);
        // The third flag reaches the limit, so the menu refuses another.
        assertEquals(string(R.string.more_3_flag), toast());
    }

    @Test
    public void aFlagIsRenamedAndDeleted() throws Exception {
        MainActivity main = openMy();
        // Here permissions are granted first, so the list opens without the dialog.
        grantAll();
        clickMy(main, R.id.brb_flag);
        CommonAddressListActivity flags = next(main, CommonAddressListActivity.class);
        waitFor("flags", () -> list(flags).getCount() == 2);
        click(row(list(flags), 1).findViewById(R.id.btn_edit));
        menu(string(R.string.edit));
        EditFlagActivity edit = next(flags, EditFlagActivity.class);
        assertEquals(string(R.string.edit_flag), text(edit, R.id.tv_title));
        assertEquals("Office", text(edit, R.id.et_flag_name));
        type(edit, R.id.et_flag_name, "Work");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, flags);
        assertEquals("Work", name(list(flags), 1));

        // Row 0 is deleted after row 1 was renamed, so the flag left at row 0 is the renamed one.
        click(row(list(flags), 0).findViewById(R.id.btn_edit));
        menu(string(R.string.delete));
        answer(R.string.sure_delete);
        waitFor("deleted", () -> list(flags).getCount() == 1);
        assertEquals("Work", name(list(flags), 0));
    }
}
