package loginview;

import com.welbebex.brezze.entity.UserInfo;

/** View of the screen that binds a phone number after a social login. */
public interface BindPhoneView {
    /**
     * This view doesn't extend MvpView, and every method here must be implemented.
     */
    void onBindSuccess(UserInfo userInfo);

    void onCodeSent();

    void showError(String message);

    void showLoading();
}
