/*
 * Builds and submits one product order: the items come either from a single product passed in the
 * intent or from every row of the local cart table, and the fees come from a ProductCreate extra.
 * The user picks a delivery area, a coupon and a wallet amount. Area and coupon lists are fetched
 * through ListPresenter and arrive in onListSuccess, which fills a popup whose click listener
 * stores the choice; mAreaType must be set before each area query so the reply and the later click
 * refer to the same level. Coupon and wallet changes both recompute totals in flushPrice, whose
 * mTotalRealPrice onSubmit sends through EntityPresenter; the reply in onEntitySuccess clears the
 * cart if needed and routes to payment or back.
 */
package com.ralmefen.star.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralmefen.star.R;
import com.ralmefen.star.model.entity.Address;
import com.ralmefen.star.model.entity.Area;
import com.ralmefen.star.model.entity.Coupon;
import com.ralmefen.star.model.entity.EntityResponse;
import com.ralmefen.star.model.entity.ProductCreate;
import com.ralmefen.star.model.entity.ProductOrder;
import com.ralmefen.star.model.entity.db.Product;
import com.ralmefen.star.model.entity.db.ProductDao;
import com.ralmefen.star.presenter.EntityPresenter;
import com.ralmefen.star.presenter.ListPresenter;
import com.ralmefen.star.utils.ToastUtils;
import com.ralmefen.star.utils.UIUtils;
import com.ralmefen.star.view.app.App;
import com.ralmefen.star.view.base.BaseTitleBarActivity;
import com.ralmefen.star.view.iview.IEntity;
import com.ralmefen.star.view.iview.IList;
import com.ralmefen.surname.manager.ActivityManager;
import com.ralmefen.surname.manager.FunctionManager;

import java.util.ArrayList;
import java.util.List;

import me.kareluo.ui.OptionMenu;
import me.kareluo.ui.OptionMenuView;
import me.kareluo.ui.PopupMenuView;

/**
 * Screen that collects delivery details and payment choices for one order and handles both
 * presenters' callbacks; shown totals and submission both depend on the ProductCreate extra, and
 * without it neither is available.
 */
public class ProductSubmitActivity extends BaseTitleBarActivity implements IEntity, IList {

    public static final String EXTRA_GOODS = "goods";  //商品
    public static final String EXTRA_PRODUCT_CREATE = "product_create";  //产品信息

