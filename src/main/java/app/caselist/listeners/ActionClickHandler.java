/*
 * Turns a click into screen-specific behaviour, chosen by the action id passed in with the
 * activity. Ids 0, 1, 2, 4 and any other value (default) open a camera-or-album choice dialog.
 * Each of these branches casts the activity to its own screen type, resets the shared
 * AppState.choiceState, and attaches a listener object bound to that screen. Id 3 belongs to the
 * device bulk extension screen. It either builds a tip for an empty selection or, when a user id
 * is set, opens the extension time screen with the selected device ids.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.dsd.NewDSDActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;

import java.util.ArrayList;
import java.util.HashSet;

import app.callback.CallbackDispatcher;
import app.dialog.ChoiceDialog;
import app.dialog.MessageDialog;
import app.support.Analytics;
import app.support.AppUtils;
import app.ui.delegate.DelegateHolder;
import app.versioning.ActionHandler;
import app.batch.BatchHolder;
import app.state.ChoiceState;
import app.ui.ClickAction;
import common.DialogSetup;
import app.state.AppState;
import app.style.DialogStyle;

/**
 * One instance serves one button: both fields are fixed at construction, so every onAction call
 * runs the same branch against the same activity.
 */
public final class ActionClickHandler extends ClickAction
{
    /**
     * Picks the branch in onAction and must match the concrete class of activity, because each
     * branch casts it and a mismatch throws ClassCastException; for example id 3 with a
     * FaceActivity fails at the cast.
     */
    public final int actionId;

    /**
     * Host screen that supplies strings, starts activities and is handed to the listener objects
     * created in the dialog branches.
     */
    public final BaseActivity activity;

