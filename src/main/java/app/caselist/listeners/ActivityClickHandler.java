/*
 * Routes callbacks from shared listener interfaces to one of many screens, chosen by an integer
 * position fixed at construction. For view attach and detach events, the position selects a
 * settings, device or workspace activity and calls its locating, action-button or back-button
 * handler. For response callbacks, the same integer selects among a DSD list, DSD detail,
 * diagnosis-share or face screen. There it turns a text error or an image result into an error
 * display or a refresh task run on the UI thread. Every branch casts the stored activity, so the
 * position must match the activity's runtime class or a ClassCastException is thrown.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.settings.ChangeLanguageActivity;
import com.talrorex.pandaunion.settings.ChangeOrgContactActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.settings.ChangeOrgEmailActivity;
import com.talrorex.pandaunion.settings.ChangeOrgNameActivity;
import com.talrorex.pandaunion.settings.ChangeOrgPhoneNumberActivity;
import com.talrorex.pandaunion.settings.ChangePasswordActivity;
import com.talrorex.pandaunion.settings.ChangePhoneNumberActivity;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;
import com.talrorex.pandaunion.settings.DeleteAccountActivity;
import com.talrorex.pandaunion.settings.OrganizationActivity;
import com.talrorex.pandaunion.settings.PartnerDetailsActivity;
import com.talrorex.pandaunion.settings.PartnersActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.settings.VerifyEmailActivity;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.CommunicationHistoryActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.AuthorizedDeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionFirstStepActivity;
import com.talrorex.pandaunion.workspace.device.DeviceDetailsActivity;
import com.talrorex.pandaunion.workspace.device.DeviceManagementActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.TaskRunner;
import app.dsd.listener.DsdDetailTask;
import app.dsd.listener.DsdRefreshTask;
import app.support.AppUtils;
import app.support.ResponseCallback;
import app.support.ViewAttachListener;
import kotlin.jvm.internal.Intrinsics;
import app.face.listeners.FaceRunnable;

/**
 * Holds no mutable state of its own. The meaning of position differs between the view-listener
 * methods and the response-callback methods: for example, 1 is the organization-contact screen in
 * onViewDetached but the DSD list screen in onTextResult and onImageResult.
 */
public final class ActivityClickHandler implements ResponseCallback, ViewAttachListener {
    /**
     * Selects the branch in every method. Values outside a method's listed cases fall to its
     * default branch, or do nothing in onViewAttached.
     */
    public final int position;
    /**
     * Screen whose handlers are called; each branch casts it to the concrete activity type that
     * the position selects.
     */
    public final BaseActivity activity;

    public ActivityClickHandler(final BaseActivity activity, int position) {
        this.position = position;
        this.activity = activity;
    }

    /**
     * Handles attach events for three positions only. Position 8 starts locating on the region
     * screen, and 26 and 27 forward the view to the action-button handler of the device-details
     * and device-management screens; every other position ignores the event.
     */
    @Override
    public final void onViewAttached(View view) {
        switch (position){
            case 8:
                ChangeRegionActivity changeRegionActivity = ((ChangeRegionActivity) activity);
                int PERMISSION_REQUEST_CODE = ChangeRegionActivity.defaultCode;
                changeRegionActivity.startLocating();
                break;
            case 26:
                ((DeviceDetailsActivity) activity).onClickActionButton(view);
                break;
            case 27:
                ((DeviceManagementActivity) activity).onClickActionButton(view);
                break;
        }
    }

