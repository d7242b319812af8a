/*
 * Walks the second user's partner flows: buying at partner price into prepayment, listing orders
 * by source and paying one with an uploaded voucher, and checking out a cart that the wallet
 * covers in full. fillDelivery completes the order form's contact, phone and street, then picks
 * province, city and county in that order; the first test shows that the county popup stays empty
 * before that. orders opens an order list from the My tab through the entry button passed in.
 * Screens closed by CLEAR_TOP intents are followed with restart, and each test logs in again.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralmefen.star.view.activity.CarActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.PartnerPayUploadActivity;
import com.ralmefen.star.view.activity.PartnerPrepayActivity;
import com.ralmefen.star.view.activity.ProductDetailActivity;
import com.ralmefen.star.view.activity.ProductOrderListActivity;
import com.ralmefen.star.view.activity.ProductSubmitActivity;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.fragment.MyFragment;
import com.ralmefen.star.view.fragment.ProductFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The second user is a spokesman (rating 1) and an agent: partner prices, prepayment with the
 * WeChat QR, payment voucher, orders by source, paying a partner order. The QR image
 * goes through MediaStore.insertImage, hence the decoder shadow.
 */
@Config(shadows = ShopBase.FileImageDecoder.class)
public class ShopPartnerTest extends ShopBase {

    private void fillDelivery(ProductSubmitActivity s) {
        type(s, R.id.et_contact, "李娜");
        type(s, R.id.et_phone, PHONE2);
        type(s, R.id.et_address, "建国路88号");
        click(s, R.id.et_province);
        pick("北京市");
        click(s, R.id.et_city);
        pick("北京市");
        click(s, R.id.et_county);
        pick("朝阳区");
    }

    private ProductOrderListActivity orders(MainActivity main, int button) throws Exception {
        click(tab(main, R.id.rb_tab_my, MyFragment.class).getView().findViewById(button));
        return next(main, ProductOrderListActivity.class);
    }

    @Test
    public void buyNowAtPartnerPriceThenPrepayWithTheQrCodeAndUploadAVoucher() throws Exception {
        MainActivity main = loginAs(PHONE2, PASSWORD2);
        // Product row 0 opens the N3 tracker, priced for this user below its original price.
        ProductDetailActivity d = product(main, 0);
        click(d, R.id.cl_buy);
        ProductSubmitActivity s = await(d, ProductSubmitActivity.class);
        // The form holds a single item, already listed at the partner price.
        View item = ((ViewGroup) s.findViewById(R.id.ll_product)).getChildAt(0);
        assertEquals("N3 GPS tracker x1 ¥165.00", text(item, R.id.tv_title) + " " + text(item, R.id.tv_price));
        // Original 199, no shipping, 165 to pay, and the 34 difference shown as discount.
        assertEquals("￥199.00 ￥0.00 ￥165.00 -￥34.00", prices(s));
        // Each submit reports the first empty field in this order. Typing x fills it, so the next
        // submit moves to the next check. The last step has id 0 because the area is chosen from
        // popups, not typed.
        int[][] steps = {{R.id.et_address, R.string.address_not_empty}, {R.id.et_contact, R.string.contact_not_empty},
                {R.id.et_phone, R.string.phone_not_empty}, {0, R.string.select_area}};
        for (int[] step : steps) {
            click(s, R.id.btn_submit);
            toasted(step[1]);
            if (step[0] != 0) {
                type(s, step[0], "x");
            }
        }
        click(s, R.id.et_county);
        idle(500);
        // Without a city chosen, tapping the county shows no popup.
        assertTrue(popup().isEmpty());
        fillDelivery(s);
        click(s, R.id.et_coupon);
        // This user has no coupons, so a toast shows and the field keeps the no_coupon text.
        toasted(R.string.no_coupon);
        assertEquals(string(R.string.no_coupon), text(s, R.id.et_coupon));
        type(s, R.id.et_wallet_pay, "100");
        // 100 from the wallet takes 165 down to 65 and raises the discount from 34 to 134.
        assertEquals("￥199.00 ￥0.00 ￥65.00 -￥134.00", prices(s));
        click(s, R.id.btn_submit);
        // Once the order is confirmed, prepayment opens for the 65 that remain.
        confirm(R.string.operate_success);

        PartnerPrepayActivity prepay = next(s, PartnerPrepayActivity.class);
        assertEquals(string(R.string.body2), text(prepay, R.id.tv_title));
        assertEquals("65.0", text(prepay, R.id.et_money));
        String id = text(prepay, R.id.et_order_id);
        click(prepay, R.id.btn_save_code);
        toasted(R.string.save_to_local);
        // Saving the QR writes a PNG into the app's work dir, which is why the decoder shadow is
        // configured.
        assertTrue(new File(App.getInstance().getWorkDir() + "wechat_pay_qrcode.png").length() > 0);
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The media scan for the saved image is the latest broadcast.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());

