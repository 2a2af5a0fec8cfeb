/*
 * Handles raw touch events for many kinds of list rows and for dialog overlays, with one integer
 * code choosing the behavior. For codes 0 to 21 the holder is cast to a specific row holder:
 * ACTION_DOWN tints the row as a pressed state, ACTION_CANCEL restores its resting color, and
 * ACTION_UP restores the color and, for some codes, opens a screen, toggles a selection or updates
 * a chart. Each of those branches returns true, so the row owns the whole gesture and the view's
 * own click handling is not reached. Any other code treats holder as an ActivityHost and forwards
 * the event to another running dialog of the same activity, or to the activity itself. Several
 * branches share a busy flag on the owning activity with a task posted 600 ms later, and a
 * repeated tap while that flag is set only logs.
 */
package app.caselist.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.service.HelpCenterActivity;
import com.talrorex.pandaunion.settings.PartnerDetailsActivity;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.statistic.CaseStatisticActivity;

import app.notification.CaseRowHolder;
import app.notification.DeviceRowHolder;
import app.feedback.HelpCenterItemHolder;
import app.feedback.HelpCenterUpdater;
import app.feedback.VideoViewHolder;
import app.settings.handlers.PartnerViewHolder;
import app.support.AppColors;
import app.support.AppUtils;
import app.communication.CaseReplyViewHolder;
import app.communication.CommunicationOpenTask;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.DeviceBulkViewHolder;
import app.device.ui.DeviceListRefreshTask;
import app.device.ui.DeviceTransferViewHolder;
import app.device.ui.DeviceAuthorizeViewHolder;
import app.device.ui.DeviceViewHolder;
import app.device.ui.DeviceViewHolder2;
import app.device.ui.DeviceViewHolder3;
import app.device.ui.ReceiverViewHolder;
import app.device.ui.UserViewHolder;
import app.dsd.listener.HistoryRefreshRunnable;
import app.dsd.listener.HistoryViewHolder;
import app.zendenor.MonthViewHolder;
import app.zendenor.StatisticRowHolder;
import app.zendenor.StatsItemViewHolder;
import app.clinic.model.CaseRecord;
import app.clinic.model.ContactInfo;
import app.clinic.model.LicenseInfo;
import app.clinic.model.TimedRecord;
import com.kongzue.dialogx.interfaces.BaseDialog;
import com.kongzue.dialogx.interfaces.NoTouchInterface;
import app.dialogs.host.ActivityHost;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All three fields are final and set once in the constructor, so the branch taken and the objects
 * it touches are fixed for the life of the listener.
 */
public final class ViewTouchListener implements View.OnTouchListener {
    /**
     * Branch selector: 0 to 21 each name one row holder class, and any other value selects dialog
     * forwarding. It must match the runtime class of holder, because each branch casts holder
     * without a check, and a mismatch throws ClassCastException on the first event.
     */
    public final int type;
    /**
     * Row holder cast inside each branch; in the forwarding branch it must be an ActivityHost,
     * whose currentItem is skipped when looking for a dialog to receive the event.
     */
    public final Object holder;
    /**
     * Read only by the forwarding branch, where it is cast to Activity, compared by reference with
     * each dialog's owner, and used as the fallback event target.
     */
    public final Object activity;

    /**
     * The parameter order holder, type, activity differs from the field order; swapping holder and
     * activity still compiles, because both are declared as Object.
     */
    public ViewTouchListener(Object holder, int type, Object activity) {
        this.type = type;
        this.holder = holder;
        this.activity = activity;
    }

