/*
 * Builds the endpoint URLs the app calls, from host strings that ConfigStore holds under keys such
 * as dsdhost, corehost and selfhost. Most getters read one host, append a fixed path with
 * UrlBuilder.concat, and fall back to an empty string when the host is blank. getReleaseBaseUrl
 * picks a base URL, either from the pandaunion.base.url system property or from the session
 * region, and outsideUrl sends other URLs to that same override. getApiHost looks up a service in
 * a JSON host map saved for the current region. loadCommonServices stores a DelayedActivityTask,
 * then requests base plus /common/services through HttpRequester; notifyFailure reports a failed
 * load back to that task.
 */
package app.support;

import android.util.Log;

import androidx.recyclerview.widget.NavigationRequestCallback;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.clinic.model.SessionManager;
import app.common.UrlBuilder;

/**
 * API链接定义.</br>
 */
public final class ApiUrls {

    /**
     * Lazily created shared instance. getInstance is synchronized, so concurrent first calls still
     * build only one object; that object carries the callback used by loadCommonServices.
     */
    public static ApiUrls instance = null;
    /**
     * Set by loadCommonServices before any check and read by notifyFailure; while it is still
     * null, notifyFailure does nothing.
     */
    public DelayedActivityTask callback = null;

    public synchronized static ApiUrls getInstance() {
        if (instance == null) {
            instance = new ApiUrls();
        }
        return instance;
    }

