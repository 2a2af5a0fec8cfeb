/*
 * Receives the string that a WebView returns from evaluated JavaScript and logs it through
 * ConfigStore.logString, with a fixed prefix and a WebView tag.
 */
package app.caselist.listeners;

import android.webkit.ValueCallback;

import app.callback.ConfigStore;

public final class JsResultCallback implements ValueCallback<String> {
    public final int kind;
    public final Object target;

    public JsResultCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String obj) {
        int i = this.kind;
        String str = (String) obj;
        // Every kind value, known or not, takes the same logging call, so kind does not change the
        // output.
        switch (i) {
            case 0:
                ConfigStore.logString("Result from JS: ", str, "#### WebView");
                return;
            case 1:
                ConfigStore.logString("Result from JS: ", str, "#### WebView");
                return;
            case 2:
                ConfigStore.logString("Result from JS: ", str, "#### WebView");
                return;
            default:
                ConfigStore.logString("Result from JS: ", str, "#### WebView");
                return;
        }
    }
}
