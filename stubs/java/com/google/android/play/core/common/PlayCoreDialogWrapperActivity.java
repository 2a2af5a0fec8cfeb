// Stand-in for Play Core's PlayCoreDialogWrapperActivity (com.google.android.play:core), which is
// not served here: it would show the store's review prompt. With no store the prompt is skipped:
// the activity reports the end to the caller's result_receiver at once and finishes.
package com.google.android.play.core.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

public class PlayCoreDialogWrapperActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ResultReceiver receiver = getIntent().getParcelableExtra("result_receiver");
        if (receiver != null) {
            receiver.send(0, new Bundle());
        }
        finish();
    }
}
