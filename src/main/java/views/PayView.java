package views;

import com.welbebex.brezze.entity.BankInfoResp;
import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the order payment screen. */
public interface PayView extends MvpView {
    default void showLoading() {
    }

    /**
     * Empty defaults, so screens without a bank list or a loading state need not implement these.
     */
    default void showBankList(BankInfoResp bankInfoResp) {
    }

    /** Whether choosing the default payment method worked. */
    default void onChooseResult(boolean isSuccess) {
    }
}
