/*
 * Assigns FeedbackActivity's toolbar, two text fields and submit button from the views with
 * matching ids, and nulls them on unbind. The single-argument constructor looks them up in the
 * activity window's decor view. Each lookup fails if the view is missing or has another type.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class FeedbackActivity_ViewBinding implements Unbinder {
    /**
     * Cleared on the first unbind, so any later unbind throws IllegalStateException.
     */
    private FeedbackActivity target;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
        this.target = target;

        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'edtContent'", EditText.class);
        target.fb_email = Utils.findRequiredViewAsType(source, R.id.feedback_email, "field 'fb_email'", EditText.class);
        target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null and must not be used once the bindings
        // are cleared.
        target.toolBar = null;
        target.edtContent = null;
        target.fb_email = null;
        target.submit = null;
    }
}
