package com.welbebex.brezze.ui.mine.presenter;

import android.content.Context;

import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.http.request.ModProfileRequest;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.presenter.ViewCallback;

import mineview.CancelView;

/**
 * The account actions of the profile, settings and delete-account screens. Each answer goes to
 * the view: the body to onSuccess, a message to onError, an empty answer to onFinish and a
 * special status to onResult.
 */
public class CancelPresenter extends BasePresenter<CancelView> {

    public CancelPresenter(Context context) {
        super(context);
    }

    /** POST api/personController/delete. */
    public void deleteAccount() {
        DataDependence.getInstance(context).cancelAccount(new ViewCallback<>(this));
    }

    /** POST api/userController/logout. */
    public void logout() {
        DataDependence.getInstance(context).logout(new ViewCallback<>(this));
    }

    /** GET api/personController/getProfile. */
    public void loadProfile() {
        DataDependence.getInstance(context).getProfile(new ViewCallback<>(this));
    }

    /** POST api/personController/uptProfile with the fields that were set. */
    public void modifyProfile(ModProfileRequest request) {
        DataDependence.getInstance(context).modProfile(request, new ViewCallback<>(this));
    }

    /** Links a social account (type "google"/"facebook") by its id. */
    public void bindPlatform(String type, String openId) {
        DataDependence.getInstance(context).bindOpenId(openId, type, new ViewCallback<>(this));
    }

    /** Unlinks the social account of the type. */
    public void unlinkPlatform(String type) {
        DataDependence.getInstance(context).unBindOpenId(type, new ViewCallback<>(this));
    }

    /** Uploads the picture file as the new avatar. */
    public void uploadHead(String path) {
        DataDependence.getInstance(context).modPortrait(path, new ViewCallback<>(this));
    }
}
