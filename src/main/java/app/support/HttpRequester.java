/*
 * Sends asynchronous HTTP requests through OkHttp: GET, PUT, JSON and form POST, DELETE with a
 * body, multipart image upload, and downloads. Each method first rejects an empty URL by returning
 * false. It then stores the caller's callback, and for downloads the payload and URL, in fields of
 * the requester. It builds the request with an Authorization header from SessionManager and
 * enqueues it with a ResponseHandler2 that holds the requester and a code, with each method
 * passing a different code. Because the fields are shared, a later call on the same instance
 * replaces the callback of a request still in flight; post2 avoids this by answering through a
 * fresh requester.
 */
package app.support;

import android.util.Log;

import androidx.recyclerview.widget.NavigationRequestCallback;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.caselist.listeners.ActivityClickHandler;
import app.caselist.listeners.ActivityResponseHandler;
import app.clinic.model.SessionManager;
import app.device.ui.ResponseHandler;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 异步HTTP请求工具, 方便POST请求, 封装OKHTTP库.</br>
 * 请求结果通过StringCallback接口返回. </br>
 * 方法返回true表示请求开启通信, false表示URL没设置或请求未发起.</br>
 */
public final class HttpRequester {

    /**
     * Shared instance returned by getInstance. Its callback fields are overwritten by each call
     * made on it.
     */
    public static HttpRequester instance = null;
    /**
     * Replaced by every text, delete or upload call on this instance, and read by the catch blocks
     * to report a URL that cannot be used.
     */
    public StringCallback textCallback = null;
    /**
     * Set by downloadFile and the refresh methods. It is stored together with payload and url on
     * the requester that is passed to ResponseHandler2.
     */
    public ResponseCallback bitmapCallback = null;
    public JSONObject payload = null;
    public String url = null;

    public synchronized static HttpRequester getInstance() {
        if (instance == null) {
            instance = new HttpRequester();
        }
        return instance;
    }

