/*
 * Connects CancelActivity's four view fields to the views with matching ids, and clears them again
 * on unbind. The one-argument constructor searches the activity window's decor view. Each lookup
 * through findRequiredViewAsType fails if the view is missing or has another type.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class CancelActivity_ViewBinding implements Unbinder {
    /**
     * Null after the first unbind, which is how a second unbind is detected.
     */
    private CancelActivity target;

    @UiThread
    public CancelActivity_ViewBinding(CancelActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CancelActivity_ViewBinding(CancelActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.boxAgree = Utils.findRequiredViewAsType(source, R.id.box_terms, "field 'boxAgree'", AppCompatCheckBox.class);
        target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CancelActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so any later unbind throws.
        this.target = null;

        // After this the activity's view fields are null and must not be used.
        target.toolBar = null;
        target.boxAgree = null;
        target.tvTerms = null;
        target.btnConfirm = null;
    }
}
