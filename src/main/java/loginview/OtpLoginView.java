/*
 * The view supplies the country code and phone, and receives code-sent, error, success and refresh
 * calls; only showLoading has an empty default.
 */
package loginview;

import com.welbebex.brezze.entity.UserInfo;
import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the phone + OTP login screen. */
public interface OtpLoginView extends MvpView {
    void onCodeSent();

    void showError(String message);

    default void showLoading() {
    }

    void onLoginSuccess(UserInfo userInfo);

    String getCountryCode();

    String getPhone();

    void refreshView();
}
