/*
 * Builds a chain of rows in DiagnosisEditActivity's report form. The default kind adds the patient
 * row and hands a kind-2 instance to addSimpleRow. Kind 2 adds the dentist row with a kind-1
 * instance, and kind 1 adds the clinic row with a kind-0 instance. Kind 0 adds the notes row with
 * a ShareTask of kind 3. Each step calls getReportData and reads the value it shows from AppState.
 */
package app.caselist.listeners;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import app.report.ShareTask;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisEditActivity;

/**
 * Extending Lambda and implementing Function0 lets Kotlin code call an instance as a no-argument
 * function.
 */
public final class DiagnosisOptionAction extends Lambda implements Function0 {
    public final int kind;
    public final DiagnosisEditActivity activity;

    public DiagnosisOptionAction(DiagnosisEditActivity diagnosisEditActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = diagnosisEditActivity;
    }

    @Override public Object invoke() {
        // All branches do the same thing; invoke always returns Unit.INSTANCE.
        switch (kind) {
            case 0:
                showOptionPicker();
                break;
            case 1:
                showOptionPicker();
                break;
            case 2:
                showOptionPicker();
                break;
            default:
                showOptionPicker();
                break;
        }
        return Unit.INSTANCE;
    }

    public final void showOptionPicker() {
        DiagnosisEditActivity diagnosisEditActivity = activity;
        switch (kind) {
            case 0: {
                diagnosisEditActivity.getReportData();
                String region = AppState.region;
                String string = diagnosisEditActivity.getString(R.string.notes2);
                // Throws if getString returned null, naming the expression in the message.
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.notes2)");
                // The notes row starts with an empty value and 0L. The ShareTask gets the region
                // string read just above, so a later change to AppState.region does not reach it.
                diagnosisEditActivity.addRow(string, "", 0L, new ShareTask(3, diagnosisEditActivity, region));
                break;
            }
            case 1: {
                String string = diagnosisEditActivity.getString(R.string.clinic2);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.clinic2)");
                diagnosisEditActivity.getReportData();
                DiagnosisEditActivity.addSimpleRow(diagnosisEditActivity, string, AppState.clinicCode, new DiagnosisOptionAction(diagnosisEditActivity, 0));
                break;
            }
            case 2: {
                String string = diagnosisEditActivity.getString(R.string.dentist2);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.dentist2)");
                diagnosisEditActivity.getReportData();
                DiagnosisEditActivity.addSimpleRow(diagnosisEditActivity, string, AppState.doctorName, new DiagnosisOptionAction(diagnosisEditActivity, 1));
                break;
            }
            default: {
                String string = diagnosisEditActivity.getString(R.string.patient2);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.patient2)");
                diagnosisEditActivity.getReportData();
                DiagnosisEditActivity.addSimpleRow(diagnosisEditActivity, string, AppState.patientName, new DiagnosisOptionAction(diagnosisEditActivity, 2));
                break;
            }
        }
    }
}
