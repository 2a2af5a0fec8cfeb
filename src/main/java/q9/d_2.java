package q9;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Told when the user pulls a list up to load its next page: a() asks for it. The layout calls it
 * through its own listener method.
 */
public interface d_2 extends OnLoadMoreListener {

    void a();

    @Override
    default void onLoadMore(RefreshLayout refreshLayout) {
        a();
    }
}
