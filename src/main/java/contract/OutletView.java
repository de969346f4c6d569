package contract;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the outlet and merchant screens. */
public interface OutletView extends MvpView {
    /**
     * Empty default, so views with no coupon area need not override it.
     */
    default void showNoCoupons() {
    }
}
