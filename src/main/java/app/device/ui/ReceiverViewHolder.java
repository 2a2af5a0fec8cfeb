/*
 * Binds one data-receiver row on AddDeviceDataReceiverActivity and sends the request that removes
 * receivers from a device. The constructor looks up the text views, tints the phone and email
 * icons, and wires the delete icon to DeleteReceiverClickListener and row touches to
 * ViewTouchListener mode 8. submitReceiverRequest sends a DELETE with a JSON body to the
 * device-scan /receiver endpoint, and NavigationRequestCallback mode 25 gets the response.
 * reportError clears the requesting flag and hands the message to FailureRunnable mode 8 on the UI
 * thread.
 */
package app.device.ui;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.NavigationRequestCallback;

import app.caselist.listeners.ViewTouchListener;
import app.clinic.model.CustomerInfo;
import app.settings.handlers.FailureRunnable;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.support.HttpRequester;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReceiverViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameView, phoneView, emailView, orthodonticsView, implantView, restorationView;
    public final AddDeviceDataReceiverActivity activity;
    public final View itemView;

    public Context context;
    /**
     * Stays null until set outside the constructor.
     */
    public CustomerInfo receiverInfo = null;
    /**
     * True while a request is running, and reportError sets it back to false.
     */
    public boolean requesting = false;

    public ReceiverViewHolder(AddDeviceDataReceiverActivity activity, View itemView, Context context)
    {
        super(itemView);
        this.activity = activity;
        this.context = context;
        this.itemView = itemView;
        this.nameView = this.itemView.findViewById(R.id.name);
        this.phoneView = this.itemView.findViewById(R.id.phone);
        int tintColor = AppColors.separatorColor;
        this.phoneView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.phone2, tintColor), null, null, null);
        this.emailView = this.itemView.findViewById(R.id.email);
        this.emailView.setCompoundDrawablesWithIntrinsicBounds(AppUtils.getTintedDrawable(this.context, R.drawable.email3, tintColor), null, null, null);
        this.orthodonticsView = this.itemView.findViewById(R.id.orthodontics);
        this.implantView = this.itemView.findViewById(R.id.implant);
        this.restorationView = this.itemView.findViewById(R.id.restoration);
        ImageView deleteBtn = this.itemView.findViewById(R.id.delete_btn);
        deleteBtn.setOnClickListener(new DeleteReceiverClickListener(this));

        this.itemView.setOnTouchListener(new ViewTouchListener(this, 8, this.activity));
    }

    public final boolean submitReceiverRequest(String receiverNumber, String receiverId)
    {
        // Returns false without sending when either argument is blank; receiverNumber is only
        // checked here and is not put in the body.
        if (AppUtils.isBlank(receiverNumber) || AppUtils.isBlank(receiverId))
            return false;

        // A request already running also makes the call return false.
        if (this.requesting)
            return false;

        String urlPath = ApiUrls.getInstance().getDeviceScanUrl() + "/receiver";
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Every queued name in the activity's receiverNames goes into the deleteid array. The list
        // is emptied before sending, so each name is sent once whether or not the send succeeds.
        for (int i = 0; i < this.activity.receiverNames.size(); ++i) {
            jsonArray.put(this.activity.receiverNames.get(i));
        }
        this.activity.receiverNames.clear();

        try {
            // The device number comes from the activity's deviceData, not from receiverNumber.
            jsonObject.put("number", this.activity.deviceData.number);
            jsonObject.put("custId", receiverId);
            jsonObject.put("deleteid", jsonArray);
        } catch (JSONException e) {
            // A JSON error is only printed, and the request still goes out with the fields already
            // put.
            e.printStackTrace();
        }

        Log.d("#### Request-PARAMS", jsonObject.toString());
        // The flag is set before the send, so a quick second call returns false.
        this.requesting = true;
        this.activity.showLoading();
        this.activity.pageTitle = this.activity.getString(R.string.unexpected_error);

        HttpRequester httpRequester = new HttpRequester();
        boolean success = httpRequester.deleteWithBody(urlPath, jsonObject, new NavigationRequestCallback(25, this));
        // A false send result reports the preset error text; the method still returns true, since
        // it got past its guards.
        if (!success)
            this.reportError(this.activity.pageTitle);

        return true;
    }

    /**
     * Clears requesting first so a later submit can run, then shows the message through
     * FailureRunnable on the UI thread, which lets this be called from a background callback.
     */
    public final void reportError(String message)
    {
        this.requesting = false;
        FailureRunnable task = new FailureRunnable(this, 8, message);
        this.activity.runOnUiThread(task);
    }
}
