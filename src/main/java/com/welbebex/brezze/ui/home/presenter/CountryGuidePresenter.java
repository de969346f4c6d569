/*
 * Fetches country data and guide data through the shared DataDependence instance and passes each
 * outcome to the MvpView that is attached at that moment. Both loaders map their callbacks the
 * same way: a payload goes to onSuccess, an error message goes to onError, and an empty result
 * goes to onRequestFailed. Each forward is skipped when getView() returns null, so a response that
 * arrives after the view has detached is dropped. Neither loader touches a loading indicator.
 */
package com.welbebex.brezze.ui.home.presenter;

import android.content.Context;

import com.welbebex.brezze.entity.CountryInfo;
import com.welbebex.brezze.entity.GuideInfo;
import com.welbebex.brezze.http.DataDependence;
import com.welbebex.brezze.mvp.view.impl.MvpView;
import com.welbebex.brezze.ui.base.ProfileConfigPresenter;
import callback.DataCallback;

/**
 * Loads country and guide data. context comes from the ProfileConfigPresenter base constructor
 * rather than being assigned here.
 */
public class CountryGuidePresenter extends ProfileConfigPresenter<MvpView> {

    public CountryGuidePresenter(Context context){
        super(context);
    }

    /**
     * Country results and guide results both reach the same onSuccess method on the view, so a
     * view that calls both loaders tells the replies apart by payload type, CountryInfo here.
     */
    public void loadCountry(){
        DataDependence.getInstance(context).getCountry(new DataCallback<CountryInfo>() {
            @Override
            public void onSuccess(CountryInfo data) {
                if(null!=getView()){
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                 if(null!=getView()){
                     getView().onError(msg);
                 }
            }

            @Override
            public void onEmpty() {
                if(null!=getView()){
                    getView().onRequestFailed();
                }
            }

            // The body is empty, so a status-coded reply produces no view callback and the view is
            // left waiting.
            @Override
            public void onStatus(CountryInfo data, int code) {

            }
        });
    }



    /**
     * This follows the same callback mapping as loadCountry, but the payload delivered to
     * onSuccess is a GuideInfo.
     */
    public void loadGuide(){
        DataDependence.getInstance(context).getGuide(new DataCallback<GuideInfo>() {
            @Override
            public void onSuccess(GuideInfo data) {
                if(null!=getView()){
                    getView().onSuccess(data);
                }
            }

            @Override
            public void onError(String msg) {
                if(null!=getView()){
                    getView().onError(msg);
                }
            }

            @Override
            public void onEmpty() {
                if(null!=getView()){
                    getView().onRequestFailed();
                }
            }

            @Override
            public void onStatus(GuideInfo data, int code) {

            }
        });
    }

}
