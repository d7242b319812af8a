/*
 * Drives the after-sale screens of a logged-in user through the UI helpers of MyBase and checks
 * what the server's replies put on them. openList reaches the request list from the My tab and
 * waits for its two requests: an open one in row 0 and a closed one in row 1. The first and third
 * tests start from that list. The second test reaches the request form from a device's popup menu
 * instead, and ends by showing that a second request for the same device is refused. Rows are
 * drawn again with row() after every change, so each check reads the list's current data.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ralmefen.star.view.activity.AfterSaleCloseActivity;
import com.ralmefen.star.view.activity.AfterSaleDetailActivity;
import com.ralmefen.star.view.activity.AfterSaleListActivity;
import com.ralmefen.star.view.activity.EditAfterSaleActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.fragment.DeviceFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

/** After-sale list and detail, apply for, edit and close an after-sale request. */
public class MyAfterSaleTest extends MyBase {

    /**
     * SimpleDateFormat without an explicit zone uses the JVM's default time zone, so the expected
     * text follows the zone the test runs in; for example, 0 ms gives 1970-01-01 00:00:00 in UTC.
     */
    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    /**
     * Opens the list from the My tab's after-sale item and returns only once it holds exactly two
     * requests, so callers can address rows 0 and 1 at once.
     */
    private AfterSaleListActivity openList(MainActivity main) throws Exception {
        clickMy(main, R.id.brb_sale_service);
        AfterSaleListActivity sales = next(main, AfterSaleListActivity.class);
        waitFor("requests", () -> list(sales).getCount() == 2);
        return sales;
    }

    @Test
    public void theListShowsRequestsAndTheDetailOfAClosedOne() throws Exception {
        AfterSaleListActivity sales = openList(openMy());
        assertEquals(string(R.string.sale_list), text(sales, R.id.tv_title));
        // Row 0 is the open request and row 1 the closed one; row() draws each through the
        // adapter, so these views carry the adapter's current data.
        View open = row(list(sales), 0), closed = row(list(sales), 1);
        assertEquals(string(R.string.doing), text(open, R.id.tv_status));
        assertEquals(View.VISIBLE, open.findViewById(R.id.btn_update).getVisibility());
        assertEquals("357784080012345", text(closed, R.id.tv_device_id));
        assertEquals("Does not charge", text(closed, R.id.tv_reason));
        assertEquals(time(1715475600000L), text(closed, R.id.tv_submit_time));
        assertEquals(string(R.string.have_close), text(closed, R.id.tv_status));
        // A closed request hides its whole operation bar, so neither its edit button nor its close
        // button can be reached from the row.
        assertEquals(View.GONE, closed.findViewById(R.id.ll_operate).getVisibility());

        // tapRow idles 600 ms, clicks the row and idles again, so the detail screen has been
        // started before it is looked for.
        tapRow(list(sales), 1);
        AfterSaleDetailActivity detail = next(sales, AfterSaleDetailActivity.class);
        // The detail fills in after loading, so the test waits until the device id appears before
        // reading any field.
        waitFor("detail", () -> !text(detail, R.id.tv_device_id).isEmpty());
        assertEquals(string(R.string.have_close), text(detail, R.id.tv_status));
        assertEquals("SF0987654321", text(detail, R.id.tv_trace_no));
        assertEquals("Battery replaced", text(detail, R.id.tv_processing));
        assertEquals(time(1715587200000L), text(detail, R.id.tv_receipt_time));
        assertEquals("SF1122334455", text(detail, R.id.tv_return_trace_no));
        assertEquals("Repaired and returned", text(detail, R.id.tv_close_remark));

        // The open request is reached through its row's detail button rather than a row tap; both
        // lead to the same detail screen.
        click(row(list(sales), 0).findViewById(R.id.btn_detail));
        AfterSaleDetailActivity openDetail = next(sales, AfterSaleDetailActivity.class);
        waitFor("detail", () -> !text(openDetail, R.id.tv_device_id).isEmpty());
        assertEquals(string(R.string.doing), text(openDetail, R.id.tv_status));
        // For an open request the close remark, receipt time and return time sections are all
        // hidden, while the closed request above showed values in them.
        assertEquals(View.GONE, openDetail.findViewById(R.id.cl_close_remark).getVisibility());
        assertEquals(View.GONE, openDetail.findViewById(R.id.cl_receipt_time).getVisibility());
        assertEquals(View.GONE, openDetail.findViewById(R.id.cl_return_time).getVisibility());
    }

