/*
 * Runs one of many small UI actions when an event completes, chosen by an integer type, with
 * target supplying the activity or holder to act on. For types 0 through 20, onEventStarted does
 * nothing and onEventCompleted calls runAction. Any other type instead moves the inherited
 * lifecycle registry to CREATED on start and to DESTROYED on completion. runAction casts target to
 * the class its type expects, so type and target must be paired when the handler is built, as
 * ChangeRegionRunnable does with type 8.
 */
package app.settings.handlers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.talrorex.pandaunion.settings.ChangeOrgContactActivity;
import com.talrorex.pandaunion.settings.ChangeOrgEmailActivity;
import com.talrorex.pandaunion.settings.ChangeOrgNameActivity;
import com.talrorex.pandaunion.settings.ChangeOrgPhoneNumberActivity;
import com.talrorex.pandaunion.settings.ChangePasswordActivity;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import common.ContextHolder;
import events.ActionItem;
import events.EventHandler;
import app.clinic.model.SessionManager;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.ExtensionTimeResultTask;
import app.device.ui.ReceiverViewHolder;
import app.dsd.listener.DsdDetailTask;
import app.dsd.listener.ReportRunnable;
import app.support.ApiUrls;
import app.support.AppUtils;
import app.support.ImageLoader;

public final class ActionHandler extends EventHandler {
	// Selects the action performed when the event completes.
	public final int type;
	/**
	 * The holder passed to the action; its runtime class must match what runAction casts to for
	 * the chosen type, or a ClassCastException is thrown.
	 */
	public final Object target;

	public ActionHandler(int type, Object target) {
		super();
		this.type = type;
		this.target = target;
	}

