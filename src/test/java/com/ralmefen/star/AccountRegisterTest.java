/*
 * Walks through registration and the password reset. Each is driven step by step through the
 * fragments of RegActivity or ResetPwdActivity, found by class name through AccountDriver.
 * server.lastCode gives the newest SMS code sent to a phone, or null when none was sent. That lets
 * the tests type the right code, a replaced one or a wrong one. A new phone goes through phone,
 * code and password, then back to login. A phone already registered is sent to a login page inside
 * registration. A reset goes through phone, code and new password to a result page whose texts
 * tell success from failure.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.RegActivity;
import com.ralmefen.star.view.activity.ResetPwdActivity;
import com.ralmefen.star.view.fragment.RegLoginFragment;
import com.ralmefen.star.view.fragment.RegStep1Fragment;
import com.ralmefen.star.view.fragment.RegStep2Fragment;
import com.ralmefen.star.view.fragment.RegStep3Fragment;
import com.ralmefen.star.view.fragment.ResetPwdResultFragment;
import com.ralmefen.star.view.fragment.ResetPwdStep1Fragment;
import com.ralmefen.star.view.fragment.ResetPwdStep2Fragment;
import com.ralmefen.star.view.fragment.ResetPwdStep3Fragment;

import org.junit.Test;

/** Register in 3 steps, a registered phone logs in from registration, reset a forgotten password. */
public class AccountRegisterTest extends AccountDriver {
    /**
     * The server is reset before every test and does not know this phone, so it can be registered.
     */
    private static final String NEW_PHONE = "13700137000";

