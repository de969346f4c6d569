/*
 * Binds GuideActivity's pager, enter button and skip button by id, and sends debounced enter
 * clicks to onViewClicked. unbind clears the fields once and throws on a second call.
 */
package com.welbebex.brezze.ui.home;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  /**
   * Kept so that unbind can remove the click listener, which holds a reference to the activity.
   */
  private View viewEnterBtn;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.enterBtn, "field 'enterBtn' and method 'onViewClicked'");
    target.enterBtn = Utils.castView(view, R.id.enterBtn, "field 'enterBtn'", Button.class);
    viewEnterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.skipBtn = Utils.findRequiredViewAsType(source, R.id.skipBtn, "field 'skipBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.enterBtn = null;
    target.skipBtn = null;

    // Removing the listener drops the view's reference to the activity captured by the anonymous
    // class.
    viewEnterBtn.setOnClickListener(null);
    viewEnterBtn = null;
  }
}