        back(prepay);
        // Back from prepay sends a CLEAR_TOP intent to the product detail; restart closes the
        // order form and prepay on the way.
        ProductDetailActivity again = restart(prepay, ProductDetailActivity.class);
        waitFor("the product again", () -> text(again, R.id.tv_title).equals("N3 GPS tracker"));
        assertTrue(s.isDestroyed() && prepay.isDestroyed());
    }

    @Test
    public void spokesmanAndAgentOrdersAreListedApartAndAPartnerPaysByPrepayment() throws Exception {
        MainActivity main = loginAs(PHONE2, PASSWORD2);
        // The spokesman entry lists just one order, unpaid, for 1650.
        ProductOrderListActivity spokesman = orders(main, R.id.brb_spokesman_order);
        assertEquals(string(R.string.product_order), text(spokesman, R.id.tv_title));
        ListView list = spokesman.findViewById(R.id.lv_list);
        View unpaid = row(list, 1, 0);
        assertEquals(1, list.getCount());
        assertEquals("202406081500000009876 ￥1650.00 Unpaid", text(unpaid, R.id.tv_no) + " " + text(unpaid, R.id.tv_money)
                + " " + text(unpaid, R.id.tv_status));
        // This partner order's button reads upload_pay_prove instead of pay.
        assertEquals(string(R.string.upload_pay_prove), text(unpaid, R.id.btn_pay));
        click(unpaid.findViewById(R.id.btn_pay));
        PartnerPrepayActivity prepay = next(spokesman, PartnerPrepayActivity.class);
        assertEquals("1650.0 202406081500000009876", text(prepay, R.id.et_money) + " " + text(prepay, R.id.et_order_id));
        // Submit on prepayment leads to the voucher upload for the same order number.
        click(prepay, R.id.btn_submit);
        PartnerPayUploadActivity upload = next(prepay, PartnerPayUploadActivity.class);
        assertEquals(string(R.string.upload_pay_prove) + " 202406081500000009876",
                text(upload, R.id.tv_title) + " " + text(upload, R.id.et_order_id));
        click(upload, R.id.btn_submit);
        // Without an image, submit only asks for one.
        toasted(R.string.please_select_img);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(upload, R.id.btn_select_img);
        pick(string(R.string.photo));
        // The photo item starts the camera for a result, and its EXTRA_OUTPUT names the file the
        // app will read.
        Intent camera = shadowOf(upload).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 64 by 48 JPEG is written at that path so the file exists when the result comes back.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // RESULT_OK comes back with no data intent, so only the file at the output path carries
        // the picture.
        shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, null);
        click(upload, R.id.btn_submit);
        confirm(R.string.operate_success);
        // Success sends a CLEAR_TOP intent back to the order list; the list is read from the
        // activity restart returns, which may be a new one.
        ListView reloaded = restart(upload, ProductOrderListActivity.class).findViewById(R.id.lv_list);
        // The reloaded row shows the voucher under review and no longer offers the pay button.
        waitFor("the reloaded list", () -> text(row(reloaded, 1, 0), R.id.tv_status).equals("Voucher under review"));
        assertEquals(View.GONE, row(reloaded, 1, 0).findViewById(R.id.btn_pay).getVisibility());
        back(spokesman);

        // The agent entry opens the same list activity with its own single order.
        ListView agent = orders(main, R.id.brb_agent_order).findViewById(R.id.lv_list);
        View paid = row(agent, 1, 0);
        assertEquals(1, agent.getCount());
        assertEquals("202406011000000004321 Paid", text(paid, R.id.tv_no) + " " + text(paid, R.id.tv_status));
        // Paired by index: a paid order shows its pay time, address change and detail, and hides
        // pay and both receipt buttons.
        int[] shown = {R.id.cl_pay_time, R.id.btn_update_address, R.id.btn_detail};
        int[] hidden = {R.id.btn_pay, R.id.btn_delay_receive, R.id.btn_sure_receive};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, paid.findViewById(shown[i]).getVisibility());
            assertEquals(View.GONE, paid.findViewById(hidden[i]).getVisibility());
        }
    }

    @Test
    public void cartShowsPartnerPricesAndAWalletCoveringAllNeedsNoPayment() throws Exception {
        MainActivity main = loginAs(PHONE2, PASSWORD2);
        ProductDetailActivity d = product(main, 2);
        // Product row 2 goes into the cart from its detail, then the detail closes.
        click(d, R.id.cl_car);
        back(d);
        View cart = tab(main, R.id.rb_tab_shop, ProductFragment.class).getView().findViewById(R.id.btn_car);
        click(cart);
        CarActivity car = next(main, CarActivity.class);
        // The cart lists the item at the partner price of 29.
        assertEquals("¥29.00", text(row(car.findViewById(R.id.lv_list), 1, 0), R.id.tv_price));
        click(car, R.id.btn_pay);
        ProductSubmitActivity s = await(car, ProductSubmitActivity.class);
        // Shipping of 10 is charged, and with the 29 item the amount to pay is 39.
        assertEquals("￥39.00 ￥10.00 ￥39.00 -￥10.00", prices(s));
        fillDelivery(s);
        type(s, R.id.et_wallet_pay, "500");
        // 500 from the wallet is cut to the 39 owed, leaving 0.00.
        assertEquals("39 ￥0.00", text(s, R.id.et_wallet_pay) + " " + text(s, R.id.et_real_price));
        click(s, R.id.btn_submit);
        confirm(R.string.operate_success);
        // With nothing left, the order is created and paid at once: two dialogs in turn, then
        // MainActivity with tab_index 1.
        confirm(R.string.pay_success);
        assertEquals(1, next(s, MainActivity.class).getIntent().getIntExtra("tab_index", -1));
        click(cart);
        // The order emptied the cart, so opening it now only shows a toast.
        toasted(R.string.no_product_in_car);
    }
}
