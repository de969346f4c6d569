/*
 * Binds four views of the search screen into fields of a SearchActivity through ButterKnife, and
 * clears those fields again on unbind. A binding object holds its target from construction until
 * unbind. The views are looked up once, in the constructor, so the activity's layout must already
 * be set when the binding is created.
 */
package com.welbebex.brezze.ui.home;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welbebex.brezze.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class; the quoted
    // text names the field in that message.
    target.ll_headBar = Utils.findRequiredViewAsType(source, R.id.ll_headBar, "field 'll_headBar'", LinearLayout.class);
    target.ivTopBarBack = Utils.findRequiredViewAsType(source, R.id.ivTopBarBack, "field 'ivTopBarBack'", ImageView.class);
    target.txtTopBarSearch = Utils.findRequiredViewAsType(source, R.id.txtTopBarSearch, "field 'txtTopBarSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // unbind may run only once, because a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_headBar = null;
    target.ivTopBarBack = null;
    target.txtTopBarSearch = null;
    target.recyclerView = null;
  }
}
