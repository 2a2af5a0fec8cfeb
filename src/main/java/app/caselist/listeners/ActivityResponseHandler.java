/*
 * Routes the result of one network request back to the screen that sent it: as a StringCallback,
 * both onSuccess and onFailure branch on the action code given at construction. Action 0 serves
 * CaseReplyActivity, 1 DiagnosisActivity, 2 ReportPreviewActivity, 3 BindOrgInfoActivity, 4
 * ChangeEmailActivity, 5 ChangeOrgCreditCodeActivity, and any other value VerifyEmailActivity. The
 * stored activity is cast to that class, so a mismatched pair throws ClassCastException. A success
 * branch parses the JSON reply, writes fields on the activity, then posts a result runnable or
 * calls the activity directly; a parse error, missing key or refused reply ends in that screen's
 * failure path. Actions 1 and 2 share their parsing through handleShareData.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;

import app.clinic.model.SessionManager;
import app.settings.handlers.BindOrgInfoResultRunnable;
import app.settings.handlers.ChangeEmailResultTask;
import app.settings.handlers.CreditCodeDialogRunnable;
import app.settings.handlers.CreditCodeResultRunnable;
import app.settings.handlers.VerifyEmailResultRunnable;
import app.support.Analytics;
import app.support.AppUtils;
import app.support.StringCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.settings.BindOrgInfoActivity;
import com.talrorex.pandaunion.settings.ChangeEmailActivity;
import com.talrorex.pandaunion.settings.ChangeOrgCreditCodeActivity;
import com.talrorex.pandaunion.settings.VerifyEmailActivity;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivityResponseHandler implements StringCallback {
    // Selects which screen's request this callback belongs to.
    public final int action;
    /**
     * Must be an instance of the activity class that the action selects; the callbacks cast it and
     * write its fields, such as the busy flags, shareEndTime, qrCode and pageTitle.
     */
    public final BaseActivity activity;
    // Extra request context: share type, email or uploaded file depending on the action.
    public final Object extra;

    /**
     * Stores the three values as given. The extra must be a String for actions 0, 1, 2, 4 and the
     * default verify-email action, and a File for actions 3 and 5, because those branches cast it
     * to that type once they reach their success path.
     */
    public ActivityResponseHandler(BaseActivity activity, Object extra, int action) {
        this.action = action;
        this.activity = activity;
        this.extra = extra;
    }

    /**
     * Parses a share reply for action 1 (DiagnosisActivity), or through the default branch for any
     * other action; onSuccess only sends action 2 (ReportPreviewActivity) here. A reply counts as
     * good only when success is true, data is an object and its qr string is non-empty. Anything
     * else, including a JSONException, drops to the screen's error call at the end of its branch.
     */
    public final void handleShareData(String data) {
        switch (this.action) {
            // Report preview path. A missing success key reads as false and a missing shareEndTime
            // or qr as an empty string, because the opt getters return defaults instead of
            // throwing.
            default:
                BaseActivity baseActivity = this.activity;
                Object obj = this.extra;
                ReportPreviewActivity reportPreviewActivity = (ReportPreviewActivity) baseActivity;
                try {
                    JSONObject json = new JSONObject(data);
                    Log.d("#### onSuccess", json.toString());
                    boolean success = json.optBoolean("success");
                    if (success) {
                        JSONObject optJSONObject = json.optJSONObject("data");
                        if (optJSONObject != null) {
                            // shareEndTime is stored before qr is checked, so a reply with an
                            // empty qr still leaves the new end time on the activity while the
                            // error is shown.
                            BaseActivity baseActivity2 = this.activity;
                            ((ReportPreviewActivity) baseActivity2).shareEndTime = optJSONObject.optString("shareEndTime", "");
                            String optString = optJSONObject.optString("qr", "");
                            if (optString.length() > 0) {
                                // With the extra "url", the qr value is kept as qrUrl. With any
                                // other extra, including null, it is taken as the QR code itself
                                // and shown at once.
                                if ("url".equals((String) obj)) {
                                    ((ReportPreviewActivity) baseActivity2).qrUrl = optString;
                                    SessionManager.getInstance();
                                    // In the Chinese region, the screen's own task in mode 6 is
                                    // posted to the UI thread and no bitmap is made here;
                                    // elsewhere the code is rendered into a bitmap locally.
                                    if (SessionManager.isChineseRegion()) {
                                        ReportPreviewActivity reportPreviewActivity2 = (ReportPreviewActivity) baseActivity2;
                                        reportPreviewActivity2.runOnUiThread(new ReportPreviewTask(reportPreviewActivity2, 6));
                                        return;
                                    }
                                    Bitmap bitmap = Analytics.createQrBitmap(optString);
                                    // A null bitmap and a failed save both end in showShareError
                                    // before qrCode is assigned, so the activity keeps its
                                    // previous qrCode.
                                    if (bitmap == null || !AppUtils.saveBitmapToFile(bitmap, optString)) {
                                        reportPreviewActivity.showShareError();
                                        return;
                                    }
                                    ((ReportPreviewActivity) baseActivity2).qrCode = optString;
                                } else {
                                    ((ReportPreviewActivity) baseActivity2).qrCode = optString;
                                }
                                ((ReportPreviewActivity) baseActivity2).showShareQrCode();
                                // Returning here skips the showShareError call after the try
                                // block, which the unmatched cases reach.
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached when success is false, data is missing, qr is empty or the JSON would
                // not parse.
                reportPreviewActivity.showShareError();
                return;
            // Same steps as the report preview path, using the DiagnosisActivity counterparts: the
            // Chinese-region task uses mode 13, resetFailedState follows a shown code and
            // resetRefreshState follows any failure.
            case 1:
                BaseActivity baseActivity3 = this.activity;
                Object obj2 = this.extra;
                DiagnosisActivity diagnosisActivity = (DiagnosisActivity) baseActivity3;
                // Cleared before parsing, so the flag is off on every exit, including the
                // JSONException path.
                diagnosisActivity.requesting = false;
                try {
                    JSONObject jSONObject = new JSONObject(data);
                    Log.d("#### onSuccess", jSONObject.toString());
                    boolean success2 = jSONObject.optBoolean("success");
                    if (success2) {
                        JSONObject optJSONObject2 = jSONObject.optJSONObject("data");
                        if (optJSONObject2 != null) {
                            BaseActivity baseActivity4 = this.activity;
                            ((DiagnosisActivity) baseActivity4).shareEndTime = optJSONObject2.optString("shareEndTime", "");
                            String optString2 = optJSONObject2.optString("qr", "");
                            if (optString2.length() > 0) {
                                if ("url".equals((String) obj2)) {
                                    ((DiagnosisActivity) baseActivity4).qrUrl = optString2;
                                    SessionManager.getInstance();
                                    if (SessionManager.isChineseRegion()) {
                                        DiagnosisActivity diagnosisActivity2 = (DiagnosisActivity) baseActivity4;
                                        diagnosisActivity2.runOnUiThread(new DiagnosisActivityTask(diagnosisActivity2, 13));
                                        return;
                                    }
                                    Bitmap bitmap2 = Analytics.createQrBitmap(optString2);
                                    if (bitmap2 == null || !AppUtils.saveBitmapToFile(bitmap2, optString2)) {
                                        diagnosisActivity.resetRefreshState();
                                        return;
                                    }
                                    ((DiagnosisActivity) baseActivity4).qrCode = optString2;
                                } else {
                                    ((DiagnosisActivity) baseActivity4).qrCode = optString2;
                                }
                                ((DiagnosisActivity) baseActivity4).resetFailedState();
                                return;
                            }
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                diagnosisActivity.resetRefreshState();
                return;
        }
    }

    /**
     * Entry point for a completed request. The fallback string id error_invalid_user held in i is
     * used by action 4 for code -3 and by the default action for code -1, since those codes leave
     * i untouched.
     */
    @Override
    public final void onSuccess(String data) {
        int i = R.string.error_invalid_user;
        switch (this.action) {
            // Delete a reply: success needs both success and data.result to be true;
            // CaseReplyRefreshTask in mode 1 is then posted with the extra as a String. getBoolean
            // and getJSONObject throw on a missing or mistyped key, so such replies reach
            // resetDeleteState through the catch.
            case 0:
                BaseActivity baseActivity = this.activity;
                Object obj = this.extra;
                CaseReplyActivity caseReplyActivity = (CaseReplyActivity) baseActivity;
                caseReplyActivity.deleting = false;
                // A null reply skips parsing and goes straight to resetDeleteState.
                if (data != null) {
                    try {
                        JSONObject json = new JSONObject(data.toString());
                        Log.d("#### onSuccess", json.toString());
                        boolean success = json.getBoolean("success");
                        if (success) {
                            JSONObject jSONObject = json.getJSONObject("data");
                            if (jSONObject != null && jSONObject.getBoolean("result")) {
                                CaseReplyActivity caseReplyActivity2 = (CaseReplyActivity) baseActivity;
                                String data2 = (String) obj;
                                caseReplyActivity2.deleting = false;
                                caseReplyActivity2.runOnUiThread(new CaseReplyRefreshTask(caseReplyActivity2, data2, 1));
                                return;
                            }
                        }
                        // A reply that parsed but was refused or had result false ends here, with
                        // the same reset as the null and exception paths.
                        CaseReplyActivity caseReplyActivity3 = (CaseReplyActivity) baseActivity;
                        String data3 = ((CaseReplyActivity) baseActivity).pageTitle;
                        caseReplyActivity3.resetDeleteState();
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                caseReplyActivity.resetDeleteState();
                return;
            case 1:
                handleShareData(data);
                return;
            case 2:
                handleShareData(data);
                return;
            // Organization info upload: the recognised text is read from the words field of the
            // nested object stored in data under the key shown. The result flag is optional; when
            // it is absent, the reply counts as accepted.
            case 3:
                BaseActivity baseActivity2 = this.activity;
                Object obj2 = this.extra;
                BindOrgInfoActivity bindOrgInfoActivity = (BindOrgInfoActivity) baseActivity2;
                // The same Boolean.FALSE is written to isUploading before the reply is judged and
                // again before the success runnable.
                Boolean bool = Boolean.FALSE;
                bindOrgInfoActivity.isUploading = bool;
                if (data != null) {
                    try {
                        JSONObject jSONObject2 = new JSONObject(data.toString());
                        Log.d("#### onSuccess", jSONObject2.toString());
                        boolean success2 = jSONObject2.getBoolean("success");
                        if (success2) {
                            JSONObject jSONObject3 = jSONObject2.getJSONObject("data");
                            if (jSONObject3 != null) {
                                // Example: data {"result": false} fails here and goes to
                                // resetUploading, while data with no result key goes on to read
                                // the nested object.
                                if (!jSONObject3.has("result") || jSONObject3.getBoolean("result")) {
                                    JSONObject jSONObject4 = jSONObject3.getJSONObject("社会信用代码");
                                    if (jSONObject4 != null) {
                                        String optString = jSONObject4.getString("words");
                                        // Only non-blank text counts. The uploaded image file from
                                        // the extra is then deleted and BindOrgInfoResultRunnable
                                        // in mode 0 receives the text. Blank text, a refused reply
                                        // and result false all reach resetUploading.
                                        if (!AppUtils.isBlank(optString)) {
                                            AppUtils.deleteFileIfExists((File) obj2);
                                            BindOrgInfoActivity bindOrgInfoActivity2 = (BindOrgInfoActivity) baseActivity2;
                                            bindOrgInfoActivity2.isUploading = bool;
                                            bindOrgInfoActivity2.runOnUiThread(new BindOrgInfoResultRunnable(bindOrgInfoActivity2, optString, 0));
                                            return;
                                        }
                                    }
                                }
                                String data1 = ((BindOrgInfoActivity) baseActivity2).pageTitle;
                                ((BindOrgInfoActivity) baseActivity2).resetUploading();
                                return;
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
                bindOrgInfoActivity.resetUploading();
                return;
            // Change email. This branch reads no success flag, only data.code. Code 0 posts
            // ChangeEmailResultTask in mode 0 with the extra as the email. Any other code may
            // first set pageTitle, then falls out of the try to the mode 1 post at the end.
            case 4:
                BaseActivity baseActivity3 = this.activity;
                Object obj3 = this.extra;
                ChangeEmailActivity changeEmailActivity = (ChangeEmailActivity) baseActivity3;
                int i2 = ChangeEmailActivity.defaultCode;
                changeEmailActivity.isBusy = false;
                if (data != null) {
                    try {
                        JSONObject json2 = new JSONObject(data.toString());
                        Log.d("#### onSuccess", json2.toString());
                        JSONObject jSONObject5 = json2.getJSONObject("data");
                        if (jSONObject5 != null) {
                            // Code to message: -4 gives change_email_error2, -3 keeps
                            // error_invalid_user, -2 gives change_email_error and -1 gives
                            // error_desc1. Any other code sets i to -1, so pageTitle keeps its
                            // previous text. Example: code -2 turns pageTitle into the
                            // change_email_error text, which is then handed to the mode 1 task.
                            int i3 = jSONObject5.getInt("code");
                            if (i3 != 0) {
                                if (i3 != -4) {
                                    if (i3 != -3) {
                                        if (i3 != -2) {
                                            if (i3 != -1) {
                                                i = -1;
                                            } else {
                                                i = R.string.error_desc1;
                                            }
                                        } else {
                                            i = R.string.change_email_error;
                                        }
                                    }
                                } else {
                                    i = R.string.change_email_error2;
                                }
                                if (i != -1) {
                                    ((ChangeEmailActivity) baseActivity3).pageTitle = ((ChangeEmailActivity) baseActivity3).getString(i);
                                }
                            } else {
                                ChangeEmailActivity changeEmailActivity2 = (ChangeEmailActivity) baseActivity3;
                                String data4 = (String) obj3;
                                changeEmailActivity2.isBusy = false;
                                changeEmailActivity2.runOnUiThread(new ChangeEmailResultTask(changeEmailActivity2, data4, 0));
                                return;
                            }
                        }
                    } catch (JSONException e3) {
                        e3.printStackTrace();
                    }
                }
                // Shared failure exit for a null reply, a JSONException and every non-zero code;
                // it posts pageTitle, whatever it holds at this point, in mode 1.
                ChangeEmailActivity changeEmailActivity3 = (ChangeEmailActivity) baseActivity3;
                String data5 = changeEmailActivity3.pageTitle;
                changeEmailActivity3.isBusy = false;
                changeEmailActivity3.runOnUiThread(new ChangeEmailResultTask(changeEmailActivity3, data5, 1));
                return;
            // Credit code change. Parsing matches action 3, including the optional result flag and
            // the nested words field, but a refused reply posts CreditCodeDialogRunnable in mode 0
            // to the UI thread instead of calling a reset method.
            case 5:
                BaseActivity baseActivity4 = this.activity;
                Object obj4 = this.extra;
                ChangeOrgCreditCodeActivity changeOrgCreditCodeActivity = (ChangeOrgCreditCodeActivity) baseActivity4;
                changeOrgCreditCodeActivity.uploading = false;
                if (data != null) {
                    try {
                        JSONObject json3 = new JSONObject(data.toString());
                        Log.d("#### onSuccess", json3.toString());
                        boolean success3 = json3.getBoolean("success");
                        if (success3) {
                            JSONObject jSONObject6 = json3.getJSONObject("data");
                            if (jSONObject6 != null) {
                                if (!jSONObject6.has("result") || jSONObject6.getBoolean("result")) {
                                    JSONObject jSONObject7 = jSONObject6.getJSONObject("社会信用代码");
                                    if (jSONObject7 != null) {
                                        String optString2 = jSONObject7.getString("words");
                                        if (!AppUtils.isBlank(optString2)) {
                                            // This handler deletes the uploaded File from the
                                            // extra only on this success path and leaves it on
                                            // disk after any failure.
                                            AppUtils.deleteFileIfExists((File) obj4);
                                            ChangeOrgCreditCodeActivity changeOrgCreditCodeActivity2 = (ChangeOrgCreditCodeActivity) baseActivity4;
                                            changeOrgCreditCodeActivity2.uploading = false;
                                            changeOrgCreditCodeActivity2.runOnUiThread(new CreditCodeResultRunnable(changeOrgCreditCodeActivity2, optString2, 0));
                                            return;
                                        }
                                    }
                                }
                                ChangeOrgCreditCodeActivity changeOrgCreditCodeActivity3 = (ChangeOrgCreditCodeActivity) baseActivity4;
                                String data6 = ((ChangeOrgCreditCodeActivity) baseActivity4).pageTitle;
                                changeOrgCreditCodeActivity3.uploading = false;
                                changeOrgCreditCodeActivity3.runOnUiThread(new CreditCodeDialogRunnable(changeOrgCreditCodeActivity3, 0));
                                return;
                            }
                        }
                    } catch (JSONException e4) {
                        e4.printStackTrace();
                    }
                }
                // Reached for a null reply, success false or a JSONException.
                changeOrgCreditCodeActivity.uploading = false;
                changeOrgCreditCodeActivity.runOnUiThread(new CreditCodeDialogRunnable(changeOrgCreditCodeActivity, 0));
                return;
            // Verify email, for every action value outside 0 to 5. Like action 4, it reads only
            // data.code. Code 0 posts VerifyEmailResultRunnable in mode 0 with the extra, -2 sets
            // pageTitle to invalid_email, -1 sets it to error_invalid_user, and any other code
            // leaves pageTitle as it was.
            default:
                BaseActivity baseActivity5 = this.activity;
                Object obj5 = this.extra;
                VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) baseActivity5;
                int i4 = VerifyEmailActivity.UNUSED_FLAG;
                verifyEmailActivity.isBusy = false;
                if (data != null) {
                    try {
                        JSONObject json4 = new JSONObject(data.toString());
                        Log.d("#### onSuccess", json4.toString());
                        JSONObject jSONObject8 = json4.getJSONObject("data");
                        if (jSONObject8 != null) {
                            int i5 = jSONObject8.getInt("code");
                            if (i5 != 0) {
                                if (i5 != -2) {
                                    if (i5 != -1) {
                                        i = -1;
                                    }
                                } else {
                                    i = R.string.invalid_email;
                                }
                                if (i != -1) {
                                    ((VerifyEmailActivity) baseActivity5).pageTitle = ((VerifyEmailActivity) baseActivity5).getString(i);
                                }
                            } else {
                                VerifyEmailActivity verifyEmailActivity2 = (VerifyEmailActivity) baseActivity5;
                                String data7 = (String) obj5;
                                verifyEmailActivity2.isBusy = false;
                                verifyEmailActivity2.runOnUiThread(new VerifyEmailResultRunnable(verifyEmailActivity2, data7, 0));
                                return;
                            }
                        }
                    } catch (JSONException e5) {
                        e5.printStackTrace();
                    }
                }
                // Shared failure exit: the current pageTitle goes to VerifyEmailResultRunnable in
                // mode 1.
                VerifyEmailActivity verifyEmailActivity3 = (VerifyEmailActivity) baseActivity5;
                String data8 = verifyEmailActivity3.pageTitle;
                verifyEmailActivity3.isBusy = false;
                verifyEmailActivity3.runOnUiThread(new VerifyEmailResultRunnable(verifyEmailActivity3, data8, 1));
                return;
        }
    }

    /**
     * Called when the request itself fails. Each action runs the same failure step that onSuccess
     * uses for its screen, without changing pageTitle; actions 0, 1, 4, 5 and the default also
     * clear their busy flag first. Actions 1 and 2 log the text null in place of a null error.
     */
    @Override
    public final void onFailure(String error) {
        switch (this.action) {
            case 0:
                BaseActivity baseActivity = this.activity;
                Log.d("#### onFailure", error);
                CaseReplyActivity caseReplyActivity = (CaseReplyActivity) baseActivity;
                caseReplyActivity.deleting = false;
                caseReplyActivity.resetDeleteState();
                return;
            case 1:
                BaseActivity baseActivity2 = this.activity;
                Log.d("####onFailure", error == null ? "null" : error);
                DiagnosisActivity diagnosisActivity = (DiagnosisActivity) baseActivity2;
                diagnosisActivity.requesting = false;
                diagnosisActivity.resetRefreshState();
                return;
            case 2:
                BaseActivity baseActivity3 = this.activity;
                Log.d("####onFailure", error == null ? "null" : error);
                ((ReportPreviewActivity) baseActivity3).showShareError();
                return;
            case 3:
                BaseActivity baseActivity4 = this.activity;
                Log.d("#### onFailure", error);
                String alertMsg = ((BindOrgInfoActivity) baseActivity4).pageTitle;
                ((BindOrgInfoActivity) baseActivity4).resetUploading();
                return;
            case 4:
                BaseActivity baseActivity5 = this.activity;
                Log.d("####onFailure", error);
                ChangeEmailActivity changeEmailActivity = (ChangeEmailActivity) baseActivity5;
                int i = ChangeEmailActivity.defaultCode;
                String data = changeEmailActivity.pageTitle;
                changeEmailActivity.isBusy = false;
                changeEmailActivity.runOnUiThread(new ChangeEmailResultTask(changeEmailActivity, data, 1));
                return;
            case 5:
                BaseActivity baseActivity6 = this.activity;
                Log.d("#### onFailure", error);
                ChangeOrgCreditCodeActivity changeOrgCreditCodeActivity = (ChangeOrgCreditCodeActivity) baseActivity6;
                String alertMsg2 = changeOrgCreditCodeActivity.pageTitle;
                changeOrgCreditCodeActivity.uploading = false;
                changeOrgCreditCodeActivity.runOnUiThread(new CreditCodeDialogRunnable(changeOrgCreditCodeActivity, 0));
                return;
            default:
                BaseActivity baseActivity7 = this.activity;
                Log.d("####onFailure", error);
                VerifyEmailActivity verifyEmailActivity = (VerifyEmailActivity) baseActivity7;
                int i2 = VerifyEmailActivity.UNUSED_FLAG;
                String data2 = verifyEmailActivity.pageTitle;
                verifyEmailActivity.isBusy = false;
                verifyEmailActivity.runOnUiThread(new VerifyEmailResultRunnable(verifyEmailActivity, data2, 1));
                return;
        }
    }
}
