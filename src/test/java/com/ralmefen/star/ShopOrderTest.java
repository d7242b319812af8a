/*
 * Checks the first user's shop orders and what each row lets the user do. openOrders opens the
 * list from the My tab and fills the list and rows fields; each test calls it first. Rows are
 * matched by number, amount and status text and by a visibility code built from BUTTONS. The tests
 * then follow a detail view, a payment, confirming or postponing receipt, and a contact and
 * address change. An action that succeeds ends in an operate_success dialog, after which rows are
 * looked up again, since the list reloads or its data is replaced.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.ralmefen.star.view.activity.AddressListActivity;
import com.ralmefen.star.view.activity.EditProductOrderActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.ProductOrderDetailActivity;
import com.ralmefen.star.view.activity.ProductOrderListActivity;
import com.ralmefen.star.view.activity.WXPayActivity;
import com.ralmefen.star.view.fragment.MyFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** My shop orders, an order's detail, confirm or postpone receipt, pay, change contact and address. */
public class ShopOrderTest extends ShopBase {
    /**
     * Order numbers of the first user's two rows: the unpaid one first, the shipped one second.
     */
    private static final String UNPAID = "202406080915000005678";
    private static final String SHIPPED = "202405101430000001234";
    /**
     * The order here sets the digit order of buttons(), so each position in the string names one
     * control.
     */
    private static final int[] BUTTONS = {R.id.btn_pay, R.id.btn_update_address, R.id.btn_detail,
            R.id.btn_delay_receive, R.id.btn_sure_receive, R.id.cl_pay_time};

    /**
     * Set by openOrders; JUnit makes a new test instance for each test, so these never carry over
     * between tests.
     */
    private ProductOrderListActivity list;
    private ListView rows;

    private void openOrders() throws Exception {
        MainActivity main = login();
        click(tab(main, R.id.rb_tab_my, MyFragment.class).getView().findViewById(R.id.brb_shop));
        list = next(main, ProductOrderListActivity.class);
        rows = list.findViewById(R.id.lv_list);
    }

    /** 1 or 0 for each of BUTTONS as shown or not in the row. */
    private String buttons(View row) {
        StringBuilder b = new StringBuilder();
        for (int id : BUTTONS) {
            b.append(row.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0);
        }
        // For example, a row that shows only pay, change address and detail gives 111000.
        return b.toString();
    }

