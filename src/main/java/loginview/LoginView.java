package loginview;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the login screen. */
public interface LoginView extends MvpView {
}
