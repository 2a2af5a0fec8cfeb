/*
 * Button that disables itself and starts a five-minute countdown driven by a Timer firing once per
 * second; each tick runs a DelayedActionTask that is given this button, so the per-second handling
 * lives outside this class.
 */
package com.talrorex.pandaunion.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import java.util.Timer;

import app.caselist.listeners.DelayedActionTask;

public class CountDownButton extends AppCompatButton {
    public Timer timer = null;
    public int remainingSeconds = 0;
    public Context context = null;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Safe to call repeatedly: a null timer is skipped, and clearing the field marks that no
     * countdown is running.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void startCountDown() {
        // Cancels any earlier countdown first so two timers never tick against the same button.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        this.setEnabled(false);
        // 60 * 5 = 300 seconds, five minutes.
        this.remainingSeconds = 60 * 5;
        timer = new Timer();
        // Ticks once per second, starting immediately
        DelayedActionTask task = new DelayedActionTask(2, this);
        timer.schedule(task, 0, 1000);
    }
}
