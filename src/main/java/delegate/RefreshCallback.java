package delegate;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.talrorex.pandaunion.service.FeedbackListActivity;

/**
 * Told when the user pulls a list down to refresh; kind chooses the screen. Kind 10: the feedback
 * list loads its records again.
 */
public final class RefreshCallback implements OnRefreshListener {
    public final int kind;
    public final Object owner;

    public RefreshCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        switch (kind) {
            default:
                ((FeedbackListActivity) owner).fetchFeedbackRecords();
        }
    }
}
