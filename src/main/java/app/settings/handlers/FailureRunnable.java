/*
 * Carries one deferred action that run() selects by kind, casting target and payload to whatever
 * types that branch expects. Most branches handle a failed operation: they clear a screen's
 * loading state, sometimes reset list data and the shared AppState.style, and pass the payload
 * string to y8.c0_2.S with a failed title or to y8.g0_2.S with the error drawable. Other branches
 * re-enable a button, set a bitmap, or load a face model. Case 27 and the default branch share the
 * o, p and q fields of an i4.w_2, and each stores its part and connects only when the other's part
 * is already there. If a kind and its payload disagree in type, the cast throws
 * ClassCastException.
 */
package app.settings.handlers;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.ChangeRegionActivity;
import com.talrorex.pandaunion.settings.ChangeUsernameActivity;
import com.talrorex.pandaunion.settings.UnbindEmailActivity;
import com.talrorex.pandaunion.settings.UnbindPhoneNumberActivity;
import com.talrorex.pandaunion.settings.VerifyPhoneNumberActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceDataReceiverActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.DeviceTransferActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUnbindActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.device.RevokeDeviceActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDDetailActivity;
import com.talrorex.pandaunion.workspace.dsd.DSDReportActivity;
import com.talrorex.pandaunion.workspace.face.FaceActivity;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

import java.util.Set;

import app.caselist.listeners.ImageLoadListener;
import app.dsd.listener.DsdDialogConfirmListener;
import app.dsd.listener.ReportCallback;
import app.login.ui.ActionClickListener;
import app.support.AppColors;
import app.support.ImageCallback;
import app.support.ImageLoader;
import app.versioning.ActionHandler;
import app.device.ui.AddDeviceUserViewHolder;
import app.device.ui.ReceiverViewHolder;
import app.common.UrlBuilder;

/**
 * Posted follow-up action; {@code kind} selects what is done with {@code target} and {@code payload}.
 */
public final class FailureRunnable implements Runnable {

    /**
     * Picks the branch of run(). It is fixed at construction, so one instance performs the same
     * action every time it is run.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on, cast inside run(). Cases 19, 23 and 25 never read it,
     * and case 28 only calls getClass on it, so a null target there throws NullPointerException.
     */
    public final Object target;
    /**
     * The branch input: a message String in the failure cases, or an ImageButton, a Bitmap, a
     * String for the face model, a connection result, a request or a sign-in response. A null
     * String message is cast and passed on without any check.
     */
    public final Object payload;

