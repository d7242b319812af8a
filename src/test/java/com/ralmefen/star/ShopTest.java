package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralmefen.star.model.entity.Image;
import com.ralmefen.star.view.activity.AddressListActivity;
import com.ralmefen.star.view.activity.CarActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.ProductDetailActivity;
import com.ralmefen.star.view.activity.ProductSubmitActivity;
import com.ralmefen.star.view.activity.WXPayActivity;
import com.ralmefen.star.view.fragment.ProductFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Products, a product, add to the cart, the cart, check out, delivery data and submit. */
public class ShopTest extends ShopBase {

    private View cartButton(MainActivity main) {
        return tab(main, R.id.rb_tab_shop, ProductFragment.class).getView().findViewById(R.id.btn_car);
    }

    private String totals(CarActivity car) {
        View bar = (View) car.findViewById(R.id.btn_pay).getParent();
        return text(bar, R.id.tv_price) + " " + text(bar, R.id.tv_discount);
    }

    @Test
    public void productsRefreshWithoutAPageTwoAndADetailShowsItsImagesInOrder() throws Exception {
        MainActivity main = login();
        ProductFragment shop = tab(main, R.id.rb_tab_shop, ProductFragment.class);
        assertEquals(string(R.string.shop), text(shop.getView(), R.id.tv_title));
        ListView list = shop(main);
        View first = row(list, 4, 0);
        assertEquals("N3 GPS tracker / Pocket tracker, 30 days standby / ¥199.00 / ¥179.00", text(first, R.id.tv_title)
                + " / " + text(first, R.id.tv_desp) + " / " + text(first, R.id.tv_price) + " / " + text(first, R.id.tv_single_price));
        assertEquals("Magnetic case", text(row(list, 4, 2), R.id.tv_title));
        SmartRefreshLayout refresh = shop.getView().findViewById(R.id.layout_refresh);
        ShadowToast.reset();
        refresh.autoRefresh();
        toasted(R.string.data_update_success);
        assertTrue(refresh.autoLoadMore());
        assertFalse("a partial first page: nothing more is asked for", refresh.isLoading());
        assertEquals(4, list.getCount());
        tapRow(list, 4, 3);
        assertNull("the footer row opens nothing", shadowOf(main).getNextStartedActivity());

        ProductDetailActivity d = product(main, 0);
        assertEquals("N3 GPS tracker", text(d, R.id.tv_title));
        assertEquals("Pocket tracker, 30 days standby ¥199.00 ￥179",
                text(d, R.id.tv_desp) + " " + text(d, R.id.tv_price) + " " + text(d, R.id.tv_single_price));
        ListView images = d.findViewById(R.id.lv_list);
        assertEquals(3, images.getCount());
        assertEquals("n3-1.png n3-2.png", ((Image) images.getItemAtPosition(1)).filename + " "
                + ((Image) images.getItemAtPosition(2)).filename);
    }

    @Test
    public void cartKeepsQuantitiesAtLeastOneAndRemovesRowsOnlyAfterConfirming() throws Exception {
        MainActivity main = login();
        click(cartButton(main));
        toasted(R.string.no_product_in_car);
        assertNull(shadowOf(main).getNextStartedActivity());

        ProductDetailActivity d = product(main, 0);
        click(d, R.id.cl_car);
        click(d, R.id.cl_car);
        toasted(R.string.have_add_car);
        back(d);
        d = product(main, 1);
        click(d, R.id.cl_car);
        back(d);
        resume(main);
        assertEquals(2, (int) ReflectionHelpers.getField(cartButton(main), "mBadgeNumber"));

        click(cartButton(main));
        CarActivity car = next(main, CarActivity.class);
        assertEquals(string(R.string.car), text(car, R.id.tv_title));
        ListView list = car.findViewById(R.id.lv_list);
        View n3 = row(list, 2, 0);
        View n4g = row(list, 2, 1);
        assertEquals("N3 GPS tracker 2 ¥179.00", text(n3, R.id.tv_title) + " " + text(n3, R.id.tv_number)
                + " " + text(n3, R.id.tv_price));
        assertEquals("N4G 5000mAh tracker 1", text(n4g, R.id.tv_title) + " " + text(n4g, R.id.tv_number));
        waitFor("totals", () -> totals(car).equals("Total: ¥627.00 Discount: ¥70.00"));
        click(n3.findViewById(R.id.btn_sub));
        click(n3.findViewById(R.id.btn_sub));
        click(n4g.findViewById(R.id.btn_add));
        assertEquals("1 2", text(n3, R.id.tv_number) + " " + text(n4g, R.id.tv_number));
        assertEquals("Total: ¥717.00 Discount: ¥80.00", totals(car));

        click(n3.findViewById(R.id.btn_del));
        answer(R.string.sure_delete, R.id.cancel_button);
        assertEquals(2, list.getCount());
        click(n3.findViewById(R.id.btn_del));
        confirm(R.string.sure_delete);
        waitFor("the kept row with its saved quantity", () -> totals(car).equals("Total: ¥538.00 Discount: ¥60.00"));
        assertEquals("N4G 5000mAh tracker 2", text(row(list, 1, 0), R.id.tv_title) + " " + text(row(list, 1, 0), R.id.tv_number));
        click(row(list, 1, 0).findViewById(R.id.btn_del));
        confirm(R.string.sure_delete);
        assertTrue(car.isFinishing());
    }

