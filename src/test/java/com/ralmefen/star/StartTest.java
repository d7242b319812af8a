package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralmefen.star.view.activity.LoadingActivity;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.WebActivity;
import com.ralmefen.star.view.app.App;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Splash then login screen; the user agreement on first start. */
public class StartTest extends AppDriver {

    @Test
    public void splashOpensLoginFormAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof LoadingActivity);
        idle(2500);
        assertNull(shadowOf(splash).peekNextStartedActivity());
        splash.onBackPressed();
        assertFalse(splash.isFinishing());
        idle(500);
        LoginActivity login = next(splash, LoginActivity.class);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.cl_login).getVisibility());
        idle(3000);
        assertEquals(View.VISIBLE, login.findViewById(R.id.cl_login).getVisibility());
        assertEquals(string(R.string.accout_login), text(login, R.id.tv_title));
    }

    @Test
    public void agreeingIsRememberedAndTheLinkOpensTheAgreement() throws Exception {
        Activity splash = launch();
        idle(3000);
        LoginActivity login = next(splash, LoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        App.getInstance().getUserConfig().readConfig();
        assertFalse(App.getInstance().getUserConfig().isFirstShowAgreenment());

        idle(3000);
        click(login, R.id.btn_agreenment);
        WebActivity web = next(login, WebActivity.class);
        assertEquals("http://app.example/web/share/userAgreement", web.getIntent().getStringExtra("url"));
        assertEquals(string(R.string.agreement), text(web, R.id.tv_title));
    }

    @Test
    public void cancellingTheAgreementExitsTheApp() throws Exception {
        Activity splash = launch();
        idle(3000);
        LoginActivity login = next(splash, LoginActivity.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(login.isFinishing());
        assertTrue(splash.isFinishing());
        assertTrue(App.getInstance().getUserConfig().isFirstShowAgreenment());
    }
}
