/*
 * Checks the ways out of a logged-in session: the My tab's logout button, and the back key on the
 * main and login screens. Each exit first raises a SweetAlert question. The tests answer Cancel,
 * then OK, and check the saved UserConfig, the intents started and which activities finish.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.UserConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Log out from the My tab, exit the app with the back key. */
public class AccountExitTest extends AccountDriver {

    @Test
    public void logoutClearsTheSessionAndShowsTheLoginForm() throws Exception {
        MainActivity main = login();
        // Tab 3 is the My page (MyFragment in AccountLoginTest's tab list). The logout button is
        // found once and clicked twice.
        View logout = tab(main, 3).getView().findViewById(R.id.btn_login_out);
        click(logout);
        SweetAlertDialog question = dialog(R.string.sure_exit);
        assertEquals(SweetAlertDialog.WARNING_TYPE, question.getAlertType());
        // Cancel must keep the session: storage still holds the logged-in user id, and main starts
        // nothing.
        answer(question, false);
        assertEquals(1007025, saved().getUserId());
        assertNull(shadowOf(main).getNextStartedActivity());

        click(logout);
        answer(dialog(R.string.sure_exit), true);
        UserConfig saved = saved();
        assertEquals(0, saved.getUserId());
        // Concatenating a null gives the text "null", so an empty sum shows that the ticket, user
        // name and password are each empty, not null.
        assertEquals("", saved.getTicket() + saved.getUserName() + saved.getPwd());
        LoginActivity login = next(main, LoginActivity.class);
        assertEquals(3, login.getIntent().getIntExtra("login_type", 0));
        // The form shows at once after logout, unlike a silent login at start, where cl_login
        // stays INVISIBLE.
        assertEquals(View.VISIBLE, login.findViewById(R.id.cl_login).getVisibility());
        logIn(login, PHONE, PASSWORD);
    }

    @Test
    public void backKeyOnTheMainScreenAsksBeforeExiting() throws Exception {
        // The login screen is kept, unlike with login(), so the test can check that it finishes
        // too.
        LoginActivity login = openLogin();
        MainActivity main = logIn(login, PHONE, PASSWORD);
        main.onBackPressed();
        answer(dialog(R.string.sure_exit_app), false);
        assertFalse(main.isFinishing());

        main.onBackPressed();
        answer(dialog(R.string.sure_exit_app), true);
        assertTrue(main.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void backKeyOnTheLoginScreenExitsOnlyOnceTheFormShows() throws Exception {
        Activity splash = launch();
        idle(3000);
        LoginActivity login = next(splash, LoginActivity.class);
        // On a first start the agreement dialog is up; this accepts it, as openLogin does.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        login.onBackPressed();
        // A back press before the form appears raises no exit question: the latest dialog is not
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After 3 s of app clock the form is up, and back now asks before exiting.
        idle(3000);
        login.onBackPressed();
        answer(dialog(R.string.sure_exit_app), true);
        assertTrue(login.isFinishing());
        // Confirming finishes every screen of the start, the splash included.
        assertTrue(splash.isFinishing());
    }
}
