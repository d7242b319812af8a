/*
 * Checks the shipping-address list, the add form's field checks, editing, deleting, and picking an
 * address into a product order. openAddresses waits until the single stored address is listed,
 * which every list test needs before it reads rows. Each save only shows in the list after the
 * edit screen's result is handed back to the list.
 */
package com.ralmefen.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.ralmefen.star.view.activity.AddressListActivity;
import com.ralmefen.star.view.activity.EditAddressActivity;
import com.ralmefen.star.view.activity.EditProductOrderActivity;
import com.ralmefen.star.view.activity.MainActivity;
import com.ralmefen.star.view.activity.ProductOrderListActivity;

import org.junit.Test;

/** Shipping addresses: list, add, edit, delete, and pick one for an order. */
public class MyAddressTest extends MyBase {

    private AddressListActivity openAddresses() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.cl_address);
        AddressListActivity addresses = next(main, AddressListActivity.class);
        waitFor("addresses", () -> list(addresses).getCount() == 1);
        return addresses;
    }

    @Test
    public void anAddressIsAddedWithItsAreaAfterTheFormIsChecked() throws Exception {
        AddressListActivity addresses = openAddresses();
        assertEquals(string(R.string.address2), text(addresses, R.id.tv_title));
        View home = row(list(addresses), 0);
        assertEquals("Remark: Home", text(home, R.id.tv_remark));
        assertEquals("Consignee: 张伟", text(home, R.id.tv_name));
        // Each row prefixes its fields with labels. The address is province, city, county and
        // street joined with no spaces.
        assertEquals("Phone: 13800138000", text(home, R.id.tv_phone));
        assertEquals("Address: 北京市北京市海淀区中关村大街27号", text(home, R.id.tv_address));

        click(addresses, R.id.iv_menu);
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        assertEquals(string(R.string.add_address), text(edit, R.id.tv_title));
        // The form reports only the first missing field. The order is contact, phone, area and
        // then street address, so each fill moves the message on by one.
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.contact_not_empty), toast());
        type(edit, R.id.et_name, "李雷");
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.phone_not_empty), toast());
        type(edit, R.id.et_phone, "13700137000");
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.select_area), toast());
        click(edit, R.id.et_city);
        // The city can't be picked before a province, so no popup opens.
        assertNull(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(edit, R.id.et_province);
        menuReply("上海市");
        click(edit, R.id.et_city);
        menuReply("上海市");
        click(edit, R.id.et_county);
        menuReply("徐汇区");
        click(edit, R.id.btn_operate);
        assertEquals(string(R.string.address_not_empty), toast());
        type(edit, R.id.et_address, "漕溪北路1号");
        type(edit, R.id.et_remark, "Office");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, addresses);
        waitFor("reload", () -> list(addresses).getCount() == 2);
        View office = row(list(addresses), 1);
        assertEquals("Remark: Office", text(office, R.id.tv_remark));
        // The new address joins the chosen province, city and county with the typed street.
        assertEquals("Address: 上海市上海市徐汇区漕溪北路1号", text(office, R.id.tv_address));
    }

    @Test
    public void anAddressIsEditedThenDeleted() throws Exception {
        AddressListActivity addresses = openAddresses();
        click(row(list(addresses), 0).findViewById(R.id.btn_edit));
        // The row's edit button opens a menu that offers both edit and delete.
        menu(string(R.string.edit));
        EditAddressActivity edit = next(addresses, EditAddressActivity.class);
        assertEquals(string(R.string.edit_address), text(edit, R.id.tv_title));
        assertEquals("010-62345678", text(edit, R.id.et_phone2));
        assertEquals("海淀区", text(edit, R.id.et_county));
        click(edit, R.id.et_county);
        menuReply("朝阳区");
        type(edit, R.id.et_phone, "13600136000");
        click(edit, R.id.btn_operate);
        answer(R.string.operate_success);
        returnResult(edit, addresses);
        waitFor("reload", () -> text(row(list(addresses), 0), R.id.tv_phone).equals("Phone: 13600136000"));
        // The changed county shows in the joined address.
        assertEquals("Address: 北京市北京市朝阳区中关村大街27号", text(row(list(addresses), 0), R.id.tv_address));

        click(row(list(addresses), 0).findViewById(R.id.btn_edit));
        menu(string(R.string.delete));
        answer(R.string.sure_delete);
        // Deleting the only address shows the empty view and leaves no rows.
        waitFor("empty", () -> addresses.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, list(addresses).getCount());
    }

    @Test
    public void anOrderTakesAPickedAddress() throws Exception {
        MainActivity main = openMy();
        clickMy(main, R.id.brb_shop);
        ProductOrderListActivity orders = next(main, ProductOrderListActivity.class);
        waitFor("orders", () -> list(orders).getCount() == 2);
        click(row(list(orders), 0).findViewById(R.id.btn_update_address));
        EditProductOrderActivity order = next(orders, EditProductOrderActivity.class);
        // Clears contact and address, so the values checked at the end can only come from the
        // picked address.
        type(order, R.id.et_contact, "");
        type(order, R.id.et_address, "");
        click(order, R.id.cl_history_address);
        AddressListActivity pick = next(order, AddressListActivity.class);
        waitFor("addresses", () -> list(pick).getCount() == 1);
        tapRow(list(pick), 0);
        // Tapping a row in this picking use returns the address and closes the list.
        assertTrue(pick.isFinishing());
        returnResult(pick, order);
        assertEquals("张伟", text(order, R.id.et_contact));
        assertEquals("中关村大街27号", text(order, R.id.et_address));
        // The county is filled from the picked address as well, not only the two cleared fields.
        assertEquals("海淀区", text(order, R.id.et_county));
    }
}
