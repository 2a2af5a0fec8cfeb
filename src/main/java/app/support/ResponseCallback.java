package app.support;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * Result of an HttpRequester download or refresh call. The payload is the JSONObject the caller
 * gave with the request (it names the item the result belongs to). onTextResult reports a failure
 * with its error text; onImageResult delivers the decoded image, or null when the body was not one.
 */
public interface ResponseCallback {

    void onTextResult(String text, JSONObject payload);

    void onImageResult(Bitmap bitmap, JSONObject payload);
}
