/*
 * Saves edited device settings from DeviceUpdateActivity when the button is tapped. After the
 * network and isBusy checks, the device name must be non-blank and shorter than 50 characters, and
 * a file format radio must be chosen; each failed check shows a tip dialog and sends nothing.
 * Otherwise a JSON body with the device number, name, description, encryption mode and scan format
 * is sent by PUT to the device scan URL, and ResponseHandler of kind 2 handles the reply. When the
 * request cannot be started, the busy flag is reset and FailureRunnable reports the default error
 * text.
 */
package app.device.ui;

import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.loading.LoadingState;
import app.settings.handlers.FailureRunnable;
import app.state.AppState;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.HttpRequester;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceUpdateClickListener implements View.OnClickListener {
    public final DeviceUpdateActivity activity;

    public DeviceUpdateClickListener(DeviceUpdateActivity activity) {
        this.activity = activity;
    }

    // функция, вызываемая при нажатии на кнопку

    @Override
    public void onClick(View v) {
        final DeviceUpdateActivity pb = activity;

        Log.d("####", "onClickAddButton");

        AppUtils.refreshNetworkState();

        if (!AppUtils.isNetworkConnected()) {                                              // нет подключения к интернету
            AppUtils.showNoInternetToast();                                         // показать сообщение
        } else if (!pb.isBusy) {
            // The keyboard is hidden for both edit fields, since either one may hold focus.
            pb.hideKeyboardFor(pb.deviceNameEdit);                                // скрыть клавиатуру
            pb.hideKeyboardFor(pb.descriptionEdit);                                // скрыть клавиатуру

            AppState.loadingState = new LoadingState();

            String modelName = pb.deviceNameEdit.getText().toString().trim();                 // получаем текст

            if (AppUtils.isBlank(modelName)) {                                           // текст пуст
                MessageDialog messageDialog = MessageDialog.show(pb.getString(R.string.tip),
                        pb.getString(R.string.device_update_tip),
                        pb.getString(R.string.ok));      // диалоговое окно
                DialogStyle style = new DialogStyle();
                style.fontSize = 16;
                messageDialog.setOkTextStyle(style);
            } else if (modelName.length() >= 50) {                                        // текст не короче 50 символов
                MessageDialog messageDialog = MessageDialog.show(pb.getString(R.string.tip),
                        pb.getString(R.string.device_update_tip2),
                        pb.getString(R.string.ok));
                DialogStyle style = new DialogStyle();
                style.fontSize = 16;
                messageDialog.setOkTextStyle(style);
            } else {                                                                   // текст не пуст
                // описание устройства

                String modelDescription = pb.descriptionEdit.getText().toString().trim();


                // After trimming, a blank description is sent as an empty string.
                if (AppUtils.isBlank(modelDescription)) {                                        // текст пуст
                    modelDescription = "";                                                  // пустая строка
                }

                // режим шифрования
                int encryptMode = pb.encryptSwitch.isChecked() ? 2 : 1;

                // Encryption is sent as 2 when the switch is on and 1 when it is off. The format
                // starts as ply, which is also what the default radio sends.
                String suffix = "ply";                              // формат файла скана
                // The stl radio switches the format to stl. With neither radio checked, nothing is
                // sent and add_device_tip3 is shown instead.
                if (pb.defaultRadio.isChecked() || pb.stlRadio.isChecked()) {
                    if (pb.stlRadio.isChecked()) {                                       // выбран формат stl
                        suffix = "stl";

                    }

                    // формируем URL запроса
                    String url = ApiUrls.getInstance().getDeviceScanUrl();
                    // формируем JSON тело запроса
                    JSONObject params = new JSONObject();
                    try {
                        params.put("number", pb.device.number);
                        // новые данные устройства
                        params.put("name", modelName);
                        params.put("memo", modelDescription);
                        // comCode is always sent as 0, whatever the screen shows.
                        params.put("comCode", 0);
                        params.put("encryptType", encryptMode);
                        params.put("scanType", suffix);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.d("#### Request-PARAMS", params.toString());

                    pb.isBusy = true;        // флаг выполнения запроса
                    pb.showLoading();                                                   // показываем экран загрузки

                    // The generic error text is stored before sending, so every failure path has a
                    // message to show, including the put2 check below.
                    pb.pageTitle = pb.getString(R.string.unexpected_error);                              // по дефолту сообщение об ошибке

                    // отправляем запрос с новыми данными устройства
                    if (!new HttpRequester().put2(url, params, new ResponseHandler(2, pb))) {
                        // Reached only when put2 returns false. Clearing isBusy lets the user tap
                        // again, and FailureRunnable shows the stored text.
                        String errInfo = pb.pageTitle;
                        pb.isBusy = false;
                        pb.runOnUiThread(new FailureRunnable(pb, 14, errInfo));
                    }
                } else {
                    MessageDialog messageDialog = MessageDialog.show(pb.getString(R.string.tip),
                            pb.getString(R.string.add_device_tip3),
                            pb.getString(R.string.ok));
                    DialogStyle style = new DialogStyle();
                    style.fontSize = 16;
                    messageDialog.setOkTextStyle(style);
                }
            }
        }
    }
}                                                                                                               // DeviceUpdateClickListener
