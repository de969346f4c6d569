/*
 * Only stores the context for BasePresenter; LanguageActivity uses it without issuing requests.
 */
package com.welbebex.brezze.ui.language;

import android.content.Context;

import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.mvp.view.impl.MvpView;

public class LanguagePresenter extends BasePresenter<MvpView> {
    public LanguagePresenter(Context context) {
        this.context = context;
    }

}
