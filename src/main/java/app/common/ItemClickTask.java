package app.common;

import app.ui.delegate.DelegateHolder;
import app.ui.widgets.ActionMenuItem;
import app.zendenor.CaseDataByMonthFragment;
import app.zendenor.CaseDataByUploadFragment;
import app.zendenor.DeviceCaseDataFragment;
import app.zendenor.MonthItemListener;

/**
 * Runs shortly after an entry of a statistics page's picker menu was chosen, chosen by kind:
 * the menu closes, the chosen entry is kept and the page loads its data again. Kind 6 is the
 * device picker of DeviceCaseDataFragment, kind 7 the partner picker of CaseDataByMonthFragment,
 * kind 8 the partner picker of CaseDataByUploadFragment (its lists are emptied and loaded again).
 */
public final class ItemClickTask implements Runnable {
    public final DelegateHolder holder;
    public final int position;
    public final ActionMenuItem item;
    public final int kind;
    public MonthItemListener owner;

    public ItemClickTask(DelegateHolder holder, int position, ActionMenuItem item, int kind) {
        this.holder = holder;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    /** For kind 8, whose owner is the partner picker listener of CaseDataByUploadFragment. */
    public ItemClickTask(MonthItemListener owner, int position, ActionMenuItem item, int kind) {
        this.holder = null;
        this.owner = owner;
        this.position = position;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6: {
                DeviceCaseDataFragment fragment = (DeviceCaseDataFragment) holder.target;
                if (fragment.deviceRequest != null) {
                    fragment.deviceRequest.dismiss();
                }
                fragment.selectedDeviceIndex = position;
                fragment.loadData();
                return;
            }
            case 7: {
                CaseDataByMonthFragment fragment = (CaseDataByMonthFragment) holder.target;
                if (fragment.loadingIndicator != null) {
                    fragment.loadingIndicator.dismiss();
                }
                fragment.selectedPartnerIndex = position;
                fragment.loadStatistics();
                return;
            }
            case 8: {
                CaseDataByUploadFragment fragment = owner.fragment;
                if (fragment.subscription != null) {
                    fragment.subscription.dismiss();
                }
                fragment.selectedIndex = position;
                fragment.pendingItems.clear();
                fragment.loadedItems.clear();
                fragment.requestPreviousMonthStats();
                return;
            }
            default:
                return;
        }
    }
}
