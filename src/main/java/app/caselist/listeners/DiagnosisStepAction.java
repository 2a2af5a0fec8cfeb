/*
 * Runs one numbered step of building the diagnosis screen and is invoked as a no-argument Kotlin
 * function. Most steps add views to the activity and pass a new DiagnosisStepAction with another
 * step number as the callback, so the screen is built as a chain. Step 2 writes the crowding,
 * overlay and cover values and then hands off to step 1. Steps 7, 6, 5 and 4 add the patient,
 * dentist, clinic and notes rows in turn before step 3 adds the case details header. Steps 0 and 1
 * schedule DiagnosisActivityTask work two seconds later on the main looper, and unknown numbers
 * drain the activity's queued text blocks.
 */
package app.caselist.listeners;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisActivity;

import java.util.ArrayList;
import java.util.List;

import app.clinic.model.CaseRecord;
import app.diagnosis.CrowdingLabels;
import app.support.AppUtils;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

public final class DiagnosisStepAction extends Lambda implements Function0 {

    /**
     * Selects the branch of runStep; any value outside 0 to 11 goes to the default branch.
     */
    public final int step;
    public final DiagnosisActivity activity;

    public DiagnosisStepAction(DiagnosisActivity activity, int step) {
        // Declares an arity of zero to the Kotlin Lambda base, matching Function0.
        super(0);
        this.step = step;
        this.activity = activity;
    }

