package view;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the top-up / deposit payment screens. */
public interface PayView2 extends MvpView {
    /**
     * Empty default, so a screen without a loading indicator needs no override.
     */
    default void showLoading() {
    }
}
