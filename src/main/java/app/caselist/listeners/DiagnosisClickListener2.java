/*
 * Routes clicks on DiagnosisEdit2Activity's buttons to the activity, and kind chooses the action.
 * The forward action is the only one that carries state. It uses the activity's isNavigating flag
 * to guard against repeated taps and posts a DiagnosisEditTask to run 600 ms later. It then parses
 * the cover text field as a number into AppState.offsetY and resets AppState.selectedIndex to 0.
 * Only after that does it start DiagnosisEdit3Activity, and only if one is not already running.
 * The other kinds call onClickBackButton or selectPosition directly.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;

import kotlin.jvm.internal.Intrinsics;
import app.support.AppUtils;
import kotlin.text.StringsKt;

/**
 * A {@link View.OnClickListener} for the buttons of {@link DiagnosisEdit2Activity}.
 * kind 0: back
 * kind 1: open {@link DiagnosisEdit3Activity}
 * kind 2 to 4: select position 1 to 3
 *
 * @see DiagnosisEdit2Activity
 */
public final class DiagnosisClickListener2 implements View.OnClickListener {
    public final int kind;
    public final DiagnosisEdit2Activity activity;

    public DiagnosisClickListener2(DiagnosisEdit2Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        // Any kind outside 0 to 3 falls through to default and selects position 3, exactly as kind
        // 4 does.
        switch (kind) {
            case 0: {
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                this$0.onClickBackButton(null);
                break;
            }

            case 1: {
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                String msg = "is going to DiagnosisEdit3Activity";
                // A second tap while isNavigating is true skips all of the steps below and only
                // logs "is going to DiagnosisEdit3Activity".
                if (!this$0.isNavigating) {
                    this$0.isNavigating = true;
                    final Handler handler = new Handler();
                    handler.postDelayed((Runnable) new DiagnosisEditTask(this$0, 0), 600L);
                    EditText editText = this$0.coverEditText;
                    // If coverEditText was never set, this throws Kotlin's
                    // UninitializedPropertyAccessException naming "coverET" instead of failing
                    // with a null pointer error.
                    if (editText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("coverET");
                        throw null;
                    }
                    // Text that is not a number, such as "" or "abc", gives null and ends the
                    // click without navigating or logging. Text such as "12.5" gives 12.5, which
                    // is stored as AppState.offsetY.
                    final Number n = StringsKt.toDoubleOrNull(editText.getText().toString());
                    if (n == null) {
                        break;
                    }
                    final double doubleValue = n.doubleValue();
                    this$0.getDiagnosisState();
                    AppState.offsetY = doubleValue;
                    this$0.getDiagnosisState();
                    AppState.selectedIndex = 0;
                    if (!AppUtils.isActivityRunning(this$0, DiagnosisEdit3Activity.class)) {
                        this$0.startActivity(new Intent(this$0, DiagnosisEdit3Activity.class));
                        // Returning here skips the log below. Reaching the log means either the
                        // tap was a repeat or DiagnosisEdit3Activity was already running.
                        return;
                    }
                    msg = "DiagnosisEdit3Activity is running.";
                }
                Log.d("####", msg);
                break;
            }

            case 2: {
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                final Object arg = view;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(arg, "view");
                this$0.selectPosition(view, 1);
                break;
            }

            case 3: {
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                final Object arg = view;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(arg, "view");
                this$0.selectPosition(view, 2);
                break;
            }

            default: {
                final DiagnosisEdit2Activity this$0 = (DiagnosisEdit2Activity)activity;
                final Object arg = view;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullExpressionValue(arg, "view");
                this$0.selectPosition(view, 3);
                break;
            }
        }
    }
}
