/*
 * Drives the SIM recharge screens under Robolectric, from a device row menu or the device detail
 * settings to WeChat Pay, a wallet-only payment, or a refusal. Each test logs in, opens
 * RechargeActivity, waits for the quoted amount and then checks the form fields as text. The
 * charge helper is shared by three tests and must run after the device tab loads, because it first
 * waits for the start-up locating command. The amount to pay follows the inputs in order: the
 * coupon comes off the quote first, then the wallet amount comes off what is left.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ListView;

import com.ralmefen.star.view.activity.DeviceDetailActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.RechargeActivity;
import com.ralmefen.star.view.activity.RechargeOrderListActivity;
import com.ralmefen.star.view.activity.WXPayActivity;
import com.ralmefen.star.view.fragment.DeviceFragment;
import com.ralmefen.star.view.fragment.MyFragment;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Recharge a device's SIM, pay it with WeChat Pay (billing answers nothing), recharge orders. */
public class RechargeTest extends ShopBase {

    /** Taps "charge" in the menu of device row i (of n devices) on the device tab. */
    private void charge(MainActivity main, int n, int i) {
        ListView list = tab(main, R.id.rb_tab_location, DeviceFragment.class).getView().findViewById(R.id.lv_list);
        // the start-up locating works on the same device component: let it go out first
        waitFor("the start-up locating", () -> !server.commands().isEmpty());
        // btn_edit opens the row's popup menu; pick waits until the charge item appears before
        // tapping it.
        click(row(list, n, i).findViewById(R.id.btn_edit));
        pick(string(R.string.charge));
    }

    @Test
    public void couponAndWalletLowerThePriceAndWeChatPayFailsWithoutItsServer() throws Exception {
        MainActivity main = login();
        charge(main, 3, 0);
        RechargeActivity r = await(main, RechargeActivity.class);
        assertEquals(string(R.string.charge), text(r, R.id.tv_title));
        assertEquals("My car 6030000001717 14700000001",
                text(r, R.id.et_device_name) + " " + text(r, R.id.et_device_id) + " " + text(r, R.id.et_sim_id));
        // The quote arrives asynchronously, and with no coupon or wallet the amount to pay equals
        // it: 180.0 for a time of 12.
        waitFor("the quote", () -> text(r, R.id.et_money).equals("180.0"));
        assertEquals("12 180.0", text(r, R.id.et_time) + " " + text(r, R.id.et_real_money));
        // The 25.00 wallet balance shown here is the cap that later wallet input is cut to.
        assertTrue(text(r, R.id.tv_wallet_pay).contains("25.00"));

        click(r, R.id.et_coupon);
        // The coupon popup lists the amounts in this order, largest first.
        waitFor("coupons", () -> popupTitles().equals(Arrays.asList("20.0", "10.0")));
        pick("20.0");
        // A coupon of 20.0 off the 180.0 quote leaves 160.0.
        assertEquals("20.0 160.0", text(r, R.id.et_coupon) + " " + text(r, R.id.et_real_money));
        type(r, R.id.et_wallet_pay, "12.9");
        // Wallet input is cut to whole units: 12.9 becomes 12, and 160.0 − 12 gives 148.0.
        assertEquals("12 148.0", text(r, R.id.et_wallet_pay) + " " + text(r, R.id.et_real_money));
        type(r, R.id.et_wallet_pay, "100");
        // 100 exceeds the 25 balance, so the field is reset to 25 and 160.0 − 25 gives 135.0.
        assertEquals("25 135.0", text(r, R.id.et_wallet_pay) + " " + text(r, R.id.et_real_money));
        type(r, R.id.et_wallet_pay, "");
        assertEquals("an empty wallet field pays nothing from the wallet", "160.0", text(r, R.id.et_real_money));
        // The wallet goes back to the capped 25, so the order below carries 135.0.
        type(r, R.id.et_wallet_pay, "100");

        click(r, R.id.btn_operate);
        WXPayActivity pay = await(r, WXPayActivity.class);
        // The order number handed to payment is exactly 19 digits.
        assertTrue(text(pay, R.id.et_order_id).matches("\\d{19}"));
        assertEquals("135.0", text(pay, R.id.et_money));
        // The pay button needs the WeChat Pay server; with none answering, only the connect_failed
        // toast follows.
        click(pay, R.id.btn_operate);
        toasted(R.string.connect_failed);
        back(pay);
        // Backing out of this payment starts MainActivity with tab_index 0.
        assertEquals(0, next(pay, MainActivity.class).getIntent().getIntExtra("tab_index", -1));
    }

