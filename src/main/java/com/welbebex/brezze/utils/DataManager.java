/*
 * Keeps app-wide state for one process in a lazily created singleton, split across two kinds of
 * store. Location, pay order, wallet record detail, wallet amount and the display flags live only
 * in fields and are lost when the process ends. User, profile, bank, country and system config
 * objects, plus simple settings, are written through SpUtil under fixed string keys, with objects
 * turned into JSON by Gson. Getters for stored objects parse the JSON again on every call, so each
 * call returns a new object, and edits to it stay unsaved until the matching save method runs.
 * Object save methods ignore null, so stored objects are cleared through the clean methods.
 */
package com.welbebex.brezze.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.PayOrderInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.entity.WalletRecord;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * des:全局通用内容管理
 */

public class DataManager {
    public static DataManager manager;
    private Location location=null;


    private LatLng latlng = null;

    private boolean isShowRentInfo = false;

    private PayOrderInfo payOrder;

    private WalletRecord.DataBean recordDetail;

    private BankInfoResp cacheBank = null;

    private int walletAmount = 0;

    public boolean haveBuyRecord = false;

    public boolean isCheckReBind = false;

    /**
     * The method is synchronized on the class, so two threads making the first call cannot both
     * create an instance.
     */
    public static synchronized DataManager getInstance() {
        if (manager == null) {
            synchronized (DataManager.class) {
                manager = new DataManager();
            }
        }
        return manager;
    }

    /**
     * Reads the "lat,lng" text written by saveCacheLocation and splits it at the comma, so
     * "1.5,103.8" gives LatLng(1.5, 103.8); text in any other shape throws while parsing.
     */
    private LatLng getCacheLocation() {
        String latlng = SpUtil.getString("latlin", "");
        if (StrUtil.isEmpty(latlng)) {
            return null;
        }
        String[] str = latlng.split(",");
        return new LatLng(Double.parseDouble(str[0]), Double.parseDouble(str[1]));
    }

    private void saveCacheLocation(LatLng latlng) {
        SpUtil.putString("latlin", latlng.latitude + "," + latlng.longitude);
    }

    public void cleanProfileInfo() {
        SpUtil.putString("profile", "");
    }

    public void cleanUserInfo() {
        SpUtil.putString("userInfo", "");
    }

    /**
     * Returns the in-memory copy once saveBankInfo has run in this process. Otherwise it parses
     * the stored JSON on each call without filling cacheBank, so repeated calls keep reparsing.
     */
    public BankInfoResp getBankInfo() {
        if (cacheBank != null) {
            return cacheBank;
        }
        return new Gson().fromJson(SpUtil.getString("bankInfo", ""), BankInfoResp.class);
    }

    public int getBioNotify() {
        return SpUtil.getInt("bio", 0);
    }

    /**
     * Returns -1 when no code has been saved.
     */
    public int getCode() {
        return SpUtil.getInt("code", -1);
    }

    public String getCountryCode() {
        return SpUtil.getString("country", "");
    }

    public CountryInfo getCountryInfo() {
        return new Gson().fromJson(SpUtil.getString("countryInfo", ""), CountryInfo.class);
    }

    //默认新加坡
    public LatLng getDefaultLatLng() {
        return new LatLng(1.36002, 103.87222);
    }

    public String getDeviceId() {
        return SpUtil.getString("DeviceId", "");
    }

    /**
     * 返回本地json文件
     *  @param context
     * @param assetsName
     * @return
     */
    public String getLocalJson(Context context,String assetsName) {
        // Lines are appended without their line breaks, so the file's text comes back joined into
        // one line. On IOException, whatever was read so far is returned, possibly an empty
        // string.
        StringBuilder builder = new StringBuilder();

        try {
            //获取assets资源管理器
            AssetManager assetManager = context.getAssets();
            //通过管理器打开文件并读取
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(assetsName)));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Loads from storage only while the field is null, so a location, once found, is reused. If
     * nothing is stored, each call tries storage again and returns null.
     */
    public LatLng getLocalLatLng() {
        if (latlng == null) {
            latlng = getCacheLocation();
        }
        return latlng;
    }

    public Location getLocation() {
        return location;
    }

    public boolean getNotify() {
        return SpUtil.getBoolean("notify", true);
    }

    /**
     * The stored value is a JSON list of sno strings maintained by setNotifyFingerprint; returns
     * false when nothing is stored.
     */
    public boolean getNotifyFingerprint(String sno) {
        String finger = SpUtil.getString("finger", "");
        if (StrUtil.isEmpty(finger)) {
            return false;
        }
        List<String> snos = GsonUtil.jsonToList(finger, String.class);
        return snos.contains(sno);
    }

    public PayOrderInfo getPayOrder() {
        return payOrder;
    }

    public ProfileInfo getProfileInfo() {
        return new Gson().fromJson(SpUtil.getString("profile", ""), ProfileInfo.class);
    }

    public WalletRecord.DataBean getRecordDetail() {
        return recordDetail;
    }

    public String getServeLanguage() {
        return SpUtil.getString("language", "");
    }

    public SystemConfig getSystemConfig() {
        return new Gson().fromJson(SpUtil.getString("systemConfigInfo", ""), SystemConfig.class);
    }

    public UserInfo getUserInfo() {
        return new Gson().fromJson(SpUtil.getString("userInfo", ""), UserInfo.class);
    }

