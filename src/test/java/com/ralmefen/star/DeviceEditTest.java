/*
 * Tests the add and edit device form against the test server. submit fills the ID, SIM and name
 * fields and presses the operate button. The add test walks the form through each input check
 * before a valid pair is accepted and the list grows to four rows. Scanning goes through the
 * capture screen: scan taps an icon, feeds the screen a QR picture generated by picture and hands
 * its result back. The edit test reaches the same form both from a list row's menu and from the
 * detail's settings menu.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.EditDeviceActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import org.junit.Test;

/** Add a device (typed or scanned, with the checks), edit its name and SIM. */
public class DeviceEditTest extends DeviceDriver {

    /**
     * All three fields are typed, even in edit mode where the ID field is disabled.
     */
    private void submit(EditDeviceActivity edit, String id, String sim, String name) {
        type(edit, R.id.et_device_id, id);
        type(edit, R.id.et_sim_id, sim);
        type(edit, R.id.et_device_name, name);
        click(edit, R.id.btn_operate);
    }

    @Test
    public void addChecksTheFieldsThenTheListShowsTheNewDevice() throws Exception {
        MainActivity main = devices();
        click(main, R.id.btn_add);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        assertEquals(string(R.string.add_device), text(edit, R.id.tv_title));
        // An empty name alone is refused with info_not_full.
        submit(edit, "1234567890", "14700000009", "");
        assertEquals(string(R.string.info_not_full), toast());
        // A nine-digit ID and then a twelve-digit SIM are refused locally with toasts, so no wait
        // is needed.
        submit(edit, "123456789", "14700000009", "Van");
        assertEquals(string(R.string.device_id_is_10), toast());
        submit(edit, "1234567890", "147000000091", "Van");
        assertEquals(string(R.string.sim_id_is_11_or_13), toast());
        // The bike's ID is already bound, so only the server refuses it and the toast has to be
        // awaited.
        submit(edit, BIKE, "14700000009", "Van");
        waitFor("refusal", () -> "Device already bound".equals(toast()));

        // A 15-digit ID with a 13-digit SIM passes every check.
        submit(edit, "123456789012345", "1470000000912", "Van");
        alert(R.string.operate_success, true);
        returnResult(edit, main);
        waitFor("four rows", () -> rows(main) == 4);
        assertEquals(String.format(string(R.string.device_name_info), "Van"), rowText(main, 3, R.id.tv_device_name));
    }

    /** The scanner's view of the QR code of {@code text} (null: no code in sight). */
    private Bitmap picture(String text) throws Exception {
        // One int per pixel, row by row: index i is column i % 200 and row i / 200, so i = 401 is
        // column 1 of row 2.
        int[] pixels = new int[200 * 200];
        // A null text leaves the matrix null and every pixel white, giving a picture with no code
        // in it.
        BitMatrix m = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = m != null && m.get(i % 200, i / 200) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888);
    }

    /** Taps a scan icon, shows {@code code} to the scanner and hands its result back. */
    private void scan(EditDeviceActivity edit, int icon, String code) throws Exception {
        click(edit, icon);
        CaptureActivity capture = next(edit, CaptureActivity.class);
        // The capture screen decodes the bitmap handed to it directly, with no camera frames.
        capture.decode(picture(code));
        returnResult(capture, edit);
    }

    @Test
    public void scannedCodesFillTheFieldsOrAreRejected() throws Exception {
        MainActivity main = devices();
        click(main, R.id.btn_add);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        click(edit, R.id.iv_scan_device);
        // Declining the camera explanation starts no scanner.
        permissionDialog(R.string.scan_camera_permission, false);
        assertNull(shadowOf(edit).getNextStartedActivity());

        grant(Manifest.permission.CAMERA);
        scan(edit, R.id.iv_scan_device, "123456789012345");
        assertEquals("123456789012345", text(edit, R.id.et_device_id));
        // A twelve-digit SIM is decoded but then refused with the length toast.
        scan(edit, R.id.iv_scan_sim, "147000000091");
        assertEquals(string(R.string.sim_id_is_11_or_13), toast());
        // A blank picture gives a decode error and leaves the SIM field empty.
        scan(edit, R.id.iv_scan_sim, null);
        assertEquals(string(R.string.decode_code_error), toast());
        assertEquals("", text(edit, R.id.et_sim_id));
        scan(edit, R.id.iv_scan_sim, "14700000009");
        assertEquals("14700000009", text(edit, R.id.et_sim_id));
    }

    @Test
    public void editFromTheListAndFromTheDetail() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 2, R.string.edit);
        EditDeviceActivity edit = next(main, EditDeviceActivity.class);
        assertEquals(string(R.string.edit_device), text(edit, R.id.tv_title));
        // In edit mode the ID field is disabled and the SIM comes preloaded with the stored one.
        assertFalse(edit.findViewById(R.id.et_device_id).isEnabled());
        assertEquals("14700000003", text(edit, R.id.et_sim_id));
        submit(edit, COLLAR, "14700000013", "Rex");
        alert(R.string.operate_success, true);
        returnResult(edit, main);
        // The new name shows only after the list reloads, so it is awaited.
        waitFor("renamed", () -> rowText(main, 2, R.id.tv_device_name).equals("Rex"));

        grantMap();
        DeviceDetailActivity d = detail(main, 1);
        // The detail's settings popup opens the same form.
        click(d, R.id.iv_setting);
        menu(R.string.edit);
        edit = next(d, EditDeviceActivity.class);
        submit(edit, BIKE, "14700000002", "Red bike");
        alert(R.string.operate_success, true);
        returnResult(edit, d);
        // The detail's title takes the new name from the form's result, and back on the list the
        // row shows that name followed by the ID.
        assertEquals("Red bike", text(d, R.id.tv_title));
        d.onBackPressed();
        returnResult(d, main);
        assertEquals("Red bike (" + BIKE + ")", rowText(main, 1, R.id.tv_device_name));
    }
}
