/*
 * Singleton that loads images by kind, each through the same path. It builds a URL from the id,
 * then uses the bitmap from AppUtils.loadBitmap for that URL if one is found. Otherwise it starts
 * HttpRequester.downloadFile with a JSON of the id and a ResponseDispatcher carrying a kind code.
 * Cached hits and start-up failures are handed to the main thread as BitmapRunnable or
 * FailureRunnable. The one callback field is shared by all loads and overwritten by each call, so
 * only the latest caller's callback is held.
 */
package app.support;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.callback.ConfigStore;
import app.settings.handlers.FailureRunnable;
import runnables.BitmapRunnable;

public final class ImageLoader {

    public static ImageLoader instance;

    public ImageLoader() {
        new ArrayList<>();
        new ArrayList<>();
        callback = null;
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls through this
     * method cannot create two.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public ImageCallback callback;

    /**
     * Posts rather than runs, so the failure is handled on the main thread after the current call
     * returns, even when called from the main thread.
     */
    public void postFailure(final String id) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new FailureRunnable(this, 5, id));
    }

    /**
     * Bitmap may be null: loadItemImage posts null with an empty id for a blank URL or a failed
     * request start.
     */
    public void postBitmap(final Bitmap bitmap, final String id) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(
            new BitmapRunnable((Object) this, (Object) id, (Object) bitmap, 5)
        );
    }

    public void loadPicture(final String caseId, ImageCallback callback) {
        this.callback = callback;

        // With caseId "42" this gives the preview URL followed by "/42/data.png", which is also
        // the cache lookup key.
        String dataUrl = ApiUrls.getInstance().getPreviewUrl() + "/" + caseId + "/data.png";
        Bitmap save = AppUtils.loadBitmap(dataUrl);
        if (save != null) {
            postBitmap(save, caseId);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("caseId", caseId);
                if (!(new HttpRequester()).downloadFile(
                    dataUrl,
                    params,
                    new ResponseDispatcher(this, 0)
                )) {
                    // downloadFile returning false means no request was started; only this loader
                    // reports that case with its own id, while the others post an empty id.
                    postFailure(caseId);
                }
            } catch (JSONException | IllegalArgumentException e) {
                // JSON or argument errors are printed and turned into a failure with an empty id.
                e.printStackTrace();
                postFailure("");
            }
        }
    }

    public void loadReplyImage(final String replyId, ImageCallback callback) {
        this.callback = callback;

        String imgUrl = ApiUrls.getInstance().getImgUrl() + "?replyId=" + replyId;
        Bitmap save = AppUtils.loadBitmap(imgUrl);
        if (save != null) {
            postBitmap(save, replyId);
        } else {
            // Only this loader calls onStart, and only when the cache misses and a download is
            // about to begin.
            if (this.callback != null) {
                this.callback.onStart();
            }
            try {
                JSONObject params = new JSONObject();
                params.put("imageId", replyId);
                if (!(new HttpRequester()).downloadFile(
                    imgUrl,
                    params,
                    new ResponseDispatcher(this, 4)
                )) {
                    postFailure("");
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                postFailure("");
            }
        }
    }

    public void loadDsdImage(final String dsdId, ImageCallback callback) {
        this.callback = callback;
        // Same cache-then-download path as loadPicture, keyed by the original-image URL plus "/"
        // and the id, and dispatched with kind 1.
        String imgUrl = ApiUrls.getInstance().getOriginalImgUrl() + "/" + dsdId;
        Bitmap save = AppUtils.loadBitmap(imgUrl);
        if (save != null) {
            postBitmap(save, dsdId);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("dsdId", dsdId);
                if (!(new HttpRequester()).downloadFile(
                    imgUrl,
                    params,
                    new ResponseDispatcher(this, 1)
                )) {
                    postFailure("");
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                postFailure("");
            }
        }
    }

    public void loadAvatar(final String avatarId, ImageCallback callback) {
        this.callback = callback;
        // build URL
        StringBuilder urlStringBuilder = new StringBuilder();
        // url前缀
        String corehost = ConfigStore.getValue("corehost");
        // Host and id are joined with no separator, so host "h" and id "/a.png" give "h/a.png"; a
        // blank host leaves the id alone as the URL.
        urlStringBuilder.append(AppUtils.isBlank(corehost) ? "" : corehost);
        urlStringBuilder.append(avatarId);

        String urlString = urlStringBuilder.toString();
        Bitmap save = AppUtils.loadBitmap(urlString);
        if (save != null) {
            postBitmap(save, avatarId);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("avatar", avatarId);
                if (!(new HttpRequester()).downloadFile(
                    urlString,
                    params,
                    new ResponseDispatcher(this, 3)
                )) {
                    postFailure("");
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                postFailure("");
            }
        }
    }

    public void loadUserImage(final String userId, ImageCallback callback) {
        this.callback = callback;

        // User images use the avatar URL plus "/" and the id, with kind 2, unlike loadAvatar's
        // config-host URL and kind 3.
        String imgUrl = ApiUrls.getInstance().getAvatarUrl() + "/" + userId;
        Bitmap save = AppUtils.loadBitmap(imgUrl);
        if (save != null) {
            postBitmap(save, userId);
        } else {
            try {
                JSONObject params = new JSONObject();
                params.put("userId", userId);
                if (!(new HttpRequester()).downloadFile(
                    imgUrl,
                    params,
                    new ResponseDispatcher(this, 2)
                )) {
                    postFailure("");
                }
            } catch (JSONException | IllegalArgumentException e) {
                e.printStackTrace();
                postFailure("");
            }
        }
    }

    /**
     * useCache is unboxed, so it must not be null. False always downloads, and a blank URL posts a
     * null bitmap without any request.
     */
    public void loadItemImage(
        final String urlString,
        final String itemId,
        Boolean useCache,
        ImageCallback callback) {
        this.callback = callback;

        if (AppUtils.isBlank(urlString)) {
            postBitmap(null, "");
        }
        else if (useCache) {
            Bitmap save = AppUtils.loadBitmap(urlString);
            if (save != null) {
                postBitmap(save, itemId);
            }
            else {
                requestItemImage(urlString, itemId);
            }
        }
        else {
            requestItemImage(urlString, itemId);
        }
    }

    /**
     * Unlike the other loaders, failures here are reported as a null bitmap with an empty id
     * through postBitmap, not through postFailure.
     */
    private void requestItemImage(final String urlString, final String itemId) {
        Log.d("####", "urlString:" + urlString);
        Log.d("####", "itemId:" + itemId);
        try {
            JSONObject params = new JSONObject();
            params.put("itemId", itemId);
            if (!(new HttpRequester()).downloadFile(
                urlString,
                params,
                new ResponseDispatcher(this, 5)
            )) {
                postBitmap(null, "");
            }
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            postBitmap(null, "");
        }
    }
}
