/*
 * Fills the report preview screen, with the mode given at construction choosing how much to do.
 * Mode 0 marks the screen expanded and posts a ReportPreviewTask to the main thread two seconds
 * later. Mode 1 appends only the action buttons and logo footer. Any other mode builds the full
 * report into the activity's contentView and then appends the same buttons and footer. The full
 * report has one section per record in AppState.history, then a spacer and, if any record has
 * tags, a web-based chart. When the history is empty it shows a single "no issues" line and runs a
 * mode 1 builder itself. All output is written into the activity's views and fields, such as
 * imageIndex and webView, rather than returned.
 */
package app.caselist.listeners;

import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.ReportPreviewActivity;
import com.talrorex.pandaunion.common.TouchWebView;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.support.AppColors;
import app.support.AppUtils;
import mapping.ChineseTypeMapper;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends Kotlin's Lambda and implements Function0 so it can be passed wherever a no-argument
 * Kotlin function is expected; invoke forwards to build.
 */
public final class ReportPreviewBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0
{
    /**
     * 0 and 1 select the short branches; every other value builds the full report.
     */
    public final int mode;

    /**
     * Target of every view added here; its imageIndex, isExpanded and webView fields are changed
     * as a side effect.
     */
    public final ReportPreviewActivity activity;

    public ReportPreviewBuilder(ReportPreviewActivity activity, int mode)
    {
        // Arity 0 tells the Lambda base class this function takes no arguments, matching
        // Function0.
        super(0);
        this.mode = mode;
        this.activity = activity;
    }

