/*
 * A WebView client that logs page start, finish and load errors, keeps default request handling,
 * and lets navigation go only to bundled asset pages.
 */
package app.settings.handlers;

import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import kotlin.jvm.internal.Intrinsics;

public final class LoggingWebViewClient extends WebViewClient {
    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Log.d("####", "onPageFinished");
    }

    @Override
    public final void onPageStarted(WebView view, String url, android.graphics.Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        Log.d("####", "onPageStarted");
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.d("####", "onReceivedError: " + error);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webResourceRequest) {
        // The request is passed to the default handling unchanged.
        String.valueOf(webResourceRequest != null ? webResourceRequest.getUrl() : null);
        return super.shouldInterceptRequest(view, webResourceRequest);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // The Kotlin null checks throw at once if the WebView or the request is null.
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(request, "request");

        String url = request.getUrl().toString();
        Intrinsics.checkNotNullExpressionValue(url, "request.url.toString()");

        // Only bundled asset pages are loaded; every other URL is swallowed
        if (kotlin.text.StringsKt.startsWith(url, "file:///android_asset/", false)) {
            view.loadUrl(url);
        }
        return true;
    }
}