    /**
     * Each path getter has this shape: read one host key, append a fixed path, and return an empty
     * string when the host is blank. HttpRequester methods return false without sending anything
     * for such an empty URL.
     */
    public static String getImageUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/image");
        }

        return "";
    }


    public static String getTaskPagingUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/task/paging");
        }

        return "";
    }


    public static String getImgUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/ios/getimg");
        }

        return "";
    }


    public static String getReplyHistoryUrl() {
        String dsdHost= ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/ios/replyhistorypage");
        }

        return "";
    }

    public static String getPageUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/ios/page");
        }

        return "";
    }

    /**
     * Endpoints differ in which host key they use: register, phone and avatar use corehost, while
     * forgot-password, user and cust use selfhost. Moving an endpoint means changing its key as
     * well as its path.
     */
    public static String getRegisterUrl() {

        String coreHost = ConfigStore.getHost("corehost");
        if (!AppUtils.isBlank(coreHost)) {
            return UrlBuilder.concat(coreHost,"/account/register");
        }

        return "";
    }

    public static String getForgotPasswordUrl() {

        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/account/password/forgot");
        }

        return "";
    }

    public static String getReplyPageUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/ios/replypage");
        }

        return "";
    }

    public static String getResultUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/result");
        }

        return "";
    }

    public static String getDeleteUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/delete");
        }

        return "";
    }

    public static String getOriginalImgUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/originalimg");
        }

        return "";
    }

    public static String getFaceResultUrl() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/faceresult");
        }

        return "";
    }

    public static String getFindVersionUrl() {
        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return UrlBuilder.concat(dsdHost,"/findversion");
        }

        return "";
    }

    /**
     * Falls back to dxaihost only when aihost is blank; unlike the path getters, it returns the
     * bare host with no path appended.
     */
    public static String getAiHostUrl() {
        String aiHost = ConfigStore.getHost("aihost");
        if (!AppUtils.isBlank(aiHost)) {
            return aiHost;
        }

        aiHost = ConfigStore.getHost("dxaihost");
        if (!AppUtils.isBlank(aiHost)) {
            return aiHost;
        }

        return "";
    }

    /**
     * 获取案例分享服务URL
     */
    public static String getCaseShareHost() {
        String caseshareUrl = ConfigStore.getHost("casesharehost");
        if (!AppUtils.isBlank(caseshareUrl)) {
            return caseshareUrl;
        }

        return "";
    }

    /**
     * 获取案例分页URL
     */
    public static String getCasePagingUrl() {
        // casemainhost and casesavedhost are separate keys, so paging and preview can live on
        // different hosts.
        String urls = ConfigStore.getHost("casemainhost");
        if (!AppUtils.isBlank(urls)) {
            return UrlBuilder.concat(urls,"/getpaging");
        }

        return "";
    }

    /**
     * 获取预览URL
     */
    public static String getPreviewUrl() {
        String urls = ConfigStore.getHost("casesavedhost");
        if (!AppUtils.isBlank(urls)) {
            return UrlBuilder.concat(urls,"/preview");
        }

        return "";
    }

    /**
     * A non-empty pandaunion.base.url system property wins ahead of any region. Otherwise cn, eu
     * and in map to their own bases, while en, other, any unrecognised value and a blank region
     * all get the en base.
     */
    public static String getReleaseBaseUrl() {
        String url;
        // Logged on every call, including when the override is returned.
        Log.d("####", "Release Mode");
        // A stand-in server (stubs/server) is reached through this setting; the region hosts stay.
        String override = System.getProperty("pandaunion.base.url");
        if (override != null && !override.isEmpty()) {
            return override;
        }
        // This region comes from SessionManager, whereas getApiHost reads ConfigStore.getRegion;
        // the two sources are separate and can disagree.
        String region = SessionManager.getInstance().getSelectedRegion();
        if (!AppUtils.isBlank(region)) {
            if (region.equals("cn")) {
                url = "https://cn.service.example";
            }
            else if (region.equals("eu")) {
                url = "https://eu.service.example";
            }
            else if (region.equals("en")) {
                url = "https://en.service.example";
            }
            else if (region.equals("in")) {
                url = "https://in.service.example";
            }
            else if (region.equals("other")) {
                url = "https://en.service.example";
            }
            else {
                url = "https://en.service.example";
            }
        }
        else {
            url = "https://en.service.example";
        }

        return url;
    }

    /**
     * With the pandaunion.base.url setting, a request to an outside service (help desk, video
     * playlist) goes to that server instead, keeping its path and query; else the URL as it is.
     */
    public static String outsideUrl(String url) {
        // Without the override, the URL is returned unchanged, so callers can wrap every outside
        // link in this call.
        String override = System.getProperty("pandaunion.base.url");
        if (override == null || override.isEmpty()) {
            return url;
        }
        // For an https URL, "://" is at index 5, so the search for the path slash starts at index
        // 8, past the host. Without "://", indexOf gives -1 and the search starts at index 2.
        int slash = url.indexOf('/', url.indexOf("://") + 3);
        // The override is joined with everything from that slash, path and query included; a URL
        // with no slash after its host gives the override alone.
        return override + (slash < 0 ? "" : url.substring(slash));
    }

    public static String getPhoneConfirmUrl() {
        String coreHost = ConfigStore.getHost("corehost");
        if (!AppUtils.isBlank(coreHost)) {
            return UrlBuilder.concat(coreHost,"/api2/user/phone/confirm");
        }

        return "";
    }

    public static String getPhoneChangeUrl() {
        String coreHost = ConfigStore.getHost("corehost");
        if (!AppUtils.isBlank(coreHost)) {
            return UrlBuilder.concat(coreHost,"/api2/user/phone/change");
        }

        return "";
    }

    public static String getCurrentUserUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/user/current");
        }

        return "";
    }

    public static String getUserUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/user");
        }

        return "";
    }

    public static String getAvatarUrl() {
        String coreHost = ConfigStore.getHost("corehost");
        if (!AppUtils.isBlank(coreHost)) {
            return UrlBuilder.concat(coreHost,"/api2/user/avatar");
        }

        return "";
    }

    public static String getUserFindUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/user/v2/find");
        }

        return "";
    }


    public static String getDashboardUrl() {

        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/api2/dashboard");
        }

        return "";
    }

    public static String getClinicIdentificationUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/cust/clinic/identification");
        }

        return "";
    }

    public static String getPropertyUrl() {

        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/api2/cust/property");
        }

        return "";
    }


    public static String getDeviceScanUrl() {

        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/api2/device/scan");
        }

        return "";
    }

    public static String getDeviceScanCoreUrl() {
        String coreHost = ConfigStore.getHost("corehost");
        if (!AppUtils.isBlank(coreHost)) {
            return UrlBuilder.concat(coreHost,"/api2/device/scan");
        }

        return "";

    }

    public static String getDeviceScanLinkUrl() {

        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/api2/device/scan/link");
        }

        return "";
    }


    public static String getClinicSettingUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/cust/clinic/setting");
        }

        return "";

    }

    public static String getCustUrl() {
        String selfHost = ConfigStore.getHost("selfhost");
        if (!AppUtils.isBlank(selfHost)) {
            return UrlBuilder.concat(selfHost,"/api2/cust");
        }

        return "";
    }

    /**
     * The same dsdhost read as the path getters, but returned bare, with no path appended.
     */
    public static String getDsdHost() {

        String dsdHost = ConfigStore.getHost("dsdhost");
        if (!AppUtils.isBlank(dsdHost)) {
            return dsdHost;
        }

        return "";
    }
    /**
     * 获取指定服务URL地址
     */
    public static String getApiHost(String service) {
        // The region chooses which saved host map is read; the map is stored under a key joined
        // from key_apihost_ and the region.
        String region = ConfigStore.getRegion();
        JSONObject hosts = null;

        if (!AppUtils.isBlank(region)) {
            String key = ConfigStore.joinKey("key_apihost_", region);
            String saved = null;
            // 仅对已知区域读取已保存的主机配置
            if ("cn".equals(region) || "eu".equals(region) || "en".equals(region)
                    || "in".equals(region) || "other".equals(region)) {
                saved = AppUtils.readString(key);
            }
            // Saved text that is not valid JSON is logged and treated as if nothing were saved.
            if (!AppUtils.isBlank(saved)) {
                try {
                    hosts = new JSONObject(saved);
                } catch (JSONException e) {
                    e.printStackTrace();
                    hosts = null;
                }
            }
        }
        // Returns null, not an empty string, when the region is blank or unrecognised, nothing is
        // saved, or parsing failed. Callers must tell this apart from the empty string returned
        // below.
        if (hosts == null) {
            return null;
        }

        try {
            Iterator iterator = hosts.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // Keys match the service name ignoring case, and the first matching key with a
                // non-blank value, in iteration order, wins. A match whose value is blank is
                // skipped, and if no key qualifies the result is "".
                if (service.equalsIgnoreCase(key)) {
                    String url = hosts.getString(key);
                    if (! AppUtils.isBlank(url)) {
                        return url;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * The callback is stored first so that both the early failure below and the later response
     * path can reach it.
     */
    public final void loadCommonServices(DelayedActivityTask callback) {

        this.callback = callback;
        String region = ConfigStore.getRegion();
        // Only a null region fails at once; an empty region still sends the request.
        if (region == null) {
            this.notifyFailure();
            return;
        }

        // Built on getReleaseBaseUrl, so the pandaunion.base.url override redirects this call too.
        // The response is handed to a NavigationRequestCallback built with this instance.
        String url = getInstance().getReleaseBaseUrl() + "/common/services";
        HttpRequester requester = new HttpRequester();
        requester.get(url, new NavigationRequestCallback(23, this));
    }


    /**
     * Reports an unsuccessful load as onLoaded(false); it does nothing if no callback was stored.
     */
    public final void notifyFailure() {

        if (this.callback != null) {
            this.callback.onLoaded(false);
        }
    }

}
