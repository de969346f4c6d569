/*
 * All three hooks default to doing nothing, so implementers override only the ones their screen
 * needs.
 */
package views;

import com.welbebex.brezze.entity.HomeListInfo;

import java.util.List;

import m1.HomeView;

/** View of the home (map) screen. */
public interface HelpView extends HomeView {
    default void setLoading(boolean loading) {
    }

    default void setHaveBuyRecord(boolean haveRecord) {
    }

    default void showHomeList(List<HomeListInfo.DataBean> list) {
    }
}
