/*
 * Connects MainActivity's fields to views found by id in its layout, and points ten clickable
 * views at the one onViewClicked(View) handler. Each required lookup fails with the quoted field
 * description if the id is missing or the view has the wrong type. The clickable views are also
 * kept in this binder, so unbind can null every activity field, detach each listener and then
 * refuse to run a second time.
 */
package com.welbebex.brezze.ui.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.MyLinearLayout;
import com.welbebex.brezze.widget.ToolBar;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; unbind checks this to detect a repeated call.
   */
  private MainActivity target;

  /**
   * These view fields exist only so unbind can reach the clicked views and remove their listeners;
   * nothing else reads them.
   */
  private View viewScan;

  private View viewBranchList;

  private View viewDingWei;

  private View viewFeedback;

  private View viewReported;

  private View viewDownArrow;

  private View viewUpArrow;

  private View viewUnpaidForward;

  private View viewViewOrder;

  private View viewPricePlan;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window decor view as root, so all ids must be present somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // The field and id names differ (ll_parentLayout for parentLayout), and the view must be a
    // MyLinearLayout or the typed lookup fails.
    target.ll_parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'll_parentLayout'", MyLinearLayout.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.ll_branchLayout = Utils.findRequiredViewAsType(source, R.id.main_branchLayout, "field 'll_branchLayout'", LinearLayout.class);
    target.ivBuyBanner = Utils.findRequiredViewAsType(source, R.id.iv_buy_banner, "field 'ivBuyBanner'", ImageView.class);
    target.cvPlanContainer = Utils.findRequiredViewAsType(source, R.id.cv_plan_container, "field 'cvPlanContainer'", CardView.class);
    target.ivPlanForward = Utils.findRequiredViewAsType(source, R.id.iv_plan_forward, "field 'ivPlanForward'", ImageView.class);
    target.ll_PriceplanContent = Utils.findRequiredViewAsType(source, R.id.ll_priceplan_content, "field 'll_PriceplanContent'", LinearLayout.class);
    // One lookup serves both the field and the listener: findRequiredView gets the view, and
    // castView checks its type for the llScan field.
    view = Utils.findRequiredView(source, R.id.ll_main_scan, "field 'llScan' and method 'onViewClicked'");
    target.llScan = Utils.castView(view, R.id.ll_main_scan, "field 'llScan'", RelativeLayout.class);
    viewScan = view;
    // Every listener passes the clicked view, so MainActivity.onViewClicked must branch on v's id;
    // the debouncing wrapper drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvScanAction = Utils.findRequiredViewAsType(source, R.id.tv_scanAction, "field 'tvScanAction'", TextView.class);
    // The branch-list icon follows the same pattern: a typed field plus a click routed to
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.main_branchs, "field 'ivBranchList' and method 'onViewClicked'");
    target.ivBranchList = Utils.castView(view, R.id.main_branchs, "field 'ivBranchList'", ImageView.class);
    viewBranchList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The locate icon is bound as an ImageView field and clicks go to the shared handler.
    view = Utils.findRequiredView(source, R.id.main_dingwei, "field 'bt_dingWei' and method 'onViewClicked'");
    target.bt_dingWei = Utils.castView(view, R.id.main_dingwei, "field 'bt_dingWei'", ImageView.class);
    viewDingWei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The radio group and its two buttons get fields only; no click or check handler is attached
    // to them here.
    target.rgPbAction = Utils.findRequiredViewAsType(source, R.id.rg_pbAction, "field 'rgPbAction'", RadioGroup.class);
    target.rbRent = Utils.findRequiredViewAsType(source, R.id.rb_rent, "field 'rbRent'", RadioButton.class);
    target.rbSwapping = Utils.findRequiredViewAsType(source, R.id.rb_swap, "field 'rbSwapping'", RadioButton.class);
    // Feedback and report icons both reach onViewClicked, and MainActivity tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.main_feedback, "field 'bt_feedback' and method 'onViewClicked'");
    target.bt_feedback = Utils.castView(view, R.id.main_feedback, "field 'bt_feedback'", ImageView.class);
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_report, "field 'bt_reported' and method 'onViewClicked'");
    target.bt_reported = Utils.castView(view, R.id.main_report, "field 'bt_reported'", ImageView.class);
    viewReported = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The rent panel, unpaid card and ride details are bound as plain fields for MainActivity to
    // fill in and show; they have no listeners.
    target.ll_rentLayout = Utils.findRequiredViewAsType(source, R.id.main_rentLayout, "field 'll_rentLayout'", ConstraintLayout.class);
    target.ll_minLayout = Utils.findRequiredViewAsType(source, R.id.minLayout, "field 'll_minLayout'", LinearLayout.class);
    target.cvUnpaidContainer = Utils.findRequiredViewAsType(source, R.id.cv_unpaid_container, "field 'cvUnpaidContainer'", CardView.class);
    target.ll_go = Utils.findRequiredViewAsType(source, R.id.main_go, "field 'll_go'", LinearLayout.class);
    target.txSNO = Utils.findRequiredViewAsType(source, R.id.main_snoText, "field 'txSNO'", TextView.class);
    target.durationText = Utils.findRequiredViewAsType(source, R.id.main_durationText, "field 'durationText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.main_timeText, "field 'timeText'", TextView.class);
    target.priceText = Utils.findRequiredViewAsType(source, R.id.main_priceText, "field 'priceText'", TextView.class);
    // The down and up arrows use the same handler and are told apart by their ids downArrow and
    // upArrow.
    view = Utils.findRequiredView(source, R.id.downArrow, "field 'iv_downArrow' and method 'onViewClicked'");
    target.iv_downArrow = Utils.castView(view, R.id.downArrow, "field 'iv_downArrow'", ImageView.class);
    viewDownArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.upArrow, "field 'iv_upArrow' and method 'onViewClicked'");
    target.iv_upArrow = Utils.castView(view, R.id.upArrow, "field 'iv_upArrow'", ImageView.class);
    viewUpArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The unpaid-order forward icon and the view-order text both open order actions through
    // onViewClicked, again separated by id.
    view = Utils.findRequiredView(source, R.id.iv_unpaid_forward, "field 'ivUnpaidForward' and method 'onViewClicked'");
    target.ivUnpaidForward = Utils.castView(view, R.id.iv_unpaid_forward, "field 'ivUnpaidForward'", ImageView.class);
    viewUnpaidForward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view, "field 'tvViewOrder' and method 'onViewClicked'");
    target.tvViewOrder = Utils.castView(view, R.id.tv_view, "field 'tvViewOrder'", TextView.class);
    viewViewOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Logo and branch detail views are display-only fields updated by MainActivity.
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.image_logo, "field 'imageLogo'", ImageView.class);
    target.tvBranchName = Utils.findRequiredViewAsType(source, R.id.home_branch_name, "field 'tvBranchName'", TextView.class);
    target.tvLocalAddress = Utils.findRequiredViewAsType(source, R.id.home_local, "field 'tvLocalAddress'", TextView.class);
    target.tv_rent = Utils.findRequiredViewAsType(source, R.id.home_rent, "field 'tv_rent'", TextView.class);
    target.tv_return = Utils.findRequiredViewAsType(source, R.id.home_return, "field 'tv_return'", TextView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.main_distance, "field 'tvDistance'", TextView.class);
    target.tvBranchState = Utils.findRequiredViewAsType(source, R.id.home_branch_state, "field 'tvBranchState'", TextView.class);
    // The price-plan text has a listener but no activity field, so viewPricePlan is the only
    // reference to it and the only way unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.tv_pricePlan, "method 'onViewClicked'");
    viewPricePlan = view;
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
    MainActivity target = this.target;
    // Throwing here keeps a double unbind from running the clean-up twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so the binder itself stops holding the activity.
    this.target = null;

    // Nulling each bound field lets the activity drop its view references after unbind; any later
    // access to these fields in MainActivity sees null.
    target.ll_parentLayout = null;
    target.toolBar = null;
    target.ll_branchLayout = null;
    target.ivBuyBanner = null;
    target.cvPlanContainer = null;
    target.ivPlanForward = null;
    target.ll_PriceplanContent = null;
    target.llScan = null;
    target.tvScanAction = null;
    target.ivBranchList = null;
    target.bt_dingWei = null;
    target.rgPbAction = null;
    target.rbRent = null;
    target.rbSwapping = null;
    target.bt_feedback = null;
    target.bt_reported = null;
    target.ll_rentLayout = null;
    target.ll_minLayout = null;
    target.cvUnpaidContainer = null;
    target.ll_go = null;
    target.txSNO = null;
    target.durationText = null;
    target.timeText = null;
    target.priceText = null;
    target.iv_downArrow = null;
    target.iv_upArrow = null;
    target.ivUnpaidForward = null;
    target.tvViewOrder = null;
    target.imageLogo = null;
    target.tvBranchName = null;
    target.tvLocalAddress = null;
    target.tv_rent = null;
    target.tv_return = null;
    target.tvDistance = null;
    target.tvBranchState = null;

    // Each anonymous listener captured the final target, so clearing it removes the view's path
    // back to the activity; every one of the ten views is cleared and forgotten.
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewBranchList.setOnClickListener(null);
    viewBranchList = null;
    viewDingWei.setOnClickListener(null);
    viewDingWei = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewReported.setOnClickListener(null);
    viewReported = null;
    viewDownArrow.setOnClickListener(null);
    viewDownArrow = null;
    viewUpArrow.setOnClickListener(null);
    viewUpArrow = null;
    viewUnpaidForward.setOnClickListener(null);
    viewUnpaidForward = null;
    viewViewOrder.setOnClickListener(null);
    viewViewOrder = null;
    viewPricePlan.setOnClickListener(null);
    viewPricePlan = null;
  }
}
