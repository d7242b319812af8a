package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.app.UserConfig;
import com.ralmefen.surname.manager.ActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import backend.BackendServer;

/**
 * Base of the app's tests: drives the app from its launcher as the system would (each started
 * intent is started as the next activity), against the backend stand-in, which is reseeded for
 * every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppDriver {
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "123456";

    protected BackendServer server;
    /** The activities started so far, oldest first, with their controllers. */
    protected final Map<Activity, ActivityController<?>> controllers = new LinkedHashMap<>();

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
        // The tests read the app in English, as a user who chose it; the first start is in Chinese.
        saveLanguage("en");
    }

    /** Stores the app language as the language picker does (a code of MyFragment's list). */
    protected void saveLanguage(String code) {
        UserConfig config = App.getInstance().getUserConfig();
        config.setLanguage(code);
        config.writeConfig();
    }

    /** Drops the requests on their way and destroys what the test left open, so nothing reaches the next test. */
    @After
    public void closeApp() {
        ApiManager.get().cancelAll();
        ActivityManager.getInstance().exitApplication();
        List<Activity> open = new ArrayList<>(controllers.keySet());
        for (int i = open.size() - 1; i >= 0; i--) {
            if (!open.get(i).isDestroyed()) {
                controllers.get(open.get(i)).pause().stop().destroy();
            }
        }
        controllers.clear();
        idle(0);
    }

    /** Starts the manifest's launcher activity. */
    protected Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return start(intent);
    }

    /** Starts the activity that {@code from} asked for last, checking its class. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return expected.cast(start(intent));
    }

    protected Activity start(Intent intent) throws Exception {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup().visible();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Hands the result of a finished child to the activity that started it for a result. */
    protected void returnResult(Activity child, Activity parent) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle(0);
    }

    /** Lets the app's clock run for ms milliseconds (timers, delayed messages). */
    protected void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the main looper (the app's clock included) until the condition holds, for network replies. */
    protected void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            idle(50);
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The app's start up to the login form: splash, then the login screen (agreement accepted). */
    protected LoginActivity openLogin() throws Exception {
        Activity splash = launch();
        idle(3000);
        LoginActivity login = next(splash, LoginActivity.class);
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(R.id.btn_agree).performClick();
        }
        idle(3000);
        return login;
    }

    /** Logs the seed user in from the app's start and returns the main screen once it has settled. */
    protected MainActivity login() throws Exception {
        MainActivity main = loginAs(PHONE, PASSWORD);
        // The start-up locating of the user's devices (on by default) answers with a toast; waiting
        // for it keeps it from overtaking what a test checks.
        waitFor("start-up locating", () -> ShadowToast.showedToast(main.getString(R.string.cmd_send_success)));
        return main;
    }

    /** Logs that user in from the app's start and returns the main screen. */
    protected MainActivity loginAs(String phone, String password) throws Exception {
        return logIn(openLogin(), phone, password);
    }

    /** Logs in on the login form with that phone and password; returns the main screen it opens. */
    protected MainActivity logIn(LoginActivity login, String phone, String password) throws Exception {
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, password);
        click(login, R.id.brb_check);
        click(login, R.id.btn_login);
        return await(login, MainActivity.class);
    }

    /** Waits until {@code from} has started an activity, then starts it, checking its class. */
    protected <T extends Activity> T await(Activity from, Class<T> expected) throws Exception {
        waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from, expected);
    }

    protected void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** Clicks a view, after the app's quick-tap guard window has passed. */
    protected void click(View view) {
        idle(600);
        assertNotNull("no view to click", view);
        view.performClick();
        idle(0);
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Title of the showing SweetAlert dialog, "" when none shows. */
    protected String sweetTitle() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof SweetAlertDialog && d.isShowing() ? ((SweetAlertDialog) d).getTitleText() : "";
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