    @Test
    public void aRequestIsAppliedForFromTheDeviceMenuOnceAtATime() throws Exception {
        MainActivity main = login();
        // The device list lives in the DeviceFragment tab of the main screen; the form opened from
        // row 0 comes prefilled with that device's id.
        ListView devices = (ListView) tab(main, DeviceFragment.class).findViewById(R.id.lv_list);
        waitFor("devices", () -> devices.getCount() > 1);
        click(row(devices, 0).findViewById(R.id.btn_edit));
        menu(string(R.string.sale_service));
        // The form starts only after the server's pre-check has answered, hence the wait for a
        // started activity.
        waitFor("form", () -> shadowOf(main).peekNextStartedActivity() != null);
        EditAfterSaleActivity form = next(main, EditAfterSaleActivity.class);
        assertEquals("6030000001717", text(form, R.id.et_device_id));
        // Each submit toasts only the first empty field, in the order reason, courier, trace
        // number, contact, phone, address; filling the fields one by one walks through every
        // message.
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.reason_not_empty), toast());
        click(form, R.id.et_reason_select);
        // The sixth reason option makes the free-text reason field visible, and the next line
        // fills it in.
        menu(string(R.string.reason_option6));
        assertEquals(View.VISIBLE, form.findViewById(R.id.cl_reason).getVisibility());
        type(form, R.id.et_reason, "Screen cracked");
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.courier_not_empty), toast());
        type(form, R.id.et_courier, "SF Express");
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.trace_no_not_empty), toast());
        type(form, R.id.et_trace_no, "SF5550001");
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.contact_not_empty), toast());
        type(form, R.id.et_contact, "张伟");
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.phone_not_empty), toast());
        type(form, R.id.et_phone, PHONE);
        click(form, R.id.btn_submit);
        assertEquals(string(R.string.address_not_empty), toast());
        type(form, R.id.et_address, "中关村大街27号");
        click(form, R.id.btn_submit);
        // answer waits for the operate_success alert and confirms it, after which the form is
        // finishing.
        answer(R.string.operate_success);
        assertTrue(form.isFinishing());

        // The server now has an open request for the device, so its pre-check refuses another.
        click(row(devices, 0).findViewById(R.id.btn_edit));
        // The refusal comes as a toast in the server's own wording, so it is matched as a literal
        // string, not a resource.
        menu(string(R.string.sale_service));
        waitFor("refusal", () -> "An after-sale request for this device is in progress".equals(toast()));
    }

    @Test
    public void anOpenRequestIsEditedThenClosed() throws Exception {
        AfterSaleListActivity sales = openList(openMy());
        // The open request's update button opens the same form used for a new request, filled with
        // the request's stored trace number.
        click(row(list(sales), 0).findViewById(R.id.btn_update));
        EditAfterSaleActivity form = next(sales, EditAfterSaleActivity.class);
        assertEquals("YT7788990011", text(form, R.id.et_trace_no));
        click(form, R.id.et_reason_select);
        // Picking the fourth reason copies its text into the reason field.
        menu(string(R.string.reason_option4));
        assertEquals(string(R.string.reason_option4), text(form, R.id.et_reason));
        click(form, R.id.btn_submit);
        answer(R.string.operate_success);
        // returnResult hands the form's result back to the list, and the redrawn row 0 then shows
        // the new reason.
        returnResult(form, sales);
        assertEquals(string(R.string.reason_option4), text(row(list(sales), 0), R.id.tv_reason));

        click(row(list(sales), 0).findViewById(R.id.btn_close));
        AfterSaleCloseActivity close = next(sales, AfterSaleCloseActivity.class);
        assertEquals(string(R.string.close_after_sale), text(close, R.id.tv_title));
        // An empty close remark is rejected with info_not_full.
        click(close, R.id.btn_operate);
        assertEquals(string(R.string.info_not_full), toast());
        type(close, R.id.et_close_remark, "Found a charger");
        click(close, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(close, sales);
        // After the close, row 0 shows the closed status and has lost its operation bar, like row
        // 1 in the first test.
        View closed = row(list(sales), 0);
        assertEquals(string(R.string.have_close), text(closed, R.id.tv_status));
        assertEquals(View.GONE, closed.findViewById(R.id.ll_operate).getVisibility());

        click(closed.findViewById(R.id.btn_detail));
        AfterSaleDetailActivity detail = next(sales, AfterSaleDetailActivity.class);
        // Waiting for the remark typed above proves that the detail loaded after the close; its
        // close side field then reads 0.
        waitFor("detail", () -> text(detail, R.id.tv_close_remark).equals("Found a charger"));
        assertEquals("0", text(detail, R.id.tv_close_side));
    }
}
