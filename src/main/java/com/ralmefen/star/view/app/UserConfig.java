/*
 * Holds the signed-in user's settings in memory and mirrors them to a private SharedPreferences
 * file named star_user_config. The constructor calls readConfig, so every field holds either its
 * stored value or a default as soon as the object exists. Setters change only the in-memory field,
 * and writeConfig saves all fields at once. Only the fence and common-address setters call
 * writeConfig themselves, so other changes are lost unless writeConfig runs afterwards. The two
 * map URL setters turn bracketed placeholders into format specifiers before storing the URL.
 */
package com.ralmefen.star.view.app;

import android.content.SharedPreferences;

public class UserConfig {
    /**
     * Keys under which each field is stored; renaming one makes readConfig miss the value already
     * saved and fall back to its default.
     */
    final String CONFIG_FILE_NAME = "star_user_config";
    final String KEY_TICKET = "ticket";
    final String KEY_USER_ID = "user_id";
    final String KEY_USER_NAME = "user_name";
    final String KEY_PWD = "pwd";
    final String KEY_AGREENMENT = "agreenment";
    final String KEY_MAP_TYPE = "map_type";
    final String KEY_LANGUAGE = "language";
    final String KEY_FENCE_VISIBLE = "fence_visible";
    final String KEY_COMMOM_ADDRESS_VISIBLE = "common_address_visible";
    final String KEY_BOOTUP_AUTO_LOCATION = "bootup_auto_location";
    final String KEY_OFFLINE_DEVICE_LIST = "offline_device_list";
    final String KEY_FIRST_SHOW_AGREENMENT = "first_show_agreenment";
    final String KEY_IS_SPOKES_MAN = "isSpokesman";
    final String KEY_SPOKESMAN_RATING = "spokesmanRating";
    final String KEY_IS_AGENT = "isAgent";
    final String KEY_AGENT_RATING = "agentRating";
    final String KEY_PRIVATE_MAP_URL = "private_map_url";
    final String KEY_GOOGLE_MAP_URL = "google_map_url";
    final String KEY_TAOBAO_URL = "taobao_url";

    /**
     * Each field mirrors the key of matching name and keeps what readConfig loaded until a setter
     * or a later readConfig changes it.
     */
    String mTicket;
    long mUserId;
    int mMapType;
    boolean mFenceVisible;
    boolean mCommonAddressVisible;
    boolean mBootupAutoLocation;
    boolean mAgreenment;
    boolean mFirstShowAgreenment;
    String mUserName;
    String mPwd;
    String mLanguage;
    boolean mIsSpokesman;
    boolean mIsAgent;
    int mSpokesmanRating;
    int mAgentRating;
    /**
     * Kept as raw text; a list never saved reads back as the text "[]".
     */
    String mDeviceList;
    String mPrivateMapUrl;
    String mGoogleMapUrl;
    String mTaoBaoUrl;

    /**
     * Writes every field in one editor transaction, overwriting all stored values, including any
     * another UserConfig instance may have saved. commit writes synchronously, so the calling
     * thread waits until the file is written. A null string field goes through putString with
     * null, which removes that key, so the next read returns that key's default.
     */
    public void writeConfig(){
        SharedPreferences.Editor settings = App.getInstance().getSharedPreferences(CONFIG_FILE_NAME,
                App.getInstance().MODE_PRIVATE).edit();
        settings.putString(KEY_TICKET, mTicket);
        settings.putString(KEY_USER_NAME, mUserName);
        settings.putString(KEY_PWD, mPwd);
        settings.putBoolean(KEY_AGREENMENT, mAgreenment);
        settings.putBoolean(KEY_FIRST_SHOW_AGREENMENT, mFirstShowAgreenment);
        settings.putLong(KEY_USER_ID, mUserId);
        settings.putInt(KEY_MAP_TYPE, mMapType);
        settings.putString(KEY_LANGUAGE, mLanguage);
        settings.putBoolean(KEY_FENCE_VISIBLE, mFenceVisible);
        settings.putBoolean(KEY_COMMOM_ADDRESS_VISIBLE, mCommonAddressVisible);
        settings.putBoolean(KEY_BOOTUP_AUTO_LOCATION, mBootupAutoLocation);
        settings.putString(KEY_OFFLINE_DEVICE_LIST, mDeviceList);
        settings.putBoolean(KEY_IS_SPOKES_MAN, mIsSpokesman);
        settings.putInt(KEY_SPOKESMAN_RATING, mSpokesmanRating);
        settings.putBoolean(KEY_IS_AGENT, mIsAgent);
        settings.putInt(KEY_AGENT_RATING, mAgentRating);
        settings.putString(KEY_PRIVATE_MAP_URL, mPrivateMapUrl);
        settings.putString(KEY_GOOGLE_MAP_URL, mGoogleMapUrl);
        settings.putString(KEY_TAOBAO_URL, mTaoBaoUrl);
        settings.commit();
    }

