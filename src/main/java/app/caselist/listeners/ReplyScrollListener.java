/*
 * Scroll listener for reply lists. Mode 0 serves CaseReplyActivity and other modes serve
 * AIAssistantActivity, and activity is cast to match. Each scroll logs its direction by the sign
 * of dy. It then finds the position of the last completely visible item and compares it with the
 * adapter's a() minus one. Only mode 0 changes state: a negative dy sets initialScrollDone, and
 * reaching that position clears it.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.AIAssistantActivity;

public final class ReplyScrollListener extends RecyclerView.OnScrollListener {

    public final BaseActivity activity;
    public final LinearLayoutManager layoutManager;

    public ReplyScrollListener(final BaseActivity activity, final LinearLayoutManager layoutManager, int mode) {
        super();
        this.mode = mode;
        this.activity = activity;
        this.layoutManager = layoutManager;
    }

    public final int mode;

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        View lastVisibleItemView;
        // Stays -1 when there is no completely visible item view.
        int mPosition = -1;
        switch  (mode){
            case 0 -> {
                if(dy > 0)
                {
                    Log.d("####", "onScrollUp");
                }
                else if(dy < 0)
                {
                    // Set before the position check below, so one scroll event can set the flag
                    // and then clear it.
                    Log.d("####", "onScrollDown");
                    ((CaseReplyActivity) activity).initialScrollDone = true;
                }

                // findLastCompletelyVisibleItemPosition gives NO_POSITION (-1) when no item is
                // fully visible, and findViewByPosition then returns null.
                lastVisibleItemView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                if (lastVisibleItemView != null) {
                    mPosition = androidx.recyclerview.widget.PagerLayoutManager.O(lastVisibleItemView);
                }
                // Clearing the flag here undoes the true set by a negative dy in the same event.
                if (mPosition == ((CaseReplyActivity) activity).adapter.a() - 1) {
                    Log.d("####", "onLastPageReached");
                    ((CaseReplyActivity) activity).initialScrollDone = false;
                }



            }
            default -> {
                if(dy > 0)
                {
                    Log.d("####", "onScrollUp");
                }
                else if(dy < 0)
                {
                    Log.d("####", "onScrollDown");
                }

                lastVisibleItemView = layoutManager.findViewByPosition(layoutManager.findLastCompletelyVisibleItemPosition());
                if (lastVisibleItemView != null) {
                    mPosition = androidx.recyclerview.widget.PagerLayoutManager.O(lastVisibleItemView);
                }
                // This branch only logs and changes no activity state.
                if (mPosition == ((AIAssistantActivity) activity).adapter.a() - 1) {
                    Log.d("####", "onLastPageReached");
                }

            }
        }
    }


}