    public final void build()
    {
        switch (this.mode)
        {
            case 0:
                this.activity.isExpanded = true;
                // A Handler on the main Looper runs the task on the UI thread after 2000 ms,
                // whatever thread called build.
                new Handler(Looper.getMainLooper()).postDelayed(new ReportPreviewTask(this.activity, 5), 2000L);
                break;
            case 1:
                this.activity.addActionButtons();
                this.activity.addLogoFooter();
                break;
            default:
                this.activity.getReportData();
                // Records are read from the shared AppState.history. An empty history takes the
                // else branch, which shows the "no issues" line instead of sections.
                if (!AppState.history.isEmpty())
                {
                    String string = null;
                    this.activity.getReportData();
                    // Each record adds, in order: a numbered title, a row of tag chips, image
                    // rows, a description heading and text, a solution heading and text, and a 20
                    // dp spacer.
                    for (ToothRecord toothRecord : (ArrayList<ToothRecord>) AppState.history)
                    {
                        Intrinsics.checkNotNullParameter(toothRecord, "issue");
                        // The record's name is passed through ChineseTypeMapper before going into
                        // the title.
                        String typeName = ChineseTypeMapper.map(toothRecord.getName(string));

                        ReportPreviewActivity reportPreviewActivity = this.activity;
                        // The counter is shared across records and never reset in this method.
                        // Starting from 0, the first title reads "#1 " plus the type name and the
                        // second "#2 "; a second full build keeps counting from where the first
                        // stopped.
                        reportPreviewActivity.imageIndex++;
                        int titleColor = AppColors.black;
                        String title = "#" + reportPreviewActivity.imageIndex + " " + typeName;
                        Intrinsics.checkNotNullParameter(title, "<set-?>");

                        // Title text is 22 on tablets and 17 otherwise.
                        TextView textViewCreateTextView = this.activity.createTextView(title, titleColor, AppUtils.isTablet() ? 22.0f : 17.0f, true, false);
                        int iDpToPx = AppUtils.dpToPx(2);
                        // -2 is WRAP_CONTENT: the title sizes to its text, with 2 dp above and
                        // below.
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams.setMargins(AppUtils.dpToPx(0), iDpToPx, 0, iDpToPx);
                        textViewCreateTextView.setLayoutParams(layoutParams);
                        ViewGroup viewGroup = this.activity.contentView;
                        if (viewGroup != null)
                        {
                            viewGroup.addView(textViewCreateTextView);
                        }
                        // Every text view added to contentView is also passed to refreshText on
                        // the activity.
                        ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView);

                        LinearLayout linearLayout = new LinearLayout(this.activity);
                        // Orientation 0 is horizontal, so the "notation" label sits to the left of
                        // the chip area. Gravity 16 centres children vertically.
                        linearLayout.setOrientation(0);
                        int tagHeight = 20;
                        int iDpToPx3 = AppUtils.dpToPx(12);
                        int iDpToPx4 = AppUtils.dpToPx(6);
                        ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
                        // The row is indented 12 dp, with 12 dp above and 6 dp below.
                        layoutParams3.setMargins(iDpToPx3, iDpToPx3, 0, iDpToPx4);
                        linearLayout.setLayoutParams(layoutParams3);
                        linearLayout.setGravity(16);
                        String string2 = this.activity.getString(R.string.notation);
                        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.notation)");
                        View viewCreateLabel = ReportPreviewActivity.createLabel(this.activity, string2, AppColors.black, AppUtils.isTablet() ? 20.0f : 16.0f, false);
                        int iDpToPx5 = AppUtils.dpToPx(6);

                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams4.setMargins(0, 0, iDpToPx5, 0);
                        // Gravity 48 pins the label to the top, so it stays level with the first
                        // line when the chips wrap onto several lines.
                        layoutParams4.gravity = 48;
                        viewCreateLabel.setLayoutParams(layoutParams4);
                        linearLayout.addView(viewCreateLabel);

                        FlexboxLayout flexboxLayout = new FlexboxLayout(this.activity, null);
                        flexboxLayout.setLayoutParams(new ViewGroup.MarginLayoutParams(-2, -2));
                        // Row direction with wrapping on lets the chips flow left to right and
                        // continue on new lines instead of running off screen.
                        flexboxLayout.setFlexDirection(0);
                        flexboxLayout.setFlexWrap(1);
                        flexboxLayout.setJustifyContent(0);
                        flexboxLayout.setAlignItems(2);
                        flexboxLayout.setAlignContent(3);
                        flexboxLayout.setShowDivider(7);
                        linearLayout.addView(flexboxLayout);

                        // Iterates over a list copy of the record's tags, one chip per tag.
                        Iterator<String> tagIterator = kotlin.collections.CollectionsKt.toList(toothRecord.tags).iterator();
                        while (tagIterator.hasNext())
                        {
                            String next = tagIterator.next();
                            TextView textView = new TextView(this.activity);
                            textView.setTextColor(ViewCompat.MEASURED_STATE_MASK);

                            // Chip height is 26 dp on tablets and 20 dp otherwise.
                            textView.setHeight(AppUtils.dpToPx(AppUtils.isTablet() ? 26 : tagHeight));
                            textView.setTextSize(AppUtils.isTablet() ? 18.0f : 14.0f);
                            int iDpToPx6 = AppUtils.dpToPx(4);
                            textView.setPadding(iDpToPx6, 0, iDpToPx6, 0);
                            textView.setGravity(17);
                            textView.setText(next);
                            // White text on a rounded background filled with the record's own
                            // colour, so all chips of one record share a colour.
                            textView.setTextColor(AppColors.white);

                            GradientDrawable gradientDrawable = new GradientDrawable();
                            gradientDrawable.setCornerRadius(9.0f);
                            gradientDrawable.setColor(toothRecord.getColor());
                            textView.setBackground(gradientDrawable);

                            int iDpToPx7 = AppUtils.dpToPx(5);
                            LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(-2, -2);
                            // 5 dp gaps to the left and top of each chip keep neighbours apart
                            // when they wrap.
                            layoutParams5.setMargins(iDpToPx7, iDpToPx7, 0, 0);
                            layoutParams5.gravity = 48;
                            textView.setLayoutParams(layoutParams5);

                            flexboxLayout.addView(textView);
                        }

                        ViewGroup viewGroup3 = this.activity.contentView;
                        if (viewGroup3 != null)
                        {
                            viewGroup3.addView(linearLayout);
                        }

                        // Images are laid out three per row.
                        int size = toothRecord.flags.size();
                        // Ceiling division into rows of three: 7 flags give 7 / 3 = 2 with
                        // remainder 1, so 3 rows, and the last row holds only index 6. With 0
                        // flags no rows are made.
                        int rowCount = size / 3;
                        if (size % 3 != 0)
                        {
                            rowCount++;
                        }

                        int row = 0;
                        while (row < rowCount)
                        {
                            LinearLayout linearLayout2 = new LinearLayout(this.activity);
                            linearLayout2.setOrientation(0);
                            int iDpToPx8 = AppUtils.dpToPx(12);
                            int iDpToPx9 = AppUtils.dpToPx(4);
                            // -1 is MATCH_PARENT, so each image row spans the full width. Gravity
                            // 8388611 is START, which puts a short last row at the leading edge.
                            ViewGroup.MarginLayoutParams layoutParams6 = new LinearLayout.LayoutParams(-1, -2);
                            layoutParams6.setMargins(0, iDpToPx8, 0, iDpToPx9);
                            linearLayout2.setLayoutParams(layoutParams6);
                            linearLayout2.setGravity(8388611);

                            ViewGroup viewGroup4 = this.activity.contentView;
                            if (viewGroup4 != null)
                            {
                                viewGroup4.addView(linearLayout2);
                            }

                            if (!toothRecord.flags.isEmpty())
                            {
                                // Sorting gives a fixed order, so each index always maps to the
                                // same image; the sorted copy is rebuilt on every row.
                                List<String> flagList = kotlin.collections.CollectionsKt.sorted(kotlin.collections.CollectionsKt.toList(toothRecord.flags));

                                for (int column = 0; column < 3; column++)
                                {
                                    // Maps a grid cell to a flag: row 1, column 2 gives index 5.
                                    // Cells past the end of the list are left empty.
                                    int index = (row * 3) + column;
                                    if (index < flagList.size())
                                    {
                                        String imageName = flagList.get(index);
                                        String condition = toothRecord.condition;
                                        Locale locale = Locale.ROOT;
                                        // Lower-casing with Locale.ROOT keeps the file name the
                                        // same on every device locale. A null condition throws a
                                        // NullPointerException at this point.
                                        Intrinsics.checkNotNullExpressionValue(condition.toLowerCase(locale), "this as java.lang.String).toLowerCase(Locale.ROOT)");
                                        // Builds the variant name from the flag, an underscore and
                                        // the lower-cased condition: flag "a" with condition "X"
                                        // gives "a_x".
                                        String conditionImageName = imageName + '_' + toothRecord.condition.toLowerCase(locale);
                                        // Prefer the condition-specific image when it exists.
                                        if (AppUtils.getImageFile(conditionImageName).exists())
                                        {
                                            imageName = conditionImageName;
                                        }

                                        // The column is passed along with the chosen image name.
                                        // The view is then tagged with the record's condition and
                                        // code.
                                        TaggedImageView taggedImageViewCreateImageView = this.activity.createImageView(column, imageName);
                                        taggedImageViewCreateImageView.setIssueName(toothRecord.condition);
                                        taggedImageViewCreateImageView.setIssueId(toothRecord.code);

                                        linearLayout2.addView(taggedImageViewCreateImageView);
                                    }
                                }
                            }

                            row++;
                        }

                        TextView textViewCreateTextView3 = this.activity.createTextView(this.activity.getString(R.string.description), AppColors.black, AppUtils.isTablet() ? 20.0f : 16.0f, false, false);
                        // The description heading has 12 dp on the left and 16 dp above and below
                        // on tablets, or 10 dp on phones.
                        int descriptionMargin = AppUtils.isTablet() ? 16 : 10;
                        ViewGroup.MarginLayoutParams layoutParams7 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams7.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(descriptionMargin), 0, AppUtils.dpToPx(descriptionMargin));
                        textViewCreateTextView3.setLayoutParams(layoutParams7);
                        ViewGroup viewGroup5 = this.activity.contentView;
                        if (viewGroup5 != null)
                        {
                            viewGroup5.addView(textViewCreateTextView3);
                        }
                        ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView3);

