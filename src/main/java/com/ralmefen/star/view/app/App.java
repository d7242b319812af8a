/*
 * Sets up process-wide services once and serves them through a static instance. onCreate
 * configures the barcode scanner display, the default pull-to-refresh header, toast styling, the
 * Config singleton, the WeChat API handle and a GreenDAO session. It also creates the working
 * folders on external storage. getInstance() returns null until onCreate has assigned it, and the
 * database getters return null until onCreate's last step has run. The class also holds in-memory
 * boolean flags that screens read and set to decide whether to reload device, fence, flag and
 * order data. Nothing here persists them, so each returns to its default when the process
 * restarts.
 */
package com.ralmefen.star.view.app;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;

import com.ralmefen.star.model.entity.db.DaoMaster;
import com.ralmefen.star.model.entity.db.DaoSession;
import com.ralmefen.surname.Config;
import com.ralmefen.surname.utils.FileUtils;
import com.scwang.smartrefresh.header.DeliveryHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import es.dmoral.toasty.Toasty;

public class App extends Application {
    /**
     * The same id is passed to both createWXAPI and registerApp, in onCreate and in getWxApi.
     */
    public static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    /**
     * Ends in "/", so the tmp and avatar paths and callers' file names can be appended directly.
     */
    String mWorkDir;
    String mTmpDir;
    String mAvatarDir;

    private static App sInstance;
    private UserConfig mUserConfig;
    /**
     * Static, so one handle is shared across the process; getWxApi creates it again only while it
     * is still null.
     */
    private static IWXAPI mWxApi;

    //刷新数据
    private boolean mDeviceListFenceDataNeedRefresh = true;
    private boolean mDeviceListFlagDataNeedRefresh = true;
    private boolean mDeviceDetailFenceDataNeedRefresh = true;
    private boolean mDeviceDetailFlagDataNeedRefresh = true;

    /**
     * Starts false, unlike the device flags above, which start true, so a reader sees no pending
     * order-list refresh until a setter raises it.
     */
    private boolean mOrderListNeedRefresh = false;

    /**
     * These start true in each new process, so tips and first-launch handling repeat after a
     * restart unless other code stores the cleared state.
     */
    private boolean mFirstDeviceListTip = true;
    private boolean mFirstDeviceDetailTip = true;
    private boolean mAppFirstLanch = true;

