/*
 * Checks the My tab's settings against what the app keeps in its UserConfig and what it starts or
 * sends in response. chooseLanguage follows a language change through the restart it triggers:
 * from the splash screen, through the silent login, back to a new main screen. This lets the
 * language test chain two changes. The update and offline-map tests pass permission dialogs, read
 * with permissionDialog, before the intents they expect. The update tests also publish a version
 * on the server and read the app's alerts.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.ralmefen.star.view.activity.LoadingActivity;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.app.UserConfig;
import com.ralmefen.star.view.fragment.DeviceFragment;

import java.io.File;
import java.util.zip.ZipFile;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The auto-locating switch, app language, default map type, update, offline maps. */
public class MySettingsTest extends MyBase {

    /**
     * Calls readConfig on the app's UserConfig before returning it, so each check goes through
     * that read and not only through what the screen last set on the object.
     */
    private UserConfig savedConfig() {
        UserConfig config = App.getInstance().getUserConfig();
        config.readConfig();
        return config;
    }

    /** Picks a language in the My tab and follows the restart that it asks for to the main screen. */
    private MainActivity chooseLanguage(MainActivity main, String name, String code) throws Exception {
        clickMy(main, R.id.cl_language);
        // pick taps the name in the picker's wheel and then its submit button.
        pick(name);
        assertEquals(name, myText(main, R.id.tv_language));
        assertEquals(code, savedConfig().getLanguage());
        // Changing the language starts the splash screen again rather than only redrawing the
        // current one.
        Intent relaunch = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), relaunch.getComponent().getClassName());
        // The bitwise and is non-zero whenever FLAG_ACTIVITY_CLEAR_TOP is set, whatever other
        // flags come with it.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Activity splash = start(relaunch);
        // The splash screen moves on after a delay, so idle(3000) lets that pass before the login
        // screen is looked for.
        idle(3000);
        LoginActivity login = next(splash, LoginActivity.class);
        // The stored account logs in by itself, so the test only waits for the login screen to
        // start the main screen.
        waitFor("silent login", () -> shadowOf(login).peekNextStartedActivity() != null);
        // The new main screen's My tab is opened and returned, ready for the next change.
        return openMy(next(login, MainActivity.class));
    }

    @Test
    public void choosingALanguageStoresItAndRestartsTheAppInIt() throws Exception {
        // a user still on the first start's language
        saveLanguage("zh");
        // With zh saved before the start, the labels come up in Chinese.
        MainActivity main = openMy();
        assertEquals("中文 Chinese", myText(main, R.id.tv_language));
        assertEquals("我的", text(main, R.id.rb_tab_my));

        // Each change is checked on the relaunched screen, so the second change starts from the
        // Russian one.
        MainActivity russian = chooseLanguage(main, "俄语 Russian", "ru");
        assertEquals("Профиль", text(russian, R.id.rb_tab_my));
        MainActivity english = chooseLanguage(russian, "英语 English", "en");
        assertEquals("Me", text(english, R.id.rb_tab_my));
        ListView list = (ListView) tab(english, DeviceFragment.class).findViewById(R.id.lv_list);
        waitFor("devices", () -> list.getCount() == 4);
        // The server words the time since the last fix in the language the app sends.
        String time = text(row(list, 0), R.id.tv_time);
        // The pattern needs the English words and a whole number: "Updated: 12 min" matches, but
        // "Updated: 12 Min" or a Chinese text would not.
        assertTrue(time, time.matches("Updated: \\d+ min"));
    }

    @Test
    public void choosingTheMapTypeStoresIt() throws Exception {
        MainActivity main = openMy();
        // Satellite is the shown type before any choice.
        assertEquals(string(R.string.satellite_private), myText(main, R.id.brb_map_type));
        clickMy(main, R.id.brb_map_type);
        pick(string(R.string.standard_map));
        assertEquals(string(R.string.standard_map), myText(main, R.id.brb_map_type));
        // The standard map is stored as type 5.
        assertEquals(5, savedConfig().getMapType());
    }

    @Test
    public void autoLocatingIsSwitchedOffAndOnAgainWithARollCall() throws Exception {
        MainActivity main = openMy();
        // Commands are counted before the switch, so only the ones sent afterwards are compared.
        int sent = server.commands().size();
        clickMy(main, R.id.cl_auto_location);
        assertFalse(savedConfig().isBootupAutoLocation());
        assertEquals(R.mipmap.ic_switch_off, shadowOf(((ImageView) my(main).findViewById(R.id.iv_switch_auto_location))
                .getDrawable()).getCreatedFromResId());
        // Switching off sends nothing: after a second of idling, the count is unchanged.
        idle(1000);
        assertEquals(sent, server.commands().size());

        // Clearing the toasts first makes showedToast match only a toast shown after switching on.
        ShadowToast.reset();
        clickMy(main, R.id.cl_auto_location);
        assertTrue(savedConfig().isBootupAutoLocation());
        waitFor("roll call", () -> ShadowToast.showedToast(string(R.string.cmd_send_success_online)));
        // The slice after the old count, printed as a list, must be exactly one roll call for the
        // device.
        assertEquals("[rollcall 6030000001717]", server.commands().subList(sent, server.commands().size()).toString());
    }

    /**
     * The latest dialog, checked to be showing with the given message, so the caller can press one
     * of its buttons.
     */
    private Dialog permissionDialog(String message) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, text(d, R.id.tv_message));
        return d;
    }

    @Test
    public void anUpdateNeedsTheStorageAndInstallPermissionsThenIsDownloadedAndInstalled() throws Exception {
        // Publishes version 1.1 on the server so that the check finds an update.
        server.publishUpdate("1.1", 2);
        MainActivity main = openMy();
        clickMy(main, R.id.cl_update);
        Dialog permission = permissionDialog(string(R.string.update_file_permission));
        grantAll();
        // After the permissions are granted, OK on the dialog goes on to the version check.
        click(permission.findViewById(R.id.btn_ok));
        waitFor("new version", () -> sweetTitle().equals("New version 1.1 found. Update now?"));
        confirm();
        // Without the right to install packages, the app opens the settings screen for unknown
        // sources instead of downloading.
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());

        // Once installs are allowed, a second check goes on to the download.
        shadowOf(main.getPackageManager()).setCanRequestPackageInstalls(true);
        clickMy(main, R.id.cl_update);
        waitFor("new version", () -> sweetTitle().startsWith("New version"));
        confirm();
        waitFor("download", () -> sweetTitle().equals(string(R.string.complete_download)));
        // The install intent follows the finished download after a short idle.
        idle(1000);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The intent's file is opened as a zip whose first entry must be README, so the downloaded
        // file itself is checked.
        File apk = new File(install.getData().getPath());
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("README", zip.entries().nextElement().getName());
        }
        // Another second of idling must start nothing, so the install is requested only once.
        idle(1000);
        assertNull("installed once", shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void onTheLatestVersionTheSilentCheckSaysNothingAndTheManualOneSaysSo() throws Exception {
        // Permissions are granted up front so the manual check runs without a permission dialog.
        grantAll();
        MainActivity main = openMy();
        clickMy(main, R.id.cl_update);
        waitFor("notice", () -> sweetTitle().equals(string(R.string.tip_info)));
        assertEquals("You already have the latest version 1.0",
                text(ShadowDialog.getLatestDialog(), R.id.content_text));
        // No dialog shown during the test, including any from the silent check, may offer a new
        // version; dialogs without a title view pass.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = (TextView) d.findViewById(R.id.title_text);
            assertTrue(title == null || !title.getText().toString().startsWith("New version"));
        }
    }

    @Test
    public void offlineMapsAskForStorageAndPhoneFirst() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.brb_offline_map);
        // Cancelling the permission dialog starts nothing.
        click(permissionDialog(string(R.string.offline_map_file_phone_permission)).findViewById(R.id.btn_cancel));
        assertNull(shadowOf(main).getNextStartedActivity());
        clickMy(main, R.id.brb_offline_map);
        grantAll();
        click(permissionDialog(string(R.string.offline_map_file_phone_permission)).findViewById(R.id.btn_ok));
        // With permissions granted, OK starts an activity, which is launched before the next
        // click.
        start(shadowOf(main).getNextStartedActivity());
        clickMy(main, R.id.brb_offline_map);
        // The third click finds the permissions granted and goes straight to the offline map
        // screen.
        assertTrue(start(shadowOf(main).getNextStartedActivity()) instanceof OfflineMapActivity);
    }
}
