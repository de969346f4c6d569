/*
 * Looks up the eleven views that MerchantdetailActivity marks with @BindView and writes them into
 * its fields; unbind sets each one back to null. Both constructors are marked to run on the UI
 * thread, and a binding can be unbound only once.
 */
package com.welbebex.brezze.ui.branch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;
import com.zhouwei.mzbanner.MZBannerView;

public class MerchantdetailActivity_ViewBinding implements Unbinder {
  private MerchantdetailActivity target;

  @UiThread
  public MerchantdetailActivity_ViewBinding(MerchantdetailActivity target) {
    // Searches from the window's decor view, which holds the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MerchantdetailActivity_ViewBinding(MerchantdetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of another type, and the message
    // names the field. A layout change that drops one of these ids therefore fails here, when the
    // views are bound.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", MZBannerView.class);
    target.shopname = Utils.findRequiredViewAsType(source, R.id.shopname, "field 'shopname'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.textOpen = Utils.findRequiredViewAsType(source, R.id.text_open, "field 'textOpen'", TextView.class);
    target.textCall = Utils.findRequiredViewAsType(source, R.id.text_call, "field 'textCall'", TextView.class);
    target.textEmail = Utils.findRequiredViewAsType(source, R.id.text_email, "field 'textEmail'", TextView.class);
    target.textAddress = Utils.findRequiredViewAsType(source, R.id.text_address, "field 'textAddress'", TextView.class);
    // The field name differs from its id: textState is bound to details_tv_state.
    target.textState = Utils.findRequiredViewAsType(source, R.id.details_tv_state, "field 'textState'", TextView.class);
    target.btnDaohang = Utils.findRequiredViewAsType(source, R.id.btn_daohang, "field 'btnDaohang'", ImageView.class);
    target.btnSao = Utils.findRequiredViewAsType(source, R.id.btn_sao, "field 'btnSao'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantdetailActivity target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of touching an
    // already released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.banner = null;
    target.shopname = null;
    target.recyclerView = null;
    target.textOpen = null;
    target.textCall = null;
    target.textEmail = null;
    target.textAddress = null;
    target.textState = null;
    target.btnDaohang = null;
    target.btnSao = null;
  }
}