    @Override
    public void onCreate() {
        super.onCreate();

        ZXingLibrary.initDisplayOpinion(this);

        // Assigned before the remaining setup, so anything that setup triggers can already reach
        // getInstance().
        sInstance = this;
        // This is a static default, so every SmartRefreshLayout created after this call without
        // its own header shows a DeliveryHeader; it must run before any such layout is built.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new DeliveryHeader(context);
            }
        });

        // Global Toasty styling of white text and tinted icons, black info toasts and text size
        // 14; only toasts shown after apply() pick it up.
        Toasty.Config.getInstance()
                .setTextColor(Color.WHITE)
                .tintIcon(true) // apply textColor also to the icon
                .setInfoColor(Color.BLACK)
                .setTextSize(14)
                .apply();

        // Built from the primary external storage root, for example /storage/emulated/0/star/ with
        // tmp/ and avatar/ under it.
        mWorkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/star/";
        mTmpDir = mWorkDir + "tmp/";
        mAvatarDir = mWorkDir + "avatar/";
        FileUtils.makeFolders(mWorkDir);
        FileUtils.makeFolders(mTmpDir);
        FileUtils.makeFolders(mAvatarDir);

        mUserConfig = new UserConfig();

        // Debug mode, the "star" tag and stack traces are switched on unconditionally, whatever
        // the build type.
        Config.getInstance().setDebug(true)
                .setTag("star")
                .setStackTrace(true);

        mWorkDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/star/";
        mTmpDir = mWorkDir + "tmp/";
        mAvatarDir = mWorkDir + "avatar/";

        // The third argument turns signature checking off; the handle is registered with the app
        // id right after it is created.
        mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
        mWxApi.registerApp(WX_APP_ID);

        // From API 24, the replacement VmPolicy is built with no detections, so it discards any VM
        // checks already in force, including the file-URI exposure check the platform applies to
        // apps targeting that level.
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }

        // The database is opened synchronously as the final step.
        initDatabase();
    }

    public static App getInstance() {
        return sInstance;
    }

    /**
     * Lazily creates and registers the handle if onCreate has not yet set it.
     */
    public IWXAPI getWxApi() {
        if (mWxApi == null) {
            mWxApi = WXAPIFactory.createWXAPI(this, WX_APP_ID, false);
            mWxApi.registerApp(WX_APP_ID);
        }
        return mWxApi;
    }

    /**
     * Creates the folder only when it is missing, so a folder deleted while the app runs comes
     * back on the next getter call.
     */
    public void createWorkDir() {
        if (!FileUtils.isFolderExist(mWorkDir)) {
            FileUtils.makeFolders(mWorkDir);
        }
    }

    public void createTmpDir() {
        if (!FileUtils.isFolderExist(mTmpDir)) {
            FileUtils.makeFolders(mTmpDir);
        }
    }

    public void createAvatarDir() {
        if (!FileUtils.isFolderExist(mAvatarDir)) {
            FileUtils.makeFolders(mAvatarDir);
        }
    }

    public UserConfig getUserConfig() {
        return mUserConfig;
    }

    /**
     * Each path getter ensures its folder exists before returning it, so callers can write
     * straight into it, for example getTmpDir() + "a.jpg" gives .../star/tmp/a.jpg.
     */
    public String getWorkDir() {
        createWorkDir();
        return mWorkDir;
    }

    public String getTmpDir() {
        createTmpDir();
        return mTmpDir;
    }

    public String getAvatarDir() {
        createAvatarDir();
        return mAvatarDir;
    }

    /**
     * Plain in-memory tip flags that screens set to false once the tip has been shown.
     */
    public boolean isFirstDeviceListTip() {
        return mFirstDeviceListTip;
    }

    public void setFirstDeviceListTip(boolean firstDeviceListTip) {
        this.mFirstDeviceListTip = firstDeviceListTip;
    }

    public boolean isFirstDeviceDetailTip() {
        return mFirstDeviceDetailTip;
    }

    public void setFirstDeviceDetailTip(boolean firstDeviceDetailTip) {
        this.mFirstDeviceDetailTip = firstDeviceDetailTip;
    }

    public boolean isOrderListNeedRefresh() {
        return mOrderListNeedRefresh;
    }

    public void setOrderListNeedRefresh(boolean orderListNeedRefresh) {
        this.mOrderListNeedRefresh = orderListNeedRefresh;
    }

    /**
     * Device list and device detail keep separate fence and flag flags, so clearing one screen's
     * flag leaves the other's pending.
     */
    public boolean isDeviceListFenceDataNeedRefresh() {
        return mDeviceListFenceDataNeedRefresh;
    }

    public void setDeviceListFenceDataNeedRefresh(boolean deviceListFenceDataNeedRefresh) {
        this.mDeviceListFenceDataNeedRefresh = deviceListFenceDataNeedRefresh;
    }

    public boolean isDeviceListFlagDataNeedRefresh() {
        return mDeviceListFlagDataNeedRefresh;
    }

    public void setDeviceListFlagDataNeedRefresh(boolean deviceListFlagDataNeedRefresh) {
        this.mDeviceListFlagDataNeedRefresh = deviceListFlagDataNeedRefresh;
    }

    public boolean isDeviceDetailFenceDataNeedRefresh() {
        return mDeviceDetailFenceDataNeedRefresh;
    }

    public void setDeviceDetailFenceDataNeedRefresh(boolean deviceDetailFenceDataNeedRefresh) {
        this.mDeviceDetailFenceDataNeedRefresh = deviceDetailFenceDataNeedRefresh;
    }

    public boolean isDeviceDetailFlagDataNeedRefresh() {
        return mDeviceDetailFlagDataNeedRefresh;
    }

    public void setDeviceDetailFlagDataNeedRefresh(boolean deviceDetailFlagDataNeedRefresh) {
        this.mDeviceDetailFlagDataNeedRefresh = deviceDetailFlagDataNeedRefresh;
    }

    /**
     * Defaults to true per process; nothing in this class clears it.
     */
    public boolean isAppFirstLanch() {
        return mAppFirstLanch;
    }

    public void setAppFirstLanch(boolean appFirstLanch) {
        this.mAppFirstLanch = appFirstLanch;
    }

    /**
     * 数据库
     **/
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    // GreenDAO数据库
    private DaoMaster.DevOpenHelper mHelper;
    /**
     * Kept open for the life of the process and shared by the DaoMaster and the session built on
     * it.
     */
    private SQLiteDatabase db;

    /**
     * 设置GreenDao
     */
    private void initDatabase() {
        // Opens or creates the database named "star-db"; the null is the cursor factory.
        // GreenDAO's DevOpenHelper drops and recreates all tables when the schema version changes,
        // so stored rows do not survive such an upgrade.
        mHelper = new DaoMaster.DevOpenHelper(this, "star-db", null);
        // Creates the file or runs schema setup on first open, and throws if the database cannot
        // be opened, which would abort onCreate.
        db = mHelper.getWritableDatabase();

        mDaoMaster = new DaoMaster(db);
        // A single session is shared app-wide, and by default its DAOs keep an identity cache of
        // loaded entities.
        mDaoSession = mDaoMaster.newSession();
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    /**
     * Raw handle for SQL outside the DAOs; it is the same connection the session uses.
     */
    public SQLiteDatabase getDb() {
        return db;
    }
}
