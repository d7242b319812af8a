/*
 * Checks device settings that are reached from the device list and from the detail screen: work
 * mode and interval, locating times, format and SIM state. Each check reads the last command
 * recorded by server to see what the app sent. For pickers, each check reads the selected index of
 * every wheel column.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.widget.WheelView;

import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.EditDeviceActivity;
import com.ralmefen.star.view.activity.EditLocateTimerActivity;
import com.ralmefen.star.view.activity.LocateTimerListActivity;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.SimStateActivity;
import com.ralmefen.star.view.widget.LoadingPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Work mode and interval, locating times, format, SIM state. */
public class DeviceSettingsTest extends DeviceDriver {

    private String lastCommand() {
        // Throws IndexOutOfBoundsException if the server has recorded no command yet.
        List<String> all = server.commands();
        return all.get(all.size() - 1);
    }

    /** Selected row of each column of the showing picker. */
    private List<Integer> selected() {
        List<Integer> rows = new ArrayList<>();
        for (WheelView wheel : wheels()) {
            rows.add(wheel.getSelectedIndex());
        }
        return rows;
    }

    @Test
    public void workModeAndIntervalFromTheListAndTheDetail() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 0, R.string.work_mode);
        // Device 0 opens with column indexes 2 and 1 selected. The interval column offers 3
        // choices.
        assertEquals(Arrays.asList(2, 1), selected());
        assertEquals(3, columns().get(1).size());
        pick(string(R.string.timed_upload), string(R.string.hour_2));
        waitToast(R.string.operate_success);
        // The 2-hour interval goes to the server as seconds: 2 × 3600 = 7200.
        assertEquals("mode " + CAR + " Timed 7200", lastCommand());

        grantMap();
        DeviceDetailActivity d = detail(main, 0);
        // The detail line shows the battery, then the mode with its interval in brackets.
        assertEquals("85% | " + string(R.string.timed_upload) + "(" + string(R.string.hour_2) + ")", text(d, R.id.tv_info));
        click(d, R.id.iv_setting);
        menu(R.string.work_mode);
        // The picker now opens on the mode just set, at indexes 1 and 1.
        assertEquals(Arrays.asList(1, 1), selected());
        pick(string(R.string.manual_upload), string(R.string.close));
        waitFor("mode set", () -> text(d, R.id.tv_info).equals("85% | " + string(R.string.manual_upload) + "(" + string(R.string.close) + ")"));
        // Manual mode with the interval closed sends an interval of 0.
        assertEquals("mode " + CAR + " Manual 0", lastCommand());
    }

    @Test
    public void locatingTimesAreListedAddedUpToFiveAndDeleted() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 0, R.string.locate_ontimer);
        LocateTimerListActivity timers = next(main, LocateTimerListActivity.class);
        waitFor("two times", () -> rows(timers) == 2);
        // The screen shows a full-width colon in times, while commands use an ASCII colon.
        assertEquals("12：30", rowText(timers, 1, R.id.tv_time));
        // Adds three times to the two already there, reaching the limit of five. Only the first
        // pass checks that an empty form is refused.
        for (String hour : new String[]{"9", "18", "23"}) {
            click(timers, R.id.iv_menu);
            EditLocateTimerActivity add = next(timers, EditLocateTimerActivity.class);
            if (hour.equals("9")) {
                assertEquals(string(R.string.add_locate_timer), text(add, R.id.tv_title));
                click(add, R.id.btn_operate);
                assertEquals(string(R.string.info_not_full), toast());
            }
            click(add, R.id.et_hour);
            assertEquals(24, columns().get(0).size());
            pick(hour);
            click(add, R.id.et_minute);
            pick("10");
            click(add, R.id.btn_operate);
            alert(R.string.operate_success, true);
            returnResult(add, timers);
        }
        waitFor("five times", () -> rows(timers) == 5);
        // New times are appended, not sorted. 9:10 sits at index 2, after the existing 12:30 at
        // index 1.
        assertEquals("9：10", rowText(timers, 2, R.id.tv_time));
        assertEquals("fixLoc/add " + CAR + " 23:10", lastCommand());
        click(timers, R.id.iv_menu);
        // A sixth add is refused with a toast before any edit screen opens.
        assertEquals(string(R.string.more_5_locate_timer), toast());

        click(row(timers, 0).findViewById(R.id.btn_delete));
        alert(R.string.sure_delete, true);
        waitFor("four times", () -> rows(timers) == 4);
        // Deleting row 0 sends that time's id, and the 12:30 entry shifts up to row 0.
        assertEquals("fixLoc/delete " + CAR + " 4001", lastCommand());
        assertEquals("12：30", rowText(timers, 0, R.id.tv_time));
    }

    @Test
    public void formatClearsTheDeviceAndAnExpiredTicketAsksToLogIn() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 0, R.string.format);
        waitToast(R.string.operate_success);
        assertEquals("format " + CAR, lastCommand());
        rowMenu(main, 0, R.string.locate_ontimer);
        Activity timers = next(main, LocateTimerListActivity.class);
        // After a format the device's time list loads empty.
        waitFor("no times", () -> ((LoadingPage) timers.findViewById(R.id.loading_page)).getPageState()
                == LoadingPage.STATE_EMPTY);

        // Expired tickets turn the next format into a re-login prompt.
        server.expireTickets();
        rowMenu(main, 1, R.string.format);
        alert(R.string.sure_re_login, true);
        assertEquals(4, next(main, LoginActivity.class).getIntent().getIntExtra("login_type", 0));
        // The format command is still recorded, so the request reached the server before the app
        // asked for a new login.
        assertEquals("format " + CAR, lastCommand());
    }

    @Test
    public void simStateShowsTheCardOrSaysThereIsNone() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 0, R.string.sim_state);
        SweetAlertDialog progress = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // A progress dialog shows while the SIM state is fetched. It must be closed by the time
        // the SIM screen is started.
        assertEquals(string(R.string.checking_sim_state), progress.getTitleText());
        waitFor("SIM screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertFalse(progress.isShowing());
        SimStateActivity sim = next(main, SimStateActivity.class);
        assertEquals(CAR, text(sim, R.id.tv_device_id));
        assertEquals("14700000001", text(sim, R.id.tv_sim_id));
        assertEquals("In current period", text(sim, R.id.tv_cycle));
        assertEquals("2025-03-31", text(sim, R.id.tv_recharge_end_date));

        // Device row 2 has a card that is not activated, so its start period shows the no-info
        // text.
        rowMenu(main, 2, R.string.sim_state);
        waitFor("SIM screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        sim = next(main, SimStateActivity.class);
        assertEquals("Not activated", text(sim, R.id.tv_cycle));
        assertEquals(string(R.string.no_info), text(sim, R.id.tv_start_period));

        rowMenu(main, 2, R.string.edit);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        // The SIM number is changed to one that the checks below expect to have no card record.
        type(edit, R.id.et_sim_id, "14700000099");
        type(edit, R.id.et_device_name, "Collar");
        click(edit, R.id.btn_operate);
        alert(R.string.operate_success, true);
        returnResult(edit, main);
        // The new name in the list shows that the list has reloaded with the edited device.
        waitFor("reloaded", () -> rowText(main, 2, R.id.tv_device_name).equals("Collar"));
        rowMenu(main, 2, R.string.sim_state);
        // For this number the check ends in a toast and starts no screen.
        waitToast(R.string.no_sim_info);
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
