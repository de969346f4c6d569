package com.welbebex.brezze.ui.base;

import android.content.Context;

import com.welbebex.brezze.entity.ChargeInfo;
import com.welbebex.brezze.entity.ProductInfo;
import com.welbebex.brezze.entity.ProfileInfo;
import com.welbebex.brezze.entity.SystemConfig;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.presenter.ViewCallback;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.utils.DataManager;

/**
 * Loads what several screens share: the user's profile, the top-up catalogue and the system
 * configuration. Each answer is kept in DataManager and handed to the view.
 */
public class ProfileConfigPresenter<V extends MvpView> extends BasePresenter<V> {

    public ProfileConfigPresenter(Context context) {
        super(context);
    }

    /** The profile (GET getProfile); saved and passed to onSuccess. */
    public void loadProfile() {
        DataDependence.getInstance(context).getProfile(new Callback<ProfileInfo>() {
            @Override
            public void onSuccess(ProfileInfo data) {
                // The answer is saved before the view hears of it, so the view can read it from
                // DataManager.
                DataManager.getInstance().saveProfileInfo(data);
                super.onSuccess(data);
            }
        });
    }

    /**
     * The top-up charge options and the shop's products; each list is passed to onSuccess as it
     * comes. The type is kept for the caller's own bookkeeping.
     */
    public void loadProducts(int type) {
        // The two requests are independent, so the view must tell the answers apart by their type.
        DataDependence.getInstance(context).getCharge(new Callback<ChargeInfo>());
        DataDependence.getInstance(context).getShopProduct(new Callback<ProductInfo>());
    }

    /** The system configuration (prices, contact, version); saved and passed to onSuccess. */
    public void loadSystemConfig() {
        DataDependence.getInstance(context).getSystemConfig(new Callback<SystemConfig>() {
            @Override
            public void onSuccess(SystemConfig data) {
                DataManager.getInstance().saveSystemConfig(data);
                super.onSuccess(data);
            }
        });
    }

    /** An empty answer goes to onRequestFailed, a special status to onResultCode. */
    private class Callback<T> extends ViewCallback<T> {
        Callback() {
            // The callback is bound to this presenter, so answers reach whichever view is attached
            // at the time.
            super(ProfileConfigPresenter.this);
        }

        @Override
        public void onEmpty() {
            // The view may be detached, for example after the screen is destroyed, by the time an
            // answer arrives.
            if (getView() != null) {
                getView().onRequestFailed();
            }
        }

        @Override
        public void onStatus(T data, int status) {
            if (getView() != null) {
                getView().onResultCode(status);
            }
        }
    }
}
