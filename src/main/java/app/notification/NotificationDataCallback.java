/*
 * Parsing runs on the thread that delivers the reply, and only the list change is posted through
 * runOnUiThread. Records become MessageItems with empty strings for missing fields. The kind
 * chosen at construction decides whether they rebuild or extend the page's items and filtered
 * notifications. Both paths lower loading, stop the pull indicator, re-sort, and retint the bar.
 */
package app.notification;

import android.app.Activity;
import android.util.Log;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.talrorex.pandaunion.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.MessageItem;
import app.support.AppUtils;
import app.support.StringCallback;

/**
 * Reply of a notifications page request. Kind 0 is the first page: its records replace the loaded
 * messages. Kind 1 is a further page (asked for when the list is pulled up): its records are added
 * after the loaded ones. Either way the page's sender filter is applied, and the list is re-sorted
 * and redrawn on the main thread. A failed or unreadable reply shows the page's error text.
 */
public final class NotificationDataCallback implements StringCallback {
    public final NotificationFragment fragment;
    /**
     * 0 replaces the loaded list; any other value appends.
     */
    public final int kind;

    public NotificationDataCallback(NotificationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onSuccess(String response) {
        NotificationFragment page = this.fragment;
        // Stays null unless the reply parses, success is true, and data holds a records array. For
        // example {"success":false} or bad JSON all go to showError.
        JSONArray records = null;
        try {
            JSONObject json = new JSONObject(response);
            Log.d("#### onSuccess", json.toString());
            if (json.optBoolean("success")) {
                JSONObject data = json.optJSONObject("data");
                records = data != null ? data.optJSONArray("records") : null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (records == null) {
            page.showError(page.title);
            return;
        }
        // Entries that are not objects are skipped. Missing fields become "", so the sender equals
        // check below never meets null.
        final ArrayList<MessageItem> loaded = new ArrayList<>();
        for (int i = 0; i < records.length(); i++) {
            JSONObject record = records.optJSONObject(i);
            if (record == null) {
                continue;
            }
            MessageItem item = new MessageItem();
            item.id = record.optString("id", "");
            item.title = record.optString("title", "");
            item.textBody = record.optString("content", "");
            item.sender = record.optString("sender", "");
            item.imageUrl = record.optString("imageUrl", "");
            item.pageUrl = record.optString("pageUrl", "");
            item.createDate = record.optString("createDate", "");
            loaded.add(item);
        }
        // When page.l() gives null, only loading is lowered. The parsed messages are dropped and
        // nothing is redrawn.
        Activity activity = page.l();
        if (activity == null) {
            page.loading = false;
            return;
        }
        activity.runOnUiThread(() -> {
            if (kind == 0) {
                show(loaded);
            } else {
                append(loaded);
            }
        });
    }

    @Override
    public void onFailure(String message) {
        // String.valueOf lets a null message be logged as "null".
        Log.d("####onFailure", String.valueOf(message));
        fragment.showError(fragment.title);
    }

    private void show(ArrayList<MessageItem> loaded) {
        NotificationFragment page = this.fragment;
        page.loading = false;
        page.hideLoading();
        if (page.refreshLayout != null) {
            ((SmartRefreshLayout) page.refreshLayout).finishRefresh(0);
        }
        page.items.clear();
        page.items.addAll(loaded);
        // Counts loaded pages. It is reset to 1 here and grows in append, so two further non-empty
        // pages give 3.
        page.currentPage = 1;
        // The sender filter picked in the page's menu stays in force for the new messages.
        ArrayList notifications = page.notifications;
        // Rebuilt from all items rather than the new page alone, so the filtered list holds
        // nothing from before the refresh.
        notifications.clear();
        for (MessageItem item : page.items) {
            if (AppUtils.isBlank(page.filterText) || item.sender.equals(page.filterText)) {
                notifications.add(item);
            }
        }
        page.sortAndRefresh();
        page.updateBarTint();
        // The no-data text is chosen from items, the unfiltered list, not from notifications.
        if (page.items.isEmpty()) {
            page.showNoFound(page.q(R.string.no_data));
        } else {
            page.hideNoFound();
        }
    }

    private void append(ArrayList<MessageItem> loaded) {
        NotificationFragment page = this.fragment;
        page.loading = false;
        page.hideLoading();
        if (page.refreshLayout != null) {
            ((SmartRefreshLayout) page.refreshLayout).finishLoadMore(0);
        }
        // An empty further page leaves currentPage as it was.
        if (!loaded.isEmpty()) {
            page.currentPage++;
        }
        page.items.addAll(loaded);
        // Only the new messages are filtered and added. Entries already in notifications stay, and
        // sortAndRefresh then orders the whole list.
        for (MessageItem item : loaded) {
            if (AppUtils.isBlank(page.filterText) || item.sender.equals(page.filterText)) {
                page.notifications.add(item);
            }
        }
        page.sortAndRefresh();
        page.updateBarTint();
    }
}