    public String getUserName() {
        return SpUtil.getString("username", "");
    }

    public int getWalletAmount() {
        return walletAmount;
    }

    public boolean isFirstInApp() {
        return SpUtil.getBoolean("isFirstIn", true);
    }

    /**
     * Counts as logged in when the stored userInfo parses to a non-null UserInfo. Because
     * saveUserInfo skips null, only cleanUserInfo overwrites that value with an empty one.
     */
    public boolean isLogin() {
        return new Gson().fromJson(SpUtil.getString("userInfo", ""), UserInfo.class) != null;
    }

    public boolean isLoginCheck() {
        return SpUtil.getBoolean("isLoginCheck", false);
    }

    /**
     * Pairs with recordShowRebind: returns true until a phone is recorded, then true only for a
     * different phone. With "A" recorded, asking for "B" gives true and asking for "A" gives
     * false. The phone argument must not be null once a value is stored.
     */
    public boolean isShowRebind(String phone) {
        String checkPhone = SpUtil.getString("CheckReBind", "");

        if (StrUtil.isEmpty(checkPhone)) {
            return true;
        }

        return !phone.equals(checkPhone);
    }

    public boolean isShowRentInfo() {
        return isShowRentInfo;
    }

    public boolean isSignCheck() {
        return SpUtil.getBoolean("isSignCheck", false);
    }

    public void recordShowRebind(String phone) {
        SpUtil.putString("CheckReBind", phone);
    }

    /**
     * Sets the memory cache before writing, so getBankInfo sees the new value at once; a null
     * argument is ignored and leaves both copies unchanged.
     */
    public void saveBankInfo(BankInfoResp cardBeanResps) {
        if(cardBeanResps==null){
            return;
        }
        cacheBank = cardBeanResps;
        SpUtil.putString("bankInfo", new Gson().toJson(cacheBank, BankInfoResp.class));
    }

    public void saveBioNotify(int data) {
        SpUtil.putInt("bio", data);
    }

    public void saveCode(int data) {
        SpUtil.putInt("code", data);
    }

    public void saveCountryCode(String data) {
        SpUtil.putString("country", data);
    }

    public void saveCountryInfo(CountryInfo data) {
        if(data==null){
            return;
        }
        SpUtil.putString("countryInfo", new Gson().toJson(data, CountryInfo.class));
    }

    public void saveDeviceId(String data) {
        SpUtil.putString("DeviceId", data);
    }

    /**
     * One-way: nothing here sets isFirstIn back to true, and isFirstInApp returns true until this
     * has run.
     */
    public void saveIsFirstInApp() {
        SpUtil.putBoolean("isFirstIn", false);
    }

    public void saveLoginCheck(boolean data) {
        SpUtil.putBoolean("isLoginCheck", data);
    }

    public void saveNotify(boolean data) {
        SpUtil.putBoolean("notify", data);
    }

    /**
     * Takes the code first and the username second, written to the country and username keys.
     */
    public void savePhoneAndCode(String code, String username) {
        saveCountryCode(code);
        saveUserName(username);
    }

    public void saveProfileInfo(ProfileInfo data) {
        if(data==null){
            return;
        }
        SpUtil.putString("profile", new Gson().toJson(data, ProfileInfo.class));
    }

    public void saveSignCheck(boolean data) {
        SpUtil.putBoolean("isSignCheck", data);
    }

    public void saveSystemConfig(SystemConfig data) {
        if(data==null){
            return;
        }
        SpUtil.putString("systemConfigInfo", new Gson().toJson(data, SystemConfig.class));
    }

    public void saveUserInfo(UserInfo data) {
        if(data==null){
            return;
        }
        SpUtil.putString("userInfo", new Gson().toJson(data, UserInfo.class));
    }

    public void saveUserName(String data) {
        SpUtil.putString("username", data);
    }

    /**
     * Assigns the field before saving, and saveCacheLocation reads latitude, so a null argument
     * leaves the field null and then throws.
     */
    public void setLocalLatLng(LatLng latlng) {
        this.latlng = latlng;
        saveCacheLocation(latlng);
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    /**
     * Reads, changes and writes back the whole stored list. Adding does not check for an existing
     * entry, so the same sno can appear twice, and List.remove(Object) drops only the first match.
     * notification is unboxed, so null throws NullPointerException.
     */
    public void setNotifyFingerprint(String sno, Boolean notification) {
        String fingerprint = SpUtil.getString("finger", "");
        List<String> snos;
        if (StrUtil.isEmpty(fingerprint)) {
            snos = new ArrayList<>();
        } else {
            snos = GsonUtil.jsonToList(fingerprint, String.class);
        }
        if (notification) {
            snos.add(sno);
        } else {
            snos.remove(sno);
        }
        SpUtil.putString("finger", GsonUtil.createGson().toJson(snos));
    }

    public void setPayOrder(PayOrderInfo payOrder) {
        this.payOrder = payOrder;
    }

    public void setRecordDetail(WalletRecord.DataBean data) {
        this.recordDetail = data;
    }

    public void setServeLanguage(String language) {
        SpUtil.putString("language", language);
    }

    public void setShowRentInfo(boolean showRentInfo) {
        isShowRentInfo = showRentInfo;
    }

    public void setWalletAmount(int walletAmount) {
        this.walletAmount = walletAmount;
    }

}