    @Test
    public void checkoutFromTheCartWithSavedAddressOtherAreaCouponAndWallet() throws Exception {
        MainActivity main = login();
        ProductDetailActivity d = product(main, 1);
        click(d, R.id.cl_car);
        back(d);
        click(cartButton(main));
        CarActivity car = next(main, CarActivity.class);
        row(car.findViewById(R.id.lv_list), 1, 0);
        click(car, R.id.btn_pay);
        ProductSubmitActivity s = await(car, ProductSubmitActivity.class);
        assertEquals(string(R.string.create_product_order), text(s, R.id.tv_title));
        View item = ((ViewGroup) s.findViewById(R.id.ll_product)).getChildAt(0);
        assertEquals("N4G 5000mAh tracker x1 ¥269.00", text(item, R.id.tv_title) + " " + text(item, R.id.tv_price));
        assertEquals("￥299.00 ￥0.00 ￥269.00 -￥30.00", prices(s));
        assertEquals("Free shipping over 100", text(s, R.id.et_shipping_info));
        click(s, R.id.btn_submit);
        toasted(R.string.address_not_empty);

        click(s, R.id.cl_history_address);
        AddressListActivity addresses = next(s, AddressListActivity.class);
        tapRow(addresses.findViewById(R.id.lv_list), 1, 0);
        returnResult(addresses, s);
        assertEquals("张伟 13800138000 北京市北京市海淀区 中关村大街27号", text(s, R.id.et_contact) + " " + text(s, R.id.et_phone)
                + " " + text(s, R.id.et_province) + text(s, R.id.et_city) + text(s, R.id.et_county) + " " + text(s, R.id.et_address));
        click(s, R.id.et_province);
        pick("上海市");
        assertEquals("上海市", text(s, R.id.et_province) + text(s, R.id.et_city) + text(s, R.id.et_county));
        click(s, R.id.btn_submit);
        toasted(R.string.select_area);
        click(s, R.id.et_city);
        pick("上海市");
        click(s, R.id.et_county);
        pick("徐汇区");
        click(s, R.id.et_coupon);
        pick("SC7001 (¥20.00)");
        type(s, R.id.et_wallet_pay, "100");
        assertEquals("25 / 20.00 yuan off", text(s, R.id.et_wallet_pay) + " / " + text(s, R.id.et_coupon));
        assertEquals("￥299.00 ￥0.00 ￥224.00 -￥75.00", prices(s));

        click(s, R.id.btn_submit);
        confirm(R.string.operate_success);
        WXPayActivity pay = next(s, WXPayActivity.class);
        assertEquals("224.0", text(pay, R.id.et_money));
        assertEquals(string(R.string.body_buy), pay.getIntent().getStringExtra("body"));
        back(pay);
        assertEquals(1, next(pay, MainActivity.class).getIntent().getIntExtra("tab_index", -1));
        click(cartButton(main));
        toasted(R.string.no_product_in_car);
    }

    @Test
    public void anExpiredTicketOnAProductAsksToLogInAgain() throws Exception {
        MainActivity main = login();
        shop(main);
        server.expireTickets();
        tapRow(shop(main), 4, 0);
        ProductDetailActivity d = next(main, ProductDetailActivity.class);
        reLogin(d);
    }
}
