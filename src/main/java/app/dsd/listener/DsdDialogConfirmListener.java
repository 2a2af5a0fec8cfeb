/*
 * Carries out the delete that the user confirmed in a MessageDialog, for one of three screens
 * picked by mode: the detail screen (3), the history list (5) or the report screen (7). onClick
 * always delegates to confirmDsdAction, which casts owner to the listener type that opened the
 * dialog, checks connectivity and a per-screen busy flag, builds a JSON body of ids and sends it
 * with HttpRequester.deleteWithBody. The busy flag is set before sending, and pageTitle is preset
 * to the unexpected-error text that the failure paths pass on. Other modes, such as 0 and 8 used
 * by the refresh tasks, do nothing.
 */
package app.dsd.listener;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDHistoryActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.device.ui.ResponseHandler;
import app.dialog.MessageDialog;
import app.settings.handlers.FailureRunnable;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;
import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;

public final class DsdDialogConfirmListener implements ActionClickListener{

    /**
     * Selects which screen's delete runs in confirmDsdAction, and with it the type that owner is
     * cast to.
     */
    public final int mode;
    /**
     * The object that opened the dialog; for modes 3, 5 and 7 it must be a DsdDeleteClickListener,
     * DeleteClickListener or ReportDeleteClickListener respectively, or the cast throws
     * ClassCastException.
     */
    public final Object owner;
    public DsdDialogConfirmListener(int mode, Object owner){
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Runs the delete for the current mode; each branch returns without a request when offline
     * (after a toast) or when that screen's busy flag is already set, so a confirm while a request
     * is outstanding sends nothing.
     */
    public final void confirmDsdAction() {
        switch (mode)
        {
            default:
                break;
            case 3:
                DSDDetailActivity activity = ((DsdDeleteClickListener) owner).activity;
                AppUtils.getInstance();
                if(!AppUtils.isNetworkConnected()){
                    AppUtils.showNoInternetToast();
                }else {
                    if(!activity.loading){
                        ApiUrls.getInstance().getClass();
                        String deleteUrl = ApiUrls.getDeleteUrl();
                        // The body is {"ids": [dsdId]}; for an id "abc" the request sends
                        // {"ids":["abc"]}.
                        JSONArray ids = new JSONArray();
                        ids.put(activity.dsdId);
                        if(ids.length() != 0){
                            JSONObject formData = new JSONObject();
                            try{
                                formData.put("ids", ids);
                            } catch (org.json.JSONException e){
                                e.printStackTrace();
                            }
                            Log.d("#### Request-PARAMS", formData.toString());
                            // Set before sending so that a second confirm is ignored; pageTitle is
                            // preset so that a failure reports the unexpected-error string.
                            activity.loading = true;
                            activity.pageTitle = activity.getString(R.string.unexpected_error);

                            HttpRequester requester = new HttpRequester();
                            ResponseHandler handler = new ResponseHandler(7, activity);
                            boolean status = requester.deleteWithBody(deleteUrl, formData, handler);
                            // On a false return the loading flag is cleared, allowing another
                            // attempt, and FailureRunnable gets action type 20 and the preset
                            // message on the UI thread.
                            if(!status){
                                int actionType = 20;
                                String errorMessage = activity.pageTitle;
                                activity.loading = false;
                                Runnable failureRunnable = new FailureRunnable(activity, actionType, errorMessage);

                                activity.runOnUiThread(failureRunnable);
                            }
                        }
                    }
                }
                break;
            case 5:
                Log.d("####", "clicked ok button when deleting dsd");
                // Unlike modes 3 and 7, this mode deletes every selected id of the history screen
                // in one request and takes the reply in DsdHistoryResponseCallback mode 0.
                DSDHistoryActivity activity5 = ((DeleteClickListener) owner).activity;
                AppUtils.getInstance();
                if(!AppUtils.isNetworkConnected()){
                    AppUtils.showNoInternetToast();
                }else{
                    if (!activity5.isBusy){
                        ApiUrls.getInstance().getClass();
                        String deleteUrl1 = ApiUrls.getDeleteUrl();
                        JSONArray ids1 = new JSONArray();
                        // selectedIds must be a HashSet or the cast throws; its iteration order is
                        // unspecified, so the order of ids in the body is too, and ids that
                        // AppUtils.isBlank rejects are skipped.
                        for (String id : (HashSet<String>) activity5.selectedIds){
                            if(!AppUtils.isBlank(id)) {
                                ids1.put(id);
                            }
                        }
                        // If nothing is selected or every selected id was blank, no request is
                        // made and isBusy stays false.
                        if(ids1.length() != 0){
                            JSONObject formData1 = new JSONObject();
                            try {
                                formData1.put("ids", ids1);
                            } catch (org.json.JSONException e1) {
                                e1.printStackTrace();
                            }
                            Log.d("#### Request-PARAMS", formData1.toString());
                            activity5.isBusy = true;
                            activity5.pageTitle = activity5.getString(R.string.unexpected_error);
                            HttpRequester requester1 = new HttpRequester();
                            DsdHistoryResponseCallback handler1 = new DsdHistoryResponseCallback(activity5, 0);
                            boolean status1 = requester1.deleteWithBody(deleteUrl1, formData1, handler1);
                            // Here a false return goes straight to onLoadFailed with the preset
                            // message on the calling thread.
                            if(!status1){
                                activity5.onLoadFailed(activity5.pageTitle);
                            }
                        }
                    }
                }
                break;
            case 7:
                // Same single-id flow as mode 3 for the report screen, guarded by unusedFlag
                // instead of loading and answered by ResponseHandler mode 8.
                DSDReportActivity activity7 = ((ReportDeleteClickListener) owner).activity;
                AppUtils.getInstance();
                if(!AppUtils.isNetworkConnected()){
                    AppUtils.showNoInternetToast();
                }else {
                    if (!activity7.unusedFlag) {
                        ApiUrls.getInstance().getClass();
                        String deleteUrl7 = ApiUrls.getDeleteUrl();
                        JSONArray ids7 = new JSONArray();
                        ids7.put(activity7.dsdId);
                        if(ids7.length() != 0){
                            JSONObject formData7 = new JSONObject();
                            try{
                                formData7.put("ids", ids7);
                            } catch (org.json.JSONException e){
                                e.printStackTrace();
                            }
                            Log.d("#### Request-PARAMS", formData7.toString());
                            activity7.unusedFlag = true;
                            activity7.pageTitle = activity7.getString(R.string.unexpected_error);
                            HttpRequester requester7 = new HttpRequester();
                            ResponseHandler handler7 = new ResponseHandler(8, activity7);
                            boolean status7 = requester7.deleteWithBody(deleteUrl7, formData7, handler7);
                            // The failure path mirrors mode 3: the flag is cleared and
                            // FailureRunnable runs with action type 21.
                            if(!status7) {
                                int successType = 21;
                                String errorMessage7 = activity7.pageTitle;
                                activity7.unusedFlag = false;
                                Runnable failureRunnable7 = new FailureRunnable(activity7, successType, errorMessage7);
                                activity7.runOnUiThread(failureRunnable7);
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onClick(MessageDialog item, View view) {
        // Every case, default included, casts item and calls confirmDsdAction the same way, so
        // mode only takes effect inside confirmDsdAction.
        switch (mode){
            default:
                MessageDialog messageDialog = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 0:
                MessageDialog messageDialog0 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 1:
                MessageDialog messageDialog1 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 2:
                MessageDialog messageDialog2 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 3:
                MessageDialog messageDialog3 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 4:
                MessageDialog messageDialog4 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 5:
                MessageDialog messageDialog5 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 6:
                MessageDialog messageDialog6 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 7:
                MessageDialog messageDialog7 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 8:
                MessageDialog messageDialog8 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 9: MessageDialog messageDialog9 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 10:
                MessageDialog messageDialog10 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 11:
                MessageDialog messageDialog11 = (MessageDialog)item;
                confirmDsdAction();
                break;
            case 12:
                MessageDialog messageDialog12 = (MessageDialog)item;
                confirmDsdAction();
                break;
        }
    }
}
