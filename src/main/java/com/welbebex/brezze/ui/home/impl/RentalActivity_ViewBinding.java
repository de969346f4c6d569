/*
 * Binds RentalActivity's back icon and two option containers by id, searching the window's decor
 * view unless a source view is given, and nulls them on unbind.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class RentalActivity_ViewBinding implements Unbinder {
    private RentalActivity target;

    @UiThread
    public RentalActivity_ViewBinding(RentalActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RentalActivity_ViewBinding(RentalActivity target, View source) {
        this.target = target;

        // A missing id or wrong view type throws here with the field's name.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.clNotifyContainer = Utils.findRequiredViewAsType(source, R.id.cl_notify_container, "field 'clNotifyContainer'", ConstraintLayout.class);
        target.clPayContainer = Utils.findRequiredViewAsType(source, R.id.cl_pay_container, "field 'clPayContainer'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RentalActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_back = null;
        target.clNotifyContainer = null;
        target.clPayContainer = null;
    }
}
