/*
 * Drives the device-photo screen down its camera path and its album path. It answers each picture
 * request that the screen starts for a result, then checks the upload, the map-marker file and
 * deletion. started pulls the queued request for an action, and answer writes the picture bytes to
 * the file that request named before it returns RESULT_OK. The capture has to be answered before
 * the crop, since the screen asks to crop only after it gets the capture result.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.ralmefen.star.view.activity.EditDevicePhotoActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The device photo, taken or picked, cropped, uploaded, used as the map marker, deleted. */
public class DevicePhotoTest extends DeviceDriver {

    /** A small PNG, as the camera or the crop screen would save it. */
    private static byte[] png(int rgb) throws Exception {
        // One pixel carries the colour, so each colour yields different bytes. png(0x00FF00) as
        // the capture and png(0xFF0000) as the crop let the test tell which file was uploaded.
        BufferedImage img = new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB);
        img.setRGB(1, 1, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The next screen started for a result with {@code action}, or null (others started are skipped). */
    private ShadowActivity.IntentForResult started(Activity a, String action) {
        ShadowActivity.IntentForResult req;
        // Pops queued requests until one has this action. Requests that don't match are thrown
        // away for good. Returns null once the queue is empty.
        do {
            req = shadowOf(a).getNextStartedActivityForResult();
        } while (req != null && !action.equals(req.intent.getAction()));
        return req;
    }

    /** Plays the picture screen the app started last: saves {@code picture} where asked and returns OK. */
    private void answer(Activity a, String action, String outputKey, byte[] picture, Intent data) throws Exception {
        // A request with this action must already be queued, since req is used without a null
        // check.
        ShadowActivity.IntentForResult req = started(a, action);
        if (outputKey != null) {
            // Stores the bytes at the path of the Uri that the screen passed under outputKey. The
            // album pick passes no key and sends its chosen Uri in data instead.
            Files.write(new File(((Uri) req.intent.getParcelableExtra(outputKey)).getPath()).toPath(), picture);
        }
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
        // Runs the main looper so the screen handles the result before the test goes on.
        idle(0);
    }

    @Test
    public void takenPhotoIsUploadedAndBecomesTheMapMarker() throws Exception {
        MainActivity main = devices();
        rowMenu(main, 0, R.string.device_photo);
        EditDevicePhotoActivity photo = next(main, EditDevicePhotoActivity.class);
        // Device row 0 already has a photo, so the delete button shows.
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_delete).getVisibility());
        click(photo, R.id.btn_photo);
        permissionDialog(R.string.device_photo_camera_permission, false);
        // Refusing the permission dialog must leave no capture request queued.
        assertNull(started(photo, MediaStore.ACTION_IMAGE_CAPTURE));
        click(photo, R.id.btn_photo);
        grant(Manifest.permission.CAMERA);
        permissionDialog(R.string.device_photo_camera_permission, true);

        byte[] cropped = png(0xFF0000);
        // The capture's picture differs from the crop's. Only the cropped bytes should reach the
        // server and the marker.
        answer(photo, MediaStore.ACTION_IMAGE_CAPTURE, MediaStore.EXTRA_OUTPUT, png(0x00FF00), null);
        answer(photo, "com.android.camera.action.CROP", "output", cropped, null);
        waitToast(R.string.operate_success);
        photo.onBackPressed();
        File avatar = new File(App.getInstance().getAvatarDir() + CAR + ".png");
        // Removing the marker file first means the wait below passes only once the main screen
        // writes it again from the uploaded photo.
        avatar.delete();
        returnResult(photo, main);
        // Equal length is the signal to stop waiting. The byte comparison then proves the content.
        waitFor("marker picture", () -> avatar.length() == cropped.length);
        assertArrayEquals(cropped, Files.readAllBytes(avatar.toPath()));
    }

    @Test
    public void pickedPhotoOfADeviceWithoutPositionThenDeleted() throws Exception {
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = devices();
        rowMenu(main, 2, R.string.device_photo);
        EditDevicePhotoActivity photo = next(main, EditDevicePhotoActivity.class);
        // Device row 2 has no photo yet, so delete is hidden until an upload succeeds.
        assertEquals(View.GONE, photo.findViewById(R.id.btn_delete).getVisibility());
        click(photo, R.id.btn_album);
        // The album answer writes no file and returns a content Uri in the result data.
        answer(photo, Intent.ACTION_PICK, null, null,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        answer(photo, "com.android.camera.action.CROP", "output", png(0x0000FF), null);
        waitToast(R.string.operate_success);
        assertEquals(View.VISIBLE, photo.findViewById(R.id.btn_delete).getVisibility());
        photo.onBackPressed();
        returnResult(photo, main);

        rowMenu(main, 2, R.string.device_photo);
        photo = next(main, EditDevicePhotoActivity.class);
        click(photo, R.id.btn_delete);
        // Clears the upload's success toast, so the wait below can only match the toast from the
        // delete.
        ShadowToast.reset();
        alert(R.string.sure_delete, true);
        waitToast(R.string.operate_success);
        assertTrue(photo.isFinishing());
        returnResult(photo, main);
        rowMenu(main, 2, R.string.device_photo);
        photo = next(main, EditDevicePhotoActivity.class);
        // Reopening the screen after the delete must hide the button again.
        assertEquals(View.GONE, photo.findViewById(R.id.btn_delete).getVisibility());
    }
}
