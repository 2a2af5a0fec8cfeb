package relays;

import com.talrorex.pandaunion.login.LoginForCNActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.clinic.model.SessionManager;
import app.support.AppUtils;
import app.support.ErrorListener;
import pager.ActionRunnable;

/**
 * Relays a result to the screen held in target, chosen by kind. Kind 12 is the login callback of
 * LoginForCNActivity: a reply with code 0 and a body is saved as the session, then ActionRunnable
 * case 5 finishes the login on the UI thread (main screen on success, error message otherwise).
 * Other kinds only carry target to ActionRunnable.
 */
public final class EventRelay implements ErrorListener {
    public final int kind;
    public final Object target;

    public EventRelay(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(int res, String message) {
        LoginForCNActivity activity = (LoginForCNActivity) target;
        activity.isBusy = false;
        int code = res;
        if (res == 0 && !AppUtils.isBlank(message)) {
            try {
                code = SessionManager.getInstance().saveLogin(new JSONObject(message));
                if (code == 0) {
                    AppUtils.getInstance().onLoggedIn();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                code = -1;
            }
        }
        activity.runOnUiThread(new ActionRunnable(code, 5, this));
    }
}