    public final void runStep() {
        DiagnosisActivity a = activity;
        switch (step) {
            case 3: {
                a.addCaseDetailsHeader();
                return;
            }
            case 4: {
                // A null caseInfo or null notes both become the empty string, so the notes row is
                // skipped in either case.
                CaseRecord ci = a.caseInfo;
                String notes = ci != null ? ci.notes : null;
                if (notes == null) {
                    notes = "";
                }
                if (notes.length() > 0) {
                    String label = a.getString(R.string.notes2);
                    // The follow-up step 3 makes the case details header appear right after the
                    // notes row.
                    a.addLabelRow(label, notes, 0L, new DiagnosisStepAction(a, 3));
                } else {
                    // No notes — skip to addCaseDetailsHeader directly
                    a.addCaseDetailsHeader();
                }
                return;
            }
            case 5: {
                String label3 = a.getString(R.string.clinic2);
                CaseRecord ci2 = a.caseInfo;
                String clinicName = ci2 != null ? ci2.dentistClinic : null;
                // A missing clinic name is shown as an empty value rather than null, and the row
                // is followed by step 4.
                DiagnosisActivity.addLabelRowSimple(a, label3, clinicName != null ? clinicName : "", new DiagnosisStepAction(a, 4));
                return;
            }
            case 6: {
                String label2 = a.getString(R.string.dentist2);
                CaseRecord ci3 = a.caseInfo;
                String dentistName = ci3 != null ? ci3.dentistName : null;
                DiagnosisActivity.addLabelRowSimple(a, label2, dentistName != null ? dentistName : "", new DiagnosisStepAction(a, 5));
                return;
            }
            case 7: {
                String label4 = a.getString(R.string.patient2);
                CaseRecord ci4 = a.caseInfo;
                String patientName2 = ci4 != null ? ci4.patientName : null;
                DiagnosisActivity.addLabelRowSimple(a, label4, patientName2 != null ? patientName2 : "", new DiagnosisStepAction(a, 6));
                return;
            }
            case 8: {
                // Ends the chain: buttons and footer are added and no further step is scheduled.
                a.addActionButtons();
                a.addFooterLogo();
                return;
            }
            case 9: {
                // The no-issues block is shown only when both toothRecords and savedIssues are
                // empty, and then the chain continues at step 8.
                if (a.toothRecords.isEmpty() && a.savedIssues.isEmpty()) {
                    ViewStyleConfig cfg = new ViewStyleConfig();
                    cfg.setLabel("\u2705 " + a.getString(R.string.no_issues));
                    // Text size depends on isTablet: 22 on tablets, 17 otherwise.
                    cfg.textSize = AppUtils.isTablet() ? 22.0F : 17.0F;
                    cfg.bold = true;
                    cfg.gravity = 0;
                    cfg.lines = 40;
                    a.addTextBlock(cfg, new DiagnosisStepAction(a, 8));
                } else {Ref.ObjectRef h = new Ref.ObjectRef();
                    ArrayList items = new ArrayList();
                    h.element = items;
                    // With saved issues, a new list is filled from them. Without them, savedIssues
                    // and h.element each take the result of their own buildIssues() call.
                    if (a.hasSavedIssues) {items.addAll(a.savedIssues);
                    } else {
                        a.savedIssues = a.buildIssues();
                        h.element = a.buildIssues();
                    }
                    // Only the first issue is rendered here; the holder and activity go to
                    // DiagnosisDeleteTask as the follow-up.
                    ToothRecord issue = (ToothRecord) CollectionsKt.first((List) h.element);
                    a.addIssueSection(issue, new DiagnosisDeleteTask(h, a, 4));
                }
                return;
            }
            // Adds a bold warning heading and then the diagnosis tip text; each view is added only
            // when contentView is not null.
            case 10: {
                TextView tv = new TextView(a);
                tv.setText("\u26a0\ufe0f " + a.getString(R.string.please_note));
                tv.setTextSize(AppUtils.isTablet() ? 26.0F : 18.0F);
                tv.setTypeface(null, Typeface.BOLD);
                // -2 is LayoutParams.WRAP_CONTENT for both width and height.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                // A 20 dp pad above and below the heading, converted to pixels for the device.
                int pad20 = AppUtils.dpToPx(20);
                tv.setPadding(0, pad20, 0, pad20);
                tv.setLayoutParams(lp);
                if (a.contentView != null) {
                    a.contentView.addView(tv);
                }

                TextView disclaimer = new TextView(a);
                disclaimer.setText(a.getString(R.string.diagnosis_tip));
                disclaimer.setTextSize(AppUtils.isTablet() ? 22.0F : 15.0F);
                disclaimer.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                if (a.contentView != null) {
                    a.contentView.addView(disclaimer);
                }
                return;
            }
            // Adds the tip in bold with 20 dp of bottom padding and then shows the spinner; no
            // callback follows.
            case 11: {
                TextView tip = new TextView(a);
                tip.setText(a.getString(R.string.diagnosis_tip));
                tip.setTextSize(AppUtils.isTablet() ? 22.0F : 15.0F);
                tip.setTypeface(null, Typeface.BOLD);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
                tip.setPadding(0, 0, 0, AppUtils.dpToPx(20));
                tip.setLayoutParams(lp);
                if (a.contentView != null) {
                    a.contentView.addView(tip);
                }
                a.showLoadingSpinner();
                return;
            }
            case 0: {
                // The tipPending flag is set before task 12 is posted, so it is already true
                // during the two-second wait.
                a.tipPending = true;
                new Handler(Looper.getMainLooper()).postDelayed(
                        new DiagnosisActivityTask(a, 12), 2000L);
                return;
            }
            case 1: {
                // Reached from the last block of step 2; the spinner is shown while task 14 waits
                // 2000 ms.
                a.showLoadingSpinner();
                new Handler(Looper.getMainLooper()).postDelayed(
                        new DiagnosisActivityTask(a, 14), 2000L);
                return;
            }
            case 2: {
                // Title and value sizes are both 20 on tablets and 16 otherwise; values may wrap
                // to 12 or 8 lines.
                float ts = AppUtils.isTablet() ? 20.0F : 16.0F;
                float valTs = AppUtils.isTablet() ? 20.0F : 16.0F;
                int lines = AppUtils.isTablet() ? 12 : 8;

                /* Upper crowding */
                String crowdingTitle = a.getString(R.string.upper_dental_crowding);
                ViewStyleConfig tcfg = new ViewStyleConfig();
                tcfg.setLabel(crowdingTitle);
                // Intermediate blocks pass a null callback, so only the last cover block continues
                // the chain.
                tcfg.textSize = ts; tcfg.bold = true; tcfg.gravity = 12; tcfg.duration = 0L;
                a.addTextBlock(tcfg, null);
                // The upper crowding label is looked up from the activity's pageIndex, the lower
                // one from pageSize and the overlay one from totalCount.
                String crowdingVal = "\u2022 " + a.getString(CrowdingLabels.getCrowdingLabel(a.pageIndex));
                ViewStyleConfig vcfg = new ViewStyleConfig();
                vcfg.setLabel(crowdingVal); vcfg.textSize = valTs; vcfg.bold = false;
                vcfg.italic = true; vcfg.gravity = 26; vcfg.lines = lines;
                a.addTextBlock(vcfg, null);

                /* Lower crowding */
                String lowerTitle = a.getString(R.string.lower_dental_crowding);
                ViewStyleConfig ltcfg = new ViewStyleConfig();
                ltcfg.setLabel(lowerTitle); ltcfg.textSize = ts; ltcfg.bold = true;
                ltcfg.gravity = 12; ltcfg.duration = 0L;
                a.addTextBlock(ltcfg, null);
                String lowerVal = "\u2022 " + a.getString(CrowdingLabels.getCrowdingLabel(a.pageSize));
                ViewStyleConfig lvcfg = new ViewStyleConfig();
                lvcfg.setLabel(lowerVal); lvcfg.textSize = valTs; lvcfg.bold = false;
                lvcfg.italic = true; lvcfg.gravity = 26; lvcfg.lines = lines;
                a.addTextBlock(lvcfg, null);

                /* Overlay */
                String overlayTitle = a.getString(R.string.overlay);
                ViewStyleConfig otcfg = new ViewStyleConfig();
                otcfg.setLabel(overlayTitle); otcfg.textSize = ts; otcfg.bold = true;
                otcfg.gravity = 12; otcfg.duration = 0L;
                a.addTextBlock(otcfg, null);
                String overlayVal = "\u2022 " + a.getString(CrowdingLabels.getOverlayLabel(a.totalCount));
                ViewStyleConfig ovcfg = new ViewStyleConfig();
                ovcfg.setLabel(overlayVal); ovcfg.textSize = valTs; ovcfg.bold = false;
                ovcfg.italic = true; ovcfg.gravity = 26; ovcfg.lines = lines;
                a.addTextBlock(ovcfg, null);

                /* Cover */
                String coverTitle = a.getString(R.string.cover2);
                ViewStyleConfig cvtcfg = new ViewStyleConfig();
                cvtcfg.setLabel(coverTitle); cvtcfg.textSize = ts; cvtcfg.bold = true;
                cvtcfg.gravity = 12; cvtcfg.duration = 0L;
                a.addTextBlock(cvtcfg, null);
                // Uses the default locale with two decimals, so an upperDeltaY of 1.5 shows as
                // "1.50 mm" in English locales.
                String coverVal = String.format("%.2f", new Object[]{Double.valueOf(a.upperDeltaY)}) + " mm";
                ViewStyleConfig cvcfg = new ViewStyleConfig();
                cvcfg.setLabel(coverVal); cvcfg.textSize = valTs; cvcfg.bold = false;
                cvcfg.italic = true; cvcfg.gravity = 26; cvcfg.lines = lines;
                // Step 1 follows once the cover value block is added.
                a.addTextBlock(cvcfg, new DiagnosisStepAction(a, 1));
                return;
            }
            // Clears actionRunning, then shows only the head of pendingActions with no callback;
            // when the queue is empty, pendingCallback is invoked once if it is set.
            default: {
                a.actionRunning = false;
                ArrayList pending = a.pendingActions;
                if (pending.size() > 0) {
                    ViewStyleConfig cfg = (ViewStyleConfig) pending.get(0);
                    // The removed block is taken out of the queue so the next default run shows
                    // the following one.
                    pending.remove(cfg);
                    a.addTextBlock(cfg, null);
                    return;
                }
                Function0 cb = a.pendingCallback;
                if (cb != null) {
                    cb.invoke();
                }
                return;
            }
        }
    }

    @Override
    public final Object invoke() {
        // Function0 needs a return value, so Unit.INSTANCE is returned after the step runs.
        runStep();
        return Unit.INSTANCE;
    }
}