    /**
     * Returns true for every code from 0 to 21. For other codes it returns true when a dialog took
     * the event, the activity's dispatch result when the current dialog implements
     * NoTouchInterface, and false otherwise. getAction() is not masked with ACTION_MASK, so
     * secondary-pointer actions carry index bits and match no inner case.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Color applied to the row for the current action; every path that reads it assigns it
        // first.
        int color;
        // Return value; it can stay false only in the forwarding branch, when no dialog took the
        // event and the current dialog does not implement NoTouchInterface.
        boolean shouldScroll = false;
        // Scratch string that holds serialized JSON in the partner and history branches and serves
        // as the fallback title in the help branch. A null JSON object leaves it at its initial
        // value, and the blank check that follows then decides whether anything is launched.
        String text = "";
        // The holder is read through this local and cast again at each use inside the branches.
        Object contactObj = holder;
        // Every code case ends in a return, so control never falls through from one code into the
        // next.
        switch (type) {
            case 0:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Preview items rest on a gray background, so their pressed tint is the
                        // darker separator color; normal items rest on white and turn gray while
                        // pressed.
                        if (((CaseViewHolder)contactObj).item.isPreview()) {
                            color = AppColors.separatorColor;
                            // The holder's root view is recolored instead of the view passed to
                            // onTouch, so the tint covers the whole row.
                            v = ((CaseViewHolder)contactObj).rootView;
                        } else {
                            color = AppColors.backgroundGray;
                            v = ((CaseViewHolder)contactObj).rootView;
                        }

                        // setBackgroundColor replaces any background drawable with a plain color,
                        // so the pressed and the resting states are both flat colors.
                        v.setBackgroundColor(color);
                        break;
                    // Movement is ignored. When the list starts scrolling, the parent intercepts
                    // the gesture and this view receives ACTION_CANCEL instead of ACTION_UP, so no
                    // detail screen opens.
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Restores the resting color that matches the item's preview state, then opens
                    // the case detail through the holder's adapter with the bound item.
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        if (((CaseViewHolder)contactObj).item.isPreview()) color = AppColors.backgroundGray;

                        v = ((CaseViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((CaseViewHolder)contactObj).getLayoutPosition());
                        ((CaseViewHolder)contactObj).adapter.openCaseDetail(((CaseViewHolder)contactObj).item);
                        break;
                    // Cancel restores the same resting color that release uses, following the same
                    // preview check as ACTION_DOWN, and opens nothing.
                    case MotionEvent.ACTION_CANCEL:
                        if (((CaseViewHolder)contactObj).item.isPreview()) {
                            color = AppColors.backgroundGray;
                            v = ((CaseViewHolder)contactObj).rootView;
                        } else {
                            color = AppColors.white;
                            v = ((CaseViewHolder)contactObj).rootView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                // Returning true claims the gesture, so the later MOVE, UP and CANCEL events reach
                // this listener and the view's own click listener is not triggered.
                shouldScroll = true;
                return shouldScroll;
            // Same press feedback as code 0 but without the preview distinction: gray while
            // pressed and white at rest, with release opening the case detail through the holder's
            // adapter.
            case 1:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((CaseViewHolder2)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((CaseViewHolder2)contactObj).rootView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((CaseViewHolder2)contactObj).getLayoutPosition());
                        ((CaseViewHolder2)contactObj).adapter.openCaseDetail(((CaseViewHolder2)contactObj).item);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((CaseViewHolder2)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Notification rows get no pressed tint. Only ACTION_UP acts, handing the holder's
            // bound item to the owning fragment's openNotification.
            case 2:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // The layout position is used only for the log line; what the fragment
                        // receives is the item bound to the holder.
                        Log.d("####", "onClick: " + ((CaseRowHolder)contactObj).getLayoutPosition());
                        ((CaseRowHolder)contactObj).fragment.openNotification(((CaseRowHolder)contactObj).item);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Same as code 2, but for a device notification row holder.
            case 3:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((DeviceRowHolder)contactObj).getLayoutPosition());
                        ((DeviceRowHolder)contactObj).fragment.openNotification(((DeviceRowHolder)contactObj).item);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Help center rows turn gray while pressed, and on release they open the entry's url
            // in WebViewActivity.
            case 4:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((HelpCenterItemHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((HelpCenterItemHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        // The row's JSON and its activity both come from the holder; the color has
                        // already been restored before these reads.
                        JSONObject json = ((HelpCenterItemHolder)contactObj).json;
                        HelpCenterActivity thizActivity = ((HelpCenterItemHolder)contactObj).activity;
                        // With a null json nothing opens, but the row has already been set back to
                        // white above.
                        if (!(json == null)) {
                            try {
                                // An entry may wrap its fields in a nested question object. When
                                // that key is present, the nested object replaces json; otherwise
                                // url and name are read from the top level.
                                if (json.has("question")) json = json.getJSONObject("question");

                                // getString throws JSONException when the key is missing, which
                                // ends the branch in the catch below.
                                String url = json.getString("url");
                                if (!AppUtils.isBlank(url)) {
                                    String urlTitle = json.getString("name");
                                    // A blank name falls back to text, which still holds its
                                    // initial value in this branch.
                                    if (AppUtils.isBlank(urlTitle)) urlTitle = text;

                                    // pendingLoad is shared state on the activity. While it is
                                    // set, further releases only log, which stops a quick second
                                    // tap from starting another WebViewActivity.
                                    if (thizActivity.pendingLoad) {
                                        Log.d("####", "is going to WebViewActivity");
                                    } else {
                                        // The flag is set before a HelpCenterUpdater is posted on
                                        // the current thread's looper to run 600 ms after this
                                        // release.
                                        thizActivity.pendingLoad = true;

                                        new Handler().postDelayed(new HelpCenterUpdater(thizActivity, 0), 600);

                                        Intent intent = new Intent(thizActivity, WebViewActivity.class);

                                        intent.putExtra("ip_title", urlTitle);
                                        // The relative url is appended to the fixed support host
                                        // and passed through ApiUrls.outsideUrl before it is
                                        // stored under ip_url; the title is stored under ip_title.
                                        intent.putExtra("ip_url", app.support.ApiUrls.outsideUrl("https://support.vendor.example" + url));
                                        thizActivity.startActivity(intent);
                                    }
                                }
                            } catch (JSONException e) {
                                // A malformed entry is not opened.
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((HelpCenterItemHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Video rows only show press feedback. Release and cancel share one path that restores
            // white, and no action starts here.
            case 5:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((VideoViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((VideoViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Partner rows open PartnerDetailsActivity with the partner's JSON on release.
            case 6:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((PartnerViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((PartnerViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((PartnerViewHolder)contactObj).getLayoutPosition());

                        ContactInfo contactInfo = ((PartnerViewHolder)contactObj).dataSource;
                        Context thizContext = ((PartnerViewHolder)contactObj).activity;
                        // The checks run in order. A duplicate click ends the branch, an
                        // already-topmost PartnerDetailsActivity only logs, and a null contactInfo
                        // does nothing. The color is restored before these checks, so the row
                        // returns to white even when nothing opens.
                        if (AppUtils.getInstance().isDuplicateClick()) break;
                        else if (AppUtils.isActivityOnTop(thizContext, PartnerDetailsActivity.class)) {
                            Log.d("####", "PartnerDetailsActivity is running.");
                        } else if (!(contactInfo == null)) {
                            JSONObject jsonObject = contactInfo.json;
                            // toString serializes the whole object into one string extra; a null
                            // json leaves text unchanged, and the blank check skips the launch.
                            if (!(jsonObject == null)) text = jsonObject.toString();

                            if (!AppUtils.isBlank(text)) {
                                Intent intent = new Intent(thizContext, PartnerDetailsActivity.class);
                                intent.putExtra("partner_data_json_key", text);
                                thizContext.startActivity(intent);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((PartnerViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Case reply rows in the communication history use the same preview-aware colors as
            // code 0 and open CaseReplyActivity on release.
            case 7:
                // This switch has no ACTION_MOVE case; moves reach default and are ignored, as in
                // the other branches.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (((CaseReplyViewHolder)contactObj).record.isPreview()) {
                            color = AppColors.separatorColor;
                            v = ((CaseReplyViewHolder)contactObj).itemView;
                        } else {
                            color = AppColors.backgroundGray;
                            v = ((CaseReplyViewHolder)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        // Resting color: gray for a preview record and white otherwise, mirroring
                        // the choice made on ACTION_DOWN.
                        if (((CaseReplyViewHolder)contactObj).record.isPreview()) color = AppColors.backgroundGray;

                        v = ((CaseReplyViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((CaseReplyViewHolder)contactObj).getLayoutPosition());

                        CaseRecord caseRecord = ((CaseReplyViewHolder)contactObj).record;
                        CommunicationHistoryActivity thizActivity = ((CaseReplyViewHolder)contactObj).activity;
                        // isLoading on the activity guards against repeated opens; while it is
                        // set, a release only logs.
                        if (thizActivity.isLoading) {
                            Log.d("####", "is going to CaseReplyActivity");
                        } else {
                            // The flag is set and the CommunicationOpenTask posted before the
                            // record is checked, so both take effect even when the record is null
                            // or serializes to a blank string and nothing opens.
                            thizActivity.isLoading = true;
                            new Handler().postDelayed(new CommunicationOpenTask(thizActivity, 1), 600);

                            if (caseRecord == null) break;
                            else {
                                // The record travels to the next screen as a JSON string under
                                // case_data_json_key.
                                String json = caseRecord.toJsonString();
                                if (AppUtils.isBlank(json)) break;
                                else if (AppUtils.isActivityOnTop(thizActivity, CaseReplyActivity.class)) {
                                    Log.d("####", "CaseReplyActivity is running.");
                                } else {
                                Intent intent = new Intent(thizActivity, CaseReplyActivity.class);
                                intent.putExtra("case_data_json_key", json);
                                thizActivity.startActivity(intent); } } } break;
                    // Cancel restores the same resting color as release, chosen by the preview
                    // flag, without opening anything.
                    case MotionEvent.ACTION_CANCEL:
                        v = ((CaseReplyViewHolder)contactObj).itemView;
                        if (((CaseReplyViewHolder)contactObj).record.isPreview()) color = AppColors.backgroundGray;
                        else color = AppColors.white;

                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Receiver rows only show press feedback and log the position on release; no action is
            // taken here.
            case 8:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((ReceiverViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((ReceiverViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((ReceiverViewHolder)contactObj).getLayoutPosition());
                        break;
                   case MotionEvent.ACTION_CANCEL:
                       color = AppColors.white;
                       v = ((ReceiverViewHolder)contactObj).itemView;
                       v.setBackgroundColor(color);
                       break;
                   default:
                       break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Same press-and-restore behavior as code 8, for the add-device-user row holder.
            case 9:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((AddDeviceUserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((AddDeviceUserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((AddDeviceUserViewHolder)contactObj).getLayoutPosition());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((AddDeviceUserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Same press-and-restore behavior as code 8, for the device authorization row holder.
            case 10:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((DeviceAuthorizeViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((DeviceAuthorizeViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((DeviceAuthorizeViewHolder)contactObj).getLayoutPosition());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((DeviceAuthorizeViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            case 11:
                // Entries flagged as locale mismatch ignore touches.
                switch (event.getAction()) {
                    // Each action reads the item at the holder's layout position. The size check
                    // guards the get, so a position at or past the end skips the flag test and the
                    // row is handled as an ordinary entry. For example, with 5 items, position 5
                    // is tinted without a lookup.
                    case MotionEvent.ACTION_DOWN: {
                        DeviceBulkViewHolder thizHolder = ((DeviceBulkViewHolder)contactObj);
                        int position = thizHolder.getLayoutPosition();
                        // The items list is expected to hold a LicenseInfo at each checked
                        // position, since the entry is cast before getChanged is read.
                        if (position < thizHolder.activity.items.size() && ((LicenseInfo) thizHolder.activity.items.get(position)).getChanged()) break;

                        color = AppColors.backgroundGray;
                        v = thizHolder.itemView;
                        v.setBackgroundColor(color);
                        break;
                    }
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // Release restores the alternating color and then toggles the row's selection,
                    // so the tap is what selects. Flagged entries leave both the color and the
                    // selection unchanged.
                    case MotionEvent.ACTION_UP: {
                        Log.d("####", "onClick: " + ((DeviceBulkViewHolder)contactObj).getLayoutPosition());
                        DeviceBulkViewHolder thizHolder = ((DeviceBulkViewHolder)contactObj);
                        int position = thizHolder.getLayoutPosition();
                        if (position < thizHolder.activity.items.size() && ((LicenseInfo) thizHolder.activity.items.get(position)).getChanged()) break;

                        // Odd positions rest on list_dark_item_bg and even ones on white. For
                        // example, position 3 gives the dark color and position 4 gives white.
                        if (position % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                        } else {
                            color = AppColors.white;
                        }

                        v = thizHolder.itemView;
                        v.setBackgroundColor(color);
                        thizHolder.toggleSelection();
                        break;
                    }
                    // Cancel restores the same parity-based color as release without toggling the
                    // selection.
                    case MotionEvent.ACTION_CANCEL: {
                        DeviceBulkViewHolder thizHolder = ((DeviceBulkViewHolder)contactObj);
                        int position = thizHolder.getLayoutPosition();
                        if (position < thizHolder.activity.items.size() && ((LicenseInfo) thizHolder.activity.items.get(position)).getChanged()) break;

                        if (position % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                        } else {
                            color = AppColors.white;
                        }

                        v = thizHolder.itemView;
                        v.setBackgroundColor(color);
                        break;
                    }
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Device rows that open DeviceBulkExtensionActivity for the row's user; the resting
            // color alternates by position parity.
            case 12:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((DeviceViewHolder3)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((DeviceViewHolder3)contactObj).getLayoutPosition());
                        DeviceViewHolder3 thizHolder = ((DeviceViewHolder3)contactObj);
                        // getLayoutPosition() returns -1 when the holder has no position, and -1 %
                        // 2 is -1 in Java, so that case also takes the dark color.
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((DeviceViewHolder3)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((DeviceViewHolder3)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        String userId = ((DeviceViewHolder3)contactObj).itemData.userId;
                        Context context = ((DeviceViewHolder3)contactObj).activity;
                       // A blank userId ends the branch before the duplicate-click check, so
                       // isDuplicateClick is consulted only for rows that could open something.
                       // After that, an already-topmost DeviceBulkExtensionActivity only logs.
                       if (AppUtils.isBlank(userId)) break;
                       else if (AppUtils.getInstance().isDuplicateClick()) break;
                       else if (AppUtils.isActivityOnTop(context, DeviceBulkExtensionActivity.class)) {
                           Log.d("####", "DeviceBulkExtensionActivity is running.");
                        } else {
                           Intent intent = new Intent(context, DeviceBulkExtensionActivity.class);
                           // The user id is the only data passed, under user_id_key.
                           intent.putExtra("user_id_key", userId);
                           context.startActivity(intent);
                        } break;
                    case MotionEvent.ACTION_CANCEL:
                        if (((DeviceViewHolder3)contactObj).getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((DeviceViewHolder3)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((DeviceViewHolder3)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Device rows whose release restores the parity color and hands the holder's item to
            // the activity's openDeviceDetails. This branch has no busy flag and no top-activity
            // check.
            case 13:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((DeviceViewHolder) contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((DeviceViewHolder) contactObj).getLayoutPosition());
                        DeviceViewHolder thizHolder = ((DeviceViewHolder) contactObj);
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((DeviceViewHolder) contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((DeviceViewHolder) contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        ((DeviceViewHolder) contactObj).activity.openDeviceDetails(((DeviceViewHolder) contactObj).item);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (((DeviceViewHolder) contactObj).getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((DeviceViewHolder) contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((DeviceViewHolder) contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Device management rows; this holder's root is its view field rather than itemView.
            case 14:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((DeviceViewHolder2)contactObj).view;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((DeviceViewHolder2)contactObj).getLayoutPosition());

                        // Release restores the parity color before choosing which open path to
                        // take.
                        DeviceViewHolder2 thizHolder = ((DeviceViewHolder2)contactObj);
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((DeviceViewHolder2)contactObj).view;
                        } else {
                            color = AppColors.white;
                            v = ((DeviceViewHolder2)contactObj).view;
                        }

                        v.setBackgroundColor(color);

                        LicenseInfo thizDevice = ((DeviceViewHolder2)contactObj).device;
                        boolean isEndUser = thizDevice.isEndUser;
                        DeviceManagementActivity thizActivity = ((DeviceViewHolder2)contactObj).activity;
                        // End-user devices are opened here directly, behind the navigating guard.
                        // Other devices go to the activity's openDeviceDetails with no guard.
                        if (isEndUser) {
                            if (thizActivity.navigating) {
                                Log.d("####", "is going to DeviceDetailsActivity");
                            } else {
                                // navigating is set and DeviceListRefreshTask is posted with 2
                                // before the JSON is built, so a blank JSON or an already-topmost
                                // DeviceDetailsActivity still leaves the flag set and the task
                                // scheduled.
                                thizActivity.navigating = true;
                                new Handler().postDelayed(new DeviceListRefreshTask(thizActivity, 2), 600);

                                // The device is serialized and passed under device_data_json_key.
                                String deviceJson = thizDevice.toJson();
                                if (AppUtils.isBlank(deviceJson)) break;
                                else if (AppUtils.isActivityOnTop(thizActivity, DeviceDetailsActivity.class)) {
                                    Log.d("####", "DeviceDetailsActivity is running.");
                                } else {
                                    Intent intent = new Intent(thizActivity, DeviceDetailsActivity.class);

                                    intent.putExtra("device_data_json_key", deviceJson);
                                    thizActivity.startActivity(intent); } } } else {
                            thizActivity.openDeviceDetails(thizDevice); } break;
                   // Cancel restores the parity color and starts nothing.
                   case MotionEvent.ACTION_CANCEL:
                       if (((DeviceViewHolder2)contactObj).getLayoutPosition() % 2 != 0) {
                           color = AppColors.resolveColor(R.color.list_dark_item_bg);
                           v = ((DeviceViewHolder2)contactObj).view;
                       } else {
                           color = AppColors.white;
                           v = ((DeviceViewHolder2)contactObj).view;
                       }

                       v.setBackgroundColor(color);
                       break;
                   default:
                       break;
               }

                shouldScroll = true;
                return shouldScroll;
            // Transfer rows are gray while pressed and white after release or cancel; release only
            // logs.
            case 15:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((DeviceTransferViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((DeviceTransferViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((DeviceTransferViewHolder)contactObj).getLayoutPosition());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((DeviceTransferViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // User rows get the same press feedback as code 15, but recolor itemView.
            case 16:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((UserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((UserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((UserViewHolder)contactObj).getLayoutPosition());
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((UserViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // History rows: on release they either toggle the selection in edit mode or open the
            // report.
            case 17:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((HistoryViewHolder)contactObj).view;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        color = AppColors.white;
                        v = ((HistoryViewHolder)contactObj).view;
                        v.setBackgroundColor(color);
                        Log.d("####", "onClick: " + ((HistoryViewHolder)contactObj).getLayoutPosition());
                        // In edit mode the tap only toggles this row's selection; neither the
                        // loadingMore guard nor the report launch is touched.
                        if (((HistoryViewHolder)contactObj).activity.editMode) {
                            ((HistoryViewHolder)contactObj).toggleSelection();
                        } else {
                            TimedRecord dsdRecord = ((HistoryViewHolder)contactObj).item;
                            DSDHistoryActivity thizActivity = ((HistoryViewHolder)contactObj).activity;
                            // loadingMore also serves as the open guard: while it is set, releases
                            // only log.
                            if (thizActivity.loadingMore) {
                                Log.d("####", "is going to DSDDetailActivity");
                            } else {
                                // The flag and the HistoryRefreshRunnable are set up before the
                                // record is checked, so they take effect even when nothing is
                                // launched.
                                thizActivity.loadingMore = true;
                                new Handler().postDelayed(new HistoryRefreshRunnable(thizActivity, 1), 600);

                                if (!(dsdRecord == null)) {
                                    JSONObject jsonObject = dsdRecord.json;
                                    if (!(jsonObject == null)) text = jsonObject.toString();

                                    if (!AppUtils.isBlank(text)) {
                                        Intent intent = new Intent(thizActivity, DSDReportActivity.class);
                                        intent.putExtra("dsd_data_json", text);
                                        // The report is launched through the activity's
                                        // resultLauncher rather than startActivity, so its result
                                        // returns to that launcher's callback; request_code 3 is
                                        // also placed in the extras.
                                        intent.putExtra("request_code", 3);

                                        thizActivity.resultLauncher.launch(intent); } } }
                        } break;
                    case MotionEvent.ACTION_CANCEL:
                        color = AppColors.white;
                        v = ((HistoryViewHolder)contactObj).view;
                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Rows of app.zendenor.DeviceViewHolder, written fully qualified to keep it apart from
            // the imported app.device.ui.DeviceViewHolder. They only show feedback, with release
            // and cancel restoring the parity color.
            case 18:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((app.zendenor.DeviceViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((app.zendenor.DeviceViewHolder)contactObj).getLayoutPosition());
                        app.zendenor.DeviceViewHolder thizHolder = ((app.zendenor.DeviceViewHolder)contactObj);
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((app.zendenor.DeviceViewHolder)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((app.zendenor.DeviceViewHolder)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (((app.zendenor.DeviceViewHolder)contactObj).getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((app.zendenor.DeviceViewHolder)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((app.zendenor.DeviceViewHolder)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;

                    default: break;

                }

                shouldScroll = true;
                return shouldScroll;

            // Month rows get the same parity-based feedback as code 18 and take no action on
            // release.
            case 19:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((MonthViewHolder)contactObj).itemView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((MonthViewHolder)contactObj).getLayoutPosition());
                        MonthViewHolder thizHolder = ((MonthViewHolder)contactObj);
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((MonthViewHolder)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((MonthViewHolder)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (((MonthViewHolder)contactObj).getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((MonthViewHolder)contactObj).itemView;
                        } else {
                            color = AppColors.white;
                            v = ((MonthViewHolder)contactObj).itemView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Statistic item rows recolor rootView with the same parity rule and start nothing.
            case 20:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        color = AppColors.backgroundGray;
                        v = ((StatsItemViewHolder)contactObj).rootView;
                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((StatsItemViewHolder)contactObj).getLayoutPosition());
                        StatsItemViewHolder thizHolder = ((StatsItemViewHolder)contactObj);
                        if (thizHolder.getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((StatsItemViewHolder)contactObj).rootView;
                        } else {
                            color = AppColors.white;
                            v = ((StatsItemViewHolder)contactObj).rootView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        if (((StatsItemViewHolder)contactObj).getLayoutPosition() % 2 != 0) {
                            color = AppColors.resolveColor(R.color.list_dark_item_bg);
                            v = ((StatsItemViewHolder)contactObj).rootView;
                        } else {
                            color = AppColors.white;
                            v = ((StatsItemViewHolder)contactObj).rootView;
                        }

                        v.setBackgroundColor(color);
                        break;
                    default:
                    break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Statistic rows get no tint; release toggles the activity's selectedIndex.
            case 21:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d("####", "onClick: " + ((StatisticRowHolder)contactObj).getLayoutPosition());
                        int index = ((StatisticRowHolder)contactObj).getLayoutPosition();
                        CaseStatisticActivity thizActivity = ((StatisticRowHolder)contactObj).activity;
                        // -1 means no row is selected: tapping the selected row clears it, and
                        // tapping another row selects that one. With selectedIndex 2, tapping row
                        // 2 gives -1 and tapping row 4 gives 4.
                        int newIndex = -1;
                        if (index != thizActivity.selectedIndex) newIndex = index;

                        thizActivity.selectedIndex = newIndex;
                        // After the index changes, the adapter call, the pie chart redraw and the
                        // report request run in that order, and the report uses the activity's
                        // current timeUnit.
                        thizActivity.adapter.d();
                        thizActivity.drawPieChart();
                        thizActivity.requestReport(thizActivity.timeUnit);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        break;
                    default:
                        break;
                }

                shouldScroll = true;
                return shouldScroll;
            // Reached for any code outside 0 to 21; here holder must be an ActivityHost and
            // activity an Activity.
            default:
                // Forward the touch to another showing item of the same activity, if there is one.
                Iterator iterator = BaseDialog.getRunningDialogList().iterator();

                // Walks the running dialogs in list order. The first one that belongs to the same
                // activity, is not the host's currentItem, does not implement NoTouchInterface and
                // has a dialog view receives the event, and the method returns true at once, so
                // only that one dialog gets it.
                while (iterator.hasNext()) {
                    BaseDialog item = (BaseDialog) iterator.next();
                    // Ownership is compared by reference, so only dialogs attached to this exact
                    // activity instance qualify.
                    if (item.getOwnActivity() == (Activity) activity) {
                        if (item != ((ActivityHost) holder).currentItem && !(item instanceof NoTouchInterface)) {
                            if (item.getDialogView() != null) {
                                item.getDialogView().dispatchTouchEvent(event);
                                shouldScroll = true;
                                return shouldScroll;
                            } } } }

                // When no dialog took the event and the current dialog implements
                // NoTouchInterface, the event goes to the activity and its result is returned.
                // Otherwise false is returned and the touch is not consumed.
                if (((ActivityHost) holder).currentItem instanceof NoTouchInterface) {
                    shouldScroll = ((Activity) activity).dispatchTouchEvent(event);
                } return shouldScroll;
        }
    }
}
