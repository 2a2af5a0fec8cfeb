/*
 * Applies UI updates for the device authorization screen, with the integer kind selecting the
 * update. The callers shown post it through runOnUiThread or Handler.postDelayed. Kinds 0 and 2
 * release the submitting lock, kind 1 reports a successful authorization, kind 3 redraws the list,
 * and any other value empties the list and redraws it.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;

import app.dialog.MessageDialog;
import app.style.DialogStyle;
import app.loading.LoadingState;
import app.login.ui.ActionClickListener;
import app.state.AppState;

// задача для обновления интерфейса экрана авторизации устройства

public final class DeviceAuthorizeUiTask implements Runnable {
    public final int kind;                                         // тип задачи
    public final DeviceAuthorizeActivity activity;

    public DeviceAuthorizeUiTask(DeviceAuthorizeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {                                             // в зависимости от типа задачи
            case 0: {
                activity.submitting = false;
            }
            break;


            case 1: {
                // Success first hides the loading view, clears the search field and removes its
                // focus. It then swaps in a new shared LoadingState before showing the dialog.
                activity.hideLoading();

                activity.searchView.setQuery("", true);                                    // очищаем поле поиска
                activity.searchView.clearFocus();                                               // удаляем фокус с поля ввода

                AppState.loadingState = new LoadingState();

                // сообщение об успешной авторизации
                String msgTemplate = activity.getString(R.string.authorize_device_succeeded);
                String message = msgTemplate;

                // диалоговое окно с сообщением
                final MessageDialog messageDialog = MessageDialog.show(activity.getString(R.string.success), message, activity.getString(R.string.ok));
                // The OK button's listener receives this task, which carries the activity, so the
                // dialog's action can reach the screen.
                messageDialog.okButtonListener = new ActionClickListener(24, this);
                DialogStyle style = new DialogStyle();
                style.fontSize = 16;
                messageDialog.setOkTextStyle(style);

            }
            break;


            case 2: {
                activity.submitting = false;
            }
            break;


            case 3: {
                activity.hideLoading();

                activity.refreshList();
            }
            break;


            // Kind 4 and any other unmatched value land here. Clearing items before refreshList
            // makes a failed lookup show an empty list.
            default: {
                activity.hideLoading();

                activity.items.clear();
                activity.refreshList();
            }
            break;
        }
    }

}                                                                                                               // DeviceAuthorizeUiTask
