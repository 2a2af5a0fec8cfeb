/*
 * One WebViewClient shared by several screens. kind picks both the behaviour and the type that
 * host is cast to, so the two must match: 0 CaseDentalInfoFragment, 1 CasePreviewLayout, 2
 * CaseReplyActivity, 3 DiagnosisShareActivity, 4 EditToothNumberActivity, 5 WebViewActivity, 6
 * logging only, and any other value FaceReportActivity when a page finishes. For kinds 1 to 3 and
 * 5, errors and finished loads hide the host's loading indicator. For kinds 0 and 4, finished
 * pages have colours and localized jaw names pushed in through JavaScript. A mismatched host
 * throws ClassCastException in the first callback that casts it.
 */
package app.caselist.listeners;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.support.AppColors;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;
import com.talrorex.pandaunion.caselist.CaseReplyActivity;
import com.talrorex.pandaunion.caselist.DiagnosisShareActivity;
import com.talrorex.pandaunion.caselist.EditToothNumberActivity;
import com.talrorex.pandaunion.common.WebViewActivity;
import com.talrorex.pandaunion.workspace.face.FaceReportActivity;

import java.util.Iterator;

public final class MultiWebViewClient extends WebViewClient {
    public final int kind;
    /**
     * Typed as Object so that one class can serve every caller; it must be an instance of the type
     * that kind selects.
     */
    public final Object host;

    public MultiWebViewClient(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        switch (kind) {
            case 0:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error.toString());
                break;
            case 1:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error);

