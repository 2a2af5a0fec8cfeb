/*
 * A FrameLayout that inflates issue_type_selection_view into itself and exposes its GridLayout,
 * which FeedbackClickListener fills with feedback type cells. The layout is inflated with
 * attachToRoot false and then added by hand. The grid is looked up through wb.w_2.b, and a null
 * result ends construction with a NullPointerException naming the resource. setActivity must be
 * called before getActivity.
 */
package app.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class IssueTypePopup extends FrameLayout {
    public AppCompatActivity activity;
    public final GridLayout gridLayout;
    /**
     * Holds the types currently shown. The click listener clears and refills it each time the
     * popup opens.
     */
    public List typeList = new ArrayList();

    public IssueTypePopup(FeedbackDetailActivity feedbackDetailActivity) {
        super(feedbackDetailActivity, null);
        View inflate = LayoutInflater.from(feedbackDetailActivity).inflate(R.layout.issue_type_selection_view, this, false);
        addView(inflate);
        View findViewById = wb.w_2.b(inflate, R.id.gridLayout);
        if (findViewById == null) {
            String resourceName = inflate.getResources().getResourceName(R.id.gridLayout);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        FrameLayout root = (FrameLayout) inflate;
        this.gridLayout = (GridLayout) findViewById;
    }

    public final AppCompatActivity getActivity() {
        AppCompatActivity appCompatActivity = this.activity;
        if (appCompatActivity == null) {
            // An activity that was never set throws UninitializedPropertyAccessException instead
            // of returning null.
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        return appCompatActivity;
    }

    public final GridLayout getGridLayout() {
        return this.gridLayout;
    }

    public final List<FeedbackType> getTypeList() {
        return this.typeList;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public final void setActivity(AppCompatActivity appCompatActivity) {
        this.activity = appCompatActivity;
    }

    public final void setTypeList(List<FeedbackType> list) {
        // Stores the list reference rather than a copy, so the caller's list becomes the one the
        // click listener later clears and refills.
        this.typeList = list;
    }
}
