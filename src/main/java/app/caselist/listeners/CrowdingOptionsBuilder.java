/*
 * Builds part of the diagnosis editing screen as a no-argument function whose behavior is chosen
 * by kind. With kind 0 it appends three heading-plus-bullet pairs for upper crowding, lower
 * crowding and overlay, and wires each bullet row to a DiagnosisClickListener2 with codes 2, 3 and
 * 4. It then adds a cover heading followed by a numeric input with an mm unit, seeded from
 * AppState.offsetY. Any other kind takes the first entry of the activity's pendingSections list
 * and adds it as a text row, so repeated calls drain that list one section at a time. Both paths
 * return Unit.
 */
package app.caselist.listeners;

import android.text.method.DigitsKeyListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.DiagnosisEdit2Activity;

import java.util.ArrayList;

import app.diagnosis.CrowdingLabels;
import app.support.AppColors;
import app.support.AppUtils;

public final class CrowdingOptionsBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Selects the branch in invoke: 0 builds the crowding and cover rows, any other value adds one
     * pending section.
     */
    public final int kind;
    public final DiagnosisEdit2Activity activity;

    public CrowdingOptionsBuilder(DiagnosisEdit2Activity activity, int i) {
        // The arity passed to the base is 0, matching the no-argument invoke of Function0.
        super(0);
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {

        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        switch(kind) {
            default:
                // Adds the next pending section, if any
                DiagnosisEdit2Activity diagnosisEditActivity = this.activity;

                // The list belongs to the activity; removing the head here is what stops the same
                // section being added twice, and an empty list makes the call do nothing.
                final ArrayList arrayList = diagnosisEditActivity.pendingSections;
                if (arrayList.size() > 0) {
                    Object obj1 = arrayList.get(0);

                    ViewStyleConfig reportSection = (ViewStyleConfig) obj1;
                    // Removing by object drops the first equal element, which is the head just
                    // read.
                    arrayList.remove(reportSection);
                    DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity, reportSection);
                }

                return unitValue;
            case 0:
                // Heading text size is 20 on large screens and 16 otherwise; f2 and i2 below
                // repeat the same test for the bullet text size and the lines value, so all three
                // always agree.
                float f;
                if (AppUtils.isLargeScreen()) {
                    f = 20.0f;
                } else {
                    f = 16.0f;
                }
                float f2;
                if (AppUtils.isLargeScreen()) {
                    f2 = 20.0f;
                } else {
                    f2 = 16.0f;
                }
                int i2;
                if (AppUtils.isLargeScreen()) {
                    i2 = 20;
                } else {
                    i2 = 16;
                }
                DiagnosisEdit2Activity diagnosisEditActivity2 = this.activity;

                String str5 = diagnosisEditActivity2.getString(R.string.upper_dental_crowding);

                ViewStyleConfig reportSection4 = new ViewStyleConfig();
                reportSection4.setLabel(str5);
                reportSection4.textSize = f;
                reportSection4.bold = true;
                reportSection4.gravity = 12;
                reportSection4.duration = 0L;
                // The returned TextView of each heading is discarded; only the bullet rows are
                // kept in activity fields.
                DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection4);
                diagnosisEditActivity2.addSpacer();

                // Bullet text is a bullet prefix plus the string resource that CrowdingLabels maps
                // from AppState.pageIndex; the lower crowding row uses AppState.pageSize and the
                // overlay row uses AppState.totalCount the same way.
                String str6 = "\u2022 " + diagnosisEditActivity2.getString(CrowdingLabels.getCrowdingLabel(AppState.pageIndex));
                ViewStyleConfig reportSection5 = new ViewStyleConfig();
                reportSection5.setLabel(str6);
                reportSection5.textSize = f2;
                reportSection5.bold = false;
                reportSection5.italic = true;
                reportSection5.gravity = 26;
                reportSection5.lines = i2;
                // addTextRow returns the created TextView, which is stored in upperLeftView before
                // its listener is attached; code 2 sets this row apart from the lower crowding (3)
                // and overlay (4) rows.
                diagnosisEditActivity2.upperLeftView = DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection5);
                TextView textView2 = diagnosisEditActivity2.upperLeftView;
                textView2.setOnClickListener(new DiagnosisClickListener2(diagnosisEditActivity2, 2));

                String str7 = diagnosisEditActivity2.getString(R.string.lower_dental_crowding);

                ViewStyleConfig reportSection6 = new ViewStyleConfig();
                reportSection6.setLabel(str7);
                reportSection6.textSize = f;
                reportSection6.bold = true;
                reportSection6.gravity = 12;
                reportSection6.duration = 0L;
                DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection6);
                diagnosisEditActivity2.addSpacer();

                String concat = "\u2022 " + diagnosisEditActivity2.getString(CrowdingLabels.getCrowdingLabel(AppState.pageSize));
                ViewStyleConfig reportSection7 = new ViewStyleConfig();
                reportSection7.setLabel(concat);
                reportSection7.textSize = f2;
                reportSection7.bold = false;
                reportSection7.italic = true;
                reportSection7.gravity = 26;
                reportSection7.lines = i2;
                diagnosisEditActivity2.lowerLeftView = DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection7);
                TextView textView3 = diagnosisEditActivity2.lowerLeftView;
                textView3.setOnClickListener(new DiagnosisClickListener2(diagnosisEditActivity2, 3));

                String overlay = diagnosisEditActivity2.getString(R.string.overlay);

                ViewStyleConfig reportSection8 = new ViewStyleConfig();
                reportSection8.setLabel(overlay);
                reportSection8.textSize = f;
                reportSection8.bold = true;
                reportSection8.gravity = 12;
                reportSection8.duration = 0L;
                DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection8);
                diagnosisEditActivity2.addSpacer();

                String concat2 = "\u2022 " + diagnosisEditActivity2.getString(CrowdingLabels.getOverlayLabel(AppState.totalCount));
                ViewStyleConfig reportSection9 = new ViewStyleConfig();
                reportSection9.setLabel(concat2);
                reportSection9.textSize = f2;
                reportSection9.bold = false;
                reportSection9.italic = true;
                reportSection9.gravity = 26;
                reportSection9.lines = i2;
                diagnosisEditActivity2.overlayView = DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection9);
                TextView textView4 = diagnosisEditActivity2.overlayView;
                textView4.setOnClickListener(new DiagnosisClickListener2(diagnosisEditActivity2, 4));

                String cover = diagnosisEditActivity2.getString(R.string.cover2);
                ViewStyleConfig reportSection10 = new ViewStyleConfig();
                reportSection10.setLabel(cover);
                reportSection10.textSize = f;
                reportSection10.bold = true;
                reportSection10.gravity = 12;
                reportSection10.duration = 0L;

                // Unlike the other headings, no spacer follows the cover heading: the input row
                // comes right after it, and the spacer is added after that row.
                DiagnosisEdit2Activity.addTextRow(diagnosisEditActivity2, reportSection10);
                // Cover value input row: numeric field followed by an "mm" unit label
                LinearLayout linearLayout3 = new LinearLayout(diagnosisEditActivity2);
                // Horizontal orientation with center gravity (17), so the field and the unit label
                // sit side by side and centered.
                linearLayout3.setOrientation(0);
                linearLayout3.setGravity(17);
                // Wrap-content size, centered, with 10 dp top and bottom margins and a 22 dp start
                // margin, each converted to pixels by dp2px.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 17;
                layoutParams.topMargin = AppUtils.dp2px(10);
                layoutParams.bottomMargin = AppUtils.dp2px(10);
                layoutParams.setMarginStart(AppUtils.dp2px(22));
                linearLayout3.setLayoutParams(layoutParams);
                // The EditText is kept in the activity field coverEditText, where other activity
                // code can read the entered value.
                diagnosisEditActivity2.coverEditText = new EditText(diagnosisEditActivity2);
                // Fixed 120 dp width, with a 16 dp gap before the unit label.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(AppUtils.dp2px(120), -2);
                layoutParams2.setMarginEnd(AppUtils.dp2px(16));
                EditText editText = diagnosisEditActivity2.coverEditText;
                editText.setLayoutParams(layoutParams2);
                editText.setBackgroundResource(R.drawable.edit_text_round_corner_frame);
                // Only the horizontal padding is replaced; the current top and bottom padding are
                // kept.
                editText.setPadding(AppUtils.dp2px(8), editText.getPaddingTop(), AppUtils.dp2px(8), editText.getPaddingBottom());
                editText.setSingleLine(true);
                // 8194 is TYPE_CLASS_NUMBER combined with TYPE_NUMBER_FLAG_DECIMAL, and the key
                // listener further limits typed characters to digits and '.'.
                editText.setInputType(8194);
                editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));

                TextView textView5 = new TextView(diagnosisEditActivity2);
                textView5.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
                textView5.setTextColor(AppColors.black);
                // The unit label size follows the same large-screen rule as the headings.
                textView5.setTextSize(AppUtils.isLargeScreen() ? 20.0f : 16.0f);
                textView5.setText("mm");
                editText = diagnosisEditActivity2.coverEditText;

                linearLayout3.addView(editText);
                linearLayout3.addView(textView5);
                // With no content view the input row is not shown, though coverEditText has still
                // been created and set.
                ViewGroup viewGroup11 = diagnosisEditActivity2.contentView;
                if (viewGroup11 != null) {
                    viewGroup11.addView(linearLayout3);
                }

                diagnosisEditActivity2.addSpacer();
                // Locale.US keeps the decimal separator as '.', which the key listener accepts;
                // for example, an offsetY of 1.5 is shown as "1.50".
                String format3 = String.format(java.util.Locale.US, "%.2f", new Object[]{Double.valueOf(AppState.offsetY)});
                TextView textView6 = diagnosisEditActivity2.coverEditText;
                textView6.setText(format3);
                return unitValue;
        }
    }
}
