/*
 * Routes clicks on the issue edit screen to one of five actions, chosen by an integer id fixed at
 * construction: save the edits, commit the current tooth record and move on, confirm a delete,
 * pick a photo source, or open the tooth number editor. The commit action writes both text fields
 * into currentItem and marks each field as overridden when it differs from the text the screen
 * started with. It then opens another DiagnosisEdit3Activity for the next entry of
 * AppState.history, or ReportPreviewActivity after the last one. Both moves are guarded by the
 * activity's isNavigating flag, and a DiagnosisEdit3Runnable is posted 600 ms after the flag is
 * set.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;

import java.util.ArrayList;

import app.components.ComponentFactory;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.delegate.PhotoPickCallback;
import kotlin.jvm.internal.Intrinsics;

/** Handles the buttons of the issue edit screen, chosen by the action id. */
public final class DiagnosisEditClickListener2 implements View.OnClickListener {
    /**
     * Chooses the branch of onClick. Ids 0 to 3 have their own case, and every other id, negatives
     * included, opens the tooth number editor.
     */
    public final int actionId;
    /**
     * The screen whose current record, text fields and isNavigating flag the branches use.
     */
    public final DiagnosisEdit3Activity activity;

    public DiagnosisEditClickListener2(DiagnosisEdit3Activity diagnosisEdit3Activity, int actionId) {
        this.actionId = actionId;
        this.activity = diagnosisEdit3Activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int actionId = this.actionId;
        DiagnosisEdit3Activity diagnosisEdit3Activity = this.activity;
        switch (actionId) {
            case 0: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                // Id 0 only calls saveEdits on the screen.
                diagnosisEdit3Activity.saveEdits();
                return;
            }
            case 1: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                // Text from both edit fields is copied into currentItem before the comparison.
                // With no current item, the copies are skipped.
                ToothRecord toothRecord = diagnosisEdit3Activity.currentItem;
                if (toothRecord != null) {
                    String description = diagnosisEdit3Activity.getDescriptionEditText().getText().toString();
                    Intrinsics.checkNotNullParameter(description, "<set-?>");
                    toothRecord.description = description;
                }
                ToothRecord toothRecord2 = diagnosisEdit3Activity.currentItem;
                if (toothRecord2 != null) {
                    String solution = diagnosisEdit3Activity.getSolutionEditText().getText().toString();
                    Intrinsics.checkNotNullParameter(solution, "<set-?>");
                    toothRecord2.solution = solution;
                }
                // areEqual is null-safe. Unchanged text clears descOverridden and any change sets
                // it. The solution field below follows the same rule with solutionOverridden.
                if (Intrinsics.areEqual(diagnosisEdit3Activity.originalDescription, diagnosisEdit3Activity.currentItem != null ? diagnosisEdit3Activity.currentItem.description : null)) {
                    ToothRecord toothRecord3 = diagnosisEdit3Activity.currentItem;
                    if (toothRecord3 != null) {
                        toothRecord3.descOverridden = false;
                    }
                } else {
                    ToothRecord toothRecord4 = diagnosisEdit3Activity.currentItem;
                    if (toothRecord4 != null) {
                        toothRecord4.descOverridden = true;
                    }
                }
                if (Intrinsics.areEqual(diagnosisEdit3Activity.originalSolution, diagnosisEdit3Activity.currentItem != null ? diagnosisEdit3Activity.currentItem.solution : null)) {
                    ToothRecord toothRecord5 = diagnosisEdit3Activity.currentItem;
                    if (toothRecord5 != null) {
                        toothRecord5.solutionOverridden = false;
                    }
                } else {
                    ToothRecord toothRecord6 = diagnosisEdit3Activity.currentItem;
                    if (toothRecord6 != null) {
                        toothRecord6.solutionOverridden = true;
                    }
                }
                diagnosisEdit3Activity.getReportData();
                // A next entry exists when selectedIndex + 1 lies between 1 and history.size() -
                // 1. With selectedIndex 2 and four entries, index 3 opens another edit screen.
                // With selectedIndex 3 or -1, the report preview opens instead.
                int nextIndex = AppState.selectedIndex + 1;
                if (nextIndex > 0) {
                    diagnosisEdit3Activity.getReportData();
                    if (nextIndex < AppState.history.size()) {
                        diagnosisEdit3Activity.getReportData();
                        // isNavigating blocks repeated taps, before they move the index again. It
                        // is set just before the delayed runnable is posted.
                        if (diagnosisEdit3Activity.isNavigating) {
                            Log.d("####", "is going to DiagnosisEdit3Activity");
                            return;
                        }
                        AppState.selectedIndex = nextIndex;
                        diagnosisEdit3Activity.isNavigating = true;
                        // A DiagnosisEdit3Runnable with id 4 is posted to run 600 ms later, and
                        // the next edit screen starts at once.
                        new Handler().postDelayed(new DiagnosisEdit3Runnable(diagnosisEdit3Activity, 4), 600L);
                        diagnosisEdit3Activity.startActivity(new Intent(diagnosisEdit3Activity, DiagnosisEdit3Activity.class));
                        return;
                    }
                }
                // The last entry was reached, or there is no valid next index, so the same
                // isNavigating guard protects the move to the report preview.
                if (diagnosisEdit3Activity.isNavigating) {
                    Log.d("####", "is going to ReportPreviewActivity");
                    return;
                }
                diagnosisEdit3Activity.isNavigating = true;
                // The flag is set and the runnable with id 2 posted even when
                // ReportPreviewActivity is already on top and no activity is started.
                new Handler().postDelayed(new DiagnosisEdit3Runnable(diagnosisEdit3Activity, 2), 600L);
                if (AppUtils.isActivityOnTop(diagnosisEdit3Activity, ReportPreviewActivity.class)) {
                    Log.d("####", "ReportPreviewActivity is running.");
                    return;
                } else {
                    diagnosisEdit3Activity.startActivity(new Intent(diagnosisEdit3Activity, ReportPreviewActivity.class));
                    return;
                }
            }
            case 2: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                Log.d("####", "clicked delete issue button.");
                app.state.AppState.style = new app.loading.LoadingState();
                // The confirmation dialog is built from the delete, delete_issue_tip, delete and
                // cancel strings, in that order. A DiagnosisEditClickListener3 with id 1 is
                // attached, then two styles of size 16 are applied, the first with the iosRed
                // colour.
                y8.c0_2 deleteDialog = y8.c0_2.T(diagnosisEdit3Activity.getString(R.string.delete), diagnosisEdit3Activity.getString(R.string.delete_issue_tip), diagnosisEdit3Activity.getString(R.string.delete), diagnosisEdit3Activity.getString(R.string.cancel));
                deleteDialog.T = new DiagnosisEditClickListener3(diagnosisEdit3Activity, 1);
                j5.e_2 dialogStyle = new j5.e_2();
                dialogStyle.d = AppColors.iosRed;
                dialogStyle.b = 16;
                deleteDialog.R = dialogStyle;
                deleteDialog.O();
                j5.e_2 dialogStyle2 = new j5.e_2();
                dialogStyle2.b = 16;
                deleteDialog.P(dialogStyle2);
                return;
            }
            case 3: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                app.state.AppState.style = new app.state.ChoiceState();
                // Camera is added before album, so they are entries 0 and 1 of the list given to
                // the source menu. A PhotoPickCallback with id 4 is attached after the menu is set
                // up.
                ArrayList arrayList = new ArrayList();
                String string = diagnosisEdit3Activity.getString(R.string.camera);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.camera)");
                arrayList.add(string);
                String string2 = diagnosisEdit3Activity.getString(R.string.album);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.album)");
                arrayList.add(string2);
                y8.n_2 sourceMenu = y8.n_2.T(diagnosisEdit3Activity.getString(R.string.choose_picture_source), arrayList);
                sourceMenu.u = new app.state.ChoiceState();
                sourceMenu.R(new ComponentFactory(1));
                sourceMenu.S();
                sourceMenu.a0 = new PhotoPickCallback(4, diagnosisEdit3Activity);
                return;
            }
            case 4: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                Log.d("####", "edit notation");
                // Id 4 and the default branch both log and open the tooth number editor.
                diagnosisEdit3Activity.openToothNumberEditor();
                return;
            }
            default: {
                int flag = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(diagnosisEdit3Activity, "this$0");
                Log.d("####", "edit notation");
                diagnosisEdit3Activity.openToothNumberEditor();
                return;
            }
        }
    }
}
