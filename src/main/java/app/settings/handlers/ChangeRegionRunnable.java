/*
 * Performs one step of the region-change flow on a ChangeRegionActivity, chosen by the action code
 * fixed at construction. The steps are: start a location fetch, clear the busy flag and hide
 * loading, clear the locating flag, report success, or report a location error. On success, the
 * message dialog gets an ActionHandler of type 8 with this runnable as target, so the activity
 * finishes once the dialog completes.
 */
package app.settings.handlers;

import app.support.AppColors;
import app.dialog.ErrorDialog;
import app.dialog.MessageDialog2;
import app.loading.LoadingState;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import app.style.DialogStyle;
import app.state.AppState;

public final class ChangeRegionRunnable implements Runnable {
	public final int action;
	public final ChangeRegionActivity activity;

	public ChangeRegionRunnable(ChangeRegionActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void run() {
		ChangeRegionActivity activity = this.activity;
		switch (this.action) {
		case 0: {
			int code = ChangeRegionActivity.defaultCode;
			activity.fetchLocation();
			break;
		}
		case 1: {
			int code = ChangeRegionActivity.defaultCode;
			activity.isBusy = false;
			activity.hideLoading();
			break;
		}
		case 2: {
			activity.locating = false;
			break;
		}
		case 3: {
			activity.hideLoading();
			MessageDialog2 dialog = MessageDialog2
					.show(activity.getString(R.string.success));
			// ActionHandler type 8 casts its target to ChangeRegionRunnable and finishes its
			// activity, so this object must be the target.
			dialog.setLifecycleCallback(new ActionHandler(8, this));
			break;
		}
		// Any code other than 0 to 3 shows the error dialog. The global state is reset to loading
		// first, and the dialog gets size 16 message text, a white background and a radius of 100,
		// with a refresh after each style change before apply.
		default: {
			activity.hideLoading();
			AppState.currentState = new LoadingState();
			ErrorDialog dialog = ErrorDialog.show(R.drawable.error, activity
					.getString(R.string.locate_error));
			dialog.prepare();
			DialogStyle style = new DialogStyle();
			style.size = 16;
			dialog.messageStyle = style;
			dialog.refreshUi();
			dialog.setBackgroundColor(AppColors.white);
			dialog.radius = 100.0F;
			dialog.refreshUi();
			dialog.apply();
			break;
		}
		}
	}
}