    public ActionClickHandler(BaseActivity activity, int actionId)
    {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override 
    public final void onAction()
    {
        // The default label comes first, but Java still tests every case before falling to it, so
        // 0 to 4 go to their own cases and any other id reaches the FaceActivity branch.
        switch (this.actionId)
        {
            default:
                FaceActivity faceActivity = (FaceActivity) this.activity;
                Log.d("####", "Clicked select photo button.");
                // Replaces the app-wide choice state before a new dialog appears; the dialog also
                // gets its own fresh instance just below, so the two are separate objects.
                AppState.choiceState = new ChoiceState();
                // Option order is the same in every branch: camera first, album second.
                ArrayList arrayList = new ArrayList();
                arrayList.add(faceActivity.getString(R.string.camera));
                arrayList.add(faceActivity.getString(R.string.album));
                ChoiceDialog choiceDialog = ChoiceDialog.newInstance(faceActivity.getString(R.string.choose_photo_source), arrayList);
                choiceDialog.choiceState = new ChoiceState();
                // Each branch passes a different DialogSetup number (5, 0, 1, 2, 4); keep it
                // paired with its branch when editing.
                choiceDialog.configure(new DialogSetup(5));
                choiceDialog.show();
                // The choice is routed back to the face screen through this holder; the other
                // branches use a different listener class and number each.
                choiceDialog.choiceListener = new DelegateHolder(25, faceActivity);
                break;
            case 0:
                CaseReplyActivity caseReplyActivity = (CaseReplyActivity) this.activity;
                Log.d("####", "clickedAddButton");
                // Only branches 0 and 4 record an analytics event; the others just build the
                // dialog.
                Analytics.logEvent("case_reply_clicked_select_image_btn", null);
                AppState.choiceState = new ChoiceState();
                ArrayList arrayList2 = new ArrayList();
                arrayList2.add(caseReplyActivity.getString(R.string.camera));
                arrayList2.add(caseReplyActivity.getString(R.string.album));
                ChoiceDialog choiceDialog2 = ChoiceDialog.newInstance(caseReplyActivity.getString(R.string.choose_picture_source), arrayList2);
                choiceDialog2.choiceState = new ChoiceState();
                choiceDialog2.configure(new DialogSetup(0));
                choiceDialog2.show();
                choiceDialog2.choiceListener = new CallbackDispatcher(9, caseReplyActivity);
                break;
            case 1:
                BindOrgInfoActivity bindOrgInfoActivity = (BindOrgInfoActivity) this.activity;
                AppState.choiceState = new ChoiceState();
                ArrayList arrayList3 = new ArrayList();
                arrayList3.add(bindOrgInfoActivity.getString(R.string.camera));
                arrayList3.add(bindOrgInfoActivity.getString(R.string.album));
                ChoiceDialog choiceDialog3 = ChoiceDialog.newInstance(bindOrgInfoActivity.getString(R.string.choose_picture_source), arrayList3);
                choiceDialog3.choiceState = new ChoiceState();
                choiceDialog3.configure(new DialogSetup(1));
                choiceDialog3.show();
                // Same dialog pattern as above, with the organisation binding screen as the
                // receiver.
                choiceDialog3.choiceListener = new ActionHandler(17, bindOrgInfoActivity);
                break;
            case 2:
                ChangeOrgCreditCodeActivity changeOrgCreditCodeActivity = (ChangeOrgCreditCodeActivity) this.activity;
                AppState.choiceState = new ChoiceState();
                ArrayList arrayList4 = new ArrayList();
                arrayList4.add(changeOrgCreditCodeActivity.getString(R.string.camera));
                arrayList4.add(changeOrgCreditCodeActivity.getString(R.string.album));
                ChoiceDialog choiceDialog4 = ChoiceDialog.newInstance(changeOrgCreditCodeActivity.getString(R.string.choose_picture_source), arrayList4);
                choiceDialog4.choiceState = new ChoiceState();
                choiceDialog4.configure(new DialogSetup(2));
                choiceDialog4.show();
                // Same dialog pattern again, with the credit code screen as the receiver.
                choiceDialog4.choiceListener = new BatchHolder(16, changeOrgCreditCodeActivity);
                break;
            case 4:
                NewDSDActivity newDSDActivity = (NewDSDActivity) this.activity;
                Log.d("####", "Clicked select photo button.");
                Analytics.logEvent("dsd_clicked_select_image_btn", null);
                AppState.choiceState = new ChoiceState();
                ArrayList arrayList5 = new ArrayList();
                arrayList5.add(newDSDActivity.getString(R.string.camera));
                arrayList5.add(newDSDActivity.getString(R.string.album));
                ChoiceDialog choiceDialog5 = ChoiceDialog.newInstance(newDSDActivity.getString(R.string.choose_photo_source), arrayList5);
                choiceDialog5.choiceState = new ChoiceState();
                choiceDialog5.configure(new DialogSetup(4));
                choiceDialog5.show();
                choiceDialog5.choiceListener = new CallbackDispatcher(22, newDSDActivity);
                break;
            case 3:
                DeviceBulkExtensionActivity deviceBulkExtensionActivity = (DeviceBulkExtensionActivity) this.activity;
                // With no devices selected, nothing is launched; the branch only prepares the tip
                // and stops.
                if (deviceBulkExtensionActivity.selectedIds.size() == 0)
                {
                    // Tip title, message and an OK button text, all taken from string resources of
                    // the device screen.
                    MessageDialog messageDialog = MessageDialog.newInstance(deviceBulkExtensionActivity.getString(R.string.tip),
                            deviceBulkExtensionActivity.getString(R.string.select_devices_tip),
                            deviceBulkExtensionActivity.getString(R.string.ok));
                    DialogStyle dialogStyle = new DialogStyle();
                    // Message text size is set to 16 through a DialogStyle before the branch
                    // breaks.
                    dialogStyle.textSize = 16;
                    messageDialog.configure(dialogStyle);
                    break;
                }
                else
                {
                    // A blank user id skips all navigation and falls through to the break after
                    // this block.
                    if (!AppUtils.isBlank(deviceBulkExtensionActivity.userId))
                    {
                        HashSet hashSet = deviceBulkExtensionActivity.selectedIds;
                        // The size is tested again here, and AppUtils' duplicate-click check can
                        // also stop the launch; either failing condition leaves the click with no
                        // effect.
                        if (hashSet.size() != 0 && !AppUtils.getInstance().isDuplicateClick())
                        {
                            // If the extension time screen is already in front, a second copy is
                            // not started and only a log line is written.
                            if (AppUtils.isActivityOnTop(deviceBulkExtensionActivity, SetExtensionTimeActivity.class))
                            {
                                Log.d("####", "SetExtensionTimeActivity is running.");
                                break;
                            }
                            else
                            {
                                Intent intent = new Intent(deviceBulkExtensionActivity, SetExtensionTimeActivity.class);
                                // The HashSet is copied into an ArrayList because
                                // putStringArrayListExtra takes an ArrayList. The order follows
                                // the set's iteration, not the order in which devices were picked.
                                ArrayList arrayList6 = new ArrayList(hashSet);
                                // The receiving screen has to read these exact key strings;
                                // renaming one on either side breaks the hand-off.
                                intent.putExtra("user_id_key", deviceBulkExtensionActivity.userId);
                                intent.putStringArrayListExtra("selected_devices_key", arrayList6);
                                deviceBulkExtensionActivity.startActivity(intent);
                                break;
                            }
                        }
                    }
                    break;
                }
        }
    }
}