    /**
     * The parameters come as target, kind, payload, which is not the field order, so callers must
     * put the int in the middle.
     */
    public FailureRunnable(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        // Kinds 0 to 28 each have a case. Any other value, negatives included, falls to the
        // default branch, which expects an i4.f0_2 target and an e5.SignInResponse payload.
        int classifier = this.kind;
        // Only the default branch uses this. It stays 0 or 1, and 1 means the status code checked
        // last was 0.
        int success = 0;
        // Stays null unless the default branch gets a non-null binder. If it is still null there,
        // that branch takes its error path with code 4.
        j4.k_2 accessor = null;
        switch (classifier) {
            case 0: {
                ChangeRegionActivity activity = (ChangeRegionActivity)this.target;
                String message = (String)this.payload;
                // Cases 0 to 4 and 6 follow the same steps: clear the activity's loading state,
                // then pass the failed title, the payload as message and the ok label to c0_2.S.
                activity.hideLoading();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), message, activity.getString(R.string.ok));
                j5.e_2 MessageStyle = new j5.e_2();
                // Every branch that builds an e_2 sets b to 16, so changing it here alone would
                // make this case differ from all the others.
                MessageStyle.b = 16;
                dialog.R(MessageStyle);
                break;
            }
            case 1: {
                ChangeUsernameActivity activity = (ChangeUsernameActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 messageStyle = new j5.e_2();
                messageStyle.b = 16;
                dialog.R(messageStyle);
                break;
            }
            case 2: {
                UnbindEmailActivity activity = (UnbindEmailActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 3: {
                UnbindPhoneNumberActivity activity = (UnbindPhoneNumberActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 4: {
                VerifyPhoneNumberActivity activity = (VerifyPhoneNumberActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                y8.c0_2 errorDialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                errorDialog.R(style);
                break;
            }
            case 5: {
                ImageLoader loader = (ImageLoader)this.target;
                // The callback is read when run() executes, not when the runnable was posted. If
                // it was cleared in between, the error string is dropped without any effect.
                ImageCallback callback = loader.callback;
                if (callback != null) {
                    callback.onError((String)this.payload);
                }
                break;
            }
            case 6: {
                AddDeviceActivity activity = (AddDeviceActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 7: {
                AddDeviceDataReceiverActivity activity = (AddDeviceDataReceiverActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                // The list is cleared before updateContent, so the content is rebuilt from an
                // empty userNames. Like cases 7 to 18, this case also replaces the shared
                // AppState.style with a new LoadingState before the message is built.
                activity.userNames.clear();
                activity.updateContent();
                app.state.AppState.style = new app.loading.LoadingState();
                // Cases 7, 9, 11, 12 and 15 to 18 pass the error drawable and the payload to
                // g0_2.S instead of a title and an ok label. The calls then go R, setting S, P, Q,
                // setting O, P and V, in the same order in each of these cases.
                y8.g0_2 builder = y8.g0_2.S(R.drawable.error, error);
                builder.R();
                j5.e_2 buttonStyle = new j5.e_2();
                buttonStyle.b = 16;
                builder.S = buttonStyle;
                builder.P();
                builder.Q(AppColors.white);
                builder.O = 100.0f;
                builder.P();
                builder.V();
                break;
            }
            case 8: {
                ReceiverViewHolder holder = (ReceiverViewHolder) this.target;
                String error = (String) this.payload;
                // The holder reaches the screen through its activity field, so the reset applies
                // to that activity's receiverNames, not to the holder.
                holder.activity.hideLoading();
                holder.activity.receiverNames.clear();
                holder.activity.updateContent();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.c0_2 dialog = y8.c0_2.S(holder.activity.getString(R.string.delete_failed), error, holder.activity.getString(R.string.ok));
                // The listener is given code 21 and this runnable, so it receives this instance
                // with its target and payload. Case 10 does the same with code 23.
                dialog.T = new ActionClickListener(21,this);
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 9: {
                AddDeviceUserActivity activity = (AddDeviceUserActivity) this.target;
                String error = (String) this.payload;
                // Unlike case 7, no list is cleared here. Only the loading state and
                // AppState.style are reset before the g0_2 message.
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 10: {
                AddDeviceUserViewHolder holder = (AddDeviceUserViewHolder) this.target;
                String error = (String) this.payload;
                holder.activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                // Same steps as case 8 without clearing a list: the delete_failed title, with
                // listener code 23.
                y8.c0_2 dialog = y8.c0_2.S(holder.activity.getString(R.string.delete_failed), error, holder.activity.getString(R.string.ok));
                dialog.T = new ActionClickListener(23,this);
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 11: {
                DeviceAuthorizeActivity activity = (DeviceAuthorizeActivity)this.target;
                String error = (String)this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 deviceErrorDialog = y8.g0_2.S(R.drawable.error, error);
                deviceErrorDialog.R();
                j5.e_2 deviceErrorStyle = new j5.e_2();
                deviceErrorStyle.b = 16;
                deviceErrorDialog.S = deviceErrorStyle;
                deviceErrorDialog.P();
                deviceErrorDialog.Q(AppColors.white);
                deviceErrorDialog.O = 100.0f;
                deviceErrorDialog.P();
                deviceErrorDialog.V();
                break;
            }
            case 12: {
                DeviceTransferActivity activity = (DeviceTransferActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 13: {
                DeviceUnbindActivity activity = (DeviceUnbindActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                // Cases 13 and 14 reset AppState.style as cases 7 to 18 do, but they show the c0_2
                // failed message used by cases 0 to 4 and 6.
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 14: {
                DeviceUpdateActivity activity = (DeviceUpdateActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.failed), error, activity.getString(R.string.ok));
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 15: {
                InviteUserActivity activity = (InviteUserActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 16: {
                RevokeDeviceActivity activity = (RevokeDeviceActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 17: {
                SetExtensionTimeActivity activity = (SetExtensionTimeActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 18: {
                UpdateDeviceAuthorizationActivity activity = (UpdateDeviceAuthorizationActivity) this.target;
                String error = (String) this.payload;
                activity.hideLoading();
                app.state.AppState.style = new app.loading.LoadingState();
                y8.g0_2 errorDialog = y8.g0_2.S(R.drawable.error, error);
                errorDialog.R();
                j5.e_2 errorStyle = new j5.e_2();
                errorStyle.b = 16;
                errorDialog.S = errorStyle;
                errorDialog.P();
                errorDialog.Q(AppColors.white);
                errorDialog.O = 100.0f;
                errorDialog.P();
                errorDialog.V();
                break;
            }
            case 19: {
                ImageButton button = (ImageButton)this.payload;
                // Cases 19, 23 and 25 only re-enable the button given as payload and ignore
                // target. A null payload throws NullPointerException here.
                button.setEnabled(true);
                break;
            }
            case 20: {
                DSDDetailActivity activity = (DSDDetailActivity)this.target;
                String error = (String)this.payload;
                // Cases 20 and 21 leave the loading state and AppState.style as they are. They
                // attach a DsdDialogConfirmListener that holds this runnable, with code 4 here and
                // 6 in case 21.
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.delete_failed), error, activity.getString(R.string.ok));
                dialog.T = new DsdDialogConfirmListener(4,this);
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 21: {
                DSDReportActivity activity = (DSDReportActivity)this.target;
                String error = (String)this.payload;
                y8.c0_2 dialog = y8.c0_2.S(activity.getString(R.string.delete_failed), error, activity.getString(R.string.ok));
                dialog.T = new DsdDialogConfirmListener(6,this);
                j5.e_2 style = new j5.e_2();
                style.b = 16;
                dialog.R(style);
                break;
            }
            case 22: {
                ReportCallback callback = (ReportCallback)this.target;
                ImageView view = callback.activity.headImage;
                // A null headImage skips the update. The Bitmap payload is not checked, so a null
                // payload is passed to setImageBitmap as it is.
                if (view != null) {
                    view.setImageBitmap((Bitmap)this.payload);
                }
                break;
            }
            case 23: {
                ImageButton uploadBtn = (ImageButton)this.payload;
                uploadBtn.setEnabled(true);
                break;
            }
            case 24: {
                FaceActivity activity = (FaceActivity)this.target;
                // showTip(true) runs before loadFaceModel receives the payload string.
                activity.faceLayout.showTip(true);
                activity.loadFaceModel((String)this.payload);
                break;
            }
            case 25: {
                ImageButton uploadBtn = (ImageButton)this.payload;
                uploadBtn.setEnabled(true);
                break;
            }
            case 26: {
                ImageLoadListener listener = (ImageLoadListener)this.target;
                // The listener's target field is cast to FaceReportActivity, so any other target
                // type throws ClassCastException here.
                ImageView view = ((FaceReportActivity) listener.target).headImage;
                if (view != null) {
                    view.setImageBitmap((Bitmap)this.payload);
                }
                break;
            }
            case 27: {
                i4.w_2 client = (i4.w_2)this.target;
                // Looks up the entry for client.n in client.r.j. If none is found, the result is
                // ignored and run() does nothing more.
                i4.u_2 holder = (i4.u_2)client.r.j.get(client.n);
                if (holder != null) {
                    g4.ConnectionResult result = (g4.ConnectionResult)this.payload;
                    if (result.statusCode == 0) {
                        // q records that a successful result has arrived. Together with o and p,
                        // which the default branch sets, it makes whichever of the two runs later
                        // perform the connect.
                        client.q = true;
                        if (client.m.requiresSignIn()) {
                            // If no accessor is stored yet, this case returns without connecting.
                            // The default branch then connects itself when it stores o and sees q
                            // set.
                            if (!client.q || client.o == null) {
                                return;
                            }
                            client.m.connect(client.o, client.p);
                            return;
                        }
                        // SecurityException is the only failure caught. Its message goes to the
                        // log and to m.disconnect, then a new result with code 10 replaces the success
                        // passed to holder.p.
                        try {
                            h4.PlayServiceClient clientInterface = client.m;
                            clientInterface.connect(null, clientInterface.getScopes());
                            return;
                        }
                        catch (SecurityException exception) {
                            Log.e("GoogleApiManager", "Failed to get service from broker. ", exception);
                            client.m.disconnect("Failed to get service from broker.");
                            result = new g4.ConnectionResult(10);
                        }
                    }
                    // Reached for a non-zero status code, or after the caught SecurityException.
                    // The holder gets either the original result or the new code 10 one, with null
                    // as the second argument.
                    holder.p(result, null);
                    return;
                }
                break;
            }
            case 28: {
                i4.j_2 request = (i4.j_2)this.payload;
                ActionHandler handler = (ActionHandler)this.target;
                Object listener = request.a;
                // A null request.a ends the run with no effect beyond the getClass call, which
                // throws NullPointerException only if the handler is null.
                if (listener == null) {
                    handler.getClass();
                    return;
                }
                // the listener call below never completes normally
                try {
                    handler.getClass();
                    UrlBuilder.buildUrl(listener);
                    throw null;
                } catch (RuntimeException exception) {
                    handler.getClass();
                    throw exception;
                }
            }
            default: {
                i4.f0_2 coordinator = (i4.f0_2)this.target;
                e5.SignInResponse response = (e5.SignInResponse)this.payload;
                l4.ClientLog log = i4.f0_2.i;
                g4.ConnectionResult connectionResult = response.connectionResult;
                // Worked case: status 0 on the response and 0 on the account goes on to the
                // binder. Status 0 and then, say, 8 on the account logs that account result and
                // passes it to h.a. A non-zero first status goes straight to h.a.
                if (connectionResult.statusCode == 0) {
                    success = 1;
                }
                if (success != 0) {
                    j4.z_2 accountResponse = response.account;
                    // If the status is 0 but the account is null, this throws NullPointerException
                    // with the message "null reference", and the disconnect at the end is skipped.
                    java.util.Objects.requireNonNull(accountResponse, "null reference");
                    connectionResult = accountResponse.o;
                    if (connectionResult.statusCode == 0) {
                        success = 1;
                    } else {
                        success = 0;
                    }
                    if (success != 0) {
                        i4.w_2 manager = coordinator.h;
                        IBinder iBinder = accountResponse.n;
                        if (iBinder != null) {
                            int accessorConstant = j4.a_2.b;
                            // For a binder in the same process the local object comes back and is
                            // used directly when it is a k_2. Otherwise the binder is wrapped in a
                            // new t0_2.
                            IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                            if (iInterface instanceof j4.k_2) {
                                accessor = (j4.k_2)iInterface;
                            } else {
                                accessor = new j4.t0_2(iBinder);
                            }
                        }
                        manager.getClass();
                        Set scopes = coordinator.e;
                        // A missing accessor or missing scopes in e both count as failure,
                        // reported to the manager as a new result with code 4.
                        if (accessor == null || scopes == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            manager.a(new g4.ConnectionResult(4));
                        } else {
                            manager.o = accessor;
                            manager.p = scopes;
                            // Accessor and scopes are stored first, and connect is called here
                            // only if case 27 has already set q. Otherwise case 27 uses these
                            // stored values when it runs.
                            if (manager.q) {
                                manager.m.connect(accessor, scopes);
                            }
                        }
                    } else {
                        String valueOf = String.valueOf(connectionResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(valueOf), exception);
                        coordinator.h.a(connectionResult);
                    }
                } else {
                    coordinator.h.a(connectionResult);
                }
                // Runs after each of the three outcomes that do not throw, so g is disconnected
                // once the response has been handled either way.
                coordinator.g.disconnect();
                break;
            }
        }
    }
}
