/*
 * Connects HelpActivity to its layout using ButterKnife. The constructor looks up the toolbar and
 * six buttons, stores them in the activity's fields, and points each button's click at
 * onViewClicked through a debouncing listener. Each button is also kept in a field here so that
 * unbind can detach its listener. unbind may run once: it clears the activity's fields, removes
 * the listeners and drops the activity.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class HelpActivity_ViewBinding implements Unbinder {
    private HelpActivity target;

    private View lostBtnView;
    private View instructionBtnView;
    private View faqBtnView;
    private View tcBtnView;
    private View callBtnView;
    private View privacyBtnView;

    /**
     * Binds against the window's decor view, so it must run after the activity's content view is
     * set, or the required lookups below fail.
     */
    @UiThread
    public HelpActivity_ViewBinding(HelpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpActivity_ViewBinding(final HelpActivity target, View source) {
        this.target = target;

        // Each required lookup fails with the quoted description if the id is missing or the view
        // has the wrong type, so no field is left null.
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
        View view;
        // One view serves both the field and the click. It is cast for the field, remembered for
        // unbind, and given a listener that passes the clicked view to onViewClicked, which tells
        // the buttons apart by id.
        view = Utils.findRequiredView(source, R.id.lostBtn, "field 'lostBtn' and method 'onViewClicked'");
        target.lostBtn = Utils.castView(view, R.id.lostBtn, "field 'lostBtn'", Button.class);
        lostBtnView = view;
        // The debouncing listener drops clicks that follow another click too closely, so a quick
        // double tap runs onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.instructionBtn, "field 'instructionBtn' and method 'onViewClicked'");
        target.instructionBtn = Utils.castView(view, R.id.instructionBtn, "field 'instructionBtn'", Button.class);
        instructionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.faqBtn, "field 'faqBtn' and method 'onViewClicked'");
        target.faqBtn = Utils.castView(view, R.id.faqBtn, "field 'faqBtn'", Button.class);
        faqBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tcBtn, "field 'tcBtn' and method 'onViewClicked'");
        target.tcBtn = Utils.castView(view, R.id.tcBtn, "field 'tcBtn'", Button.class);
        tcBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.callBtn, "field 'callBtn' and method 'onViewClicked'");
        target.callBtn = Utils.castView(view, R.id.callBtn, "field 'callBtn'", Button.class);
        callBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The privacy button's id is privacy_btn while its field is privacyBtn, so the lookup and
        // the description use different names.
        view = Utils.findRequiredView(source, R.id.privacy_btn, "field 'privacyBtn' and method 'onViewClicked'");
        target.privacyBtn = Utils.castView(view, R.id.privacy_btn, "field 'privacyBtn'", Button.class);
        privacyBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a second call finds null and throws instead
        // of touching the views twice.
        HelpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolBar = null;
        target.lostBtn = null;
        target.instructionBtn = null;
        target.faqBtn = null;
        target.tcBtn = null;
        target.callBtn = null;
        target.privacyBtn = null;

        // Removing each listener breaks the link from the view back to the activity, and then the
        // stored view is dropped.
        lostBtnView.setOnClickListener(null);
        lostBtnView = null;
        instructionBtnView.setOnClickListener(null);
        instructionBtnView = null;
        faqBtnView.setOnClickListener(null);
        faqBtnView = null;
        tcBtnView.setOnClickListener(null);
        tcBtnView = null;
        callBtnView.setOnClickListener(null);
        callBtnView = null;
        privacyBtnView.setOnClickListener(null);
        privacyBtnView = null;
    }
}
