package mineview;

import com.welbebex.brezze.mvp.view.impl.MvpView;

/** View of the account screens (profile, settings, delete account). */
public interface CancelView extends MvpView {
    /**
     * The only method the account screens must add to what MvpView requires.
     */
    String getUserName();
}
