/*
 * Handles the reply to a case preview request. On success it stores requestId as the layout's
 * lastStatus and posts a StatusChangeRunnable to the UI thread. On any other outcome it hides the
 * layout's loading indicator. Both callbacks first clear the layout's refreshing flag.
 */
package app.caselist.listeners;

import android.app.Activity;
import android.util.Log;

import com.talrorex.pandaunion.caselist.CasePreviewLayout;

import org.json.JSONException;
import org.json.JSONObject;

import app.support.StringCallback;

public final class CasePreviewCallback implements StringCallback {
   public final CasePreviewLayout layout;
   public final int requestId;

   public CasePreviewCallback(CasePreviewLayout layout, int requestId) {
      this.layout = layout;
      this.requestId = requestId;
   }

   @Override
   public final void onSuccess(String result) {
      CasePreviewLayout layout = this.layout;
      // Cleared before parsing, so the flag is reset even when the reply is null, malformed or
      // reports failure.
      layout.refreshing = false;
      if (result != null) {
         try {
            JSONObject sc = new JSONObject(result.toString());
            Log.d("#### onSuccess", sc.toString());
            // getJSONObject throws when "data" is missing or is not an object, and the catch below
            // then falls through to hideLoading.
            JSONObject dataDict = sc.getJSONObject("data");
            if (dataDict != null) {
               // the reply carries either a "result" flag or a "code" of 0 on success
               if (dataDict.has("result")) {
                  // When "result" is present it decides alone, so
                  // {"data":{"result":false,"code":0}} ends in hideLoading; code is read only when
                  // result is absent.
                  if (dataDict.getBoolean("result")) {
                     layout.refreshing = false;
                     Activity activity = layout.activity;
                     // If the activity is gone the method still returns here, so neither the
                     // status update nor hideLoading runs.
                     if (activity != null) {
                        layout.lastStatus = this.requestId;
                        activity.runOnUiThread(new StatusChangeRunnable(layout, 0));
                     }
                     return;
                  }
               } else if (dataDict.getInt("code") == 0) {
                  layout.refreshing = false;
                  Activity activity = layout.activity;
                  if (activity != null) {
                     layout.lastStatus = this.requestId;
                     activity.runOnUiThread(new StatusChangeRunnable(layout, 0));
                  }
                  return;
               }
            }
         } catch (JSONException ex) {
            ex.printStackTrace();
         }
      }

      layout.hideLoading();
   }

   @Override
   public final void onFailure(String error) {
      Log.d("####onFailure", error);
      CasePreviewLayout layout = this.layout;
      layout.refreshing = false;
      layout.hideLoading();
   }
}
