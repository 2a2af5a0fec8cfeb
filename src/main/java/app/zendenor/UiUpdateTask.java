/*
 * A Runnable that ResponseCallback posts to the UI thread after a statistics response. Types 0 and
 * 1 call requestNextMonthStats. Type 2 sets sumChecked and then, like every other type, hides
 * loading, shows the no-data view when both item lists are empty, and refreshes the adapter if one
 * exists.
 */
package app.zendenor;

import androidx.recyclerview.widget.RowAdapter;

import com.talrorex.pandaunion.R;

public final class UiUpdateTask implements Runnable {
    public final int type;
    public final CaseDataByUploadFragment fragment;

    public UiUpdateTask(CaseDataByUploadFragment caseDataByUploadFragment, int i) {
        this.type = i;
        this.fragment = caseDataByUploadFragment;
    }

    @Override
    public final void run() {
        int i = this.type;
        CaseDataByUploadFragment fragment = this.fragment;
        switch (i) {
            case 0:
                fragment.requestNextMonthStats();
                return;
            case 1:
                fragment.requestNextMonthStats();
                return;
            case 2:
                CaseDataByUploadFragment tempFragment = fragment;
                tempFragment.sumChecked = Boolean.TRUE;
                tempFragment.hideLoading();
                // The no-data view appears only when both lists are empty. One row in either list,
                // such as pendingItems at 1 and loadedItems at 0, hides it.
                if (tempFragment.pendingItems.size() <= 0 && tempFragment.loadedItems.size() <= 0) {
                    tempFragment.showNoFound(tempFragment.q( R.string.no_data));
                } else {
                    tempFragment.hideNoFound();
                }
                RowAdapter itemsAdapter = tempFragment.adapter;
                // When adapter is null, the refresh is skipped.
                if (itemsAdapter != null) {
                    itemsAdapter.d();
                    return;
                }
                return;
            default:
                CaseDataByUploadFragment fragment2 = fragment;
                fragment2.hideLoading();
                if (fragment2.pendingItems.size() <= 0 && fragment2.loadedItems.size() <= 0) {
                    fragment2.showNoFound(fragment2.q( R.string.no_data));
                } else {
                    fragment2.hideNoFound();
                }
                RowAdapter itemsAdapter2 = fragment2.adapter;
                if (itemsAdapter2 != null) {
                    itemsAdapter2.d();
                    return;
                }
                return;
        }
    }
}
