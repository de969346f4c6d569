package com.welbebex.brezze.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.welbebex.brezze.R;
import com.welbebex.brezze.mvp.presenter.BasePresenter;
import com.welbebex.brezze.utils.ActivityHelper;
import com.welbebex.brezze.widget.ToolBar;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import permission.PermissionCallback;

/**
 * Base of the app's screens: sets the layout, binds the views through the generated
 * *_ViewBinding class, creates the presenter and attaches the screen to it, then runs
 * initPresenter, initFragment and initEvents in that order.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 0x0000B001;

    /** The callback of the permission request that is in flight, if any. */
    private static PermissionCallback permissionCallback;

    protected P presenter;

    /** Progress dialog of the screen, made with it (shown by the screen when it loads). */
    protected Dialog loadingDialog;

    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registers the screen with the app manager, which requestPermissions asks for the
        // top screen; it is removed again in onDestroy.
        ActivityHelper.getAppManager().addActivity(this);
        setContentView(getLayoutId());
        loadingDialog = new Dialog(this, R.style.dialog);
        loadingDialog.setContentView(R.layout.dialog_progress_login);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Binding must follow setContentView so the views exist.
        unbinder = ButterKnife.bind(this);
        presenter = createPresenter();
        if (presenter != null) {
            // The presenter is attached before the init hooks run, so they can use it.
            presenter.attachView(this);
        }
        initPresenter();
        initFragment();
        initEvents();
    }

    protected void initPresenter() {
    }

    protected void initFragment() {
    }

    protected void initEvents() {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed while the window still exists, so it is not reported as leaked.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
        ActivityHelper.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    /** Title bar with a background colour; the back arrow closes the screen. */
    protected void setupToolBar(ToolBar toolBar, String title, int colorRes) {
        toolBar.setTitle(title);
        toolBar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        toolBar.setOnBackClick(this::finish);
        setStatusBarWithTitle(toolBar, colorRes);
    }

    protected void setupDefaultToolBar(ToolBar toolBar, String title) {
        setupToolBar(toolBar, title, R.color.white);
    }

    protected void setupToolBarStyle(ToolBar toolBar, String title, ToolBar.Style style) {
        toolBar.setStyle(style);
        if (title != null) {
            toolBar.setTitle(title);
        }
        toolBar.setOnBackClick(this::finish);
        getWindow().setStatusBarColor(toolBar.getStyleColor());
    }

    /** Paints the status bar in the colour of the screen's title area. */
    protected void setStatusBarWithTitle(View titleView, int colorRes) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
    }

    public void hideSoftInputFromActivity(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    /** The text of a string resource in the current language. */
    public String translate(int resId) {
        return getString(resId);
    }

    /**
     * Asks for the permissions that are not yet granted, from the screen on top. The callback
     * hears onGranted when all are granted, else onDenied with those refused.
     */
    public static void requestPermissions(String[] permissions, PermissionCallback callback) {
        // Permissions are always asked from whichever screen is on top, not the caller.
        Activity activity = ActivityHelper.getAppManager().getTopActivity();
        if (activity == null) {
            // With no screen on top, the callback is never called.
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // When everything is already granted, onGranted runs at once, with no system dialog.
            callback.onGranted();
            return;
        }
        // This is static and single, so a second request before the first answers replaces the
        // first's callback.
        permissionCallback = callback;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // The callback is cleared before it is called, so a new request made inside the callback
        // keeps its own.
        permissionCallback = null;
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An empty result array, as after an interrupted request, counts every permission as
            // denied.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }
}
