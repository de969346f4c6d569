/*
 * Links LanguageActivity's annotated fields to views in its layout and clears them again. The
 * one-argument constructor searches from the window's decor view; the two-argument constructor
 * searches from any given root. unbind must run at most once per binding.
 */
package com.welbebex.brezze.ui.language;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LanguageActivity_ViewBinding(LanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing or has the wrong type, so a layout change
    // surfaces here rather than as a later null field.
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.rb_chinese = Utils.findRequiredViewAsType(source, R.id.language_chinese, "field 'rb_chinese'", RadioButton.class);
    target.rb_english = Utils.findRequiredViewAsType(source, R.id.language_english, "field 'rb_english'", RadioButton.class);
    target.gp_language = Utils.findRequiredViewAsType(source, R.id.language_group, "field 'gp_language'", RadioGroup.class);
    target.btn_save = Utils.findRequiredViewAsType(source, R.id.language_btn_save, "field 'btn_save'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LanguageActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of nulling
    // fields on the activity again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.rb_chinese = null;
    target.rb_english = null;
    target.gp_language = null;
    target.btn_save = null;
  }
}
