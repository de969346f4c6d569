package m1;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the wallet/bank presenters: also shows the wallet balance. */
public interface HomeView extends MvpView {
    /** Balance in dollars and the number of cards. */
    default void showWallet(double money, int count) {
    }
}
