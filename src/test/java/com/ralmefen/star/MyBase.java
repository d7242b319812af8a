package com.ralmefen.star;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import cn.qqtheme.framework.picker.WheelPicker;

import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.fragment.MyFragment;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The My tab of a logged-in user, and the dialogs, pickers and popups of its screens. */
public abstract class MyBase extends AppDriver {

    /** Logs in from the app's start and opens the My tab once its account data has loaded. */
    protected MainActivity openMy() throws Exception {
        return openMy(login());
    }

    protected MainActivity openMy(MainActivity main) {
        click(main, R.id.rb_tab_my);
        waitFor("account", () -> my(main).findViewById(R.id.tv_wallet) != null
                && !myText(main, R.id.tv_wallet).isEmpty());
        return main;
    }

    protected View my(MainActivity main) {
        return tab(main, MyFragment.class);
    }

    /** The view of the main screen's tab fragment of the given class. */
    protected View tab(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }

    protected void clickMy(MainActivity main, int id) {
        click(my(main).findViewById(id));
    }

    protected String myText(MainActivity main, int id) {
        return ((TextView) my(main).findViewById(id)).getText().toString();
    }

    protected void grantAll() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The latest SweetAlert dialog, which must be showing. */
    protected SweetAlertDialog sweet() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no alert shown", d instanceof SweetAlertDialog && d.isShowing());
        return (SweetAlertDialog) d;
    }

    /** Confirms the showing alert. */
    protected void confirm() {
        click(sweet().findViewById(R.id.confirm_button));
    }

    /** Waits for the alert titled with {@code title}, as after a server reply, and confirms it. */
    protected void answer(int title) {
        waitFor(string(title), () -> sweetTitle().equals(string(title)));
        confirm();
    }

    /** Taps {@code item} in every column of the showing picker, then its submit button. */
    protected void pick(String... items) {
        WheelPicker picker = (WheelPicker) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        int column = 0;
        for (ListView wheel : wheels(picker.getWindow().getDecorView(), new ArrayList<>())) {
            String item = items[column++];
            for (int i = 0; i < wheel.getCount(); i++) {
                if (item.equals(wheel.getItemAtPosition(i))) {
                    wheel.performItemClick(null, i, i);
                }
            }
        }
        click(picker.getSubmitView());
    }

    private static List<ListView> wheels(View v, List<ListView> out) {
        if (v instanceof ListView) {
            out.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The item titled {@code title} of the showing popup menu, or null. */
    private View menuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = popup != null && popup.isShowing() ? (ViewGroup) popup.getContentView() : null;
        for (int i = 0; items != null && i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(title)) {
                return items.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the item titled {@code title} in the showing popup menu. */
    protected void menu(String title) {
        View item = menuItem(title);
        assertNotNull("no menu item " + title, item);
        click(item);
    }

    /** Waits for the popup menu to offer {@code title} (as after a server reply), then taps it. */
    protected void menuReply(String title) {
        waitFor(title, () -> menuItem(title) != null);
        menu(title);
    }

    /** Row {@code position} of a list as its adapter draws it (its buttons act on that row). */
    protected View row(ListView list, int position) {
        View v = list.getAdapter().getView(position, null, list);
        assertNotNull(v);
        return v;
    }

    protected void tapRow(ListView list, int position) {
        idle(600);
        list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
        idle(0);
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    protected static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    protected ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.lv_list);
    }
}
