/*
 * Fetches many kinds of lists (devices, tracks, addresses, fences, products, orders, posts,
 * categories, coupons, income, recharges, areas, after-sale records) and hands the items to an
 * IList view. Each public fetch builds a key from the view's class name plus a list constant and
 * passes that key to ApiManager.cancel. It then subscribes a ListApiSubscriber that registers
 * under the same key and records it in mCurrentThreads. The subscriber unwraps a ListResponse into
 * a List<E> and reports success or error with the refresh type and key, so one view can tell
 * several lists apart. unRegister drops the view and cancels every recorded key.
 */
package com.ralmefen.star.presenter;

import com.ralmefen.star.model.entity.ListResponse;
import com.ralmefen.star.model.server.ApiHelper;
import com.ralmefen.star.model.server.ApiManager;
import com.ralmefen.star.model.server.ApiSubscriber;
import com.ralmefen.star.view.iview.IList;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "ForLoopReplaceableByForEach", "FieldCanBeLocal"})
public class ListPresenter<E> extends BasePresenter {
    IList mView;
    // Base names for request keys; getThreadID prefixes each with the view's class name before
    // use.
    public static final String THREAD_DEVICE_LIST = "deviceList";
    public static final String THREAD_DEVICE_STATUS = "deviceStatus";
    public static final String THREAD_DEVICE_TRACK = "deviceTrack";
    public static final String THREAD_COMMON_ADDRESS_LIST = "commonAddressList";
    public static final String THREAD_FIX_LOC_LIST = "fixLocList";
    public static final String THREAD_FENCE_LIST = "fenceList";
    public static final String THREAD_CATEGORY_LIST = "categoryList";
    public static final String THREAD_POST_LIST = "postList";
    public static final String THREAD_POST_MY = "postMy";
    public static final String THREAD_PROMOTION_COUPON = "promotionCoupon";
    public static final String THREAD_PROMOTION_INCOME = "promotionIncome";
    public static final String THREAD_PRODUCT_LIST = "productList";
    public static final String THREAD_PRODUCT_DETAIL = "productDetail";
    public static final String THREAD_PRODUCT_ORDER_LIST = "productOrderList";
    public static final String THREAD_RECHARGE_LIST = "rechargeList";
    public static final String THREAD_AREA_QUERY = "areaQuery";
    public static final String THREAD_ADDRESS_LIST = "addressList";
    public static final String THREAD_AFTER_SALE_LIST = "afterSaleList";


    // Keys started at least once, without duplicates; unRegister walks this list to cancel them
    // and then empties it. Entries are not removed when a request ends.
    List<String> mCurrentThreads = new ArrayList<>();

    public ListPresenter(IList view) {
        this.mView = view;
    }