	@Override
	public final void onEventStarted(ActionItem event) {
		switch (this.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			break;
		default:
			try {
				// For types outside 0 to 20, the event drives a lifecycle: the registry moves to
				// CREATED only if it is not already there, and any exception from it is swallowed.
				LifecycleRegistry lifecycleOwner = this.registry;
				Lifecycle.State state = lifecycleOwner.getCurrentState();
				if (state != Lifecycle.State.CREATED) {
					lifecycleOwner.setCurrentState(Lifecycle.State.CREATED);
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	@Override
	public final void onEventCompleted(ActionItem event) {
		switch (this.type) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 20:
			runAction();
			break;
		default:
			try {
				// Completing such an event ends the lifecycle at DESTROYED; the state check skips
				// a repeated transition, and failures are ignored as on start.
				LifecycleRegistry lifecycleOwner = this.registry;
				Lifecycle.State state = lifecycleOwner.getCurrentState();
				if (state != Lifecycle.State.DESTROYED) {
					lifecycleOwner.setCurrentState(Lifecycle.State.DESTROYED);
				}
			} catch (Exception e) {
			}
			break;
		}
	}

	/**
	 * Called by onEventCompleted for types 0 through 20. Type 20 has no case of its own, so it
	 * falls to default and, like 19, returns a RESULT_OK intent. Types 13 and 15 do nothing.
	 */
	public final void runAction() {
		switch (this.type) {
		case 0: {
			// Decodes the photo stored under the activity's source name in the images directory.
			// Only if decoding yields a bitmap is the cached avatar file for the current account
			// deleted and the head image replaced. A missing file or a decode error is swallowed
			// and leaves the image unchanged.
			File imagesDir = AppUtils.getImagesDir();
			AccountUpdateTask item = (AccountUpdateTask) this.target;
			File imageTempFile = new File(imagesDir, item.activity.sourcePhotoName);
			InputStream stream = null;
			try {
				stream = new FileInputStream(imageTempFile);
				Bitmap bitmap = BitmapFactory.decodeStream(stream);
				if (bitmap != null) {
					ImageLoader loader = ImageLoader.getInstance();
					String accountKeyPrefix = SessionManager.getInstance().accountKeyPrefix;
					loader.getClass();
					ApiUrls.getInstance().getClass();
					File imageFile = AppUtils
							.getImageFile(ApiUrls.getAvatarUrl() + "/" + accountKeyPrefix);
					// The cached file's key is the avatar URL, a slash and the session's account
					// prefix; removing it drops the old avatar copy for that account.
					AppUtils.deleteFileIfExists(imageFile);
					item.activity.headImage.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
			} finally {
				// The stream is closed whether or not decoding threw, and a failing close is
				// ignored.
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
					}
				}
			}
			break;
		}
		// Cases 1 to 12 and 17 to 18 each only finish an activity; they differ in the holder class
		// that wraps it, which target must match.
		case 1:
			((ChangeOrgContactActivity) ((ContextHolder) this.target).context).finish();
			break;
		case 2:
			((CreditCodeDialogRunnable) this.target).activity.finish();
			break;
		case 3:
			((ChangeOrgEmailActivity) ((ContextHolder) this.target).context).finish();
			break;
		case 4:
			((ChangeOrgNameActivity) ((ContextHolder) this.target).context).finish();
			break;
		case 5:
			((ChangeOrgPhoneNumberActivity) ((ContextHolder) this.target).context).finish();
			break;
		case 6:
			((ChangePasswordActivity) ((ContextHolder) this.target).context).finish();
			break;
		case 7:
			((PhoneChangeSuccessTask) this.target).activity.finish();
			break;
		case 8:
			((ChangeRegionRunnable) this.target).activity.finish();
			break;
		case 9:
			((ChangeUsernameActivity) ((ActionRunnable) this.target).target).finish();
			break;
		case 10:
			((UnbindEmailActivity) ((ActionRunnable) this.target).target).finish();
			break;
		case 11:
			((UnbindPhoneNumberActivity) ((ActionRunnable) this.target).target).finish();
			break;
		case 12:
			((VerifyPhoneResultTask) this.target).activity.finish();
			break;
		case 13:
			break;
		case 14: {
			// Refreshes the receiver list screen through the activity behind the
			// ReceiverViewHolder.
			ActionRunnable action = (ActionRunnable) this.target;
			((ReceiverViewHolder) action.target).activity.showListOrEmpty();
			// The adapter may still be null, so only the list-or-empty refresh is guaranteed.
			androidx.recyclerview.widget.RowAdapter adapter =
					((ReceiverViewHolder) action.target).activity.receiverAdapter;
			if (adapter != null) {
				adapter.d();
			}
			break;
		}
		// Same refresh as type 14, applied to the device user list through an
		// AddDeviceUserViewHolder.
		case 16: {
			ActionRunnable action = (ActionRunnable) this.target;
			((AddDeviceUserViewHolder) action.target).activity.showListOrEmpty();
			androidx.recyclerview.widget.RowAdapter adapter =
					((AddDeviceUserViewHolder) action.target).activity.userAdapter;
			if (adapter != null) {
				adapter.d();
			}
		}
			break;
		case 15:
			break;
		case 17:
			((DeviceUpdateActivity) ((ActionRunnable) this.target).target).finish();
			break;
		case 18:
			((ExtensionTimeResultTask) this.target).activity.finish();
			break;
		case 19: {
			// The result carries request_code 3 and the deleted id. setResult with -1
			// (Activity.RESULT_OK) comes before finish so the caller receives it.
			Intent intent = new Intent();
			intent.putExtra("request_code", 3);
			DsdDetailTask context = (DsdDetailTask) this.target;
			intent.putExtra("deleted_dsd_id", context.activity.dsdId);
			Activity activity = context.activity;
			activity.setResult(-1, intent);
			activity.finish();
			break;
		}
		default: {
			// Reached by type 20 through onEventCompleted with a ReportRunnable target; it builds
			// the same result as type 19.
			Intent intent = new Intent();
			intent.putExtra("request_code", 3);
			ReportRunnable context = (ReportRunnable) this.target;
			intent.putExtra("deleted_dsd_id", context.activity.dsdId);
			Activity activity = context.activity;
			activity.setResult(-1, intent);
			activity.finish();
			break;
		}
		}
	}
}