    /**
     * Treats a detach event as a back press. Each listed position calls its screen's
     * onClickBackButton with the view, except 10, which finishes the delete-account screen
     * directly without going through a back handler.
     */
    @Override
    public final void onViewDetached(View view) {
        switch (position){
            case 1:
                ((ChangeOrgContactActivity) activity).onClickBackButton(view);
                break;
            case 28:
                ((DeviceTransferActivity) activity).onClickBackButton(view);
                break;
            case 12:
                ((PartnerDetailsActivity) activity).onClickBackButton(view);
                break;
            case 21:
                ((AddDeviceUserActivity) activity).onClickBackButton(view);
                break;
            case 7:
                ((ChangePhoneNumberActivity) activity).onClickBackButton(view);
                break;
            case 20:
                ((AddDeviceDataReceiverActivity) activity).onClickBackButton(view);
                break;
            case 23:
                ((DeviceAuthorizeActivity) activity).onClickBackButton(view);
                break;
            case 24:
                ((DeviceBulkExtensionActivity) activity).onClickBackButton(view);
                break;
            case 4:
                ((ChangeOrgNameActivity) activity).onClickBackButton(view);
                break;
            case 16:
                ((VerifyEmailActivity) activity).onClickBackButton(view);
                break;
            case 25:
                ((DeviceBulkExtensionFirstStepActivity) activity).onClickBackButton(view);
                break;
            case 10:
                ((DeleteAccountActivity) activity).finish();
                break;
            case 22:
                ((AuthorizedDeviceDetailsActivity) activity).onClickBackButton(view);
                break;
            case 2:
                ((ChangeOrgCreditCodeActivity) activity).onClickBackButton(view);
                break;
            case 17:
                ((VerifyPhoneNumberActivity) activity).onClickBackButton(view);
                break;
            case 18:
                ((CommunicationHistoryActivity) activity).onClickBackButton(view);
                break;
            case 13:
                ((PartnersActivity) activity).onClickBackButton(view);
                break;
            case 14:
                ((UnbindEmailActivity) activity).onClickBackButton(view);
                break;
            case 9:
                ((ChangeUsernameActivity) activity).onClickBackButton(view);
                break;
            case 26:
                ((DeviceDetailsActivity) activity).onClickBackButton(view);
                break;
            case 27:
                ((DeviceManagementActivity) activity).onClickBackButton(view);
                break;
            case 5:
                ((ChangeOrgPhoneNumberActivity) activity).onClickBackButton(view);
                break;
            case 0:
                ((ChangeLanguageActivity) activity).onClickBackButton(view);
                break;
            case 3:
                ((ChangeOrgEmailActivity) activity).onClickBackButton(view);
                break;
            case 6:
                ((ChangePasswordActivity) activity).onClickBackButton(view);
                break;
            case 11:
                ((OrganizationActivity) activity).onClickBackButton(view);
                break;
            case 15:
                ((UnbindPhoneNumberActivity) activity).onClickBackButton(view);
                break;
            case 19:
                ((AddDeviceActivity) activity).onClickBackButton(view);
                break;
            case 8:
                ((ChangeRegionActivity) activity).onClickBackButton(view);
                break;
            // Any position not listed, such as 29 or a negative value, is taken to be the
            // device-unbind screen, so it goes through a cast rather than being ignored.
            default:
                ((DeviceUnbindActivity) activity).onClickBackButton(view);
                break;

        }
    }



    /**
     * Failure path of a request: err is logged and the matching screen shows its error state using
     * the id it already holds, because the response object is not read here.
     */
    @Override
    public void onTextResult(String err, JSONObject respObject) {
        switch (position){
            case 1:
                Log.d("#### onFailure", err);
                DSDActivity dsdActivity = ((DSDActivity) this.activity);
                dsdActivity.showErrorMessage(dsdActivity.dsdId);
                break;
            case 2:
                Log.d("#### onFailure", err);
                ((DSDDetailActivity) this.activity).onLoadFailed();
                break;
            // Position 0 only logs, with an empty string in place of a null message; the
            // diagnosis-share screen gets no error display.
            case 0:
                Log.d("####onFailure", err != null ? err : "");
                break;
            default:
                Log.d("#### onFailure", err);
                FaceActivity faceActivity = ((FaceActivity) this.activity);
                faceActivity.showError(faceActivity.itemId);
                break;
        }

    }

