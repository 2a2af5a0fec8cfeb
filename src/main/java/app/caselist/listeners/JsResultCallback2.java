/*
 * Receives the value a WebView JavaScript evaluation returns and logs it under the tag "####
 * WebView" with the prefix "Result from JS: ". The kind only selects which activity's static field
 * is read; every branch logs the same way. WebView passes the result JSON-encoded, so a string
 * result arrives in quotes.
 */
package app.caselist.listeners;

import android.webkit.ValueCallback;

import app.callback.ConfigStore;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.EditToothNumberActivity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

public final class JsResultCallback2 implements ValueCallback<String> {
    public final int kind;

    public JsResultCallback2(int kind) {
        this.kind = kind;
    }

    @Override public void onReceiveValue(String value) {
        String result = (String) value;
        switch (kind) {
            case 0:
            case 1:
                String prefix = "Result from JS: ";
                int i = DiagnosisActivity.DEFAULT_FLAG;
                ConfigStore.logString(prefix, result, "#### WebView");
                break;
            case 2:
            case 3:
            case 4:
                String prefix2 = "Result from JS: ";
                int i2 = EditToothNumberActivity.DEFAULT_STATE;
                ConfigStore.logString(prefix2, result, "#### WebView");
                break;
            default:
                String prefix3 = "Result from JS: ";
                int i3 = ReportPreviewActivity.NO_FLAG;
                ConfigStore.logString(prefix3, result, "#### WebView");
                break;
        }
    }
}
