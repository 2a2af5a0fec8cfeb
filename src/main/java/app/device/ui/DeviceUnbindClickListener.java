/*
 * Sends a device unbind request when the button on DeviceUnbindActivity is tapped. A tap first
 * checks the network and the activity's isBusy flag, then validates the license code the user
 * typed; a blank code shows a tip dialog and sends nothing. A filled code is posted with the
 * device number as JSON, and ResponseHandler of kind 1 handles the reply. A request that cannot be
 * started is reported through FailureRunnable with the default error text.
 */
package app.device.ui;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.loading.LoadingState;
import app.state.AppState;
import app.support.AppUtils;
import app.support.ApiUrls;
import app.support.HttpRequester;
import app.settings.handlers.FailureRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUnbindClickListener implements View.OnClickListener {
    public final DeviceUnbindActivity activity;

    public DeviceUnbindClickListener(DeviceUnbindActivity activity) {
        this.activity = activity;
    }

    // функция, вызываемая при нажатии на кнопку

    @Override
    public void onClick(View v) {
        final DeviceUnbindActivity pb = activity;

        Log.d("####", "onClickAddButton");

        // The network state is refreshed before it is read, so the check below sees the current
        // connection.
        AppUtils.refreshNetworkState();

        if (!AppUtils.isNetworkConnected()) {                                              // нет подключения к интернету
            AppUtils.showNoInternetToast();                                         // показать сообщение
        } else if (!pb.isBusy) {
            pb.hideKeyboardFor(pb.licenseCodeEdit);                               // скрыть клавиатуру

            AppState.loadingState = new LoadingState();

            // trim removes surrounding spaces, so a code of only spaces counts as blank and gets
            // the tip dialog.
            String licenseCode = pb.licenseCodeEdit.getText().toString().trim();
            if (AppUtils.isBlank(licenseCode)) {                                           // если поле пустое
                MessageDialog messageDialog = MessageDialog.show(pb.getString(R.string.tip),
                        pb.getString(R.string.add_device_tip2),
                        pb.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.fontSize = 16;
                messageDialog.setOkTextStyle(style);
            } else {
                // если поле не пустое
                // формируем URL запроса
                String url = ApiUrls.getInstance().getDeviceScanUrl() + "/unregist";
                // формируем JSON тело запроса
                JSONObject params = new JSONObject();
                // id устройства, которое хотим отключить
                try {
                    // A JSONException here is only printed, and the request is still sent with
                    // whatever fields were put.
                    params.put("number", pb.device.number);
                    params.put("secret", licenseCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                pb.isBusy = true;
                pb.showLoading();                                                   // показываем экран загрузки

                // The generic error text goes into pageTitle before sending, so every failure path
                // has a message to show, including the one just below.
                pb.pageTitle = pb.getString(R.string.unexpected_error);                              // по дефолту сообщение об ошибке

                // отправляем запрос
                if (!new HttpRequester().post2(url, params, new ResponseHandler(1, pb))) {
                    // Reached only when post2 returns false, meaning the request was not started.
                    // isBusy is reset so the user can tap again, and FailureRunnable shows the
                    // stored text.
                    String errorMessage = pb.pageTitle;
                    pb.isBusy = false;
                    pb.runOnUiThread(new FailureRunnable(pb, 13, errorMessage));
                }
            }
        }
    }
}                                                                                                               // DeviceUnbindClickListener
