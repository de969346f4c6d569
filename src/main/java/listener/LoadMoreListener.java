package listener;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;

/** The list reached its end and wants the next page. */
public interface LoadMoreListener extends OnLoadMoreListener {
    /**
     * Redeclared without a default, so every implementer must supply it.
     */
    @Override
    void onLoadMore();
}
