package app.support;

import android.util.Log;

import app.caselist.listeners.CaseListRefreshHandler;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * GET request for JSON from a server outside the app's backend (the help desk): unlike
 * HttpRequester.get it sends no Authorization header. The result reaches the callback through
 * CaseListRefreshHandler on an OkHttp background thread.
 */
public final class JsonRequester {

    /**
     * Set by fetchJson; CaseListRefreshHandler reports the response body or the failure to it.
     */
    public StringCallback callback = null;

    /**
     * @return true when the request was sent, false for an empty url (nothing is sent then)
     */
    public final boolean fetchJson(String url, StringCallback callback) {
        if (url.length() == 0) {
            return false;
        }
        this.callback = callback;

        Log.d("#### Request", "GET: " + url);
        try {
            OkHttpClient httpClient = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Content-Type", "application/json")
                    .addHeader("Accept", "application/json")
                    .build();
            Log.d("#### Request", request.toString());
            httpClient.newCall(request).enqueue(new CaseListRefreshHandler(2, this));
        } catch (IllegalArgumentException e) {
            // A malformed URL is reported as a failure with an empty message, as HttpRequester
            // does.
            e.printStackTrace();
            if (this.callback != null) {
                this.callback.onFailure("");
            }
        }
        return true;
    }
}
