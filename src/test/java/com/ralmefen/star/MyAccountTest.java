/*
 * Checks the My tab and the screens it opens against the account data that server returns. These
 * are the summary, a login expiry, the wallet, promotion income with its code, barcode, clipboard
 * and share, the exchange of income into coupons, and the coupon list. Several checks first wait
 * until a list reaches its expected row count before they read text, because loading is
 * asynchronous.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralmefen.star.view.activity.CouponListActivity;
import com.ralmefen.star.view.activity.ExchangeActivity;
import com.ralmefen.star.view.activity.ExtensionActivity;
import com.ralmefen.star.view.activity.LoginActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.WalletActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** Account summary, wallet, promotion, WeChat share, exchange, coupons. */
public class MyAccountTest extends MyBase {

    @Test
    public void myTabShowsTheAccountSummary() throws Exception {
        MainActivity main = openMy();
        assertEquals(PHONE, myText(main, R.id.tv_nickname));
        // Each summary line is built from the account record: phone as nickname, registration
        // date, balance, income, coupon and post counts.
        assertEquals("Registered: 2023-03-15", myText(main, R.id.tv_time));
        assertEquals("Wallet balance: ¥25.00", myText(main, R.id.tv_wallet));
        assertEquals("Promotion income: 120.00", myText(main, R.id.tv_extension));
        assertEquals("Coupons: 2", myText(main, R.id.tv_coupon));
        assertEquals("Posts: 2", myText(main, R.id.tv_post));
        // Only the offer to apply as spokesman shows. The spokesman and agent parts stay hidden
        // for this account.
        assertEquals(View.VISIBLE, my(main).findViewById(R.id.cl_apply_spokesman).getVisibility());
        assertEquals(View.GONE, my(main).findViewById(R.id.ll_spokesman).getVisibility());
        assertEquals(View.GONE, my(main).findViewById(R.id.ll_agent).getVisibility());
    }

    @Test
    public void anExpiredLoginAsksToLogInAgainAndShowsNoInfo() throws Exception {
        MainActivity main = openMy();
        server.expireTickets();
        ((SmartRefreshLayout) my(main).findViewById(R.id.layout_refresh)).autoRefresh();
        waitFor("re-login", () -> sweetTitle().equals(string(R.string.sure_re_login)));
        // A failed reload blanks the profile fields to the no-info text, while the wallet keeps
        // its earlier ¥25.00.
        assertEquals(string(R.string.no_info), myText(main, R.id.tv_nickname));
        assertEquals(string(R.string.no_info), myText(main, R.id.tv_coupon));
        assertEquals("Wallet balance: ¥25.00", myText(main, R.id.tv_wallet));
        confirm();
        Intent relogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        // A re-login started from here carries login_type 4.
        assertEquals(4, relogin.getIntExtra("login_type", 0));
    }

