package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.ImageDecoder;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.ProductDetailActivity;
import com.ralmefen.star.view.fragment.ProductFragment;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

/** Base of the recharge and shop tests: tabs, list rows, popup menus, dialogs, back navigation. */
public abstract class ShopBase extends AppDriver {
    protected static final String PHONE2 = "13900139000";
    protected static final String PASSWORD2 = "654321";

    /**
     * Robolectric's legacy graphics lack ImageDecoder's file-descriptor source of SDK 34+ (used by
     * MediaStore.insertImage); this reads the file as a stream instead.
     */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean animated, ImageDecoder.Source src)
                throws IOException {
            return nCreate(new FileInputStream(fd), new byte[0], animated, src);
        }
    }

    /** Presses back; an activity that finishes is destroyed as the system would. */
    protected void back(Activity a) {
        a.onBackPressed();
        idle(500);
        if (a.isFinishing()) {
            controllers.remove(a).pause().stop().destroy();
        }
    }

    /**
     * Follows the CLEAR_TOP intent that {@code from} started as the system would: the activities
     * above the last one of that class close; a singleTop one then gets the intent and comes back
     * as it was, any other is started anew from the intent.
     */
    protected <T extends Activity> T restart(Activity from, Class<T> cls) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        List<Activity> stack = new ArrayList<>(controllers.keySet());
        int at = stack.size() - 1;
        while (stack.get(at).getClass() != cls) {
            at--;
        }
        for (int i = stack.size() - 1; i > at; i--) {
            stack.get(i).finish();
            controllers.remove(stack.get(i)).pause().stop().destroy();
        }
        ActivityController<?> c = controllers.get(stack.get(at));
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP) {
            c.pause().newIntent(intent).resume();
            idle(0);
            return cls.cast(c.get());
        }
        c.get().finish();
        controllers.remove(c.get()).pause().stop().destroy();
        return cls.cast(start(intent));
    }

    /** The activity comes to the front again. */
    protected void resume(Activity a) {
        controllers.get(a).pause().resume();
        idle(0);
    }

    /** The tab fragment of the given class, after its tab button was tapped. */
    protected <T extends Fragment> T tab(MainActivity main, int tabButton, Class<T> cls) {
        click(main, tabButton);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** The list of the shop tab (3 products and the footer once loaded). */
    protected ListView shop(MainActivity main) {
        return tab(main, R.id.rb_tab_shop, ProductFragment.class).getView().findViewById(R.id.lv_list);
    }

    /** Opens product row i of the shop tab and waits for its detail. */
    protected ProductDetailActivity product(MainActivity main, int i) throws Exception {
        tapRow(shop(main), 4, i);
        ProductDetailActivity d = next(main, ProductDetailActivity.class);
        waitFor("product detail", () -> ((TextView) d.findViewById(R.id.tv_price)).length() > 0);
        return d;
    }

    /** Waits until the list has at least n rows (headers and footers counted) and returns row i as shown. */
    protected View row(ListView list, int n, int i) {
        waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        View row = list.getChildAt(i - list.getFirstVisiblePosition());
        assertNotNull("row " + i, row);
        return row;
    }

    protected void tapRow(ListView list, int n, int i) {
        View row = row(list, n, i);
        idle(600);
        list.performItemClick(row, i, list.getAdapter().getItemId(i));
        idle(0);
    }

    protected String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Original price, shipping, price to pay and discount of the order form. */
    protected String prices(Activity s) {
        return text(s, R.id.et_origin_price) + " " + text(s, R.id.et_shipping_price) + " " + text(s, R.id.et_real_price)
                + " " + text(s, R.id.et_total_discount);
    }

    /** The items of the popup menu showing last (empty if none shows). */
    protected List<TextView> popup() {
        List<TextView> items = new ArrayList<>();
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing()) {
            ViewGroup g = (ViewGroup) p.getContentView();
            for (int i = 0; i < g.getChildCount(); i++) {
                items.add((TextView) g.getChildAt(i));
            }
        }
        return items;
    }

    protected List<String> popupTitles() {
        List<String> titles = new ArrayList<>();
        popup().forEach(t -> titles.add(t.getText().toString()));
        return titles;
    }

    /** Taps the popup item with the given title, once a popup shows it. */
    protected void pick(String title) {
        waitFor("popup item " + title, () -> popupTitles().contains(title));
        click(popup().get(popupTitles().indexOf(title)));
    }

    /** The showing dialog with the given title, of the given activity (or of any when null), or null. */
    protected Dialog dialog(Activity owner, int title) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView t = d.findViewById(R.id.title_text);
            Context c = d.getContext();
            while (owner != null && c != owner && c instanceof ContextWrapper) {
                c = ((ContextWrapper) c).getBaseContext();
            }
            if (d.isShowing() && t != null && string(title).equals(t.getText().toString()) && (owner == null || c == owner)) {
                return d;
            }
        }
        return null;
    }

    /** Waits for the dialog with the given title and taps its button (confirm or cancel). */
    protected void answer(Activity owner, int title, int button) {
        waitFor(string(title), () -> dialog(owner, title) != null);
        click(dialog(owner, title).findViewById(button));
        idle(1000);
    }

    protected void answer(int title, int button) {
        answer(null, title, button);
    }

    protected void confirm(int title) {
        answer(title, R.id.confirm_button);
    }

    /** Waits until a toast with that text has shown since the last one checked. */
    protected void toasted(int text) {
        waitFor(string(text), () -> ShadowToast.showedToast(string(text)));
        ShadowToast.reset();
    }

    /** The user answers the re-login question: the login screen opens in re-login mode. */
    protected void reLogin(Activity a) throws Exception {
        answer(a, R.string.sure_re_login, R.id.confirm_button);
        assertEquals(4, next(a, LoginActivity.class).getIntent().getIntExtra("login_type", 0));
    }
}
