/*
 * Routes the result of one asynchronous OkHttp call to the callbacks held by an HttpRequester,
 * with the behaviour chosen by the integer kind fixed at construction. Kinds 3, 4, 5 and 12 report
 * through state.bitmapCallback and pass state.payload back. On success they save the download
 * through AppUtils as a video stream, a decoded bitmap or a model zip. Every other kind reads the
 * body as text and hands it to state.textCallback. OkHttp calls exactly one of onFailure or
 * onResponse per call, on its own worker thread, so every callback here runs off the main thread.
 * The handler only reads the HttpRequester fields and never assigns them.
 */
package app.support;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

import app.callback.ConfigStore;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;

/**
 * One instance serves one enqueued call. A new kind needs a case in both methods, or it silently
 * takes the text-based default in each.
 */
public final class ResponseHandler2 implements Callback {

    /**
     * Source of textCallback, bitmapCallback, payload and url. Either callback may be null, and
     * each call to one is guarded by a null check in its branch.
     */
    public final HttpRequester state;
    /**
     * Selects the branch in both methods. Values other than 0 to 12 take the default branch, which
     * behaves like the plain text kinds.
     */
    public final int kind;

    public ResponseHandler2(HttpRequester state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    /**
     * Runs when no HTTP response arrived, for example on a connection error, a timeout or a
     * cancelled call. The exception's toString (class name plus message) becomes the error string.
     * When the chosen callback is null, only the log line is left.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        switch (this.kind) {
            case 0: {
                // Most log lines share the tag "#### Request", so one logcat filter shows the
                // whole exchange.
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 1: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 2: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            // For the bitmap-style kinds, failure text goes to onTextResult. The response path
            // only ever passes an empty string there, so a non-empty string marks a transport
            // failure.
            case 3: {
                Log.d("#### Request", "onFailure:" + e.toString());
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult(e.toString(), state.payload);
                }
                break;
            }
            case 4: {
                Log.d("#### Request", "onFailure:" + e.toString());
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult(e.toString(), state.payload);
                }
                break;
            }
            case 5: {
                Log.d("#### Request", "onFailure:" + e.toString());
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult(e.toString(), state.payload);
                }
                break;
            }
            case 6: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 7: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 8: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 9: {
                Log.d("#### Request", "onFailure:" + e);
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 10: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 11: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
            case 12: {
                Log.d("#### Request", "onFailure:" + e.toString());
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult(e.toString(), state.payload);
                }
                break;
            }
            // Any unlisted kind is treated as a text request.
            default: {
                Log.d("#### Request", "onFailure:" + e.toString());
                StringCallback stringCallback = state.textCallback;
                if (stringCallback != null) {
                    stringCallback.onFailure(e.toString());
                }
                break;
            }
        }
    }

    /**
     * Runs for every HTTP status, including 4xx and 5xx; isSuccessful (codes 200 to 299) decides
     * which path is taken. Each case ends in break, which leaves the switch, so close below is
     * reached on every normal exit.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        switch (this.kind) {
            // Text kind. A 2xx response with a body is read into a String and passed to onSuccess.
            // Any other status yields onFailure with an empty string, so a 404 reports just "" and
            // the code shows up only in the log.
            case 0: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    // If the response succeeds but textCallback or the body is null, neither
                    // callback fires and the body is left for close at the end.
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // body.string() buffers the whole body in memory and decodes it with
                            // the charset from Content-Type, defaulting to UTF-8. It can be read
                            // only once, which is why the same String is both logged and
                            // delivered.
                            String responseString = body.string();
                            // The body is logged before delivery, so it appears even if onSuccess
                            // throws.
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            // Kinds 1 and 2 repeat kind 0 step for step.
            case 1: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            case 2: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            // Video download kind. Success needs five things: a 2xx status, a bitmapCallback, a
            // Content-Type containing application/octet-stream, a non-blank dsdId in payload, and
            // saveVideoStream returning true. Only then is onImageResult called, with a null
            // bitmap.
            case 3: {
                Log.d("#### Request","onResponse-StatusCode: " + response.code());
                if (response.isSuccessful() && state.bitmapCallback != null) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    // A JSON reply is read and logged only. Its content is not forwarded, and
                    // control goes on to the empty onTextResult after the if block.
                    if (contentType != null && contentType.contains("application/json")) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                        }
                    } else if (contentType != null && contentType.contains("application/octet-stream")) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            // byteStream hands the body over as a stream rather than a buffered
                            // array, so saveVideoStream reads the download as it arrives.
                            InputStream inputStream = body.byteStream();
                            if (inputStream != null && state.payload != null) {
                                try {
                                    // getString throws JSONException when dsdId is absent. The
                                    // catch swallows it, and the flow continues to the empty
                                    // onTextResult.
                                    String dsdId = state.payload.getString("dsdId");
                                    // The && short-circuits, so saveVideoStream is never called
                                    // with a blank id.
                                    if (!AppUtils.isBlank(dsdId) && AppUtils.saveVideoStream(inputStream, dsdId)) {
                                        state.bitmapCallback.onImageResult(null, state.payload);
                                        // This break leaves the whole switch. It skips the
                                        // fallback onTextResult so that only one callback fires,
                                        // while response.close() still runs.
                                        break;
                                    }
                                } catch (JSONException ignored) {
                                    // fall through
                                }
                            }
                        }
                    }
                }
                // Fallback for every unsaved outcome of kind 3: unsuccessful status, any other
                // content type, a missing body or payload, a blank or absent dsdId, or a failed
                // save.
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult("", state.payload);
                }
                break;
            }
            // Image kind with a looser content check than kinds 3 and 5. Any Content-Type that
            // does not contain application/json, including a missing header, is tried as an image.
            case 4: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful() && state.bitmapCallback != null) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request2222", "Content-Type: " + contentType);
                    }

                    if (contentType != null && contentType.contains("application/json")) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request222");
                        }
                    } else {
                        ResponseBody body = response.body();
                        if (body != null) {
                            InputStream inputStream = body.byteStream();
                            if (inputStream != null && state.payload != null) {
                                try {
                                    String dsdId = state.payload.getString("dsdId");
                                    // Here dsdId only gates the attempt; the file is saved under
                                    // state.url, not under dsdId.
                                    if (!AppUtils.isBlank(dsdId)) {
                                        // decodeStream returns null for bytes it cannot decode,
                                        // such as an HTML page sent with status 200, and that case
                                        // ends at the empty onTextResult.
                                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                        // The bitmap reaches onImageResult only after
                                        // saveBitmapToFile returns true. A decoded image that
                                        // fails to save is reported through onTextResult instead.
                                        if (bitmap != null && AppUtils.saveBitmapToFile(bitmap, state.url)) {
                                            state.bitmapCallback.onImageResult(bitmap, state.payload);
                                            break;
                                        }
                                    }
                                } catch (JSONException ignored) {
                                }
                            }
                        }
                    }
                }
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult("", state.payload);
                }
                break;
            }
            // Model archive kind. It mirrors kind 3 but requires a Content-Type containing
            // application/zip, reads itemId instead of dsdId, and saves through saveModelZip.
            // Success again reports onImageResult with a null bitmap.
            case 5: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful() && state.bitmapCallback != null) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }

                    if (contentType != null && contentType.contains("application/json")) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                        }
                    } else if (contentType != null && contentType.contains("application/zip")) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            InputStream inputStream = body.byteStream();
                            if (inputStream != null && state.payload != null) {
                                try {
                                    // A missing itemId throws JSONException, which the catch below
                                    // turns into the empty onTextResult.
                                    String itemId = state.payload.getString("itemId");
                                    if (!AppUtils.isBlank(itemId) && AppUtils.saveModelZip(inputStream, itemId)) {
                                        state.bitmapCallback.onImageResult(null, state.payload);
                                        break;
                                    }
                                } catch (JSONException ignored) {
                                    // fall through
                                }
                            }
                        }
                    }
                }
                // Reached on every outcome of kind 5 except a successful save, whose break skips
                // it.
                ResponseCallback responseCallback = state.bitmapCallback;
                if (responseCallback != null) {
                    responseCallback.onTextResult("", state.payload);
                }
                break;
            }
            // Kinds 6, 7 and 8 repeat kind 0.
            case 6: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            case 7: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            case 8: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            // Kind 9 skips the Content-Type log but otherwise handles the body as kind 0 does.
            case 9: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            case 10: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            // Kinds 10 and 11 read textCallback from state again before calling
                            // onSuccess; otherwise they match kind 9.
                            StringCallback stringCallback = state.textCallback;
                            if (stringCallback != null) {
                                stringCallback.onSuccess(responseString);
                            }
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            case 11: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            StringCallback stringCallback = state.textCallback;
                            if (stringCallback != null) {
                                stringCallback.onSuccess(responseString);
                            }
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
            // Image download kind that buffers the whole body before decoding, so it can compare
            // the bytes received with the declared length. Once bitmapCallback exists, every path
            // that returns normally fires exactly one of its two methods.
            case 12: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());

                // Guard clause. An unsuccessful status gets onTextResult if a callback exists;
                // with a null bitmapCallback nothing is reported and all processing is skipped.
                if (!response.isSuccessful() || state.bitmapCallback == null) {
                    if (state.bitmapCallback != null) {
                        state.bitmapCallback.onTextResult("", state.payload);
                    }
                    break;
                }

                String contentType = response.header("Content-Type");
                if (contentType != null) {
                    Log.d("#### Request", "Content-Type: " + contentType);
                }

                // A null body still gets onTextResult, keeping one callback per response for this
                // kind.
                ResponseBody body = response.body();
                if (body == null) {
                    state.bitmapCallback.onTextResult("", state.payload);
                    break;
                }

                // contentLength returns -1 when the server sends no length, as with chunked
                // encoding. Such downloads always log as incomplete, because bytes.length is never
                // negative.
                long contentLength = body.contentLength();
                byte[] bytes = body.bytes();

                // Example: a declared length of 20480 with 20480 bytes read logs complete, while
                // 12000 bytes against 20480 logs incomplete. The check affects only the log;
                // decoding goes ahead either way.
                if (bytes.length == contentLength) {
                    Log.d("$$$$", "✅ 下载完成: " + state.payload + "," + AppUtils.md5(state.url));
                } else {
                    Log.d("$$$$", "❌ 下载不完整: " + state.payload + "," + AppUtils.md5(state.url));
                }

                // The catch turns exceptions from decoding or saving into an empty onTextResult.
                // The earlier body.bytes() call sits outside it, so an IOException there leaves
                // onResponse.
                try {
                    // decodeByteArray over the full array returns null when the bytes are not an
                    // image format it supports.
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        // saveBitmapToFile receives state.url, the same value used in the md5 log
                        // lines above. onImageResult here always follows a true result from it.
                        boolean save = AppUtils.saveBitmapToFile(bitmap, state.url);
                        if (save) {
                            state.bitmapCallback.onImageResult(bitmap, state.payload);
                        } else {
                            state.bitmapCallback.onTextResult("", state.payload);
                        }
                    } else {
                        state.bitmapCallback.onTextResult("", state.payload);
                    }
                } catch (Exception e) {
                    Log.e("$$$$", "Error: " + e.getMessage());
                    e.printStackTrace();
                    state.bitmapCallback.onTextResult("", state.payload);
                }
                break;
            }
            // Default text handling, the same as kind 0.
            default: {
                Log.d("#### Request", "onResponse-StatusCode: " + response.code());
                if (response.isSuccessful()) {
                    String contentType = response.header("Content-Type");
                    if (contentType != null) {
                        Log.d("#### Request", "Content-Type: " + contentType);
                    }
                    if (state.textCallback != null) {
                        ResponseBody body = response.body();
                        if (body != null) {
                            String responseString = body.string();
                            ConfigStore.log("onResponse-ResponseString: ", responseString, "#### Request");
                            state.textCallback.onSuccess(responseString);
                        }
                    }
                } else {
                    StringCallback stringCallback = state.textCallback;
                    if (stringCallback != null) {
                        stringCallback.onFailure("");
                    }
                }
                break;
            }
        }
        // Closing releases the connection for branches that never read the body, such as an
        // unsuccessful text response or the early break in kind 12. A body already read by
        // string() or bytes() has nothing left to release.
        response.close();
    }
}
