package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmefen.star.model.entity.Image;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.widget.PermissionConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers of the community tests: tabs, list rows, popup menus, dialogs and pictures. */
public abstract class PostBase extends AppDriver {

    /** The gallery's media provider: answers any picture's file path. */
    public static class Media extends ContentProvider {
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Opens a main-screen tab and returns the view of its fragment. */
    protected View tab(MainActivity main, int tab, Class<? extends Fragment> type) {
        click(main, tab);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps segment i of the segment control in root. */
    protected void segment(View root, int i) {
        click(((ViewGroup) root.findViewById(R.id.segCtl)).getChildAt(i));
    }

    /** The text of view id in each data row of the list, as the rows show it. */
    protected List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) {
                texts.add(v.getText().toString());
            }
        }
        return texts;
    }

    /** Waits until the list shows exactly these titles. */
    protected void expectRows(ListView list, String... titles) {
        List<String> want = Arrays.asList(titles);
        try {
            waitFor("rows " + want, () -> texts(list, R.id.tv_title).equals(want));
        } catch (AssertionError e) {
            assertEquals(want, texts(list, R.id.tv_title));
        }
    }

    /** Row i of the list (the header is row 0), laid out as on the screen. */
    protected View row(ListView list, int i) {
        list.layout(0, 0, 1080, 8000);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    protected void tapRow(ListView list, int i) {
        View row = row(list, i);
        idle(600);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        idle(0);
    }

    /** Taps the item with the given title in the popup menu once it shows. */
    protected void pick(String title) {
        View[] item = new View[1];
        waitFor("menu item " + title, () -> (item[0] = menuItem(title)) != null);
        click(item[0]);
    }

    private View menuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup == null || !popup.isShowing() ? null : (ViewGroup) popup.getContentView();
        for (int i = 0; items != null && i < items.getChildCount(); i++) {
            if (title.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    protected boolean menuShowing() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing();
    }

    /** The alert with this title shown last, or null (the app's update prompt may show over others). */
    protected Dialog alert(int title) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).findViewById(R.id.title_text);
            if (t != null && string(title).equals(t.getText().toString())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Waits for the alert with this title and taps its confirm button. */
    protected void confirm(int title) {
        waitFor(string(title), () -> alert(title) != null && alert(title).isShowing());
        click(alert(title).findViewById(R.id.confirm_button));
    }

    /** The permission question showing, or null. */
    protected Dialog permissionQuestion() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof PermissionConfirmDialog && d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    /**
     * Adds a picture on the post form as the user does: btn_add, camera or album, allowing the
     * permission when asked; the camera or gallery returns a red w x h picture written here.
     */
    protected void addPicture(Activity edit, boolean camera, int w, int h) throws Exception {
        click(edit, R.id.btn_add);
        pick(string(camera ? R.string.photo : R.string.from_local_photo));
        Dialog d = permissionQuestion();
        if (d != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(d.findViewById(R.id.btn_ok));
        }
        Intent asked = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent data = null;
        File file;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
            file = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        } else {
            assertEquals(Intent.ACTION_PICK, asked.getAction());
            file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
            Media.path = file.getPath();
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
            data = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        }
        Bitmap picture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, data);
    }

    /** A post picture as the backend serves it back. */
    protected Bitmap served(Image img) throws Exception {
        try (InputStream in = new URL(img.url + "/" + img.filename).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** Calls the backend as another client of the logged-in user would (ticket and language added). */
    protected void call(String pathAndQuery) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://api.tracker.example:9090/api/" + pathAndQuery
                + "&ticket=" + App.getInstance().getUserConfig().getTicket()).openConnection();
        c.setRequestMethod("POST");
        if (c.getResponseCode() != 200) {
            fail(pathAndQuery + ": " + c.getResponseCode());
        }
        c.getInputStream().close();
    }
}