    /**
     * Success path: the response object carries the id of the item whose file was fetched. The
     * screen is refreshed only if that id is non-blank and its file now exists on disk. Every
     * other outcome, including a missing key that makes getString throw JSONException, ends in the
     * screen's error display.
     */
    @Override
    public void onImageResult(Bitmap responseImage, JSONObject respObject) {
        switch (position){
            case 1:
                try {
                    // A blank id shows the error with that blank id and leaves isBusy untouched;
                    // only a usable id clears isBusy before the file check.
                    String dsdId = respObject.getString("dsdId");
                    if (AppUtils.isBlank(dsdId)) {
                        ((DSDActivity) activity).showErrorMessage(dsdId);
                        return;
                    }
                    ((DSDActivity) activity).isBusy = false;
                    // Example: dsdId "42" with its video file present posts DsdRefreshTask with
                    // action 1 on the UI thread; if the file is absent, showErrorMessage("42")
                    // runs instead.
                    File file = AppUtils.getVideoFile(dsdId);
                    if (file.exists()) {
                        ((DSDActivity)activity).runOnUiThread(new DsdRefreshTask(((DSDActivity) activity), dsdId, 1));
                        return;
                    } else {
                        ((DSDActivity) activity).showErrorMessage(dsdId);
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ((DSDActivity) activity).showErrorMessage(((DSDActivity) activity).dsdId);
                    return;
                }
            // Same flow for the DSD detail screen, but every failure calls onLoadFailed without an
            // id, and success posts DsdDetailTask with action 1.
            case 2:
                try {
                    String dsdId = respObject.getString("dsdId");
                    if (AppUtils.isBlank(dsdId)) {
                        ((DSDDetailActivity) activity).onLoadFailed();
                        return;
                    }
                    ((DSDDetailActivity) activity).isBusy = false;
                    File file = AppUtils.getVideoFile(dsdId);
                    if (file.exists()) {
                        ((DSDDetailActivity)activity).runOnUiThread(new DsdDetailTask(((DSDDetailActivity) activity), 1));
                        return;
                    }
                    ((DSDDetailActivity)activity).onLoadFailed();
                    return;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    ((DSDDetailActivity) activity).onLoadFailed();
                    return;
                }
            // Diagnosis-share screen: a null response object, a null image or an empty itemId is
            // ignored with no error shown.
            case 0:
                if (respObject != null) {
                    try {
                        String itemId = respObject.getString("itemId");
                        if (itemId == null) {
                            itemId = "";
                        }
                        if (responseImage == null) {
                            return;
                        } else {
                            if (itemId.length() <= 0) {
                                return;
                            }
                            // only the image of the shared QR code is shown
                            if (Intrinsics.areEqual(itemId, ((DiagnosisShareActivity) activity).qrUrl)) {
                                // The bitmap is loaded again from qrUrl; responseImage only has to
                                // be non-null to get here. A null load result posts nothing, and a
                                // successful load posts TaskRunner with action 6.
                                Bitmap bitmap = AppUtils.loadBitmap(((DiagnosisShareActivity) activity).qrUrl);
                                if (bitmap != null) {
                                    ((DiagnosisShareActivity) activity).runOnUiThread(new TaskRunner(((DiagnosisShareActivity) activity), 6, bitmap));
                                }
                            }
                        }
                    } catch (JSONException e5) {
                        e5.printStackTrace();
                        return;
                    }
                }
                break;
            // Face screen, reached by any position other than 0, 1 and 2. The model file must be
            // non-null and present before FaceRunnable with action 1 is posted to the UI thread;
            // otherwise showError gets the response's itemId.
            default:
                try {
                    String itemId = respObject.getString("itemId");
                    if (AppUtils.isBlank(itemId)) {
                        ((FaceActivity)this.activity).showError(itemId);
                        return;
                    }
                    ((FaceActivity) this.activity).isBusy = false;
                    File file = AppUtils.getModelFile(itemId);
                    if (file != null) {
                        if (file.exists()) {
                            ((FaceActivity)this.activity).runOnUiThread(new FaceRunnable(((FaceActivity) this.activity), 1));
                            return;
                        }
                    }

                    ((FaceActivity)this.activity).showError(itemId);
                    return;
                } catch (JSONException e6) {
                    e6.printStackTrace();
                    FaceActivity faceActivity = ((FaceActivity) this.activity);
                    faceActivity.showError(faceActivity.itemId);
                    return;
                }
        }
    }


}
