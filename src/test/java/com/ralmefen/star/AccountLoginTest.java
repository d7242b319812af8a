/*
 * Covers logging in and the session it leaves behind. The tests check the form's checks and the
 * server's refusal, the saved UserConfig and the four main tabs. They also restart the app, which
 * logs the saved user in silently or shows the form when the saved password is refused, start it
 * offline from the cached device list, and log in again once the server has expired the tickets.
 * restart() rebuilds the config from storage, so saved() shows what the next start reads. Replies
 * come over the network, so results are awaited with waitFor, not a fixed idle.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.app.UserConfig;
import com.ralmefen.star.view.fragment.DeviceFragment;
import com.ralmefen.star.view.fragment.MyFragment;
import com.ralmefen.star.view.fragment.PostFragment;
import com.ralmefen.star.view.fragment.ProductFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** Log in, silent and offline login at start, re-login after the ticket expired. */
public class AccountLoginTest extends AccountDriver {
    @Test
    public void loginSavesTheSessionAndOpensTheFourTabs() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        // brb_check is the agreement box; unticked, the form stops with the please_sure_agreenment
        // toast, as the next test shows.
        click(login, R.id.brb_check);
        click(login, R.id.btn_login);
        // The progress dialog is on top right after the click, before any reply has arrived.
        SweetAlertDialog progress = dialog(R.string.logining);
        assertEquals(SweetAlertDialog.PROGRESS_TYPE, progress.getAlertType());
        // waitForStart polls until the reply has made the login screen start main; next then
        // launches it.
        waitForStart(login);
        MainActivity main = next(login, MainActivity.class);
        assertFalse(progress.isShowing());
        UserConfig saved = saved();
        assertEquals(1007025, saved.getUserId());
        assertEquals(PHONE, saved.getUserName());
        assertEquals(PASSWORD, saved.getPwd());
        assertTrue(saved.isAgreenment());
        // Only the ticket's length, 32 characters, is pinned.
        assertEquals(32, saved.getTicket().length());