    @BindView(R.id.tv_contact)
    TextView mTvContact;
    @BindView(R.id.et_contact)
    EditText mEtContact;
    @BindView(R.id.tv_phone)
    TextView mTvPhone;
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_province)
    EditText mEtProvince;
    @BindView(R.id.et_city)
    EditText mEtCity;
    @BindView(R.id.et_county)
    EditText mEtCountry;
    @BindView(R.id.tv_address)
    TextView mTvAddress;
    @BindView(R.id.et_address)
    EditText mEtAddress;
    @BindView(R.id.ll_product)
    LinearLayout mLlProduct;
    @BindView(R.id.tv_wallet_pay)
    TextView mTvWalletPay;
    @BindView(R.id.et_wallet_pay)
    EditText mEtWalletPay;
    @BindView(R.id.cl_wallet_pay)
    ConstraintLayout mClWalletPay;
    @BindView(R.id.et_total_original_price)
    EditText mEtOriginPrice;
    @BindView(R.id.et_shipping_price)
    EditText mEtShippingPrice;
    @BindView(R.id.et_total_real_price)
    EditText mEtRealPrice;
    @BindView(R.id.et_total_discount)
    EditText mEtTotalDiscount;
    @BindView(R.id.et_coupon)
    EditText mEtCoupon;
    @BindView(R.id.et_promotion_code)
    EditText mEtPromotionCode;
    @BindView(R.id.et_shipping_info)
    EditText mEtShippingInfo;

    /**
     * Request code for the address picker; onActivityResult reads the reply only when this code
     * comes back together with result code 1.
     */
    public static final int REQUEST_SELECT_ADDRESS = 1;

    /**
     * Area levels passed to areaQuery and kept in mAreaType, so the query reply and the popup
     * click both know which list and field they belong to.
     */
    public static final int TYPE_PROVINCE = 1;
    public static final int TYPE_CITY = 2;
    public static final int TYPE_COUNTY = 3;
    /**
     * Starts at -1, which matches no level, so the area reply handler and menu click do nothing
     * until a province, city or county field has been tapped.
     */
    int mAreaType = -1;

    EntityPresenter mEntityPresenter = new EntityPresenter(this);
    ListPresenter mListPresenter = new ListPresenter(this);

    /**
     * Coupon popup, anchored to the coupon field.
     */
    PopupMenuView mMenuView;
    /**
     * One popup shared by all three area levels; its items are replaced on every areaQuery reply.
     */
    PopupMenuView mMenuViewArea;

    /**
     * Current selection per level; when picked through the menus, a new province clears city and
     * county and a new city clears county, keeping the chain consistent.
     */
    Area mProvince;
    Area mCity;
    Area mCounty;

    /**
     * Last list returned for each level; menu positions index straight into these, so they must
     * keep the order in which the menu items were built.
     */
    List<Area> mCitys;
    List<Area> mCountys;
    List<Area> mProvinces;

    List<Coupon> mCoupons;
    Coupon mCoupon;
    /**
     * Amount of the chosen coupon, 0 until one is picked.
     */
    private double mCouponMoney;
    private double mTotalOriginPrice;
    private double mTotalRealPrice;
    /**
     * Wallet amount to apply, held as a whole number; the text watcher keeps it at or below both
     * the available balance and the amount owed after the coupon.
     */
    private int mBalanceMoney;

    /**
     * Items to order: one entry with count 1 for a direct purchase, otherwise every row of the
     * local cart table; stays empty when that table has no rows.
     */
    private List<Product> mProducts = new ArrayList<>();
    /**
     * True when items come from the cart; only then does a successful order delete those rows.
     */
    private boolean mCarBuy = true;

    /**
     * Order preview read once from the intent, supplying productFee, productFeeDiscount,
     * shippingFee, shippingFeeInfo and the wallet balance.
     */
    ProductCreate mProductCreate;

    @Override
    public void impFunction(FunctionManager fm) {

    }

    @Override
    protected void loadPage(Bundle bundle) {
        // Coupon popup; its click handler stores the chosen coupon and rechecks the wallet amount.
        mMenuView = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        mMenuView.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                // position indexes mCoupons because the menu items were built from that list in
                // the same order.
                mCoupon = mCoupons.get(position);
                mCouponMoney = mCoupon.amount;
                // A coupon lowers the amount owed, so a larger wallet amount is cut down to it.
                // Example: fees 100 + 10, wallet 90, coupon 30 gives a cap of 80, so the field
                // shows 80. mBalanceMoney is updated before setText, so the text watcher sees an
                // equal value and returns early.
                if (mProductCreate != null && mBalanceMoney > mProductCreate.productFee + mProductCreate.shippingFee - mCouponMoney) {
                    mBalanceMoney = (int) Math.max(0, mProductCreate.productFee + mProductCreate.shippingFee - mCouponMoney);
                    mEtWalletPay.setText("" + mBalanceMoney);
                }
                flushPrice();
                return true;
            }
        });

        // A goods extra means a direct purchase; without it the cart table is the source.
        com.ralmefen.star.model.entity.Product goods = (com.ralmefen.star.model.entity.Product) getIntent().getSerializableExtra(EXTRA_GOODS);
        mProductCreate = (ProductCreate) getIntent().getSerializableExtra(EXTRA_PRODUCT_CREATE);
        if (goods != null) {  //直接购买
            mCarBuy = false;
            // Copies the product into the local Product entity so both sources share one list type
            // and the same price and count getters.
            Product mProduct = new Product();
            mProduct.setId(goods.id);
            mProduct.setName(goods.name);
            mProduct.setDesp(goods.desp);
            mProduct.setThumbnailSmallUrl(goods.thumbnailSmallUrl);
            mProduct.setThumbnailLargeUrl(goods.thumbnailLargeUrl);
            mProduct.setAgentPrice1(goods.agentPrice1);
            mProduct.setAgentPrice2(goods.agentPrice2);
            mProduct.setAgentPrice3(goods.agentPrice3);
            mProduct.setSpokesmanPrice1(goods.spokesmanPrice1);
            mProduct.setSpokesmanPrice2(goods.spokesmanPrice2);
            mProduct.setSpokesmanPrice3(goods.spokesmanPrice3);
            mProduct.setPrice(goods.price);
            mProduct.setDiscountAmount(goods.discountAmount);
            mProduct.setDiscountPrice(goods.discountPrice);
            // A direct purchase orders a single unit.
            mProduct.setCnt(1);
            mProducts.add(mProduct);
        } else {  //购物车
            List<Product> productList = App.getInstance().getDaoSession().getProductDao().loadAll();
            if (productList != null & productList.size() > 0) {
                mProducts = productList;
            }
        }

        setTitle(getString(R.string.create_product_order));
        mTvContact.setText(Html.fromHtml(getString(R.string.contact)));
        mTvPhone.setText(Html.fromHtml(getString(R.string.phone)));
        mTvAddress.setText(Html.fromHtml(getString(R.string.address)));

        if (mProductCreate != null) {
            // The wallet row shows the available balance and is hidden when that balance is 0.
            mTvWalletPay.setText(Html.fromHtml(String.format(getString(R.string.wallet_pay), mProductCreate.balance)));
            if (mProductCreate.balance == 0) {
                mClWalletPay.setVisibility(View.GONE);
            }
            // Shipping info replaces the field's default text only when the preview supplies some.
            if (!TextUtils.isEmpty(mProductCreate.shippingFeeInfo)) {
                mEtShippingInfo.setText(mProductCreate.shippingFeeInfo);
            }
        }

        mEtWalletPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on each edit of the wallet field: parses the text, clamps it, writes the
            // clamped value back and refreshes totals.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mProductCreate != null) {
                    try {
                        // Decimal input is truncated toward zero, e.g. 12.7 becomes 12.
                        int balance = (int) Double.parseDouble(s.toString());
                        // Returning when the value is unchanged stops the cycle when this code or
                        // the coupon menu writes an already clamped number into the field.
                        if (mBalanceMoney == balance) {
                            return;
                        }
                        mBalanceMoney = balance;
                        // The cap is total fees minus coupon, floored at 0; the entry is limited
                        // first by the wallet balance, then by that cap. Example: fees 100 + 10,
                        // coupon 20, balance 50: typing 80 gives 50; with balance 200, typing 120
                        // gives 90.
                        double maxMoney = mProductCreate.productFee + mProductCreate.shippingFee - mCouponMoney;
                        if (maxMoney < 0) {
                            maxMoney = 0;
                        }
                        if (mBalanceMoney > mProductCreate.balance) {
                            mBalanceMoney = (int) mProductCreate.balance;
                        }
                        if (mBalanceMoney > maxMoney) {
                            mBalanceMoney = (int) maxMoney;
                        }

                        String balanceStr = "" + mBalanceMoney;
                        // The listener is detached while the clamped text is written so setText
                        // does not re-enter this method, then the cursor moves to the end of the
                        // new text.
                        mEtWalletPay.removeTextChangedListener(this);
                        mEtWalletPay.setText(balanceStr);
                        mEtWalletPay.addTextChangedListener(this);
                        mEtWalletPay.setSelection(balanceStr.length());
                        flushPrice();
                    } catch (Exception ignored) {
                        // Empty or unparsable text, such as a cleared field, counts as spending
                        // nothing from the wallet.
                        mBalanceMoney = 0;
                        flushPrice();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mMenuViewArea = new PopupMenuView(this, R.layout.layout_custom_menu, 1);
        // Area popup click; mAreaType tells which of the three stored lists the position indexes.
        mMenuViewArea.setOnMenuClickListener(new OptionMenuView.OnOptionMenuClickListener() {
            @Override
            public boolean onOptionMenuClick(int position, OptionMenu menu) {
                switch (mAreaType) {
                    case TYPE_PROVINCE:
                        // A new province invalidates lower levels, so city and county are cleared
                        // and must be picked again.
                        mProvince = mProvinces.get(position);
                        mEtProvince.setText(mProvince.name);
                        mCity = null;
                        mCounty = null;
                        mEtCity.setText("");
                        mEtCountry.setText("");
                        break;
                    case TYPE_CITY:
                        // A new city invalidates only the county.
                        mCity = mCitys.get(position);
                        mEtCity.setText(mCity.name);
                        mCounty = null;
                        mEtCountry.setText("");
                        break;
                    case TYPE_COUNTY:
                        mCounty = mCountys.get(position);
                        mEtCountry.setText(mCounty.name);
                        break;
                    default:
                        break;
                }

                return true;
            }
        });

        // Product rows are drawn once here; totals are redrawn again on every coupon or wallet
        // change.
        flushProduct();
        flushPrice();
    }

    @Override
    protected int getLayoutResourceID() {
        return R.layout.activity_product_submit;
    }

    @Override
    public void onKeyBack() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEntityPresenter.unRegister();
        mListPresenter.unRegister();
    }

    @OnClick({R.id.cl_history_address, R.id.et_province, R.id.et_city, R.id.et_county, R.id.et_coupon, R.id.btn_submit})
    void onClick(View view) {
        // Returns early when UIUtils reports a fast repeated click on this view.
        if (UIUtils.isFastClick(view)) {
            return;
        }
        switch (view.getId()) {
            case R.id.cl_history_address:
                Intent intent = new Intent(this, AddressListActivity.class);
                // Opens the address list as a picker; the chosen address comes back in
                // onActivityResult.
                intent.putExtra("select", true);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS);
                break;
            case R.id.et_province:
                mAreaType = TYPE_PROVINCE;
                // Provinces are queried with parent id 0; each lower level needs its parent picked
                // first and passes that parent's id, and the reply arrives in onListSuccess.
                mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), 0, mAreaType);
                break;
            case R.id.et_city:
                if (mProvince != null) {
                    mAreaType = TYPE_CITY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mProvince.id, mAreaType);
                }
                break;
            case R.id.et_county:
                if (mCity != null) {
                    mAreaType = TYPE_COUNTY;
                    mListPresenter.areaQuery(App.getInstance().getUserConfig().getTicket(), mCity.id, mAreaType);
                }
                break;
            case R.id.et_coupon:
                // The coupon list reply is handled in onListSuccess under the promotionCoupon tag.
                mListPresenter.promotionCoupon(-1, App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(),
                        0, 0, 0, 0, 100);
                break;
            case R.id.btn_submit:
                // Submission needs the fee preview, because the request sends its amounts.
                if (mProductCreate != null) {
                    onSubmit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Validates the form, builds parallel id and count lists and sends the order with the totals
     * last computed by flushPrice.
     */
    void onSubmit() {
        String mContact = mEtContact.getText().toString();
        String mPhone = mEtPhone.getText().toString();
        String mAddress = mEtAddress.getText().toString();
        String mPromotionCode = mEtPromotionCode.getText().toString();
        // The area is sent as the county's areacode, so a county must come either from the menus
        // or from a saved address.
        String mAreaCode = mCounty != null ? mCounty.areacode : "";
        if (TextUtils.isEmpty(mAddress)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
            return;
        }
        if (TextUtils.isEmpty(mContact)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.contact_not_empty));
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.phone_not_empty));
            return;
        }
        if (TextUtils.isEmpty(mAreaCode)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.select_area));
            return;
        }
        if (TextUtils.isEmpty(mAddress)) {
            ToastUtils.getInstance().show(getResources().getString(R.string.address_not_empty));
            return;
        }
        // productIds and cnts are parallel: entry i of each belongs to the same product.
        List<Long> productIds = new ArrayList<>();
        List<Long> cnts = new ArrayList<>();
        for (int i = 0; i < mProducts.size(); i++) {
            Product product = mProducts.get(i);
            productIds.add(product.id);
            cnts.add((long) product.cnt);
        }
        // Coupon id and amount go as 0 when no coupon is chosen; the fee sum argument is
        // productFee plus shippingFee before any coupon or wallet deduction.
        mEntityPresenter.productSubmit(App.getInstance().getUserConfig().getUserId(), App.getInstance().getUserConfig().getTicket(),
                productIds, cnts, mContact, mPhone, mAreaCode, mAddress, mPromotionCode, (mCoupon != null) ? mCoupon.id : 0L,
                (mCoupon != null) ? mCoupon.amount : 0.0, (mProductCreate.productFee + mProductCreate.shippingFee),
                mTotalRealPrice, mProductCreate.productFee, mProductCreate.productFeeDiscount, mProductCreate.shippingFee,
                mBalanceMoney);
    }

    /**
     * Appends one row per product to mLlProduct, showing the name with its count and the price
     * from getRealPrice; called once from loadPage.
     */
    void flushProduct() {
        for (int i = 0; i < mProducts.size(); i++) {
            View view = View.inflate(this, R.layout.item_submit_product, null);
            Product product = mProducts.get(i);
            ImageView mImg = view.findViewById(R.id.img);
            TextView mTvTitle = view.findViewById(R.id.tv_title);
            TextView mTvPrice = view.findViewById(R.id.tv_price);

            if (!TextUtils.isEmpty(product.thumbnailSmallUrl)) {
                UIUtils.loadWebImg(this, product.thumbnailSmallUrl, 10, mImg);
            }
            if (!TextUtils.isEmpty(product.name)) {
                mTvTitle.setText(Html.fromHtml(String.format(getString(R.string.title_and_cnt), product.name, product.cnt)));
            }
            mTvPrice.setText(Html.fromHtml(String.format(getString(R.string.price2), product.getRealPrice())));
            mLlProduct.addView(view);
        }
    }

    /**
     * Recomputes totals from the fee preview, coupon and wallet amount, and stores mTotalRealPrice
     * for onSubmit.
     */
    void flushPrice() {
        if (mProductCreate != null) {
            // Origin is productFee plus productFeeDiscount; payable is fees minus coupon and
            // wallet, floored at 0. Example: productFee 100, discount 15, shipping 10, coupon 20,
            // wallet 50 gives origin 115, payable 40 and a shown total discount of 115 + 10 - 40 =
            // 85.
            mTotalOriginPrice = mProductCreate.productFee + mProductCreate.productFeeDiscount;
            mTotalRealPrice = mProductCreate.productFee + mProductCreate.shippingFee - mCouponMoney - mBalanceMoney;
            if (mTotalRealPrice < 0) {
                mTotalRealPrice = 0;
            }
            // Amounts are shown with a fullwidth currency sign and two decimals.
            mEtOriginPrice.setText(String.format("\uffe5%.2f", mTotalOriginPrice));
            mEtRealPrice.setText(String.format("\uffe5%.2f", mTotalRealPrice));
            mEtTotalDiscount.setText(String.format("-\uffe5%.2f", mTotalOriginPrice + mProductCreate.shippingFee - mTotalRealPrice));
            mEtShippingPrice.setText(String.format("\uffe5%.2f", mProductCreate.shippingFee));
        }

        // The coupon field changes only after a coupon with a positive amount is chosen.
        if (mCouponMoney > 0) {
            mEtCoupon.setText(String.format(getResources().getString(R.string.coupon_money), mCouponMoney));
        }
    }

    /**
     * On success a dialog is shown and all follow-up work waits for its confirmation; a failed
     * response shows its message, or a generic one when that is null.
     */
    @Override
    public void onEntitySuccess(int id, EntityResponse response, String info) {
        if (response.success) {
            new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                    .setTitleText(getString(R.string.operate_success))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // Cart rows are deleted only when the order came from the cart, so a
                            // direct purchase leaves the cart untouched.
                            ProductDao productDao = App.getInstance().getDaoSession().getProductDao();
                            if (mCarBuy) {
                                //删除购物车
                                for (int i = 0; i < mProducts.size(); i++) {
                                    productDao.delete(mProducts.get(i));
                                }
                            }
                            // response.data is cast to ProductOrder; a positive payAmount means
                            // money is still due.
                            ProductOrder orderResult = (ProductOrder) response.data;
                            if (orderResult.payAmount > 0) {  //需要支付
                                // Users who are neither agents nor spokesmen pay in WXPayActivity
                                // with the order id and amount; all others get the whole order in
                                // PartnerPrepayActivity.
                                if (!App.getInstance().getUserConfig().isAgent() && !App.getInstance().getUserConfig().isSpokesman()) {  //普通用户购物
                                    Intent intent = new Intent(ProductSubmitActivity.this, WXPayActivity.class);
                                    intent.putExtra("order_id", orderResult.id);
                                    intent.putExtra("money", orderResult.payAmount);
                                    intent.putExtra("body", getResources().getString(R.string.body_buy));
                                    startActivity(intent);
                                } else {  //合作伙伴购物
                                    Intent intent = new Intent(ProductSubmitActivity.this, PartnerPrepayActivity.class);
                                    intent.putExtra("product_order", orderResult);
                                    startActivity(intent);
                                }
                            } else {
                                // Nothing left to pay: a second dialog reports payment done, then
                                // the main activity is restarted if CarActivity is on the stack,
                                // otherwise this screen finishes.
                                new SweetAlertDialog(ProductSubmitActivity.this, SweetAlertDialog.NORMAL_TYPE)
                                        .setTitleText(getString(R.string.pay_success))
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                sweetAlertDialog.dismissWithAnimation();
                                                if (ActivityManager.getInstance().findActivity(CarActivity.class) != -1) {  //从购物车进入
                                                    reStartMainActivity(1);
                                                } else {  //直接购买
                                                    onKeyBack();
                                                }
                                            }
                                        }).show();
                            }
                        }
                    }).show();
        } else {
            ToastUtils.getInstance().show(response.message == null ? getString(R.string.operate_failed) : response.message);
        }
    }

    @Override
    public void onEntityError(int id, String error) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    @Override
    public void onListSuccess(int type, List list, String error) {
        // Replies are routed by the third argument, compared with this class's simple name plus
        // the query method name.
        if (error.equals(getClass().getSimpleName() + "areaQuery")) {
            // An empty reply only shows a toast, leaving the stored lists and the menu unchanged.
            if (list == null || list.size() == 0) {
                ToastUtils.getInstance().show(getString(R.string.no_more_data));
                return;
            }
            List<OptionMenu> menus = new ArrayList<>();
            EditText pv = null;
            Area ca = null;
            // mAreaType, set when the field was tapped, picks which list to keep, which field
            // anchors the popup and which current choice gets a check mark.
            switch (mAreaType) {
                case TYPE_PROVINCE:
                    mProvinces = list;
                    pv = mEtProvince;
                    ca = mProvince;
                    break;
                case TYPE_CITY:
                    mCitys = list;
                    pv = mEtCity;
                    ca = mCity;
                    break;
                case TYPE_COUNTY:
                    mCountys = list;
                    pv = mEtCountry;
                    ca = mCounty;
                    break;
                default:
                    break;
            }
            List<Area> areas = list;
            for (Area area : areas) {
                OptionMenu mOptionMenu = new OptionMenu();
                mOptionMenu.setTitle(area.name);
                if (ca != null) {
                    // The current choice is matched by name, ignoring case, not by id.
                    if (area.name.equalsIgnoreCase(ca.name)) {
                        mOptionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                    }
                }
                menus.add(mOptionMenu);
            }
            // pv stays null when mAreaType matches no level, and then no popup is shown.
            if (pv != null) {
                mMenuViewArea.setMenuItems(menus);
                mMenuViewArea.show(pv);
            }
        } else if (error.equals(getClass().getSimpleName() + "promotionCoupon")) {
            // With no coupons, the coupon field itself shows the no-coupon text.
            if (list == null || list.size() == 0) {
                ToastUtils.getInstance().show(getResources().getString(R.string.no_coupon));
                mEtCoupon.setText(getResources().getString(R.string.no_coupon));
                return;
            }
            mCoupons = list;
            List<OptionMenu> menus = new ArrayList<>();
            List<Coupon> coupons = list;
            for (Coupon coupon : coupons) {
                OptionMenu mOptionMenu = new OptionMenu();
                mOptionMenu.setTitle(String.format(getResources().getString(R.string.coupon_item), coupon.code, coupon.amount));
                if (mCoupon != null) {
                    // Coupons are matched by id to mark the one already chosen.
                    if (coupon.id == mCoupon.id) {
                        mOptionMenu.setDrawableRight(getResources().getDrawable(R.mipmap.checked));
                    }
                }
                menus.add(mOptionMenu);
            }
            mMenuView.setMenuItems(menus);
            mMenuView.show(mEtCoupon);
        }
    }

    @Override
    public void onListError(int type, String error) {
        ToastUtils.getInstance().show(getString(R.string.connect_failed));
    }

    /**
     * Asks before leaving: confirming opens LoginActivity with login_type 4, cancelling only
     * closes the dialog.
     */
    @Override
    public void onReLogin() {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText(getString(R.string.sure_re_login))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.ok))
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                        Intent intent = new Intent(ProductSubmitActivity.this, LoginActivity.class);
                        intent.putExtra("login_type", 4);
                        startActivity(intent);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 carries an address in the returned intent.
        if (requestCode == REQUEST_SELECT_ADDRESS && resultCode == 1) {
            Address address = (Address) data.getSerializableExtra("address");
            // Blank values in the saved address leave the current input as it is.
            if (!TextUtils.isEmpty(address.mobile)) {
                mEtPhone.setText(address.mobile);
            }
            if (!TextUtils.isEmpty(address.consignee)) {
                mEtContact.setText(address.consignee);
            }
            if (!TextUtils.isEmpty(address.address)) {
                mEtAddress.setText(address.address);
            }
            // The Area objects are replaced directly, which also sets the county whose areacode
            // onSubmit sends; a level missing from the address keeps its previous selection.
            if (address.province != null) {
                mProvince = address.province;
                mEtProvince.setText(mProvince.name);
            }
            if (address.city != null) {
                mCity = address.city;
                mEtCity.setText(mCity.name);
            }
            if (address.county != null) {
                mCounty = address.county;
                mEtCountry.setText(mCounty.name);
            }
        }
    }
}
