/*
 * ButterKnife binding for RewardActivity. The constructor finds twelve views in the root and
 * stores each one in the activity's matching field. For the eight clickable ones (history, system,
 * whatsapp, facebook, google, instagram, contacts, copy), it also keeps the view in a view* field
 * here and gives it a DebouncingOnClickListener that calls target.onViewClicked(v). unbind() first
 * nulls the activity's fields, then removes each listener and drops the kept view, so any new
 * clickable binding needs both a view* field and a matching cleanup step.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.welbebex.brezze.widget.ToolBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

/**
 * Binds the rewards screen from its layout; the share, history and copy buttons go to onViewClicked(View).
 */
public class RewardActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which makes a second unbind() throw.
   */
  private RewardActivity target;
  /**
   * This and the next seven fields hold the clickable views, so unbind() can still reach them to
   * remove their listeners after the activity's own fields are nulled.
   */
  private View viewHistory;
  private View viewSystem;
  private View viewWhatsapp;
  private View viewFacebook;
  private View viewGoogle;
  private View viewInstagram;
  private View viewContacts;
  private View viewCopy;

  @UiThread
  public RewardActivity_ViewBinding(RewardActivity target) {
    // Uses the decor view as the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RewardActivity_ViewBinding(final RewardActivity target, View source) {
    this.target = target;
    // Reused for each clickable view: it is found as a plain View, cast into the typed field, kept
    // in its view* field and then given the listener.
    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
    // history and system are cast to TextView, while the other six clickable views are cast to
    // Button. castView throws if the layout's widget at that id is of another type.
    target.history = Utils.castView(view, R.id.history, "field 'history'", TextView.class);
    viewHistory = view;
    // DebouncingOnClickListener ignores a click that comes before the previous click's re-enable
    // has run on the main thread, so a fast double tap normally calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight listeners call the same onViewClicked and pass the clicked view, so the
        // handler can branch on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.system, "field 'system' and method 'onViewClicked'");
    target.system = Utils.castView(view, R.id.system, "field 'system'", TextView.class);
    viewSystem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.whatsapp, "field 'whatsapp' and method 'onViewClicked'");
    target.whatsapp = Utils.castView(view, R.id.whatsapp, "field 'whatsapp'", Button.class);
    viewWhatsapp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onViewClicked'");
    target.facebook = Utils.castView(view, R.id.facebook, "field 'facebook'", Button.class);
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.google, "field 'google' and method 'onViewClicked'");
    target.google = Utils.castView(view, R.id.google, "field 'google'", Button.class);
    viewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.instagram, "field 'instagram' and method 'onViewClicked'");
    target.instagram = Utils.castView(view, R.id.instagram, "field 'instagram'", Button.class);
    viewInstagram = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.contacts, "field 'contacts' and method 'onViewClicked'");
    target.contacts = Utils.castView(view, R.id.contacts, "field 'contacts'", Button.class);
    viewContacts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // invitationCode, qrcode and dollars are display-only. They get no listener and no view*
    // field, so unbind() only nulls them on the activity.
    target.invitationCode = Utils.findRequiredViewAsType(source, R.id.invitationCode, "field 'invitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.copy, "field 'copy' and method 'onViewClicked'");
    target.copy = Utils.castView(view, R.id.copy, "field 'copy'", Button.class);
    viewCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.qrcode = Utils.findRequiredViewAsType(source, R.id.qrcode, "field 'qrcode'", ImageView.class);
    target.dollars = Utils.findRequiredViewAsType(source, R.id.dollars, "field 'dollars'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardActivity target = this.target;
    // Guards against a second unbind(), since this.target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.history = null;
    target.system = null;
    target.whatsapp = null;
    target.facebook = null;
    target.google = null;
    target.instagram = null;
    target.contacts = null;
    target.invitationCode = null;
    target.copy = null;
    target.qrcode = null;
    target.dollars = null;

    // Each listener is an anonymous class that captures target, so removing it stops the view from
    // keeping the activity reachable.
    viewHistory.setOnClickListener(null);
    viewHistory = null;

    viewSystem.setOnClickListener(null);
    viewSystem = null;

    viewWhatsapp.setOnClickListener(null);
    viewWhatsapp = null;

    viewFacebook.setOnClickListener(null);
    viewFacebook = null;

    viewGoogle.setOnClickListener(null);
    viewGoogle = null;

    viewInstagram.setOnClickListener(null);
    viewInstagram = null;

    viewContacts.setOnClickListener(null);
    viewContacts = null;

    viewCopy.setOnClickListener(null);
    viewCopy = null;
  }
}