    /**
     * Loads every field, using these defaults for keys never saved: map type 2, language "zh",
     * agreement not accepted, first-show true, boot-up auto location on, fence and common address
     * hidden, device list "[]", both ratings -1, and all three URLs null. Calling it again
     * discards in-memory changes that were not saved.
     */
    public void readConfig(){
        SharedPreferences settings = App.getInstance().getSharedPreferences(CONFIG_FILE_NAME,
                App.getInstance().MODE_PRIVATE);
        mTicket = settings.getString(KEY_TICKET, "");
        mUserId = settings.getLong(KEY_USER_ID, 0);
        mMapType = settings.getInt(KEY_MAP_TYPE, 2);
        mUserName = settings.getString(KEY_USER_NAME, "");
        mPwd = settings.getString(KEY_PWD, "");
        mAgreenment = settings.getBoolean(KEY_AGREENMENT, false);
        mFirstShowAgreenment = settings.getBoolean(KEY_FIRST_SHOW_AGREENMENT, true);
        mLanguage = settings.getString(KEY_LANGUAGE, "zh");
        mFenceVisible = settings.getBoolean(KEY_FENCE_VISIBLE, false);
        mBootupAutoLocation = settings.getBoolean(KEY_BOOTUP_AUTO_LOCATION, true);
        mCommonAddressVisible = settings.getBoolean(KEY_COMMOM_ADDRESS_VISIBLE, false);
        mDeviceList = settings.getString(KEY_OFFLINE_DEVICE_LIST, "[]");
        mIsSpokesman = settings.getBoolean(KEY_IS_SPOKES_MAN, false);
        mSpokesmanRating = settings.getInt(KEY_SPOKESMAN_RATING, -1);
        mIsAgent = settings.getBoolean(KEY_IS_AGENT, false);
        mAgentRating = settings.getInt(KEY_AGENT_RATING, -1);
        mPrivateMapUrl = settings.getString(KEY_PRIVATE_MAP_URL, null);
        mGoogleMapUrl = settings.getString(KEY_GOOGLE_MAP_URL, null);
        mTaoBaoUrl = settings.getString(KEY_TAOBAO_URL, null);
    }

    /**
     * Reads the stored values straight away, so the getters give valid results right after
     * construction.
     */
    public UserConfig(){
        readConfig();
    }

