/*
 * Checks the spokesman and agent parts of the My tab for two accounts: the default login, who can
 * still apply, and the account in SPOKESMAN, who holds both roles. The application test fills the
 * form in the order its checks demand, then shows that a second application is refused. The other
 * tests open the status, agreement, extension and coupon screens from the My tab and compare what
 * they display.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.ralmefen.star.model.server.ApiClient;
import com.ralmefen.star.view.activity.ApplyActivity;
import com.ralmefen.star.view.activity.CouponListActivity;
import com.ralmefen.star.view.activity.ExtensionActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.StatusActivity;
import com.ralmefen.star.view.activity.WebActivity;

import org.junit.Test;

/** Apply to become a spokesman, spokesman / agent status, the agreements. */
public class MyStatusTest extends MyBase {
    /**
     * Phone number and password of the second account, logged in with loginAs.
     */
    static final String SPOKESMAN = "13900139000", SPOKESMAN_PASSWORD = "654321";

    @Test
    public void applyingForSpokesmanChecksTheFormAndSendsIt() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.cl_apply_spokesman);
        // The apply screen starts only after a reply, so the test polls for it.
        waitFor("apply screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        ApplyActivity apply = next(main, ApplyActivity.class);
        assertEquals(string(R.string.apply_spokesman), text(apply, R.id.tv_title));
        // The phone field holds the logged-in number and cannot be edited.
        assertEquals(PHONE, text(apply, R.id.et_phone));
        assertFalse(apply.findViewById(R.id.et_phone).isEnabled());
        assertEquals(View.GONE, apply.findViewById(R.id.ll_form).getVisibility());
        // The form stays hidden until the check button is pressed.
        click(apply, R.id.brb_check);
        assertEquals(View.VISIBLE, apply.findViewById(R.id.ll_form).getVisibility());

        // Submit names the first missing field, in the order name, area, address.
        click(apply, R.id.btn_submit);
        assertEquals(string(R.string.name_not_empty), toast());
        type(apply, R.id.et_name, "Wang Fang");
        click(apply, R.id.btn_submit);
        assertEquals(string(R.string.select_area), toast());
        click(apply, R.id.et_province);
        // menuReply waits until each list offers the wanted entry before tapping it, province
        // first, then city, then county.
        menuReply("北京市");
        click(apply, R.id.et_city);
        menuReply("北京市");
        click(apply, R.id.et_county);
        menuReply("朝阳区");
        assertEquals("朝阳区", text(apply, R.id.et_county));
        click(apply, R.id.btn_submit);
        assertEquals(string(R.string.address_not_empty), toast());
        type(apply, R.id.et_address, "建国路1号");
        click(apply, R.id.btn_submit);
        answer(R.string.operate_success);
        assertTrue(apply.isFinishing());

        // The server now holds the application, so its pre-check refuses a second one.
        clickMy(main, R.id.cl_apply_spokesman);
        // The refusal is the applying toast, and no activity is started.
        waitFor("refusal", () -> string(R.string.applying).equals(toast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void spokesmanAndAgentSeeTheirStatusAndLevel() throws Exception {
        MainActivity main = openMy(loginAs(SPOKESMAN, SPOKESMAN_PASSWORD));
        // For this account, the apply item is hidden and both the spokesman and agent sections are
        // shown.
        assertEquals(View.GONE, my(main).findViewById(R.id.cl_apply_spokesman).getVisibility());
        assertEquals(View.VISIBLE, my(main).findViewById(R.id.ll_spokesman).getVisibility());
        assertEquals(View.VISIBLE, my(main).findViewById(R.id.ll_agent).getVisibility());

        clickMy(main, R.id.brb_spokesman_state);
        StatusActivity spokesman = next(main, StatusActivity.class);
        // The status fields fill in after loading, so the test waits until the status text
        // appears.
        waitFor("spokesman status", () -> !text(spokesman, R.id.tv_status).isEmpty());
        assertEquals(string(R.string.spokesman_state2), text(spokesman, R.id.tv_title));
        assertEquals(string(R.string.gold), text(spokesman, R.id.tv_status));
        assertEquals("2023-07-01 10:00:00", text(spokesman, R.id.tv_apply_time));
        assertEquals("2023-07-03 15:00:00", text(spokesman, R.id.tv_check_time));
        assertEquals("2024-06-08 15:00:00", text(spokesman, R.id.tv_last_order));
        assertEquals("32", text(spokesman, R.id.tv_total_sale));
        assertEquals("50", text(spokesman, R.id.tv_add_level));

        clickMy(main, R.id.brb_agent_state);
        StatusActivity agent = next(main, StatusActivity.class);
        waitFor("agent status", () -> !text(agent, R.id.tv_status).isEmpty());
        assertEquals(string(R.string.agent_state2), text(agent, R.id.tv_title));
        assertEquals(string(R.string.silver), text(agent, R.id.tv_status));
        assertEquals("120", text(agent, R.id.tv_total_sale));
        // The agent screen hides the apply time and added level rows that the spokesman screen
        // shows.
        assertEquals(View.GONE, agent.findViewById(R.id.cl_apply_time).getVisibility());
        assertEquals(View.GONE, agent.findViewById(R.id.cl_add_level).getVisibility());
    }

    @Test
    public void theThreeAgreementsOpenTheirPages() throws Exception {
        MainActivity main = openMy(loginAs(SPOKESMAN, SPOKESMAN_PASSWORD));
        int[] links = {R.id.cl_agreenment, R.id.brb_spokesman_protocol, R.id.brb_agent_protocol};
        // The two arrays run in parallel: the i-th link must load the i-th URL.
        String[] urls = {ApiClient.USER_AGENT_URL, ApiClient.SPOKESMAN_URL, ApiClient.AGENT_URL};
        for (int i = 0; i < links.length; i++) {
            clickMy(main, links[i]);
            WebActivity web = next(main, WebActivity.class);
            assertEquals(string(R.string.agreement), text(web, R.id.tv_title));
            // Each click opens its own WebActivity, whose last loaded URL is compared.
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void withoutIncomeNothingCanBeExchangedAndNoCouponIsListed() throws Exception {
        MainActivity main = openMy(loginAs(SPOKESMAN, SPOKESMAN_PASSWORD));
        clickMy(main, R.id.tv_extension);
        ExtensionActivity ext = next(main, ExtensionActivity.class);
        // The balance and the empty income list fill in separately, hence two waits.
        waitFor("account", () -> text(ext, R.id.tv_balance).equals("Exchangeable balance: 0"));
        waitFor("no income", () -> text(ext, R.id.tv_info).equals(string(R.string.loading_page_empty)));
        click(ext, R.id.btn_balance);
        // With nothing to exchange, the balance button starts no screen.
        assertNull(shadowOf(ext).getNextStartedActivity());
        clickMy(main, R.id.tv_coupon);
        CouponListActivity coupons = next(main, CouponListActivity.class);
        // The coupon list shows its empty view once loading ends.
        waitFor("empty", () -> coupons.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
    }
}