    /**
     * 执行GET请求.
     *
     * @return true表示能够向服务器发送请求
     */
    public final boolean get(String url, StringCallback callback) {
        // A null url throws NullPointerException here; an empty url returns false without changing
        // any field.
        if (url.length() != 0) {
            Log.d("#### Request", "GET: " + url);
            this.textCallback = callback;

            try {
                // Only GET sets explicit timeouts: 20 seconds to connect and 30 seconds to read
                // and to write. The other methods use an OkHttpClient with default settings.
                OkHttpClient httpClient = new OkHttpClient.Builder()
                        .connectTimeout(20, TimeUnit.SECONDS)
                        .readTimeout(30, TimeUnit.SECONDS)
                        .writeTimeout(30, TimeUnit.SECONDS)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "*/*")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                // ResponseHandler2 receives this requester and code 10; every method in the class
                // passes its own code.
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 10));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * put请求(json方式)
     */
    public final boolean put2(String url, JSONObject params, StringCallback callback) {
        if (url.length() != 0) {
            Log.d("#### Request", "PUT: " + url);
            this.textCallback = callback;

            RequestBody json = null;
            // A null params object is sent as an empty JSON body rather than no body at all.
            if (params != null) {
                String paramsString = params.toString();
                if (!AppUtils.isBlank(paramsString)) {
                    json = RequestBody.create(paramsString, MediaType.parse("application/json; charset=utf-8"));
                }
            }
            else {
                json = RequestBody.create("", MediaType.parse("application/json; charset=utf-8"));
            }
            try {
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .put(json)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "*/*")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 11));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * 执行POST请求(json方式).
     */
    public final boolean post2(String url, JSONObject json, StringCallback callback) {
        if (url.length() != 0) {
            // The field is also set here so that the catch block can report an unusable URL
            // through this callback.
            this.textCallback = callback;
            final HttpRequester requester = new HttpRequester();
            requester.textCallback = callback;

            Log.d("#### Request", "POST: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                // json must be non-null. When its text is blank, no request is sent and no
                // callback fires, yet true is still returned.
                String jsonString = json.toString();
                if (!AppUtils.isBlank(jsonString)) {
                    RequestBody requestBody = RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8"));
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Accept", "application/json")
                            .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                            .build();
                    Log.d("#### Request", request.toString());
                    // The shared instance serves several posts at once, so each call's response goes
                    // through a requester holding only this call's callback.
                    httpClient.newCall(request).enqueue(new ResponseHandler2(requester, 6));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Delete请求(json方式).
     */
    public final boolean deleteWithBody(String url, JSONObject json, StringCallback callback) {
        if (url.length() != 0) {
            // Unlike post2, the response is tied to this instance, so a later call on the same
            // requester replaces this callback.
            this.textCallback = callback;

            Log.d("#### Request", "DELETE: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                String jsonString = json.toString();
                if (!AppUtils.isBlank(jsonString)) {
                    RequestBody requestBody = RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8"));
                    Request request = new Request.Builder()
                            .url(url)
                            .delete(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Accept", "application/json")
                            .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                            .build();
                    httpClient.newCall(request).enqueue(new ResponseHandler2(this, 7));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Delete请求(body)
     */

    public final boolean delete2(String url, NavigationRequestCallback callback) {
        if (url.length() != 0) {
            this.textCallback = callback;

            Log.d("#### Request", "DELETE: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                // The body is always "{}", so the blank check never skips the request. delete2
                // differs from deleteWithBody only in this fixed body and in its code.
                String jsonString = "{}";
                if (!AppUtils.isBlank(jsonString)) {
                    RequestBody requestBody = RequestBody.create(jsonString, MediaType.parse("application/json; charset=utf-8"));
                    Request request = new Request.Builder()
                            .url(url)
                            .delete(requestBody)
                            .addHeader("Content-Type", "application/json")
                            .addHeader("Accept", "application/json")
                            .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                            .build();
                    httpClient.newCall(request).enqueue(new ResponseHandler2(this, 8));
                }
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }

        return false;
    }


    /**
     * 执行POST请求(表单方式).
     */
    public final boolean postForm(String url, JSONObject json, NavigationRequestCallback callback) throws JSONException {
        // Expects an already encoded form string under bodyString; a missing key throws
        // JSONException back to the caller.
        if (url.length() != 0) {
            this.textCallback = callback;

            Log.d("#### Request", "POST: " + url);
            // There is no try block here, so a malformed URL's IllegalArgumentException also
            // reaches the caller. A blank form body returns false.
            OkHttpClient httpClient = new OkHttpClient();
            String jsonString = json.getString("bodyString");
            if (!AppUtils.isBlank(jsonString)) {
                RequestBody requestBody = RequestBody.create(jsonString, MediaType.parse("application/x-www-form-urlencoded"));
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("Content-Type", "application/x-www-form-urlencoded")
                        .addHeader("Accept", "application/json")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 9));
                return true;
            }
        }

        return false;
    }


    /**
     * 执行文件下载请求.
     */
    public final boolean downloadFile(String url, JSONObject payload, ResponseCallback callback) {
        if (url.length() != 0) {
            // All three fields are replaced here, so a second download or refresh on the same
            // instance overwrites this call's values.
            this.bitmapCallback = callback;
            this.payload = payload;
            this.url = url;

            Log.d("#### Request", "DOWNLOAD: " + url);
            Log.d("$$$$","开始下载: "+ this.payload + "," +AppUtils.md5(this.url));
            OkHttpClient httpClient = new OkHttpClient();
            // No Content-Type header is added because the request has no body; as in postForm, a
            // bad URL throws out of the method.
            Request request = new Request.Builder().url(url)
                    .addHeader("Accept", "*/*")
                    .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                    .build();
            Log.d("#### Request", request.toString());
            httpClient.newCall(request).enqueue(new ResponseHandler2(this, 12));
            return true;
        }
        return false;
    }

    /**
     * 执行图片上传请求.
     */
    public final boolean uploadReplyImage(final String url, File file, ActivityResponseHandler handler) {
        if (url.length() != 0) {
            // A missing file returns false before any field is set, so the previous callback stays
            // in place.
            if (!file.exists()) {
                return false;
            }

            this.textCallback = handler;
            this.url = url;

            Log.d("#### Request", "Upload reply image: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpeg"));
                // Sends a single multipart form field named image with JPEG type. The file name
                // sent is always image.jpg, whereas uploadDsdImage sends the file's own name.
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("image", "image.jpg", fileBody)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 2));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 执行图片上传请求.
     */
    public final boolean uploadDsdImage(final String url, File file, ResponseHandler callback) {
        if (url.length() != 0) {
            if (!file.exists()) {
                return false;
            }

            this.textCallback = callback;
            this.url = url;

            Log.d("#### Request", "Upload dsd image: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                RequestBody fileBody = RequestBody.create(file, MediaType.parse("image/jpeg"));
                RequestBody requestBody = new MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart("image", file.getName(), fileBody)
                        .build();
                Request request = new Request.Builder()
                        .url(url)
                        .post(requestBody)
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 13));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 更新图像.
     */
    public final boolean refreshImage(String url, JSONObject payload, ResponseCallback callback) {
        if (url.length() != 0) {
            this.bitmapCallback = callback;
            this.url = url;
            this.payload = payload;

            Log.d("#### Request", "Refresh dsd image: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                // A plain GET that carries a JSON Content-Type. It uses code 4, while refreshVideo
                // uses 3 and refreshFaceFile uses 5; apart from code and log text, the three
                // methods match.
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "*/*")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 4));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 更新视频.
     */
    public final boolean refreshVideo(String url, JSONObject payload, ResponseCallback callback) {
        if (url.length() != 0) {
            this.bitmapCallback = callback;
            this.url = url;
            this.payload = payload;

            Log.d("#### Request", "Refresh dsd video: " + url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "*/*")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 3));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 更新面部文件.
     */
    public final boolean refreshFaceFile(String url, JSONObject payload, ActivityClickHandler callback) {
        if (url.length() != 0) {
            // An ActivityClickHandler is assigned to a ResponseCallback field, so it implements
            // that interface.
            this.bitmapCallback = callback;
            this.url = url;
            this.payload = payload;

            Log.d("#### Request", "Refresh face file: " +  url);
            try {
                OkHttpClient httpClient = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("Content-Type", "application/json")
                        .addHeader("Accept", "*/*")
                        .addHeader("Authorization", SessionManager.getInstance().getAuthorizationHeader())
                        .build();
                Log.d("#### Request", request.toString());
                httpClient.newCall(request).enqueue(new ResponseHandler2(this, 5));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();

                if (this.textCallback != null) {
                    this.textCallback.onFailure("");
                }
            }
            return true;
        }
        return false;
    }
}