    public String getTicket() {
        return mTicket;
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Like most setters here, this changes only the in-memory field; the value survives a restart
     * only if writeConfig runs later.
     */
    public void setUserId(long userId) {
        mUserId = userId;
    }

    public void setTicket(String ticket) {
        mTicket = ticket;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getPwd() {
        return mPwd;
    }

    public void setPwd(String pwd) {
        mPwd = pwd;
    }

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int mapType) {
        mMapType = mapType;
    }

    public String getLanguage() {
        return mLanguage;
    }

    public void setLanguage(String language) {
        mLanguage = language;
    }

    public boolean isFenceVisible() {
        return mFenceVisible;
    }

    public boolean isCommonAddressVisible() {
        return mCommonAddressVisible;
    }

    /**
     * Unlike most setters, this saves all fields at once, so it also persists any earlier unsaved
     * changes.
     */
    public void setFenceVisible(boolean fenceVisible) {
        mFenceVisible = fenceVisible;
        writeConfig();
    }

    /**
     * Saves every field immediately, the same way setFenceVisible does.
     */
    public void setCommonAddressVisible(boolean commonAddressVisible) {
        mCommonAddressVisible = commonAddressVisible;
        writeConfig();
    }

    public boolean isBootupAutoLocation() {
        return mBootupAutoLocation;
    }

    public void setBootupAutoLocation(boolean bootupAutoLocation) {
        mBootupAutoLocation = bootupAutoLocation;
    }

    public boolean isAgreenment() {
        return mAgreenment;
    }

    public void setAgreenment(boolean agreenment) {
        mAgreenment = agreenment;
    }

    public String getDeviceList() {
        return mDeviceList;
    }

    public void setDeviceList(String deviceList) {
        mDeviceList = deviceList;
    }

    public boolean isFirstShowAgreenment() {
        return mFirstShowAgreenment;
    }

    public void setFirstShowAgreenment(boolean firstShowAgreenment) {
        mFirstShowAgreenment = firstShowAgreenment;
    }

    public boolean isSpokesman() {
        return mIsSpokesman;
    }

    public void setSpokesman(boolean spokesman) {
        mIsSpokesman = spokesman;
    }

    public int getSpokesmanRating() {
        return mSpokesmanRating;
    }

    public void setSpokesmanRating(int spokesmanRating) {
        mSpokesmanRating = spokesmanRating;
    }

    public boolean isAgent() {
        return mIsAgent;
    }

    public void setAgent(boolean agent) {
        mIsAgent = agent;
    }

    public int getAgentRating() {
        return mAgentRating;
    }

    public void setAgentRating(int agentRating) {
        mAgentRating = agentRating;
    }

    public String getPrivateMapUrl() {
        return mPrivateMapUrl;
    }

    /**
     * Turns [x], [y] and [z] into %d, so the stored text is a String.format template. The argument
     * must not be null, because replace is called on it. The %d slots keep the order the tokens
     * had in the input: "host/[z]/[x]/[y].png" becomes "host/%d/%d/%d.png" and needs its arguments
     * in z, x, y order. Not saved until writeConfig runs.
     */
    public void setPrivateMapUrl(String privateMapUrl) {
        privateMapUrl = privateMapUrl.replace("[x]", "%d");
        privateMapUrl = privateMapUrl.replace("[y]", "%d");
        privateMapUrl = privateMapUrl.replace("[z]", "%d");
        mPrivateMapUrl = privateMapUrl;
    }

    public String getGoogleMapUrl() {
        return mGoogleMapUrl;
    }

    /**
     * Turns [lyrs] and [hl] into %s and [x], [y], [z] into %d. Format arguments must follow the
     * order the tokens appear in the input, not the order of these replacements. An already
     * converted URL has no tokens left, so passing it in again leaves it unchanged.
     */
    public void setGoogleMapUrl(String googleMapUrl) {
        googleMapUrl = googleMapUrl.replace("[lyrs]", "%s");
        googleMapUrl = googleMapUrl.replace("[hl]", "%s");
        googleMapUrl = googleMapUrl.replace("[x]", "%d");
        googleMapUrl = googleMapUrl.replace("[y]", "%d");
        googleMapUrl = googleMapUrl.replace("[z]", "%d");
        mGoogleMapUrl = googleMapUrl;
    }

    public String getTaoBaoUrl() {
        return mTaoBaoUrl;
    }

    public void setTaoBaoUrl(String taoBaoUrl) {
        mTaoBaoUrl = taoBaoUrl;
    }
}
