/*
 * Launch screen that fills in first-run data and then sends the user on after a fixed delay.
 * initEvents creates a device id if none is saved, asks the presenter for the system configuration
 * and the country list, and schedules navigation. The presenter's results come back through
 * onSuccess, which saves them via DataManager. After 3.5 seconds, navigateNext chooses the guide,
 * login or main screen from the first-run flag and the saved user.
 */
package com.welbebex.brezze.ui;

import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.welbebex.brezze.R;
import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.BaseActivity;
import com.welbebex.brezze.ui.home.GuideActivity;
import com.welbebex.brezze.ui.home.MainActivity;
import com.welbebex.brezze.ui.home.presenter.CountryGuidePresenter;
import com.welbebex.brezze.ui.login.impl.LoginActivity;
import com.welbebex.brezze.utils.Base64Util;
import com.welbebex.brezze.utils.DataManager;
import com.welbebex.brezze.utils.StrUtil;
import com.welbebex.brezze.utils.ToastUtils;
import com.welbebex.brezze.utils.ToolUtils;

import java.util.Collections;
import java.util.List;

public class SplashActivity extends BaseActivity<CountryGuidePresenter> implements MvpView {

    @BindView(R.id.splashBg)
    ImageView splashBg;

    @BindView(R.id.versionText)
    TextView versionText;

    private boolean isFirstInApp = true;
    private Handler handler = new Handler( msg -> false);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // device id for this phone
        if (StrUtil.isEmpty(DataManager.getInstance().getDeviceId())) {
            // The id is created once and saved, so later launches skip this block. If building it
            // from brand and model throws, a random string is used instead.
            String deviceId = "";
            try {
                deviceId = Base64Util.encode(ToolUtils.getCSInstanceId(Build.BRAND, Build.MODEL).getBytes());
            } catch (Exception e) {
                deviceId = StrUtil.getRandomStr();
            }
            DataManager.getInstance().saveDeviceId(deviceId);
        }

        // Both requests start without waiting, and navigation is scheduled whatever their results.
        presenter.loadSystemConfig();
        presenter.loadCountry();

        versionText.setText("ver. " + ToolUtils.getAppVersionName(this));

        // Read before scheduling, so navigateNext uses the flag as it was at launch.
        isFirstInApp = DataManager.getInstance().isFirstInApp();
        scheduleNavigation();
    }

    @Override
    protected CountryGuidePresenter createPresenter() {
        return new CountryGuidePresenter(this);
    }

    @Override
    public void onResult(Object data) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onError(String error) {
        ToastUtils.showToast(error);
    }

    @Override
    public void onSuccess(Object data) {
        if(data instanceof SystemConfig){
            SystemConfig systemConfig =(SystemConfig)data;
            DataManager.getInstance().saveSystemConfig(systemConfig);
        }else if(data instanceof CountryInfo){
            CountryInfo countryInfo =(CountryInfo)data;
            List<CountryInfo.DataBean> list =countryInfo.getData();
            // Sorts the country entries by their own ordering before any index is taken, so a
            // saved code refers to the sorted order.
            Collections.sort(list);

            // A negative saved code means no country is chosen yet. The loop then saves the index
            // of the entry whose abbreviation equals the SIM country; for example, SIM iso "sg"
            // becomes "SG" and matches that entry's index. If several entries match, the last one
            // wins; if none match, the code stays negative.
            if(DataManager.getInstance().getCode()<0){
                for(int  i=0;i< countryInfo.getData().size();i++){
                    String country = countryInfo.getData().get(i).getAbb();
                    if(getSimCountryCode().equals(country)){
                        DataManager.getInstance().saveCode(i);
                    }
                }
            }

            DataManager.getInstance().saveCountryInfo(countryInfo);
        }

    }

    public String getSimCountryCode() {
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        // Upper-cases the SIM's ISO country code before it is compared with each entry's
        // abbreviation.
        return telephonyManager.getSimCountryIso().toUpperCase();
    }

    private void scheduleNavigation() {
        // Runs navigateNext on the main thread 3500 ms after initEvents.
        handler.postDelayed(() -> navigateNext(), 3500);
    }

    private void navigateNext() {
        // First-run users see the guide even if they are logged in. Next, a missing user or a user
        // with no phone number goes to login, and only the no-phone case finishes this activity
        // here.
        if(isFirstInApp){
            GuideActivity.start(this);
        }else if(DataManager.getInstance().getUserInfo()==null){
            LoginActivity.startLoginActivity(this);
        }else {
            if(TextUtils.isEmpty(DataManager.getInstance().getUserInfo().getData().getPhone())){
                LoginActivity.startLoginActivity(this);
                finish();
            }else{
                MainActivity.start(SplashActivity.this);
            }
        }

    }

}
