package com.ralmefen.star;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.UrlTileProvider;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.app.UserConfig;
import com.ralmefen.star.view.widget.LoadingPage;
import com.ralmefen.surname.manager.ActivityManager;

import java.lang.reflect.Field;

import cn.pedant.SweetAlert.SweetAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the account tests: fragment views, SweetAlert dialogs, a restart, the map tiles. */
public abstract class AccountDriver extends AppDriver {
    /** The tile (zoom 2, x 3, y 1) of the private map, the map type a first start shows. */
    protected static final String TILES = "http://api.tracker.example:9090/tiles/private/2/3/1.png";

    /** A view of the page (fragment) of that class inside the activity. */
    protected View view(Activity activity, Class<? extends Fragment> page, int id) {
        return page(activity, page).getView().findViewById(id);
    }

    protected Fragment page(Activity activity, Class<? extends Fragment> page) {
        return ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(page.getName());
    }

    protected void type(Activity activity, Class<? extends Fragment> page, int id, String text) {
        ((TextView) view(activity, page, id)).setText(text);
    }

    protected String text(Activity activity, Class<? extends Fragment> page, int id) {
        return ((TextView) view(activity, page, id)).getText().toString();
    }

    protected void click(Activity activity, Class<? extends Fragment> page, int id) {
        click(view(activity, page, id));
    }

    /** Runs until the page is the one shown. */
    protected void waitForPage(Activity activity, Class<? extends Fragment> page) {
        waitFor(page.getSimpleName(), () -> page(activity, page).isVisible());
    }

    /** The dialog on top, checked to show the given title. */
    protected SweetAlertDialog dialog(int title) {
        assertTrue("no dialog " + string(title), showing(title));
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    protected boolean showing(int title) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() && string(title).equals(((SweetAlertDialog) d).getTitleText());
    }

    /** Clicks the dialog's OK (or Cancel) button and lets it close. */
    protected void answer(SweetAlertDialog d, boolean ok) {
        d.findViewById(ok ? cn.pedant.SweetAlert.R.id.confirm_button : cn.pedant.SweetAlert.R.id.cancel_button)
                .performClick();
        idle(1000);
    }

    /** Picks the main screen's tab by clicking it; returns the page it shows. */
    protected Fragment tab(MainActivity main, int index) {
        click(((RadioGroup) main.findViewById(R.id.rg_tab)).getChildAt(index));
        idle(500);
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index);
    }

    /** The config as the next start of the app reads it from the phone's storage. */
    protected UserConfig saved() {
        return new UserConfig();
    }

    /** Closes the app and starts it again as a new process would (config re-read); returns the login screen. */
    protected LoginActivity restart() throws Exception {
        ApiManager.get().cancelAll();
        ActivityManager.getInstance().exitApplication();
        idle(0);
        Field f = App.class.getDeclaredField("mUserConfig");
        f.setAccessible(true);
        f.set(App.getInstance(), new UserConfig());
        Activity splash = launch();
        idle(3000);
        return next(splash, LoginActivity.class);
    }

    /** Opens the device map (its permissions granted) and returns the URL of a tile its visible tile layer asks for. */
    protected String mapTileUrl(MainActivity main) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The map sets its tiles up when it is first shown with devices listed.
        waitFor("the device list", () -> ((LoadingPage) main.findViewById(R.id.loading_page)).getPageState()
                == LoadingPage.STATE_SUCCESS);
        click(((ViewGroup) main.findViewById(R.id.segCtl)).getChildAt(1));
        MapView map = main.findViewById(R.id.mv);
        String[] url = new String[1];
        waitFor("a visible tile layer", () -> (url[0] = tileUrl(map)) != null);
        return url[0];
    }

    private static String tileUrl(MapView map) {
        for (TileOverlay o : map.getMap().getTileOverlays()) {
            if (o.isVisible()) {
                return String.valueOf(((UrlTileProvider) o.getTileProvider()).getTileUrl(3, 1, 2));
            }
        }
        return null;
    }

    /** Waits until the activity has started another one. */
    protected void waitForStart(Activity from) {
        waitFor("a screen started from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
    }
}
