/*
 * Runs one of several follow-up actions on AddDeviceUserActivity, chosen by the mode given at
 * construction. It is posted to a Handler, for example by AddUserExpirationClickListener with mode
 * 3. Modes 1 and 3 both clear hasLoadedData, which lets the expiration date picker open again.
 * Modes 4 and 5 both redraw the user list. Mode 0 and any unlisted mode show the user popup
 * anchored to the search view.
 */
package app.device.ui;

import androidx.recyclerview.widget.RowAdapter;

import app.dialog.MessageDialog2;
import app.loading.LoadingState;
import app.settings.handlers.ActionHandler;
import app.state.AppState;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;

public final class AddUserTask implements Runnable {

    public final int mode;
    public final AddDeviceUserActivity activity;

    public AddUserTask(AddDeviceUserActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                this.activity.showUserPopup(this.activity.searchView);
                break;
            }
            case 1: {
                this.activity.hasLoadedData = false;
                break;
            }
            case 2: {
                // Mode 2 finishes a successful add. It hides loading, clears the query with submit
                // set to true and drops focus, and resets the shared AppState loading state. It
                // then sets updateFlag to 1, shows a success message whose dismissal goes to
                // ActionHandler mode 15, and reloads the content.
                this.activity.hideLoading();
                this.activity.searchView.setQuery("", true);
                this.activity.searchView.clearFocus();
                AppState.loadingState = new LoadingState();
                AppState.updateFlag = 1;
                MessageDialog2.create(this.activity.getString(R.string.success))
                    .setOnDismissListener(new ActionHandler(15, this));
                this.activity.updateContent();
                break;
            }
            case 3: {
                this.activity.hasLoadedData = false;
                break;
            }
            case 4: {
                this.activity.showListOrEmpty();
                RowAdapter userAdapter = this.activity.userAdapter;
                // A null adapter is skipped, and only the empty-or-list view is updated.
                if (userAdapter != null) {
                    userAdapter.d();
                }
                break;
            }
            case 5: {
                this.activity.showListOrEmpty();
                RowAdapter userAdapter = this.activity.userAdapter;
                if (userAdapter != null) {
                    userAdapter.d();
                }
                break;
            }
            default: {
                this.activity.showUserPopup(this.activity.searchView);
                break;
            }
        }
    }
}
