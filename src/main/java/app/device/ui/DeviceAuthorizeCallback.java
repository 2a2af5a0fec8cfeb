/*
 * Reads the responses of two network requests on the device authorization screen, chosen by kind:
 * kind 0 handles an authorization request, and any other kind handles a user lookup whose result
 * becomes the screen's list. Both paths first clear the activity's busy flag (searching or isBusy)
 * and then leave every visible change to the UI thread through runOnUiThread.
 * DeviceAuthorizeUiTask carries success and list updates, and FailureRunnable carries
 * authorization errors. For kind 0 the error text travels through activity.pageTitle, which this
 * class overwrites according to the server's error code before the failure runnable reads it.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;

import app.clinic.model.UserInfo;
import app.settings.handlers.FailureRunnable;
import app.support.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceAuthorizeCallback implements StringCallback {
    public final int kind;
    public final DeviceAuthorizeActivity activity;
    public DeviceAuthorizeCallback(DeviceAuthorizeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onSuccess(String response) {                                // для обработки ответа
        switch (kind) {
            case 0: {
                activity.searching = false;                                 // флаг выполнения запроса

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());       // сам объект JSON

                        Log.d("#### onSuccess", jsonObject.toString());

                        if (jsonObject.getBoolean("success")) {                      // операция прошла успешно
                            JSONObject dataResult = jsonObject.getJSONObject("data");          // получаем часть JSON по ключу data

                            if (dataResult != null) {                                                // если данные не пустые
                                int errCode = dataResult.getInt("code");                                                     // код ошибки

                                // Code 0 is the only success. The task of kind 1 shows the success
                                // dialog, and this break leaves the whole switch, so the failure
                                // step below is skipped.
                                if (errCode == 0) {
                                    activity.searching = false;

                                    activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 1));  // задача для обновления интерфейса

                                    break;
                                } else {
                                    // Each known negative code picks its own message. For example,
                                    // code -4 sets authorize_device_error3 as pageTitle, and a
                                    // code such as -2 or 7 gets the generic
                                    // authorize_device_error.
                                    if (errCode == -5) {
                                        activity.pageTitle = activity.getString(R.string.add_device_user_error1);
                                    } else if (errCode == -3) {
                                        activity.pageTitle = activity.getString(R.string.add_device_error4);
                                    } else if (errCode == -4) {
                                        activity.pageTitle = activity.getString(R.string.authorize_device_error3);
                                    } else if (errCode == -1) {
                                        activity.pageTitle = activity.getString(R.string.authorize_device_error2);
                                    } else {                                                            // прочие коды
                                        activity.pageTitle = activity.getString(R.string.authorize_device_error);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Reached on every outcome except code 0: a null response, success false, a JSON
                // error or a non-zero code. In the first three cases pageTitle still holds the
                // text it had before this callback, and that text is what the failure runnable
                // shows.
                String errInfo = activity.pageTitle;
                activity.searching = false;
                activity.runOnUiThread(new FailureRunnable(activity, 11, errInfo));
            }
            break;


            // Any kind other than 0 handles the user lookup. Every branch ends by posting a
            // DeviceAuthorizeUiTask: kind 3 on success to redraw the list, and kind 4 otherwise to
            // empty the list and redraw it.
            default: {
                activity.isBusy = false;

                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());       // сам объект JSON

                        Log.d("#### onSuccess", jsonObject.toString());

                        if (jsonObject.getBoolean("success")) {                          // если все прошло успешно
                            JSONObject dataResult = jsonObject.getJSONObject("data");          // получаем часть JSON по ключу data

                            if (dataResult != null) {                                              // если данные не пустые

                                // добавлений пользователей будет 0 или 1

                                UserInfo user = new UserInfo(dataResult);                            // данные из JSON

                                // The list that the screen shows changes on the UI thread, before
                                // the redraw posted below.
                                activity.runOnUiThread(() -> {
                                    activity.items.clear();                                                             // очищаем список пользователей от старых объектов
                                    // A record that fails either check leaves the list empty, and
                                    // the redraw below still runs and shows that empty list.
                                    if (user.isUser && user.userIdValid) {
                                        activity.items.add(user);                                                       // добавляем пользователя в список
                                    }
                                });

                                activity.isBusy = false;

                                // Kind 3 only hides the loading view and refreshes. The list
                                // contents were already replaced by the lambda posted just before
                                // it.
                                activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 3));
                            } else {
                                activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
                            }

                        } else {
                            activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        // A parse error is treated like a rejected request: kind 4 clears the list
                        // and redraws it.
                        activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
                    }
                } else {
                    activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
                }
            }
            break;
        }
    }

    @Override
    public final void onFailure(String response) {
        switch (kind) {
            case 0: {
                // On a transport failure no server code was read to choose a message, so kind 0
                // shows whatever pageTitle holds.
                Log.d("#### onFailure", response);

                String errInfo = activity.pageTitle;
                activity.searching = false;
                activity.runOnUiThread(new FailureRunnable(activity, 11, errInfo));
            }
            break;


            default: {
                Log.d("#### onFailure", response);

                // Unlike kind 0, a failed lookup shows no error text. It only clears the busy flag
                // and lets kind 4 empty and redraw the list.
                activity.isBusy = false;

                activity.runOnUiThread(new DeviceAuthorizeUiTask(activity, 4));
            }
            break;
        }
    }
}