        ListView devices = main.findViewById(R.id.lv_list);
        // rows leaves out footers, so 3 means three device rows, listed by a request made with the
        // saved ticket.
        waitFor("devices listed with the saved ticket", () -> rows(devices) == 3);
        Class<?>[] pages = {DeviceFragment.class, ProductFragment.class, PostFragment.class, MyFragment.class};
        // Going from 3 down to 0 means every click switches away from the tab picked before it;
        // pages[i] is the fragment class expected at index i.
        for (int i = 3; i >= 0; i--) {
            Fragment page = tab(main, i);
            assertEquals(pages[i], page.getClass());
            // A ViewPager keeps neighbouring pages resumed, so the visible hint is what tells the
            // picked page apart.
            assertTrue(page.isResumed() && page.getUserVisibleHint());
            assertEquals(View.VISIBLE, page.getView().getVisibility());
        }
    }

    @Test
    public void loginChecksTheFormAndShowsTheServersRefusal() throws Exception {
        LoginActivity login = openLogin();
        // An empty form, then one with only the phone, each stop locally with info_not_full and
        // send nothing.
        click(login, R.id.btn_login);
        assertEquals(string(R.string.info_not_full), toast());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_login);
        assertEquals(string(R.string.info_not_full), toast());
        type(login, R.id.et_pwd, "654321");
        click(login, R.id.btn_login);
        // With both fields filled, the unticked agreement is the last local check.
        assertEquals(string(R.string.please_sure_agreenment), toast());

        click(login, R.id.brb_check);
        click(login, R.id.btn_login);
        SweetAlertDialog progress = dialog(R.string.logining);
        // The wrong password 654321 does reach the server; the refusal closes the progress dialog
        // and shows the server's message as a toast.
        waitFor("the refusal", () -> !progress.isShowing());
        assertEquals("Wrong phone number or password", toast());
        assertNull(shadowOf(login).getNextStartedActivity());
        // A refused login stores nothing: the user id stays 0.
        assertEquals(0, saved().getUserId());
    }

    @Test
    public void savedUserIsLoggedInSilentlyOrShownTheFormWhenRefused() throws Exception {
        login();
        String ticket = saved().getTicket();
        LoginActivity login = restart();
        // The saved user is logged in without the form: cl_login stays INVISIBLE before and after
        // main is started.
        assertEquals(View.INVISIBLE, login.findViewById(R.id.cl_login).getVisibility());
        waitForStart(login);
        assertEquals(View.INVISIBLE, login.findViewById(R.id.cl_login).getVisibility());
        next(login, MainActivity.class);
        // A silent login fetches a new ticket, so the stored one changes.
        assertNotEquals(ticket, saved().getTicket());

        UserConfig config = saved();
        // A wrong password written to storage makes the next silent login be refused.
        config.setPwd("000000");
        config.writeConfig();
        login = restart();
        // The lambda can only capture an effectively final variable, and login is reassigned,
        // hence this copy.
        LoginActivity shown = login;
        waitFor("the login form", () -> shown.findViewById(R.id.cl_login).getVisibility() == View.VISIBLE);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The refused start shows the form with the saved phone and starts nothing.
        assertEquals(PHONE, text(login, R.id.et_phone));
    }

    @Test
    public void offlineStartShowsTheCachedDevicesAndMap() throws Exception {
        login();
        // The device list is cached in UserConfig after login; waiting for a device name in it
        // gives the offline start something to show.
        waitFor("the device list cached", () -> saved().getDeviceList().contains("Dog collar"));
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginActivity login = restart();
        assertTrue(ShadowToast.showedToast(string(R.string.check_net)));
        idle(3000);
        // Offline, the login screen still goes on to main after the splash wait, and main's list
        // comes from the cache.
        MainActivity main = next(login, MainActivity.class);
        idle(1000);
        ListView devices = main.findViewById(R.id.lv_list);
        assertEquals(3, rows(devices));
        // mapTileUrl asks the visible layer for tile x 3, y 1, zoom 2. Matching TILES shows the
        // private map is used offline too.
        assertEquals(TILES, mapTileUrl(main));
    }

    @Test
    public void expiredTicketAsksToLogInAgainAndReturnsToTheScreen() throws Exception {
        MainActivity main = login();
        String ticket = saved().getTicket();
        // From here the stored ticket is refused, which shows on the next request.
        server.expireTickets();
        // The refresh makes a request with the expired ticket; its refusal raises sure_re_login.
        click(main, R.id.brb_refresh);
        waitFor("the re-login question", () -> showing(R.string.sure_re_login));
        answer(dialog(R.string.sure_re_login), false);
        // Cancel keeps the user on main, with nothing started.
        assertNull(shadowOf(main).getNextStartedActivity());

        click(main, R.id.brb_refresh);
        waitFor("the re-login question", () -> showing(R.string.sure_re_login));
        answer(dialog(R.string.sure_re_login), true);
        LoginActivity login = next(main, LoginActivity.class);
        // This login screen comes with login_type 4, the phone field locked and both fields
        // prefilled from storage.
        assertEquals(4, login.getIntent().getIntExtra("login_type", 0));
        assertFalse(login.findViewById(R.id.et_phone).isEnabled());
        assertEquals(PHONE, text(login, R.id.et_phone));
        assertEquals(PASSWORD, text(login, R.id.et_pwd));
        click(login, R.id.brb_check);
        click(login, R.id.btn_login);
        // This login finishes itself instead of opening a new main, so the old main stays open
        // with the new ticket.
        waitFor("the login screen closing", login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNotEquals(ticket, saved().getTicket());
        assertFalse(main.isFinishing());
    }

    /**
     * getCount includes the list's footer views, so they are taken off to count device rows only.
     */
    private static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }
}