                // Hides the spinner on error as well as on finish, so a failed load does not leave
                // it spinning.
                CasePreviewLayout host = (CasePreviewLayout) this.host;
                ((ProgressBar) host.findViewById(R.id.spin_kit)).setVisibility(View.GONE);
                break;
            case 2:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error);

                CaseReplyActivity wv2 = (CaseReplyActivity) this.host;
                // The reply screen's spinner has the ID spin_kit2, not spin_kit.
                ProgressBar spinKit2 = (ProgressBar) wv2.findViewById(R.id.spin_kit2);
                spinKit2.setVisibility(View.GONE);
                break;
            case 3:
                // For kind 3, each parameter is checked first, and a null one throws a
                // NullPointerException that names it.
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(request, "request");
                Intrinsics.checkNotNullParameter(error, "error");
                super.onReceivedError(view, request, error);
                DiagnosisShareActivity diagnosisShareActivity = (DiagnosisShareActivity) this.host;
                // Loading is hidden both here and when the page finishes, so the indicator goes
                // away whichever way the load ends.
                diagnosisShareActivity.hideLoading();
                return;
            case 4:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error);
                break;
            case 5:
                super.onReceivedError(view, request, error);

                WebViewActivity host5 = (WebViewActivity) this.host;
                ProgressBar spinKit5 = (ProgressBar) host5.findViewById(R.id.spin_kit);
                spinKit5.setVisibility(View.GONE);
                break;
            case 6:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error);
                break;
            default:
                super.onReceivedError(view, request, error);
                Log.d("####", "onReceivedError: " + error.toString());
                break;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Every kind only logs here; kind 3 also null-checks view and url first.
        switch (kind) {
            case 0:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            case 1:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            case 2:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            case 3:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                return;
            case 4:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            case 5:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            case 6:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
            default:
                super.onPageStarted(view, url, favicon);
                Log.d("####", "onPageStarted");
                break;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        switch (kind) {
            case 0:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");
                // Colours and localization are sent from onPageFinished, once the page has loaded
                // and its script can receive the calls.
                CaseDentalInfoFragment host = (CaseDentalInfoFragment) this.host;
                host.applyToothColors();

                // Builds a localize call from the two localized strings; if they are "Upper" and
                // "Lower", the script is javascript:localize("Upper","Lower").
                String javascriptLocalization = "javascript:localize(\""
                        + host.getString(R.string.upper_jaw)
                        + "\",\""
                        + host.getString(R.string.lower_jaw)
                        + "\")";

                Log.d("####", javascriptLocalization);
                // The script's result goes to a JsResultCallback of kind 2 that holds this
                // fragment.
                host.webView.evaluateJavascript(javascriptLocalization,
                        new JsResultCallback(2, host));
                break;
            case 1:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");

                CasePreviewLayout host2 = (CasePreviewLayout) this.host;
                ProgressBar spinKit2 = (ProgressBar) host2.findViewById(R.id.spin_kit);
                spinKit2.setVisibility(View.GONE);
                break;
            case 2:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");

                CaseReplyActivity wv = (CaseReplyActivity) this.host;

                ProgressBar spinKit = (ProgressBar) wv.findViewById(R.id.spin_kit2);
                spinKit.setVisibility(View.GONE);
                break;
            case 3:
                Intrinsics.checkNotNullParameter(view, "view");
                Intrinsics.checkNotNullParameter(url, "url");
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");
                DiagnosisShareActivity diagnosisShareActivity = (DiagnosisShareActivity) this.host;
                diagnosisShareActivity.hideLoading();
                return;
            case 4:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");

                EditToothNumberActivity host4 = (EditToothNumberActivity) this.host;
                host4.getClass();

                String colorHexLightGray = AppColors.toHexString(AppColors.lightGray);
                // A colour of -1 is treated as unset, and the light-gray hex string is sent
                // instead.
                int fillColor = host4.getCurrentIssue().getColor();
                String script = "javascript:setFillColor(\""
                        + (fillColor != -1
                        ? AppColors.toHexString(fillColor) : colorHexLightGray) + "\")";
                Log.d("####", script);

                WebView fillWebView = host4.webView;
                // When the host's webView is null, each script is skipped, but the loop below
                // still builds and logs the tag scripts.
                if (fillWebView != null) {
                    fillWebView.evaluateJavascript(script, new JsResultCallback2(3));
                }

                // Iterates over a new list copied from selectedTags and sends one setSVGPathColor
                // call per tag; for example, three selected tags produce three calls.
                Iterator<String> it = CollectionsKt.toList(host4.selectedTags).iterator();
                while (it.hasNext()) {
                    script = "javascript:setSVGPathColor(\"" + it.next() + "\")";
                    Log.d("####", script);

                    WebView pathWebView = host4.webView;
                    if (pathWebView != null) {
                        pathWebView.evaluateJavascript(script, new JsResultCallback2(4));
                    }
                }
                String gString = host4.getString(R.string.upper_jaw);
                Intrinsics.checkNotNullExpressionValue(gString, "getString(R.string.upper_jaw)");
                String gString2 = host4.getString(R.string.lower_jaw);
                Intrinsics.checkNotNullExpressionValue(gString2, "getString(R.string.lower_jaw)");
                String javascriptLocalization2 = "javascript:localize(\"" + gString + "\",\"" + gString2 + "\")";

                Log.d("####", javascriptLocalization2);

                WebView localizeWebView = host4.webView;
                if (localizeWebView != null) {
                    // The JsResultCallback2 kinds 3, 4 and 2 correspond to the fill, path and
                    // localize scripts.
                    localizeWebView.evaluateJavascript(javascriptLocalization2, new JsResultCallback2(2));
                }
                break;
            case 5:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");

                WebViewActivity wva = (WebViewActivity) this.host;
                ProgressBar spin = (ProgressBar) wva.findViewById(R.id.spin_kit);
                spin.setVisibility(View.GONE);
                break;
            case 6:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");
                break;
            default:
                super.onPageFinished(view, url);
                Log.d("####", "onPageFinished");
                FaceReportActivity faceReport = (FaceReportActivity) this.host;
                // Loads the report's model only after the page has finished, using the host's
                // reportId.
                faceReport.loadModel2(faceReport.reportId);
                break;
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (kind) {
            case 1:
                String urlString = request.getUrl().toString();
                if (urlString.startsWith("file:///android_asset/") || urlString.startsWith("http")) {
                    view.loadUrl(urlString);
                }
                return true;
            case 5:
                String urlStringA = request.getUrl().toString();
                if (urlStringA.startsWith("file:///android_asset/") || urlStringA.startsWith("http")) {
                    view.loadUrl(urlStringA);
                }
                return true;
            default:
                return super.shouldOverrideUrlLoading(view, request);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Every branch returns the superclass result, so this class never substitutes a response
        // of its own.
        switch (kind) {
            case 0:
                request.getUrl().toString();
                return super.shouldInterceptRequest(view, request);
            case 4:
                String.valueOf(request != null ? request.getUrl() : null);
                return super.shouldInterceptRequest(view, request);
            case 7:
                request.getUrl().toString();
                return super.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }
}
