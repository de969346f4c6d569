package views;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the coupon and record screens. */
public interface CouponView extends MvpView {
    /**
     * Same signature as HomeView.showWallet, though this view doesn't extend HomeView.
     */
    default void showWallet(double money, int count) {
    }
}
