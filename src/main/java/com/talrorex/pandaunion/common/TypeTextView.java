/*
 * Text view that shows a string as if typed, by posting typeRunnable on a Handler after
 * characterDelay. The text and index fields carry the progress that the runnable, built with this
 * view, works from.
 */
package com.talrorex.pandaunion.common;

import app.shared.ContextHolder;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.batch.BatchHolder;

public class TypeTextView extends AppCompatTextView {
    public CharSequence text;
    public int index;
    /**
     * Delay in milliseconds before the first post; 500 by default, changed through
     * setCharacterDelay.
     */
    public long characterDelay = 500;
    public BatchHolder listener = null;
    public final Handler handler = new Handler();
    public final ContextHolder typeRunnable = new ContextHolder(0x10, this);

    public TypeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void animateText(String text) {
        // Restart the typing animation from the first character
        this.text = text;
        index = 0;
        setText("");
        // Drops any pending post first, so restarting mid-animation leaves only one chain running.
        handler.removeCallbacks(typeRunnable);
        handler.postDelayed(typeRunnable, characterDelay);
    }

    public void setCharacterDelay(long millis) {
        characterDelay = millis;
    }
}
