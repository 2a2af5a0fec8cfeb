/*
 * WebView that, on each touch, asks its parents not to intercept the gesture, then handles it
 * normally, so drags inside the page are not taken over by scrolling containers around it.
 */
package com.talrorex.pandaunion.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class TouchWebView extends WebView {
    public TouchWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Repeated for every event because a ViewGroup clears this request when a new gesture
        // starts with ACTION_DOWN.
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
