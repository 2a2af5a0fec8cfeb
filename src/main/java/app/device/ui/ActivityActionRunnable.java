/*
 * Runs one follow-up step on an AddDeviceDataReceiverActivity, chosen by the action code given at
 * construction, and callers post it to the UI thread or a Handler. Code 0 clears the hasLoadedData
 * click guard that AddUserClickListener sets. Code 1 works through the queue of pending user names
 * one receiver request at a time and finishes when the queue is empty. Codes 2 and 3 refresh the
 * receiver list, and 4 and above show the receiver popup under the search view.
 */
package app.device.ui;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;

import app.dialog.MessageDialog2;
import app.settings.handlers.ActionHandler;
import app.state.AppState;
import app.loading.LoadingState;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final AddDeviceDataReceiverActivity receiverActivity;

    public ActivityActionRunnable(AddDeviceDataReceiverActivity receiverActivity, int action) {
        this.action = action;
        this.receiverActivity = receiverActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                receiverActivity.hasLoadedData = false;
                break;
            }

            // AddDeviceDataReceiverCallback posts this step after a receiver request reports code
            // 0. With userNames empty the flow is done, so the screen is reset, the query is
            // cleared, AppState.resultCode is set to 1, and a success dialog is built with an
            // ActionHandler of code 13 as its confirm handler.
            case 1: {
                if (receiverActivity.userNames.size() == 0) {
                    receiverActivity.hideLoading();
                    receiverActivity.updateContent();

                    receiverActivity.searchView.setQuery("", true);
                    receiverActivity.searchView.clearFocus();

                    AppState.loadingState = new LoadingState();
                    AppState.resultCode = 1;

                    MessageDialog2 dialog = MessageDialog2.newInstance(receiverActivity.getString(R.string.success));
                    dialog.setOnConfirm(new ActionHandler(13, this));
                } else {
                    // continue with the next pending user name
                    if (receiverActivity.userNames.size() > 0) {
                        String userName = (String) receiverActivity.userNames.get(0);
                        receiverActivity.userNames.remove(0);
                        // A false return means no request was started, so the error is shown at
                        // once with pageTitle.
                        boolean result = receiverActivity.loadReceivers(userName);
                        if (!result) {
                            String msg = receiverActivity.pageTitle;
                            receiverActivity.showError(msg);
                        }
                    }
                }
                break;
            }

            case 2: {
                receiverActivity.showListOrEmpty();

                if (receiverActivity.receiverAdapter != null) {
                    receiverActivity.receiverAdapter.d();
                }
                break;
            }

            // This step does the same as code 2. The callback posts 2 after a parsed customer list
            // and 3 after a failure, so both paths end with the list redrawn.
            case 3: {
                receiverActivity.showListOrEmpty();

                if (receiverActivity.receiverAdapter != null) {
                    receiverActivity.receiverAdapter.d();
                }
                break;
            }

            case 4: {
                receiverActivity.showReceiverPopup(receiverActivity.searchView);
                break;
            }

            // Code 5, which the callback posts when the user search fails, lands here and behaves
            // like code 4.
            default: {
                receiverActivity.showReceiverPopup(receiverActivity.searchView);
                break;
            }
        }
    }
}
