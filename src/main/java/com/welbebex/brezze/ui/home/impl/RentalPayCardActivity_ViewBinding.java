/*
 * Binds the card payment screen's notice text, scan icon, save-card box, pay button and toolbar
 * into the activity's fields, and clears them on unbind. Each lookup throws if its id is missing
 * or the view is of another class. The card input, terms box and terms texts are not set here; the
 * activity finds them itself.
 */
package com.welbebex.brezze.ui.home.impl;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class RentalPayCardActivity_ViewBinding implements Unbinder {
  private RentalPayCardActivity target;

  @UiThread
  public RentalPayCardActivity_ViewBinding(RentalPayCardActivity target) {
    // Searches the window's decor view, so the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentalPayCardActivity_ViewBinding(RentalPayCardActivity target, View source) {
    this.target = target;

    target.tv_notify = Utils.findRequiredViewAsType(source, R.id.card_tv_notify, "field 'tv_notify'", TextView.class);
    target.scanCard = Utils.findRequiredViewAsType(source, R.id.scan_card, "field 'scanCard'", ImageView.class);
    target.box_save = Utils.findRequiredViewAsType(source, R.id.card_save_check, "field 'box_save'", CheckBox.class);
    target.btn_pay = Utils.findRequiredViewAsType(source, R.id.card_btn_pay, "field 'btn_pay'", Button.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RentalPayCardActivity target = this.target;
    // Calling unbind twice throws here; the target is nulled before the fields so the binder drops
    // the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_notify = null;
    target.scanCard = null;
    target.box_save = null;
    target.btn_pay = null;
    target.toolBar = null;
  }
}
