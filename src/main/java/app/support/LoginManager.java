/*
 * Singleton that sends a login to the dsdhost token endpoint through HttpRequester.post2 and
 * handles the outcome code in onRequestResult. The inProgress flag blocks new logins from the send
 * until onRequestResult clears it. The credentials and listener are kept so that code -5 can
 * resend the same login with loginModule 0.
 */
package app.support;

import androidx.recyclerview.widget.NavigationRequestCallback;

import app.callback.ConfigStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager {

    /*-----Instance-----*/
    public static LoginManager instance;

    public LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /*-----Variables-----*/
    // 请求进行中时不接受第二个请求
    public boolean inProgress = false;
    public String username = "";
    public String password = "";
    public String code = "";
    public ErrorListener listener = null;

    /**
     * Clears inProgress first so the -5 resend passes the guard; -7 and every other code reach the
     * listener with a null message.
     */
    public void onRequestResult(int result) {
        inProgress = false;
        if (-5 == result) {
            login(username, password, code, 0, listener);
        }
        else if (-7 == result) {
            if (listener != null) {
                listener.onError(result, null);
            }
        }
        else {
            if (listener != null) {
                listener.onError(result, null);
            }
        }
    }

    public boolean login(
        String username,
        String password,
        String code,
        int loginModule,
        ErrorListener listener
    ) {
        // Assigned before the guards, so even a rejected call replaces the listener that later
        // results go to.
        this.listener = listener;

        // 禁止多次输入
        if (inProgress) {
            return false;
        }
        // 检查username和password
        if (AppUtils.isBlank(username) || (AppUtils.isBlank(password) && AppUtils.isBlank(code))) {
            return false;
        }
        this.username = username;
        this.password = password;
        this.code = code;
        // 获得http链接地址
        String dsdhost = ConfigStore.getValue("dsdhost");
        // Host "h" gives "h/token"; a blank host gives an empty URL rather than "/token".
        String urlString = AppUtils.isBlank(dsdhost) ? "" : dsdhost + "/token";
        // 通过网络获取dsdToken
        JSONObject objUser = new JSONObject();
        try {
            objUser.put("username", username);
            // Password wins when both are given; code is sent only when password is blank.
            if (!AppUtils.isBlank(password)) {
                objUser.put("password", password);
            }
            else if (!AppUtils.isBlank(code)) {
                objUser.put("code", code);
            }
            objUser.put("loginModule", loginModule);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        inProgress = true;
        if (!HttpRequester.getInstance().post2(
            urlString,
            objUser,
            new NavigationRequestCallback(22, this)
        )) {
            // A send that fails to start reports -100 at once, which also clears inProgress, yet
            // login still returns true.
            onRequestResult(-100);
        }
        return true;
    }
}
