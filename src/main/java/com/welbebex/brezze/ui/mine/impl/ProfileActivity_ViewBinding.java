/*
 * Binds the profile screen's views to ProfileActivity fields and sends clicks on the six edit
 * icons to the activity. The constructor looks up each view by id, casts it to the field's type
 * and stores it on the activity. It also keeps its own reference to each clickable view so that
 * unbind can detach the listeners later. All six listeners call the same target.onViewClicked, so
 * the activity tells them apart by the view's id. unbind reverses the constructor by clearing the
 * activity's fields and then the listeners, and it may run only once per binding.
 */
package com.welbebex.brezze.ui.mine.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;
import com.welbebex.brezze.widget.ToolBar;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  /**
   * Kept so unbind can remove the listener set on this view. The other edit*View fields below do
   * the same for their icons.
   */
  private View editUsernameView;

  private View editGenderView;

  private View editPhoneView;

  private View editBirthView;

  private View editEmailView;

  private View editHeadView;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's inflated layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    // Lookups below fail with an exception naming the field when an id is missing, or when the
    // view is not of the expected class. A layout change must therefore keep these ids and classes
    // in step with the activity's fields.
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", ToolBar.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // A clickable view is found first as a plain View, so the same reference can be cast into the
    // field and kept for listener removal. The quoted text only appears in the error message.
    view = Utils.findRequiredView(source, R.id.editUsername, "field 'editUsername' and method 'onViewClicked'");
    target.editUsername = Utils.castView(view, R.id.editUsername, "field 'editUsername'", ImageView.class);
    editUsernameView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view rather than an id, so onViewClicked must switch on v.getId() to
        // know which of the six icons was tapped.
        target.onViewClicked(v);
      }
    });
    target.vipImage = Utils.findRequiredViewAsType(source, R.id.vipImage, "field 'vipImage'", ImageView.class);
    target.ll_userVip = Utils.findRequiredViewAsType(source, R.id.ll_userVip, "field 'll_userVip'", LinearLayout.class);
    target.userVip_tv = Utils.findRequiredViewAsType(source, R.id.userVip_tv, "field 'userVip_tv'", TextView.class);
    target.userVip_tx = Utils.findRequiredViewAsType(source, R.id.userVip_tx, "field 'userVip_tx'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editGender, "field 'editGender' and method 'onViewClicked'");
    target.editGender = Utils.castView(view, R.id.editGender, "field 'editGender'", ImageView.class);
    editGenderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field is tvPhone but the layout id is phone, so renaming either side must keep this
    // pairing.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editPhone, "field 'editPhone' and method 'onViewClicked'");
    target.editPhone = Utils.castView(view, R.id.editPhone, "field 'editPhone'", ImageView.class);
    editPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.birth = Utils.findRequiredViewAsType(source, R.id.birth, "field 'birth'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editBirth, "field 'editBirth' and method 'onViewClicked'");
    target.editBirth = Utils.castView(view, R.id.editBirth, "field 'editBirth'", ImageView.class);
    editBirthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    view = Utils.findRequiredView(source, R.id.editEmail, "field 'editEmail' and method 'onViewClicked'");
    target.editEmail = Utils.castView(view, R.id.editEmail, "field 'editEmail'", ImageView.class);
    editEmailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // head is typed as CircleImageView, so the layout must declare that class at R.id.head or the
    // cast fails at bind time.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.editHead, "field 'editHead' and method 'onViewClicked'");
    target.editHead = Utils.castView(view, R.id.editHead, "field 'editHead'", ImageView.class);
    editHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvUserId = Utils.findRequiredViewAsType(source, R.id.tvUserId, "field 'tvUserId'", TextView.class);
    target.llWithFaceBook = Utils.findRequiredViewAsType(source, R.id.llWithFaceBook, "field 'llWithFaceBook'", LinearLayout.class);
    target.llWithGoogle = Utils.findRequiredViewAsType(source, R.id.llWithGoogle, "field 'llWithGoogle'", LinearLayout.class);
    target.facebookText = Utils.findRequiredViewAsType(source, R.id.facebookText, "field 'facebookText'", TextView.class);
    target.googleText = Utils.findRequiredViewAsType(source, R.id.googleText, "field 'googleText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local before the field is nulled. The rest of the method can still
    // clear the activity, while any later call sees null and throws.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's bound fields are null, and any activity code that runs after
    // unbind must expect that.
    target.toolBar = null;
    target.username = null;
    target.editUsername = null;
    target.vipImage = null;
    target.ll_userVip = null;
    target.userVip_tv = null;
    target.userVip_tx = null;
    target.gender = null;
    target.editGender = null;
    target.tvPhone = null;
    target.editPhone = null;
    target.birth = null;
    target.editBirth = null;
    target.email = null;
    target.editEmail = null;
    target.head = null;
    target.editHead = null;
    target.tvUserId = null;
    target.llWithFaceBook = null;
    target.llWithGoogle = null;
    target.facebookText = null;
    target.googleText = null;

    // Listeners are removed through the stored views because the activity fields are already null
    // at this point. Each anonymous listener holds the activity, so leaving one attached keeps the
    // activity reachable from its view.
    editUsernameView.setOnClickListener(null);
    editUsernameView = null;
    editGenderView.setOnClickListener(null);
    editGenderView = null;
    editPhoneView.setOnClickListener(null);
    editPhoneView = null;
    editBirthView.setOnClickListener(null);
    editBirthView = null;
    editEmailView.setOnClickListener(null);
    editEmailView = null;
    editHeadView.setOnClickListener(null);
    editHeadView = null;
  }
}