    @Test
    public void walletShowsBalanceAndOpensItsParts() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.tv_wallet);
        WalletActivity wallet = next(main, WalletActivity.class);
        waitFor("wallet", () -> text(wallet, R.id.tv_balance).equals("¥25.00"));
        assertEquals(string(R.string.wallet), text(wallet, R.id.tv_title));
        assertEquals("Promotion income: 120.00", text(wallet, R.id.tv_extension));
        assertEquals("Coupons: 2", text(wallet, R.id.tv_coupon));
        click(wallet, R.id.btn_cash);
        // Cash withdrawal only shows a coming-soon toast.
        assertEquals(string(R.string.coming_soon), toast());
        click(wallet, R.id.tv_coupon);
        next(wallet, CouponListActivity.class);
        click(wallet, R.id.tv_extension);
        next(wallet, ExtensionActivity.class);
    }

    private ExtensionActivity openExtension(MainActivity main) throws Exception {
        clickMy(main, R.id.tv_extension);
        ExtensionActivity ext = next(main, ExtensionActivity.class);
        // Seven income rows mark the promotion data as loaded, and every promotion test starts
        // from here.
        waitFor("income", () -> list(ext).getCount() == 7);
        return ext;
    }

    @Test
    public void promotionShowsCodeBarcodeBalanceAndIncome() throws Exception {
        ExtensionActivity ext = openExtension(openMy());
        assertEquals("Promotion code: 1007025", text(ext, R.id.tv_extension_code));
        assertEquals("Exchangeable balance: 35", text(ext, R.id.tv_balance));
        assertEquals("Total income: 120", text(ext, R.id.tv_total));
        ImageView code = (ImageView) ext.findViewById(R.id.iv_extension_code);
        // The barcode bitmap is drawn at half the screen width.
        assertEquals(ext.getResources().getDisplayMetrics().widthPixels / 2,
                ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth());
        ListView incomes = list(ext);
        assertEquals("2024-05-10 14:30:00", text(row(incomes, 1), R.id.tv_time));
        assertEquals("+30 yuan", text(row(incomes, 1), R.id.tv_money));
        click(ext, R.id.btn_paste);
        assertEquals(string(R.string.paste_to_plate), toast());
        // The clipboard gets the bare code, without the label shown on screen.
        assertEquals("1007025", ((ClipboardManager) ext.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(ext, R.id.btn_coupon);
        next(ext, CouponListActivity.class);
    }

    @Test
    public void sharingThePromotionCardSendsItsPictureToWeChat() throws Exception {
        ExtensionActivity ext = openExtension(openMy());
        // Pass 0 shares to the timeline, sent as scene 1. Pass 1 shares to a friend, sent as scene
        // 0.
        for (int scene = 0; scene < 2; scene++) {
            click(ext, R.id.btn_share);
            menu(string(scene == 0 ? R.string.wx_time_line : R.string.wx_friends));
            Intent wx = shadowOf(ext).getNextStartedActivity();
            assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", wx.getComponent().getClassName());
            assertEquals(scene == 0 ? 1 : 0, wx.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            byte[] png = wx.getByteArrayExtra("_wximageobject_imageData");
            // The shared image bytes must decode as a bitmap.
            assertNotNull(BitmapFactory.decodeByteArray(png, 0, png.length));
        }
    }

    @Test
    public void exchangingIncomeMakesACouponAndReloadsThePromotion() throws Exception {
        ExtensionActivity ext = openExtension(openMy());
        click(ext, R.id.btn_balance);
        ExchangeActivity exchange = next(ext, ExchangeActivity.class);
        // The exchange form starts with the whole exchangeable balance of 35.
        assertEquals("35", text(exchange, R.id.et_balance));
        assertEquals("Shopping coupons (1:1.5)", text(exchange, R.id.brb_shopping));
        type(exchange, R.id.et_exchange_number, "100");
        // An amount above the balance is lowered to 35 as it is typed.
        assertEquals("35", text(exchange, R.id.et_exchange_number));
        type(exchange, R.id.et_exchange_number, "10");
        // Shopping coupons are 1:1.5, so 10 gives 15. Cash below is 1:1, so 10 gives 10.
        assertEquals("15", text(exchange, R.id.et_coupon_number));
        click(exchange, R.id.brb_cash);
        assertEquals("10", text(exchange, R.id.et_coupon_number));
        // Switching back to shopping before submitting makes the coupon worth 15.
        click(exchange, R.id.brb_shopping);
        click(exchange, R.id.btn_operate);
        answer(R.string.operate_success);
        assertTrue(exchange.isFinishing());
        returnResult(exchange, ext);
        // After returning, the promotion reloads and shows 35 − 10 = 25.
        waitFor("new balance", () -> text(ext, R.id.tv_balance).equals("Exchangeable balance: 25"));

        click(ext, R.id.btn_coupon);
        CouponListActivity coupons = next(ext, CouponListActivity.class);
        waitFor("coupons", () -> list(coupons).getCount() == 3);
        // The new coupon is listed first, ahead of the two older ones.
        assertEquals("15 yuan Shopping coupon", text(row(list(coupons), 0), R.id.tv_number));
    }

    @Test
    public void exchangeRejectsAnEmptyOrZeroAmount() throws Exception {
        ExtensionActivity ext = openExtension(openMy());
        click(ext, R.id.btn_balance);
        ExchangeActivity exchange = next(ext, ExchangeActivity.class);
        click(exchange, R.id.btn_operate);
        // An empty amount and 0 get the same message.
        assertEquals(string(R.string.exchange_number_not_empty), toast());
        type(exchange, R.id.et_exchange_number, "0");
        click(exchange, R.id.btn_operate);
        assertEquals(string(R.string.exchange_number_not_empty), toast());
        server.expireTickets();
        type(exchange, R.id.et_exchange_number, "5");
        click(exchange, R.id.btn_operate);
        answer(R.string.sure_re_login);
        // With an expired ticket the exchange screen stays open after the re-login prompt.
        assertFalse(exchange.isFinishing());
    }

    @Test
    public void couponListShowsUsableCouponsAndUseOpensTheShop() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.tv_coupon);
        CouponListActivity coupons = next(main, CouponListActivity.class);
        assertEquals(string(R.string.my_coupon), text(coupons, R.id.tv_title));
        waitFor("coupons", () -> list(coupons).getCount() == 2);
        View first = row(list(coupons), 0);
        assertEquals("20 yuan Shopping coupon", text(first, R.id.tv_number));
        assertEquals("Code: SC7001", text(first, R.id.tv_code));
        assertEquals("Valid from 2024-01-01 to 2099-12-31", text(first, R.id.tv_time));
        click(first.findViewById(R.id.btn_use));
        Intent shop = shadowOf(coupons).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shop.getComponent().getClassName());
        // Using a coupon opens the main screen on tab 1.
        assertEquals(1, shop.getIntExtra(MainActivity.EXTRA_TAB, 0));
    }
}