    @Test
    public void registerInThreeStepsWithTheResentCodeThenLogIn() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_reg);
        RegActivity reg = next(login, RegActivity.class);
        // Next with an empty phone stops with phone_not_empty and stays on step 1.
        click(reg, RegStep1Fragment.class, R.id.btn_next);
        assertEquals(string(R.string.phone_not_empty), toast());
        type(reg, RegStep1Fragment.class, R.id.et_phone, NEW_PHONE);
        click(reg, RegStep1Fragment.class, R.id.btn_next);
        // Step 2 shows only after the request for the code returns, so it is awaited.
        waitForPage(reg, RegStep2Fragment.class);
        assertTrue(text(reg, RegStep2Fragment.class, R.id.tv_tip).contains(NEW_PHONE));
        Button send = (Button) view(reg, RegStep2Fragment.class, R.id.btn_send);
        // The send button is disabled while its countdown runs, and its text ends with
        // delay_send_code.
        assertFalse(send.isEnabled());
        assertTrue(send.getText().toString().endsWith(string(R.string.delay_send_code)));
        // first is the code sent on entering step 2; it is typed after a resend to show that a
        // replaced code is refused.
        String first = server.lastCode(NEW_PHONE);
        click(reg, RegStep2Fragment.class, R.id.btn_next);
        assertEquals(string(R.string.code_not_empty), toast());

        // 60 s of app clock end the countdown: the button is enabled again and reads re_send_code.
        idle(60000);
        assertTrue(send.isEnabled());
        assertEquals(string(R.string.re_send_code), send.getText().toString());
        click(send);
        waitFor("the new code", () -> string(R.string.send_success).equals(toast()));
        assertFalse(send.isEnabled());
        // Step 2 takes the old code without asking the server: step 3 shows at once. The code is
        // only refused when step 3 submits.
        type(reg, RegStep2Fragment.class, R.id.et_phone_code, first);
        click(reg, RegStep2Fragment.class, R.id.btn_next);
        assertTrue(page(reg, RegStep3Fragment.class).isVisible());
        click(reg, RegStep3Fragment.class, R.id.btn_ok);
        assertEquals(string(R.string.pwd_not_empty), toast());
        type(reg, RegStep3Fragment.class, R.id.et_pwd, "abc123");
        type(reg, RegStep3Fragment.class, R.id.et_pwd2, "abc124");
        click(reg, RegStep3Fragment.class, R.id.btn_ok);
        // abc123 against abc124: equal length, different text, so only the equality check fails.
        assertEquals(string(R.string.pwd1_not_equal_pwd2), toast());
        type(reg, RegStep3Fragment.class, R.id.et_pwd2, "abc123");
        click(reg, RegStep3Fragment.class, R.id.btn_ok);
        // The server refuses the replaced code with this message, and registration starts nothing.
        waitFor("the refusal of the replaced code", () -> "Wrong verification code".equals(toast()));
        assertNull(shadowOf(reg).getNextStartedActivity());

        // iv_back returns to step 2, where the newest code is typed and the password kept in step
        // 3 is sent again.
        click(reg, RegStep3Fragment.class, R.id.iv_back);
        type(reg, RegStep2Fragment.class, R.id.et_phone_code, server.lastCode(NEW_PHONE));
        click(reg, RegStep2Fragment.class, R.id.btn_next);
        click(reg, RegStep3Fragment.class, R.id.btn_ok);
        waitForStart(reg);
        login = next(reg, LoginActivity.class);
        // The 3 s of app clock let the new login screen settle, as openLogin waits, before the
        // form is used.
        idle(3000);
        logIn(login, NEW_PHONE, "abc123");
        assertEquals(NEW_PHONE, saved().getUserName());
    }

    @Test
    public void registeredPhoneLogsInFromRegistration() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.btn_reg);
        RegActivity reg = next(login, RegActivity.class);
        type(reg, RegStep1Fragment.class, R.id.et_phone, PHONE);
        click(reg, RegStep1Fragment.class, R.id.btn_next);
        // A phone the server knows leads to RegLoginFragment instead of step 2, with no code sent,
        // as the null lastCode below shows.
        waitForPage(reg, RegLoginFragment.class);
        assertTrue(text(reg, RegLoginFragment.class, R.id.tv_tip).contains(PHONE));
        assertNull(server.lastCode(PHONE));
        click(reg, RegLoginFragment.class, R.id.btn_login);
        assertEquals(string(R.string.pwd_not_empty), toast());
        type(reg, RegLoginFragment.class, R.id.et_pwd, "654321");
        click(reg, RegLoginFragment.class, R.id.btn_login);
        // A wrong password is refused here with the same server message as on the login screen.
        waitFor("the refusal", () -> "Wrong phone number or password".equals(toast()));

        // Forget password opens the reset with this phone carried into step 1.
        click(reg, RegLoginFragment.class, R.id.btn_forget_pwd);
        ResetPwdActivity reset = next(reg, ResetPwdActivity.class);
        assertEquals(PHONE, text(reset, ResetPwdStep1Fragment.class, R.id.et_phone));

        // The registration screen is still usable after the reset was opened, and the right
        // password logs in from it.
        type(reg, RegLoginFragment.class, R.id.et_pwd, PASSWORD);
        click(reg, RegLoginFragment.class, R.id.btn_login);
        waitForStart(reg);
        MainActivity main = next(reg, MainActivity.class);
        assertEquals(1007025, saved().getUserId());
        assertEquals(PASSWORD, saved().getPwd());
        idle(1000);
        // Main opened from registration shows the private map tile too, the same URL as the
        // offline start.
        assertEquals(TILES, mapTileUrl(main));
    }

    @Test
    public void resetForgottenPasswordInThreeSteps() throws Exception {
        LoginActivity login = openLogin();
        // 13700000000 is a phone the server does not know.
        ResetPwdActivity reset = openReset(login, "13700000000");
        // iv_clear empties the carried-over phone, so Next sees an empty field.
        click(reset, ResetPwdStep1Fragment.class, R.id.iv_clear);
        click(reset, ResetPwdStep1Fragment.class, R.id.btn_next);
        assertEquals(string(R.string.phone_not_empty), toast());
        type(reset, ResetPwdStep1Fragment.class, R.id.et_phone, "13700000000");
        click(reset, ResetPwdStep1Fragment.class, R.id.btn_next);
        waitFor("the unknown phone", () -> string(R.string.phone_not_reg).equals(toast()));

        type(reset, ResetPwdStep1Fragment.class, R.id.et_phone, PHONE);
        // A null code makes toStep3 type the code the server sent to PHONE.
        toStep3(reset, null);
        type(reset, ResetPwdStep3Fragment.class, R.id.et_pwd, "abc123");
        click(reset, ResetPwdStep3Fragment.class, R.id.btn_ok);
        // With only the first password typed, the empty second one also gives pwd_not_empty.
        assertEquals(string(R.string.pwd_not_empty), toast());
        type(reset, ResetPwdStep3Fragment.class, R.id.et_pwd2, "abc12");
        click(reset, ResetPwdStep3Fragment.class, R.id.btn_ok);
        assertEquals(string(R.string.pwd1_not_equal_pwd2), toast());
        type(reset, ResetPwdStep3Fragment.class, R.id.et_pwd2, "abc123");
        click(reset, ResetPwdStep3Fragment.class, R.id.btn_ok);
        // A correct code with matching passwords leads to the result page with the success texts.
        waitForPage(reset, ResetPwdResultFragment.class);
        assertEquals(string(R.string.reset_success), text(reset, ResetPwdResultFragment.class, R.id.tv_title));
        assertEquals(string(R.string.congratulate_reset_success), text(reset, ResetPwdResultFragment.class, R.id.tv_tip));
        click(reset, ResetPwdResultFragment.class, R.id.btn_back);
        // Back on the result page finishes the reset screen. The login screen under it is still
        // open and logs in with the new password.
        assertTrue(reset.isFinishing());

        logIn(login, PHONE, "abc123");
    }

    @Test
    public void resetWithAWrongCodeShowsTheFailurePage() throws Exception {
        ResetPwdActivity reset = openReset(openLogin(), PHONE);
        // The wrong code also passes step 2 without a server check; the failure shows only on the
        // result page, with the failed texts.
        toStep3(reset, "wrong");
        type(reset, ResetPwdStep3Fragment.class, R.id.et_pwd, "abc123");
        type(reset, ResetPwdStep3Fragment.class, R.id.et_pwd2, "abc123");
        click(reset, ResetPwdStep3Fragment.class, R.id.btn_ok);
        waitForPage(reset, ResetPwdResultFragment.class);
        assertEquals(string(R.string.reset_failed), text(reset, ResetPwdResultFragment.class, R.id.tv_title));
        assertEquals(string(R.string.sorry_reset_failed), text(reset, ResetPwdResultFragment.class, R.id.tv_tip));
    }

    /** Opens the reset screen from the login form with that phone typed in. */
    private ResetPwdActivity openReset(LoginActivity login, String phone) throws Exception {
        type(login, R.id.et_phone, phone);
        click(login, R.id.btn_forget_pwd);
        ResetPwdActivity reset = next(login, ResetPwdActivity.class);
        // The phone typed on the login form is carried into step 1's field.
        assertEquals(phone, text(reset, ResetPwdStep1Fragment.class, R.id.et_phone));
        return reset;
    }

    /** Step 1 with the phone in the field, then step 2 with the SMS code (or the given one). */
    private void toStep3(ResetPwdActivity reset, String code) {
        click(reset, ResetPwdStep1Fragment.class, R.id.btn_next);
        waitForPage(reset, ResetPwdStep2Fragment.class);
        // The tip must name PHONE, so callers must have PHONE in step 1's field.
        assertTrue(text(reset, ResetPwdStep2Fragment.class, R.id.tv_tip).contains(PHONE));
        click(reset, ResetPwdStep2Fragment.class, R.id.btn_next);
        // Next is clicked once with no code, to check the code_not_empty toast before typing.
        assertEquals(string(R.string.code_not_empty), toast());
        type(reset, ResetPwdStep2Fragment.class, R.id.et_phone_code, code == null ? server.lastCode(PHONE) : code);
        click(reset, ResetPwdStep2Fragment.class, R.id.btn_next);
        // Step 3 is checked right after Next, with no wait, because step 2 sends nothing to the
        // server.
        assertTrue(page(reset, ResetPwdStep3Fragment.class).isVisible());
    }
}