                        // Body text gets the same size as its heading but smaller 2 dp vertical
                        // margins, so it sits close under the heading.
                        TextView textViewCreateTextView4 = this.activity.createTextView(toothRecord.getDescription(null), AppColors.black, AppUtils.isTablet() ? 20.0f : 16.0f, false, true);
                        int iDpToPx11 = AppUtils.dpToPx(2);
                        ViewGroup.MarginLayoutParams layoutParams8 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams8.setMargins(AppUtils.dpToPx(12), iDpToPx11, 0, iDpToPx11);
                        textViewCreateTextView4.setLayoutParams(layoutParams8);
                        ViewGroup viewGroup6 = this.activity.contentView;
                        if (viewGroup6 != null)
                        {
                            viewGroup6.addView(textViewCreateTextView4);
                        }
                        ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView4);

                        int solutionColor = AppColors.black;
                        String string3 = this.activity.getString(R.string.solution);
                        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.solution)");

                        // The solution heading and body repeat the description layout exactly;
                        // change both pairs together to keep sections uniform.
                        TextView textViewCreateTextView5 = this.activity.createTextView(string3, solutionColor, AppUtils.isTablet() ? 20.0f : 16.0f, false, false);
                        int solutionMargin = AppUtils.isTablet() ? 16 : 10;
                        ViewGroup.MarginLayoutParams layoutParams9 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams9.setMargins(AppUtils.dpToPx(12), AppUtils.dpToPx(solutionMargin), 0, AppUtils.dpToPx(solutionMargin));
                        textViewCreateTextView5.setLayoutParams(layoutParams9);
                        ViewGroup viewGroup7 = this.activity.contentView;
                        if (viewGroup7 != null)
                        {
                            viewGroup7.addView(textViewCreateTextView5);
                        }
                        ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView5);

                        TextView textViewCreateTextView6 = this.activity.createTextView(toothRecord.getSolution(null), AppColors.black, AppUtils.isTablet() ? 20.0f : 16.0f, false, true);
                        int iDpToPx13 = AppUtils.dpToPx(2);
                        ViewGroup.MarginLayoutParams layoutParams10 = new LinearLayout.LayoutParams(-2, -2);
                        layoutParams10.setMargins(AppUtils.dpToPx(12), iDpToPx13, 0, iDpToPx13);
                        textViewCreateTextView6.setLayoutParams(layoutParams10);
                        ViewGroup viewGroup8 = this.activity.contentView;
                        if (viewGroup8 != null)
                        {
                            viewGroup8.addView(textViewCreateTextView6);
                        }
                        ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView6);

                        // A transparent 20 dp full-width view separates one record's section from
                        // the next.
                        TextView textView2 = new TextView(this.activity);
                        textView2.setBackgroundColor(AppColors.transparent);
                        textView2.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(20)));

                        ViewGroup viewGroup9 = this.activity.contentView;
                        if (viewGroup9 != null)
                        {
                            viewGroup9.addView(textView2);
                        }
                    }

                    this.activity.getReportData();
                    Iterator<ToothRecord> recordIterator = AppState.history.iterator();
                    // The chart is only shown when at least one record has tags.
                    boolean noTags = true;
                    while (true)
                    {
                        if (!recordIterator.hasNext())
                        {
                            break;
                        }

                        // The scan stops at the first record with a non-empty tag set; only then
                        // is noTags cleared.
                        if (!recordIterator.next().tags.isEmpty())
                        {
                            noTags = false;
                            break;
                        }

                    }

                    if (noTags)
                    {
                        TextView textView3 = new TextView(this.activity);
                        textView3.setBackgroundColor(AppColors.transparent);
                        // Without tags, only a larger blank gap is added (80 dp on tablets, 60 dp
                        // on phones) and no web view is created.
                        textView3.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 80 : 60)));

                        ViewGroup viewGroup10 = this.activity.contentView;
                        if (viewGroup10 != null)
                        {
                            viewGroup10.addView(textView3);
                        }
                    }
                    else
                    {
                        TextView textView4 = new TextView(this.activity);
                        textView4.setBackgroundColor(AppColors.transparent);
                        textView4.setLayoutParams(new LinearLayout.LayoutParams(-1, AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 40)));

                        ViewGroup viewGroup11 = this.activity.contentView;
                        if (viewGroup11 != null)
                        {
                            viewGroup11.addView(textView4);
                        }

                        // The chart height is 500 dp on tablets and 400 dp on phones, with the
                        // width matching the parent.
                        int iDpToPx14 = AppUtils.dpToPx(AppUtils.isTablet() ? 500 : 400);

                        ReportPreviewActivity reportPreviewActivity2 = this.activity;

                        // Each full build replaces the activity's webView field with a new
                        // instance; any earlier one is no longer referenced from that field.
                        reportPreviewActivity2.webView = new TouchWebView(reportPreviewActivity2, null);

                        TouchWebView webView = reportPreviewActivity2.webView;

                        if (webView != null)
                        {
                            webView.setLayoutParams(new ViewGroup.LayoutParams(-1, iDpToPx14));
                        }

                        TouchWebView touchWebViewObj = this.activity.webView;

                        if (touchWebViewObj != null)
                        {
                            // Besides the custom touch listener, click, long-click, haptic
                            // feedback and both focus modes are switched off on the chart view.
                            touchWebViewObj.setOnTouchListener(new TouchConsumeListener(1));
                            touchWebViewObj.setLongClickable(false);
                            touchWebViewObj.setHapticFeedbackEnabled(false);
                            touchWebViewObj.setClickable(false);
                            touchWebViewObj.setFocusable(false);
                            touchWebViewObj.setFocusableInTouchMode(false);

                            ViewGroup viewGroup12 = this.activity.contentView;

                            if (viewGroup12 != null)
                            {
                                viewGroup12.addView(touchWebViewObj);
                            }

                            WebSettings settings = touchWebViewObj.getSettings();
                            Intrinsics.checkNotNullExpressionValue(settings, "wv.settings");
                            settings.setJavaScriptEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setAllowFileAccess(true);
                            settings.setAllowContentAccess(true);
                            settings.setAllowFileAccessFromFileURLs(true);
                            settings.setAllowUniversalAccessFromFileURLs(true);
                            touchWebViewObj.setWebViewClient(new ReportWebViewClient(this.activity, 0));
                            touchWebViewObj.loadUrl("file:///android_asset/www/fdi.html");
                        }

                    }
                    // Buttons and footer come after all sections and the chart area, matching what
                    // mode 1 adds.
                    this.activity.addActionButtons();
                    this.activity.addLogoFooter();
                    break;
                }
                else
                {
                    // The empty-history message is bold-sized like a record title (22 or 17) and
                    // has 40 dp of space above and below.
                    TextView textViewCreateTextView7 = this.activity.createTextView("\u2705 " + this.activity.getString(R.string.no_issues), AppColors.black, AppUtils.isTablet() ? 22.0f : 17.0f, true, false);
                    int iDpToPx17 = AppUtils.dpToPx(40);
                    ViewGroup.MarginLayoutParams layoutParams11 = new LinearLayout.LayoutParams(-2, -2);
                    layoutParams11.setMargins(AppUtils.dpToPx(0), iDpToPx17, 0, iDpToPx17);
                    textViewCreateTextView7.setLayoutParams(layoutParams11);

                    ViewGroup viewGroup13 = this.activity.contentView;
                    if (viewGroup13 != null)
                    {
                        viewGroup13.addView(textViewCreateTextView7);
                    }
                    ReportPreviewActivity.refreshText(this.activity, textViewCreateTextView7);
                    // A separate mode 1 builder is invoked right away on this thread, so this
                    // branch also ends with the buttons and footer.
                    new ReportPreviewBuilder(this.activity, 1).invoke();
                    break;
                }
        }
    }

    /**
     * Runs build on the calling thread and returns the constant kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke()
    {
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        build();
        return unitValue;
    }
}