    /**
     * 设备状态
     */
    public void deviceStatus(final int refreshType, String ticket, String deviceId) {
        // The key is computed twice, and both calls give the same string while mView stays set, so
        // the cancel targets the request this call replaces.
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_STATUS));
        ApiHelper.deviceStatus(ticket, deviceId).subscribe(new ListApiSubscriber(getThreadID(THREAD_DEVICE_STATUS), refreshType));
    }

    /**
     * 轨迹列表
     */
    public void deviceTrack(String ticket, String deviceId, String sTime, String eTime) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_TRACK));
        // Like categoryList, this passes -1 as the refresh type, so the view receives -1 in
        // onListSuccess and onListError.
        ApiHelper.deviceTrack(ticket, deviceId, sTime, eTime).subscribe(new ListApiSubscriber(getThreadID(THREAD_DEVICE_TRACK), -1));
    }

    /**
     * 设备列表
     */
    public void deviceList(final int refreshType, long userId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_DEVICE_LIST));
        ApiHelper.deviceList(userId, ticket).subscribe(new ListApiSubscriber(getThreadID(THREAD_DEVICE_LIST), refreshType));
    }

    /**
     * 用户常用地址
     */
    public void commonAddressList(final int refreshType, long userId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_COMMON_ADDRESS_LIST));
        ApiHelper.commonAddressList(userId, ticket).subscribe(new ListApiSubscriber(getThreadID(THREAD_COMMON_ADDRESS_LIST), refreshType));
    }

    /**
     * 电子围栏
     */
    public void fenceList(final int refreshType, long userId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_FENCE_LIST));
        ApiHelper.fenceList(userId, ticket).subscribe(new ListApiSubscriber(getThreadID(THREAD_FENCE_LIST), refreshType));
    }

    /**
     * 定位列表
     */
    public void fixLocList(final int refreshType, String ticket, String deviceId) {
        ApiManager.get().cancel(getThreadID(THREAD_FIX_LOC_LIST));
        ApiHelper.fixLocList(ticket, deviceId).subscribe(new ListApiSubscriber(getThreadID(THREAD_FIX_LOC_LIST), refreshType));
    }

    /**
     * 商品列表
     */
    public void productList(final int refreshType, int cat, String ticket, int page, int size) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_LIST));
        // page and size are passed straight through; this presenter keeps no page counter of its
        // own.
        ApiHelper.productList(cat, ticket, page, size).subscribe(new ListApiSubscriber(getThreadID(THREAD_PRODUCT_LIST), refreshType));
    }

    /**
     * 商品详情
     */
    public void productDetail(final int refreshType, String ticket, String productId) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_DETAIL));
        // Goes through the list path even for one product, matching the ListResponse type of the
        // product detail endpoint.
        ApiHelper.productDetail(ticket, productId).subscribe(new ListApiSubscriber(getThreadID(THREAD_PRODUCT_DETAIL), refreshType));
    }

    /**
     * 商品订单列表
     */
    public void productOrderList(final int refreshType, String ticket, long userId, int page, int size, int type) {
        ApiManager.get().cancel(getThreadID(THREAD_PRODUCT_ORDER_LIST));
        ApiHelper.productOrderList(ticket, userId, page, size, type).subscribe(new ListApiSubscriber(getThreadID(THREAD_PRODUCT_ORDER_LIST), refreshType));
    }

    /**
     * 行政区域列表
     */
    public void areaQuery(String ticket, int parentId, int refreshType) {
        ApiManager.get().cancel(getThreadID(THREAD_AREA_QUERY));
        ApiHelper.areaQuery(ticket, parentId).subscribe(new ListApiSubscriber(getThreadID(THREAD_AREA_QUERY), -1));
    }

    /**
     * 帖子类别
     */
    public void categoryList(String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_CATEGORY_LIST));
        ApiHelper.categoryList(ticket).subscribe(new ListApiSubscriber(getThreadID(THREAD_CATEGORY_LIST), -1));
    }

    /**
     * 帖子列表
     */
    public void postList(final int refreshType, String ticket, int page, String keyword, long topic, long category, long userId, long likesUserId, int favoriteType, int replyType) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_LIST));
        // Every post-list filter is forwarded unchanged; only the key and refreshType are added
        // here.
        ApiHelper.postList(ticket, page, keyword, topic, category, userId, likesUserId, favoriteType, replyType).subscribe(new ListApiSubscriber(getThreadID(THREAD_POST_LIST), refreshType));
    }

    /**
     * 我的帖子
     */
    public void postMy(final int refreshType, String ticket, long userId, String language, int page, int size, int type) {
        ApiManager.get().cancel(getThreadID(THREAD_POST_MY));
        ApiHelper.postMy(ticket, userId, language, page, size, type).subscribe(new ListApiSubscriber(getThreadID(THREAD_POST_MY), refreshType));
    }

    /**
     * 售后列表
     */
    public void afterSaleList(final int refreshType, String ticket, long userId, int page, int size) {
        ApiManager.get().cancel(getThreadID(THREAD_AFTER_SALE_LIST));
        ApiHelper.afterSaleList(ticket, userId, page, size).subscribe(new ListApiSubscriber(getThreadID(THREAD_AFTER_SALE_LIST), refreshType));
    }

    /**
     * 优惠券列表
     */
    public void promotionCoupon(final int refreshType, long userId, String ticket, int type, int cashed, int expired, int page, int size) {
        ApiManager.get().cancel(getThreadID(THREAD_PROMOTION_COUPON));
        ApiHelper.promotionCoupon(userId, ticket, type, cashed, expired, page, size).subscribe(new ListApiSubscriber(getThreadID(THREAD_PROMOTION_COUPON), refreshType));
    }

    /**
     * 收支记录列表
     */
    public void promotionIncome(final int refreshType, long userId, String ticket, int page, int size) {
        ApiManager.get().cancel(getThreadID(THREAD_PROMOTION_INCOME));
        ApiHelper.promotionIncome(userId, ticket, page, size).subscribe(new ListApiSubscriber(getThreadID(THREAD_PROMOTION_INCOME), refreshType));
    }

    /**
     * 充值记录列表
     */
    public void rechargeList(final int refreshType, long userId, String ticket, int page, int size) {
        ApiManager.get().cancel(getThreadID(THREAD_RECHARGE_LIST));
        ApiHelper.rechargeList(userId, ticket, page, size).subscribe(new ListApiSubscriber(getThreadID(THREAD_RECHARGE_LIST), refreshType));
    }

    /**
     * 收货地址列表
     */
    public void addressList(final int refreshType, long userId, String ticket) {
        ApiManager.get().cancel(getThreadID(THREAD_ADDRESS_LIST));
        ApiHelper.addressList(ticket, userId).subscribe(new ListApiSubscriber(getThreadID(THREAD_ADDRESS_LIST), refreshType));
    }

    // Per-request subscriber that carries the key and refresh type, so every callback can tell the
    // view which list and which kind of refresh it belongs to.
    class ListApiSubscriber<T extends ListResponse> extends ApiSubscriber<T> {
        private String mThreadId;
        private int mRefreshType;

        public ListApiSubscriber(String tag, int refreshType) {
            this.mThreadId = tag;
            this.mRefreshType = refreshType;
        }

        @Override
        public void onStart() {
            super.onStart();
            // Registers with ApiManager under the key at subscription time, before any response
            // arrives.
            ApiManager.get().add(mThreadId, this);
            // The contains check keeps mCurrentThreads free of duplicates when the same list is
            // fetched repeatedly.
            if (!mCurrentThreads.contains(mThreadId)) {
                mCurrentThreads.add(mThreadId);
            }
        }

        @Override
        public void onNext(T response) {
            if (response.success) {
                List<E> items = new ArrayList<>();
                for (int i = 0; i < response.data.length; i++) {
                    items.add((E) response.data[i]);
                }
                mView.onListSuccess(mRefreshType, items, mThreadId);
            } else {
                // An invalid ticket reports the list error first and then asks the view to log in
                // again; any other server failure reports only the error.
                if (!response.ticketValid) {
                    mView.onListError(mRefreshType, mThreadId);
                    mView.onReLogin();
                } else {
                    mView.onListError(mRefreshType, mThreadId);
                }
            }
        }

        @Override
        protected void onError(String errorMsg) {
            mView.onListError(mRefreshType, mThreadId);
        }
    }

    @Override
    public String getThreadID(String threadID) {
        if (mView == null) {
            return threadID;
        }
        return mView.getClass().getSimpleName() + threadID;
    }

    @Override
    public void unRegister() {
        mView = null;
        for (String thread : mCurrentThreads) {
            ApiManager.get().cancel(thread);
        }
        mCurrentThreads.clear();
    }
}
