/*
 * Ends a partners list load on the UI thread. It stops the pull-to-refresh and load-more
 * indicators, hides loading, and shows or hides the no-data view depending on whether partners is
 * empty. Key 0 also calls d() on the partners adapter; other keys skip that step.
 */
package app.settings.handlers;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class PartnersRefreshTask implements Runnable
{
    /**
     * 0 also calls d() on the adapter; any other value only resets the indicators and views.
     */
    public final int key;
    public final PartnersActivity activity;

    public PartnersRefreshTask(PartnersActivity activity, int key)
    {
        this.key=key;
        this.activity=activity;
    }

    @Override
    public void run()
    {
        switch(key){
            case 0:
                // Both finish calls pass a delay of 0, so the indicators stop at once; a missing
                // layout is skipped.
                if(activity.refreshLayout!=null){
                    ((SmartRefreshLayout)activity.refreshLayout).finishRefresh(0);
                    ((SmartRefreshLayout)activity.refreshLayout).finishLoadMore(0);
                }
                activity.hideLoading();
                // An empty list shows the no_data message in place of the list.
                if(activity.partners.size()>0) activity.hideNoFoundLayout();
                else activity.showNoFound(activity.getString(R.string.no_data));
                if(activity.partnersAdapter!=null) activity.partnersAdapter.d();
                break;
            default:
                if(activity.refreshLayout!=null){
                    ((SmartRefreshLayout)activity.refreshLayout).finishRefresh(0);
                    ((SmartRefreshLayout)activity.refreshLayout).finishLoadMore(0);
                }
                activity.hideLoading();
                if(activity.partners.size()>0) activity.hideNoFoundLayout();
                else activity.showNoFound(activity.getString(R.string.no_data));
                break;
        }
    }
}
