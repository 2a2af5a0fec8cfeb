package q9;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Told when the user pulls a list to refresh: f gets the layout being refreshed. The layout calls
 * it through its own listener method.
 */
public interface e_2 extends OnRefreshListener {

    void f(SmartRefreshLayout layout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        f((SmartRefreshLayout) refreshLayout);
    }
}
