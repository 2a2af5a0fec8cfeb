package app.clinic.model;

import android.content.SharedPreferences;
import android.util.Log;

import app.callback.ConfigStore;
import app.support.AppUtils;
import app.support.LoginManager;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in session: the access token from the login answer (kept in the saved settings, so
 * a restart stays logged in), the selected region, and what the screens learned about the account
 * and its organization while the app runs. One shared instance.
 */
public final class SessionManager {

    public static final String KEY_ACCESS_TOKEN = "key_access_token";
    public static final String KEY_TOKEN_TYPE = "key_token_type";
    public static final String KEY_TOKEN_EXPIRES = "key_token_expires";
    public static final String KEY_CONFIRM_EMAIL = "key_confirm_email";
    public static final String KEY_ENABLE_NOTIFICATION = "key_enable_notification";
    public static final String KEY_USER_ID = "user_id_key";
    public static final String KEY_CUST_ID = "key_cust_id";

    public static SessionManager instance;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public static SessionManager shared() {
        return getInstance();
    }

    /*----- What the screens keep about the account (cleared by logout) -----*/

    /** The user id; also saved under user_id_key. */
    public String accountKeyPrefix = "";
    /** The organization (customer) id, custId: from the login answer (saved), then the user info. */
    public String lastRegion = AppUtils.prefs().getString(KEY_CUST_ID, "");
    /** The account type (custType): 2 clinic, 3 lab. */
    public int selectedTabIndex = 0;
    /** The username. */
    public String pendingEmail = "";
    /** The organization's name. */
    public String filterState = "";
    public String caseFilterStatus = "";
    public String caseFilterType = "";
    public String caseFilterSource = "";
    public String lastContactInfo = "";
    public String notNowAddOrgInfo = "";
    public String cachedSource = "";
    public String cachedRegion = "";
    public String cachedPhone = "";
    public String cachedName = "";
    public String cachedEmail = "";
    public String cachedAvatar = "";
    /**
     * The organization is verified (status 0): its progress reads 100% and the settings page hides
     * the progress group.
     */
    public boolean orgVerified = false;

    /** The hourly token refresh that MainActivity schedules. */
    public Timer timer = null;

    public SessionManager() {
        String userId = AppUtils.getSavedString(KEY_USER_ID);
        if (!AppUtils.isBlank(userId)) {
            accountKeyPrefix = userId;
        }
    }

    /*----- Region -----*/

    public static String getSelectedRegion() {
        return ConfigStore.getRegion();
    }

    public static String getRegion() {
        return getSelectedRegion();
    }

    public static boolean isChineseRegion() {
        return "cn".equals(getSelectedRegion());
    }

    /** The China-region session: its reports are shared as a QR code inside the app. */
    public static boolean isActive() {
        return isChineseRegion();
    }

    /** The notification switch of the settings page, saved as "1" or "0"; on until turned off. */
    public static boolean isNotificationEnabled() {
        return !"0".equals(AppUtils.getSavedString(KEY_ENABLE_NOTIFICATION));
    }

    /*----- Token -----*/

    /**
     * Keeps the token of a login answer. The answer is the token endpoint's object
     * {"access_token", "token_type", "expires_in" (seconds), "userId", "custId"}, on its own or inside
     * "data".
     * Returns 0 when a token was saved and -1 when the answer has none.
     */
    public int saveLogin(JSONObject answer) {
        if (answer == null) {
            return -1;
        }
        JSONObject source = answer.optJSONObject("data");
        if (source == null || AppUtils.isBlank(source.optString("access_token", ""))) {
            source = answer;
        }
        String token = source.optString("access_token", "");
        if (AppUtils.isBlank(token)) {
            return -1;
        }
        String type = source.optString("token_type", "");
        if (AppUtils.isBlank(type)) {
            type = "Bearer";
        }
        long expiresIn = source.optLong("expires_in", 0L);
        long expiresAt = expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000L : 0L;
        lastRegion = source.optString("custId", "");
        accountKeyPrefix = source.optString("userId", "");
        AppUtils.prefs().edit()
                .putString(KEY_CUST_ID, lastRegion)
                .putString(KEY_USER_ID, accountKeyPrefix)
                .putString(KEY_ACCESS_TOKEN, token)
                .putString(KEY_TOKEN_TYPE, type)
                .putLong(KEY_TOKEN_EXPIRES, expiresAt)
                .apply();
        return 0;
    }

    public int saveLoginResponse(JSONObject answer) {
        return saveLogin(answer);
    }

    /** A saved token that has not expired (a token without expiry stays valid). */
    public static boolean hasValidToken() {
        SharedPreferences prefs = AppUtils.prefs();
        String token = prefs.getString(KEY_ACCESS_TOKEN, null);
        if (AppUtils.isBlank(token)) {
            return false;
        }
        long expiresAt = prefs.getLong(KEY_TOKEN_EXPIRES, 0L);
        return expiresAt == 0L || System.currentTimeMillis() < expiresAt;
    }

    /** "Bearer <token>" for the Authorization header; "" when logged out. */
    public String getAuthorizationHeader() {
        SharedPreferences prefs = AppUtils.prefs();
        String token = prefs.getString(KEY_ACCESS_TOKEN, null);
        if (AppUtils.isBlank(token)) {
            return "";
        }
        return prefs.getString(KEY_TOKEN_TYPE, "Bearer") + " " + token;
    }

    public String authorization() {
        return getAuthorizationHeader();
    }

    /**
     * The hourly refresh: the credentials of this run's login are sent again (loginModule 0, as
     * LoginManager resends them) and the new token replaces the old one. Nothing is sent when the
     * app has not logged in since it started.
     */
    public void refreshToken() {
        LoginManager loginManager = LoginManager.getInstance();
        if (AppUtils.isBlank(loginManager.username)
                || (AppUtils.isBlank(loginManager.password) && AppUtils.isBlank(loginManager.code))) {
            Log.d("####", "refreshToken: no credentials in this run");
            return;
        }
        loginManager.login(loginManager.username, loginManager.password, loginManager.code, 0,
                (resultCode, message) -> {
                    if (resultCode == 0 && !AppUtils.isBlank(message)) {
                        try {
                            saveLogin(new JSONObject(message));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** Ends the session: the token, the refresh timer and what was kept about the account. */
    public void logout() {
        AppUtils.prefs().edit()
                .remove(KEY_ACCESS_TOKEN)
                .remove(KEY_TOKEN_TYPE)
                .remove(KEY_TOKEN_EXPIRES)
                .remove(KEY_CONFIRM_EMAIL)
                .remove(KEY_USER_ID)
                .remove(KEY_CUST_ID)
                .apply();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        accountKeyPrefix = "";
        lastRegion = "";
        selectedTabIndex = 0;
        pendingEmail = "";
        filterState = "";
        caseFilterStatus = "";
        caseFilterType = "";
        caseFilterSource = "";
        lastContactInfo = "";
        notNowAddOrgInfo = "";
        cachedSource = "";
        cachedRegion = "";
        cachedPhone = "";
        cachedName = "";
        cachedEmail = "";
        cachedAvatar = "";
        orgVerified = false;
    }

    /*----- The email address waiting for its confirmation code -----*/

    public String getConfirmEmail() {
        return AppUtils.getSavedString(KEY_CONFIRM_EMAIL);
    }

    public void setConfirmEmail(String email) {
        AppUtils.saveStringPreference(KEY_CONFIRM_EMAIL, email);
    }

    public void clearConfirmEmail() {
        AppUtils.prefs().edit().remove(KEY_CONFIRM_EMAIL).apply();
    }
}