    @Test
    public void rechargeFromTheDeviceDetailComesBackToItFromWeChatPay() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = login();
        ListView list = tab(main, R.id.rb_tab_location, DeviceFragment.class).getView().findViewById(R.id.lv_list);
        // btn_detail opens the first device's detail instead of its menu.
        click(row(list, 3, 0).findViewById(R.id.btn_detail));
        DeviceDetailActivity detail = next(main, DeviceDetailActivity.class);
        // The detail's settings icon shows a popup with the same charge item as the row menu.
        click(detail, R.id.iv_setting);
        pick(string(R.string.charge));
        RechargeActivity r = await(detail, RechargeActivity.class);
        waitFor("the quote", () -> text(r, R.id.et_money).equals("180.0"));
        click(r, R.id.btn_operate);
        WXPayActivity pay = await(r, WXPayActivity.class);
        back(pay);
        // Back from WeChat Pay sends a CLEAR_TOP intent to the device detail; restart closes
        // everything above it, and the destroyed recharge screen proves it was on that stack.
        DeviceDetailActivity again = restart(pay, DeviceDetailActivity.class);
        assertEquals("My car", text(again, R.id.tv_title));
        assertTrue(r.isDestroyed());
    }

    @Test
    public void walletCoveringTheWholeRechargeNeedsNoPayment() throws Exception {
        // The second user has two devices and a wallet that covers the whole 180.0 quote.
        MainActivity main = loginAs(PHONE2, PASSWORD2);
        charge(main, 2, 0);
        RechargeActivity r = await(main, RechargeActivity.class);
        waitFor("the quote", () -> text(r, R.id.et_money).equals("180.0"));
        type(r, R.id.et_wallet_pay, "500");
        // 500 is cut to the 180 owed, leaving 0.0 to pay.
        assertEquals("180 0.0", text(r, R.id.et_wallet_pay) + " " + text(r, R.id.et_real_money));
        click(r, R.id.btn_operate);
        // With nothing left to pay, the order completes at once: a success dialog, the screen
        // finishes, and no payment screen is started.
        confirm(R.string.recharge_success);
        assertTrue(r.isFinishing());
        assertNull(shadowOf(r).getNextStartedActivity());
    }

    @Test
    public void unknownSimIsRefusedAndAnExpiredTicketAsksToLogInAgain() throws Exception {
        MainActivity main = loginAs(PHONE2, PASSWORD2);
        // Device row 1 of this user has a SIM that gets error_sim_number, so only a toast shows
        // and no screen opens.
        charge(main, 2, 1);
        toasted(R.string.error_sim_number);
        assertNull(shadowOf(main).getNextStartedActivity());

        charge(main, 2, 0);
        // Waits until the recharge screen is requested but not yet created, so the ticket expires
        // before that screen asks for its quote.
        waitFor("recharge", () -> shadowOf(main).peekNextStartedActivity() != null);
        server.expireTickets();
        RechargeActivity r = next(main, RechargeActivity.class);
        // The quote request meets the expired ticket and ends in the re-login dialog.
        waitFor("re-login", () -> dialog(r, R.string.sure_re_login) != null);
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(r, R.id.btn_operate);
        idle(1000);
        // With no quote, tapping operate opens no further dialog; the count is compared after a
        // second of idling.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // The amount stays empty because the quote never arrived.
        assertEquals("", text(r, R.id.et_money));
        reLogin(r);
    }

    @Test
    public void rechargeOrdersListAndAnUnpaidOneGoesToWeChatPay() throws Exception {
        MainActivity main = login();
        // The recharge entry on the My tab opens the list of recharge orders.
        click(tab(main, R.id.rb_tab_my, MyFragment.class).getView().findViewById(R.id.brb_charge));
        RechargeOrderListActivity list = next(main, RechargeOrderListActivity.class);
        assertEquals(string(R.string.order_list), text(list, R.id.tv_title));
        ListView lv = list.findViewById(R.id.lv_list);
        // The first user's list has an unpaid order first and a paid one second.
        View unpaid = row(lv, 2, 0);
        View paid = row(lv, 2, 1);
        assertTrue(text(unpaid, R.id.tv_order_id).contains("2024061511000054321"));
        assertTrue(text(unpaid, R.id.tv_phone_number).contains("14700000002"));
        assertTrue(text(unpaid, R.id.tv_pay_amount).contains("180.00"));
        assertTrue(text(unpaid, R.id.tv_status).contains("Unpaid"));
        // Only unpaid rows show the pay button and only paid ones show a pay time; the paid row
        // keeps the button's space as INVISIBLE, while the unpaid row drops the time as GONE.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.GONE, unpaid.findViewById(R.id.tv_pay_time).getVisibility());
        assertTrue(text(paid, R.id.tv_status).contains("Paid"));
        assertEquals(View.INVISIBLE, paid.findViewById(R.id.btn_pay).getVisibility());
        assertEquals(View.VISIBLE, paid.findViewById(R.id.tv_pay_time).getVisibility());

        click(unpaid.findViewById(R.id.btn_pay));
        WXPayActivity pay = next(list, WXPayActivity.class);
        // Paying from the list opens WeChat Pay with the stored order number and amount.
        assertEquals("2024061511000054321 180.0", text(pay, R.id.et_order_id) + " " + text(pay, R.id.et_money));
        // Recharge payments carry the body text as description, where shop orders carry body_buy.
        assertEquals(string(R.string.body), pay.getIntent().getStringExtra("body"));
        back(pay);
        // Backing out of payment opened from this list starts no other screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
