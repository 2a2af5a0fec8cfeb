/*
 * Builds part of the add-issue screen for an AddDentalIssueActivity and runs as a zero-argument
 * Kotlin function through invoke. With a non-zero kind it appends an editing form for the
 * activity's currentIssue to the activity's contentLayout. The form is a title row, whatever
 * refreshNotation and refreshImages add, a spacer, and labelled multi-line description and
 * solution fields, which it also stores on the activity as firstInput and secondInput. With kind 0
 * it pops the head of the activity's imagePaths queue and adds it as a text row, so repeated calls
 * show queued rows one at a time. Every view goes into the one shared contentLayout, so the order
 * of the appends is the order on screen.
 */
package app.caselist.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.support.AppColors;
import app.support.AppUtils;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.AddDentalIssueActivity;

import java.util.ArrayList;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends Lambda with arity 0 and implements Function0, so Kotlin callers can run it as a () ->
 * Unit; super(0) passes that arity.
 */
public final class AddIssueTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * The activity whose state build reads and writes: currentIssue, contentLayout, imagePaths,
     * firstInput, secondInput, firstText and secondText.
     */
    public final AddDentalIssueActivity activity;
    // 0 shows the next queued label row, any other value builds the issue editor
    public final int kind;

    public AddIssueTask(AddDentalIssueActivity dentalIssueActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = dentalIssueActivity;
    }

    /**
     * Does the work for both modes and returns nothing; its results are views added to
     * contentLayout and fields set on the activity.
     */
    public final void build() {
        int kind = this.kind;
        AddDentalIssueActivity activity = this.activity;
        if (kind != 0) {
            ToothRecord toothRecord = activity.currentIssue;
            // Without a current record nothing is built, so running this mode before currentIssue
            // is set does nothing.
            if (toothRecord != null) {
                LinearLayout linearLayout = new LinearLayout(activity);
                // Orientation 0 makes a horizontal row for the title, and gravity 16 centres its
                // child vertically.
                linearLayout.setOrientation(0);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                AppUtils.dpToPx(12);
                if (AppUtils.isTablet()) {
                    AppUtils.dpToPx(4);
                }
                layoutParams.setMargins(0, 0, 0, 0);
                linearLayout.setLayoutParams(layoutParams);
                linearLayout.setGravity(16);
                int color = AppColors.black;
                String title = "# " + activity.getString(R.string.new_issue_tip);
                Intrinsics.checkNotNullParameter(title, "<set-?>");
                // The title is 22 on tablets and 17 on phones.
                TextView titleView = activity.createTextView(title, color, AppUtils.isTablet() ? 22.0f : 17.0f, true, true);
                ViewGroup.MarginLayoutParams titleParams = new LinearLayout.LayoutParams(-2, -2);
                titleParams.setMargins(AppUtils.dpToPx(0), AppUtils.dpToPx(2), 0, AppUtils.dpToPx(2));
                titleView.setLayoutParams(titleParams);
                activity.typeText(titleView, 0L, null);
                // A tap on the title goes to a ClickDispatcher in mode 1, which holds both the
                // activity and the title view.
                titleView.setOnClickListener(new ClickDispatcher(activity, 1, titleView));
                linearLayout.addView(titleView);
                ViewGroup contentLayout = activity.contentLayout;
                // Each addView into contentLayout is skipped when the container is null, so
                // without a container the form is built but never shown.
                if (contentLayout != null) {
                    contentLayout.addView(linearLayout);
                }
                // These run after the title row is added and before the spacer, so anything they
                // add to contentLayout sits between the two.
                activity.refreshNotation(toothRecord);
                activity.refreshImages(toothRecord);
                View spacer = new View(activity);
                // A 20dp transparent spacer (colour 0) separates that block from the text fields.
                spacer.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(20)));
                spacer.setBackgroundColor(0);
                ViewGroup spacerParent = activity.contentLayout;
                if (spacerParent != null) {
                    spacerParent.addView(spacer);
                }

                ViewStyleConfig descriptionLabel = new ViewStyleConfig();
                String description = activity.getString(R.string.description);
                Intrinsics.checkNotNullExpressionValue(description, "getString(R.string.description)");
                descriptionLabel.setLabel(description);
                descriptionLabel.textSize = AppUtils.isTablet() ? 20.0f : 16.0f;
                descriptionLabel.gravity = 12;
                // The label gets 16 lines on tablets and 10 on phones, and text size 20 or 16.
                descriptionLabel.lines = AppUtils.isTablet() ? 16 : 10;
                AddDentalIssueActivity.addTextRow(activity, descriptionLabel);
                // The description box is 160dp tall with 10dp margins and 8dp side padding. Input
                // type 131073 is TYPE_CLASS_TEXT with TYPE_TEXT_FLAG_MULTI_LINE, and gravity
                // 8388659 is START|TOP, so text starts in the top-left corner.
                EditText descriptionInput = new EditText(activity);
                LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(160));
                descriptionParams.topMargin = AppUtils.dpToPx(10);
                descriptionParams.bottomMargin = AppUtils.dpToPx(10);
                descriptionParams.setMarginStart(AppUtils.dpToPx(10));
                descriptionParams.setMarginEnd(AppUtils.dpToPx(10));
                descriptionInput.setLayoutParams(descriptionParams);
                descriptionInput.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                descriptionInput.setPadding(AppUtils.dpToPx(8), descriptionInput.getPaddingTop(), AppUtils.dpToPx(8), descriptionInput.getPaddingBottom());
                descriptionInput.setSingleLine(false);
                descriptionInput.setInputType(131073);
                descriptionInput.setGravity(8388659);
                // Stored on the activity, and it must be set before the addView below, which reads
                // it back from the activity.
                activity.firstInput = descriptionInput;
                ToothRecord issue = activity.currentIssue;
                descriptionInput.setText(issue != null ? issue.getDescription(null) : null);
                ToothRecord descriptionIssue = activity.currentIssue;
                // firstText records the starting description only when descOverridden is false;
                // for an overridden record it keeps whatever value it already had.
                if (descriptionIssue != null && !descriptionIssue.descOverridden) {
                    activity.firstText = String.valueOf(descriptionIssue.getDescription(null));
                }
                ViewGroup descriptionParent = activity.contentLayout;
                if (descriptionParent != null) {
                    EditText firstInput = activity.firstInput;
                    // firstInput was assigned a few lines above, so this path does not reach the
                    // throw.
                    if (firstInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("descET");
                        throw null;
                    }
                    descriptionParent.addView(firstInput);
                }

                ViewStyleConfig solutionLabel = new ViewStyleConfig();
                String solution = activity.getString(R.string.solution);
                Intrinsics.checkNotNullExpressionValue(solution, "getString(R.string.solution)");
                solutionLabel.setLabel(solution);
                solutionLabel.textSize = AppUtils.isTablet() ? 20.0f : 16.0f;
                solutionLabel.gravity = 12;
                solutionLabel.lines = AppUtils.isTablet() ? 16 : 10;
                AddDentalIssueActivity.addTextRow(activity, solutionLabel);
                // The solution box matches the description box except for a 140dp height and a
                // 200dp bottom margin, which leaves empty space under the last field.
                EditText solutionInput = new EditText(activity);
                LinearLayout.LayoutParams solutionParams = new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(140));
                solutionParams.topMargin = AppUtils.dpToPx(10);
                solutionParams.bottomMargin = AppUtils.dpToPx(200);
                solutionParams.setMarginStart(AppUtils.dpToPx(10));
                solutionParams.setMarginEnd(AppUtils.dpToPx(10));
                solutionInput.setLayoutParams(solutionParams);
                solutionInput.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                solutionInput.setPadding(AppUtils.dpToPx(8), solutionInput.getPaddingTop(), AppUtils.dpToPx(8), solutionInput.getPaddingBottom());
                solutionInput.setSingleLine(false);
                solutionInput.setInputType(131073);
                solutionInput.setGravity(8388659);
                activity.secondInput = solutionInput;
                ToothRecord solutionSource = activity.currentIssue;
                solutionInput.setText(solutionSource != null ? solutionSource.getSolution(null) : null);
                ToothRecord solutionIssue = activity.currentIssue;
                // Same rule as firstText: secondText is recorded only when solutionOverridden is
                // false.
                if (solutionIssue != null && !solutionIssue.solutionOverridden) {
                    activity.secondText = String.valueOf(solutionIssue.getSolution(null));
                }
                ViewGroup solutionParent = activity.contentLayout;
                if (solutionParent != null) {
                    EditText secondInput = activity.secondInput;
                    if (secondInput == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("solutionET");
                        throw null;
                    }
                    solutionParent.addView(secondInput);
                }
            }
        } else {
            Objects.requireNonNull(activity);
            // imagePaths holds ViewStyleConfig entries used as a queue of pending label rows; when
            // the queue is empty this call does nothing.
            ArrayList arrayList = activity.imagePaths;
            if (arrayList.size() > 0) {
                ViewStyleConfig config = (ViewStyleConfig) arrayList.get(0);
                // The head is removed before its row is added, so each call uses up one entry; a
                // queue of three rows takes three invocations to show.
                arrayList.remove(config);
                AddDentalIssueActivity.addTextRow(activity, config);
            }
        }
    }

    @Override
    public final Object invoke() {
        // Both branches call build and return Unit.INSTANCE; build itself picks the mode from
        // kind.
        int kind = this.kind;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        if (kind != 0) {
            this.build();
            return unit;
        }
        this.build();
        return unit;
    }
}
