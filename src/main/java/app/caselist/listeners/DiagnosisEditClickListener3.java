/*
 * Handles action clicks on the diagnosis edit screen, with kind choosing the action. Kind 0 opens
 * DiagnosisActivity. Any other kind removes the record at AppState.selectedIndex from the shared
 * AppState.history list and returns that record's color to AppColors.mutablePalette. It then saves
 * the edits or refreshes the dental issues, depending on the index, and finally updates the
 * activity's navigation buttons. AppState and AppColors are static shared state, so the removal is
 * visible to every other reader of the history and palette.
 */
package app.caselist.listeners;

import android.content.Intent;
import android.view.View;

import app.dialog.MessageDialog;
import app.support.AppColors;
import kotlin.jvm.internal.Intrinsics;
import app.ui.action.ActionClickListener;
import app.dialog.MessageDialog;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;
import com.talrorex.pandaunion.caselist.DiagnosisEdit3Activity;

import java.util.ArrayList;

public final class DiagnosisEditClickListener3 implements ActionClickListener {

    public final int kind;
    public final DiagnosisEdit3Activity activity;

    public DiagnosisEditClickListener3(DiagnosisEdit3Activity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override // app.widget.action.ActionClickListener
    public final void onClick(MessageDialog item, View view) {
        int kind = this.kind;
        DiagnosisEdit3Activity activity = this.activity;
        switch (kind) {
            case 0: {
                MessageDialog messageDialog = (MessageDialog) item;
                int i = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                Intent intent = new Intent(activity, DiagnosisActivity.class);
                intent.addFlags(603979776);
                activity.startActivity(intent);
                return;
            }
            default: {
                MessageDialog messageDialog2 = (MessageDialog) item;
                int i2 = DiagnosisEdit3Activity.CAMERA_REQUEST_CODE;
                Intrinsics.checkNotNullParameter(activity, "this$0");
                // When no item is current, nothing happens at all, and the navigation buttons are
                // not updated either.
                if (activity.currentItem == null) {
                    return;
                }
                activity.getReportData();
                // Remove the selected record; a positive index saves the edits, index 0 refreshes the issues
                removal: {
                    // A positive index within range removes the record and saves. A positive index
                    // out of range falls through to the index 0 check, which then fails, so
                    // nothing is removed. A negative index removes nothing. Example: with 3
                    // records and selectedIndex 1, the record at index 1 is removed and 2 records
                    // remain.
                    if (AppState.selectedIndex > 0) {
                        activity.getReportData();
                        int index = AppState.selectedIndex;
                        activity.getReportData();
                        ArrayList history = AppState.history;
                        if (index < history.size()) {
                            activity.getReportData();
                            activity.getReportData();
                            ToothRecord toothRecord2 = (ToothRecord) history.remove(AppState.selectedIndex);
                            Integer num2 = toothRecord2.color;
                            int i4 = AppColors.separatorColor;
                            // The color goes back to the palette unless it equals
                            // AppColors.separatorColor, and a null color also passes this check.
                            if (num2 == null || num2.intValue() != i4) {
                                AppColors.mutablePalette.add(toothRecord2.color);
                            }
                            activity.saveEdits();
                            // Leaving the labelled block here skips the index 0 branch, so a
                            // single click never removes two records.
                            break removal;
                        }
                    }
                    activity.getReportData();
                    // Index 0 refreshes the dental issues instead of saving. With an empty
                    // history, 0 < 0 fails and nothing is removed.
                    if (AppState.selectedIndex == 0) {
                        activity.getReportData();
                        int index = AppState.selectedIndex;
                        activity.getReportData();
                        ArrayList history = AppState.history;
                        if (index < history.size()) {
                            activity.getReportData();
                            activity.getReportData();
                            ToothRecord toothRecord = (ToothRecord) history.remove(AppState.selectedIndex);
                            Integer num = toothRecord.color;
                            int i3 = AppColors.separatorColor;
                            if (num == null || num.intValue() != i3) {
                                AppColors.mutablePalette.add(toothRecord.color);
                            }
                            activity.refreshDentalIssues();
                        }
                    }
                }
                // Runs on every path that got past the currentItem check, whether or not a record
                // was removed.
                activity.updateNavigationButtons();
                return;
            }
        }
    }
}
