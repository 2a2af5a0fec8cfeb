package app.support;

/**
 * Text result of an HttpRequester call. ResponseHandler2 reports the response body through
 * onSuccess, and a transport error, a failed status or a malformed URL through onFailure (with the
 * error text, or an empty string when there is none). OkHttp calls both on its background thread.
 */
public interface StringCallback {

    void onSuccess(String response);

    void onFailure(String message);
}