    @Test
    public void ordersShowTheirStateADetailTracksTheParcelAndAnUnpaidOneGoesToWeChatPay() throws Exception {
        openOrders();
        assertEquals(string(R.string.product_order), text(list, R.id.tv_title));
        // row waits for both orders before returning either of them.
        View unpaid = row(rows, 2, 0);
        View shipped = row(rows, 2, 1);
        assertEquals(UNPAID + " ￥269.00 Unpaid", text(unpaid, R.id.tv_no) + " " + text(unpaid, R.id.tv_money)
                + " " + text(unpaid, R.id.tv_status));
        // Unpaid: pay, change address and detail shown; postpone, confirm receipt and pay time
        // hidden.
        assertEquals("111000", buttons(unpaid));
        assertEquals(string(R.string.pay), text(unpaid, R.id.btn_pay));
        assertEquals(SHIPPED + " Shipped", text(shipped, R.id.tv_no) + " " + text(shipped, R.id.tv_status));
        // Shipped: detail, postpone, confirm receipt and pay time shown; pay and change address
        // hidden.
        assertEquals("001111", buttons(shipped));
        SmartRefreshLayout refresh = list.findViewById(R.id.layout_refresh);
        // Asks the refresh layout to load more by hand; the next assertion checks that no load is
        // left running.
        assertTrue(refresh.autoLoadMore());
        assertFalse("2 orders fill no page of 10: nothing more is asked for", refresh.isLoading());

        // Tapping the whole shipped row opens its detail, as the detail button does for the unpaid
        // row below.
        tapRow(rows, 2, 1);
        ProductOrderDetailActivity detail = next(list, ProductOrderDetailActivity.class);
        // The detail loads asynchronously, so its order number is the sign that it arrived.
        waitFor("the detail", () -> text(detail, R.id.tv_no).equals(SHIPPED));
        assertEquals("Shipped N3 GPS tracker x1 ￥179.00 张伟 13800138000 中关村大街27号 6030000001717 SF Express",
                text(detail, R.id.tv_status) + " " + text(detail, R.id.tv_name) + " " + text(detail, R.id.tv_pay_amount)
                        + " " + text(detail, R.id.tv_contact) + " " + text(detail, R.id.tv_phone) + " " + text(detail, R.id.tv_address)
                        + " " + text(detail, R.id.tv_device_id) + " " + text(detail, R.id.tv_deliver_company));
        // Tapping the tracking number yields an ACTION_VIEW web search for it, which is read from
        // the started intent.
        click(detail, R.id.tv_deliver_no);
        Intent track = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://www.baidu.com/s?wd=SF1234567890", track.getAction() + " " + track.getDataString());
        back(detail);

        click(unpaid.findViewById(R.id.btn_detail));
        ProductOrderDetailActivity unpaidDetail = next(list, ProductOrderDetailActivity.class);
        waitFor("the detail", () -> text(unpaidDetail, R.id.tv_no).equals(UNPAID));
        // An unpaid order shows neither a pay time nor the delivery block.
        assertEquals(View.GONE, unpaidDetail.findViewById(R.id.cl_pay_time).getVisibility());
        assertEquals(View.GONE, unpaidDetail.findViewById(R.id.ll_deliver).getVisibility());
        back(unpaidDetail);

        click(unpaid.findViewById(R.id.btn_pay));
        WXPayActivity pay = next(list, WXPayActivity.class);
        assertEquals(UNPAID + " 269.0", text(pay, R.id.et_order_id) + " " + text(pay, R.id.et_money));
        // Shop orders carry body_buy as the payment description.
        assertEquals(string(R.string.body_buy), pay.getIntent().getStringExtra("body"));
        click(pay, R.id.btn_operate);
        // Paying needs the WeChat Pay server, so only connect_failed follows here.
        toasted(R.string.connect_failed);
        back(pay);
        // Backing out of this payment starts no other screen.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }

    @Test
    public void confirmingReceiptReloadsTheListAndTheDetailShowsTheReceiveTime() throws Exception {
        openOrders();
        // Confirming receipt on the shipped row succeeds on the server and shows the success
        // dialog.
        click(row(rows, 2, 1).findViewById(R.id.btn_sure_receive));
        confirm(R.string.operate_success);
        // Polls a freshly looked-up row each time, because the list is filled again after the
        // reload.
        waitFor("received", () -> text(row(rows, 2, 1), R.id.tv_status).equals("Received"));
        // A received order has no action buttons left at all.
        assertEquals(View.GONE, row(rows, 2, 1).findViewById(R.id.ll_operate).getVisibility());
        tapRow(rows, 2, 1);
        ProductOrderDetailActivity detail = next(list, ProductOrderDetailActivity.class);
        waitFor("the detail", () -> text(detail, R.id.tv_status).equals("Received"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.cl_receive_time).getVisibility());
        // The receive time is shown as year-month-day hours:minutes:seconds.
        assertTrue(text(detail, R.id.tv_receive_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void postponingReceiptHidesOnlyThePostponeButton() throws Exception {
        openOrders();
        click(row(rows, 2, 1).findViewById(R.id.btn_delay_receive));
        confirm(R.string.operate_success);
        // Postponing keeps the order Shipped and hides only its own button, leaving confirm
        // receipt in place.
        waitFor("postponed", () -> row(rows, 2, 1).findViewById(R.id.btn_delay_receive).getVisibility() == View.GONE);
        assertEquals("Shipped", text(row(rows, 2, 1), R.id.tv_status));
        assertEquals(View.VISIBLE, row(rows, 2, 1).findViewById(R.id.btn_sure_receive).getVisibility());
    }

    @Test
    public void contactAndAddressChangeIsCheckedAndReplacesTheRow() throws Exception {
        openOrders();
        // Change address on the unpaid row opens the edit form, filled with the order's current
        // contact and address.
        click(row(rows, 2, 0).findViewById(R.id.btn_update_address));
        EditProductOrderActivity edit = next(list, EditProductOrderActivity.class);
        assertEquals(string(R.string.order_update_contact), text(edit, R.id.tv_title));
        assertEquals("张伟 13800138000 北京市北京市海淀区 中关村大街27号", text(edit, R.id.et_contact) + " " + text(edit, R.id.et_phone)
                + " " + text(edit, R.id.et_province) + text(edit, R.id.et_city) + text(edit, R.id.et_county)
                + " " + text(edit, R.id.et_address));
        type(edit, R.id.et_contact, "");
        type(edit, R.id.et_phone, "");
        click(edit, R.id.cl_history_address);
        AddressListActivity addresses = next(edit, AddressListActivity.class);
        tapRow(addresses.findViewById(R.id.lv_list), 1, 0);
        // Clearing contact and phone, then choosing saved address 0, fills both again once the
        // list's result is handed back to the form.
        returnResult(addresses, edit);
        assertEquals("张伟 13800138000", text(edit, R.id.et_contact) + " " + text(edit, R.id.et_phone));

        click(edit, R.id.et_province);
        pick("河北省");
        click(edit, R.id.btn_submit);
        // A new province alone is not enough: submit answers select_area until a city and county
        // of it are picked.
        toasted(R.string.select_area);
        click(edit, R.id.et_city);
        pick("石家庄市");
        click(edit, R.id.et_county);
        pick("长安区");
        type(edit, R.id.et_address, "");
        click(edit, R.id.btn_submit);
        // With the area complete, the empty street address is the next check that fails.
        toasted(R.string.address_not_empty);
        type(edit, R.id.et_contact, "王芳");
        type(edit, R.id.et_address, "中山东路1号");
        click(edit, R.id.btn_submit);
        confirm(R.string.operate_success);
        assertTrue(edit.isFinishing());
        // A valid form saves, the edit screen finishes, and its result goes back to the order
        // list.
        returnResult(edit, list);

        click(row(rows, 2, 0).findViewById(R.id.btn_update_address));
        EditProductOrderActivity again = next(list, EditProductOrderActivity.class);
        // Reopening the same row shows the new contact, area and street, so the list now holds the
        // changed order.
        assertEquals("王芳 河北省石家庄市长安区 中山东路1号", text(again, R.id.et_contact) + " " + text(again, R.id.et_province)
                + text(again, R.id.et_city) + text(again, R.id.et_county) + " " + text(again, R.id.et_address));
    }
}
