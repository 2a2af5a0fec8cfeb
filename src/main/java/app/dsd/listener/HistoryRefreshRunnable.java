/*
 * Brings the history screen's UI to rest after a load or a delete completes. Every mode except 1
 * finishes both the refresh and load-more animations, hides the loading indicator, and shows or
 * hides the no-history message depending on whether dsdList is empty. Mode 0 also removes the
 * selected records from dsdList and clears the selection. Modes 0 and 2 then call d() on the
 * adapter, and mode 1 only clears loadingMore.
 */
package app.dsd.listener;

import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashSet;

import app.clinic.model.TimedRecord;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

// Finishes a refresh or load-more on the history screen; the mode picks the variant.
public final class HistoryRefreshRunnable implements Runnable {
    public final int mode;
    public final DSDHistoryActivity activity;

    public HistoryRefreshRunnable(DSDHistoryActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DSDHistoryActivity activity = this.activity;
                RefreshLayout refreshLayout = activity.refreshLayout;
                // Both finishRefresh and finishLoadMore are called with a delay of 0, since either
                // gesture may have started the load.
                if (refreshLayout != null) {
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                }
                RefreshLayout refreshLayout2 = activity.refreshLayout;
                if (refreshLayout2 != null) {
                    ((SmartRefreshLayout) refreshLayout2).finishLoadMore(0);
                }
                activity.hideLoading();
                ArrayList dsdList = activity.dsdList;
                if (dsdList.size() > 0) {
                    activity.hideNoFoundLayout();
                } else {
                    activity.showNoFound(activity.getString(R.string.no_history_found));
                }
                // Drop the selected (deleted) records from the list
                ArrayList arrayList = new ArrayList();
                // Each selected id is compared with every record, and non-String entries in the
                // set are skipped. For example, with selected ids {a, c} and records a, b, c, the
                // collected list is [a, c] and only b remains.
                HashSet selectedIds = activity.selectedIds;
                Object[] array = selectedIds.toArray();
                int length = array.length;
                int i = 0;
                while (i < length) {
                    Object obj = array[i];
                    if (obj instanceof String) {
                        String str = (String) obj;
                        for (TimedRecord timedRecord : (ArrayList<TimedRecord>) dsdList) {
                            if (timedRecord.id.equals(str)) {
                                arrayList.add(timedRecord);
                            }
                        }
                    }
                    i++;
                }
                // Removal happens after the scan instead of inside the for-each over dsdList,
                // where changing the list would throw ConcurrentModificationException.
                dsdList.removeAll(arrayList);
                // The selection is cleared so the ids of the dropped records do not stay selected,
                // and DeleteClickListener then sees an empty selection.
                selectedIds.clear();
                RowAdapter adapter = activity.adapter;
                if (adapter != null) {
                    adapter.d();
                    return;
                }
                return;
            }
            case 1: {
                // Mode 1 changes nothing else, so all it does is let onLoadMore send requests
                // again.
                this.activity.loadingMore = false;
                return;
            }
            case 2: {
                DSDHistoryActivity activity2 = this.activity;
                RefreshLayout refreshLayout3 = activity2.refreshLayout;
                if (refreshLayout3 != null) {
                    ((SmartRefreshLayout) refreshLayout3).finishRefresh(0);
                }
                RefreshLayout refreshLayout4 = activity2.refreshLayout;
                if (refreshLayout4 != null) {
                    ((SmartRefreshLayout) refreshLayout4).finishLoadMore(0);
                }
                activity2.hideLoading();
                if (activity2.dsdList.size() > 0) {
                    activity2.hideNoFoundLayout();
                } else {
                    activity2.showNoFound(activity2.getString(R.string.no_history_found));
                }
                RowAdapter adapter = activity2.adapter;
                if (adapter != null) {
                    adapter.d();
                    return;
                }
                return;
            }
            // Any mode other than 0, 1 and 2 gets the finishing steps without the adapter call.
            default: {
                DSDHistoryActivity activity3 = this.activity;
                RefreshLayout refreshLayout5 = activity3.refreshLayout;
                if (refreshLayout5 != null) {
                    ((SmartRefreshLayout) refreshLayout5).finishRefresh(0);
                }
                RefreshLayout refreshLayout6 = activity3.refreshLayout;
                if (refreshLayout6 != null) {
                    ((SmartRefreshLayout) refreshLayout6).finishLoadMore(0);
                }
                activity3.hideLoading();
                if (activity3.dsdList.size() > 0) {
                    activity3.hideNoFoundLayout();
                } else {
                    activity3.showNoFound(activity3.getString(R.string.no_history_found));
                }
            }
        }
    }
}
