/*
 * Runnable posted to the UI thread to update a CaseListFragment, with mode choosing the job. Mode
 * 0 runs after the list data has changed: it stops both the refresh and load-more indicators,
 * hides loading, switches the no-found view by caseItems size and calls the adapter. Mode 1 clears
 * detailOpening. Other modes give the reset and done buttons pill-shaped backgrounds from their
 * current heights.
 */
package app.caselist.listeners;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.support.AppColors;

public final class ReplyListUpdater implements Runnable {
    public final int mode;
    public final CaseListFragment host;

    public ReplyListUpdater(CaseListFragment host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        CaseListFragment p;
        switch (mode) {
            case 0 -> {
                p = host;
                com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;
                // Both indicators are finished because the same updater follows a refresh and a
                // load-more alike.
                if ((refreshLayout = host.refreshLayout) != null) {
                    ((SmartRefreshLayout) refreshLayout).finishRefresh(0);
                }

                if ((refreshLayout = host.refreshLayout) != null) {
                    ((SmartRefreshLayout) refreshLayout).finishLoadMore(0);
                }
                p.hideLoading();

                if (p.caseItems.size() > 0) {
                    p.hideNoFound();
                } else {
                    // An empty list, whether from an empty first page or from clearing, shows the
                    // localized no-case message.
                    p.showNoFound(p.q(R.string.no_case_found));
                }
                androidx.recyclerview.widget.RowAdapter adapter;
                if ((adapter = p.caseAdapter) != null) {
                    adapter.d();
                }
            }

            case 1 -> {
                // Clears the flag, so a detail screen can be opened again.
                host.detailOpening = false;
            }

            default -> {
                p = host;
                TextView resetButton = p.resetButton;
                if (resetButton != null) {
                    // The minimum width is 250 pixels, not dp, so the size on screen depends on
                    // density.
                    resetButton.setMinWidth(250);
                    final GradientDrawable background = new GradientDrawable();
                    // A radius of half the height rounds the ends fully. For example, a height of
                    // 96 px gives a radius of 48, and a button not yet laid out has height 0 and
                    // square corners.
                    background.setCornerRadius(0.5f * p.resetButton.getHeight());
                    background.setColor(AppColors.backgroundGray);
                    p.resetButton.setBackground(background);
                }

                TextView doneButton = p.doneButton;
                if (doneButton != null) {
                    doneButton.setMinWidth(250);
                    final GradientDrawable background = new GradientDrawable();
                    background.setCornerRadius(0.5f * p.doneButton.getHeight());
                    background.setColor(AppColors.iosBlue);
                    p.doneButton.setBackground(background);
                }
            }
        }
    }
}
