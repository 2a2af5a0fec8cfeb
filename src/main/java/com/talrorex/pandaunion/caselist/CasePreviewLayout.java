/*
 * Draws the preview card for one case: header texts and type icon, a row of tags, a status badge,
 * a five-step progress bar, a web view loading a 3D preview page, and the diagnosis button. The
 * constructor inflates the layout and checks all required children before binding any field,
 * throwing when one is absent. CaseDetailActivity then assigns activity and caseInfo. showTags,
 * updateProgress and getPreviewUrl all read caseInfo, and updateProgress dereferences it at once,
 * so it must be non-null before that call. hideLoading passes its UI work to the activity's main
 * thread.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.caselist.listeners.DiagnosisButtonClickListener;
import app.caselist.listeners.DiagnosisTipClickListener;
import app.caselist.listeners.StatusChangeRunnable;
import app.clinic.model.CaseRecord;
import app.clinic.model.SessionManager;
import app.support.ApiUrls;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.widgets.ActionMenu;

import views.ViewFinder;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.TouchWebView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.flexbox.FlexboxLayout;

import compat.DrawableLoader;

import org.json.JSONException;

public class CasePreviewLayout extends FrameLayout {
    /**
     * Null until CaseDetailActivity assigns it; while null, hideLoading only clears refreshing.
     */
    public CaseDetailActivity activity = null;
    public CaseRecord caseInfo;
    public FlexboxLayout tagsLayout = null;
    public FrameLayout webViewArea = null;
    public TextView orgNameText;
    public ImageView typeImage;
    public TextView patientNameText;
    public TextView expiredText;
    public TextView dateText;

    /**
     * Final, so it is assigned exactly once, at the end of the constructor's success path; every
     * other path throws.
     */
    public final TextView editView;
    public TextView expiredLargeText;
    public TouchWebView webView = null;
    public ActionMenu statusHelper = null;
    public Context context = null;
    public CaseProgressLayout progressLayout = null;
    public FrameLayout diagnosisButton = null;
    public boolean refreshing = false;
    public int lastStatus = -1;

    public CasePreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout layout = (FrameLayout) inflater.inflate(R.layout.case_preview_layout, this, false);
        addView(layout);
        // missingId is moved to each ID just before that view is looked up, so a failed lookup
        // leaves it naming the missing view. The checks run in a fixed order and stop at the first
        // absent view.
        int missingId = R.id.btn_diagnosis;
        if ((FrameLayout) ViewFinder.findChildView(layout, R.id.btn_diagnosis) != null) {
            missingId = R.id.btn_diagnosis_title;
            if ((TextView) ViewFinder.findChildView(layout, R.id.btn_diagnosis_title) != null) {
                missingId = R.id.btn_tip;
                if ((ImageView) ViewFinder.findChildView(layout, R.id.btn_tip) != null) {
                    missingId = R.id.case_progress_layout;
                    CaseProgressLayout progress = (CaseProgressLayout) ViewFinder.findChildView(layout, R.id.case_progress_layout);
                    if (progress != null) {
                        missingId = R.id.case_tags;
                        if ((FlexboxLayout) ViewFinder.findChildView(layout, R.id.case_tags) != null) {
                            missingId = R.id.date;
                            TextView date = (TextView) ViewFinder.findChildView(layout, R.id.date);
                            if (date != null) {
                                missingId = R.id.edit_tv;
                                TextView edit = (TextView) ViewFinder.findChildView(layout, R.id.edit_tv);
                                if (edit != null) {
                                    missingId = R.id.expired;
                                    TextView expired = (TextView) ViewFinder.findChildView(layout, R.id.expired);
                                    if (expired != null) {
                                        missingId = R.id.expired_large;
                                        TextView expiredLarge = (TextView) ViewFinder.findChildView(layout, R.id.expired_large);
                                        if (expiredLarge != null) {
                                            missingId = R.id.item_middle;
                                            if ((LinearLayout) ViewFinder.findChildView(layout, R.id.item_middle) != null) {
                                                missingId = R.id.org_name;
                                                TextView orgName = (TextView) ViewFinder.findChildView(layout, R.id.org_name);
                                                if (orgName != null) {
                                                    missingId = R.id.patient_name;
                                                    TextView patientName = (TextView) ViewFinder.findChildView(layout, R.id.patient_name);
                                                    if (patientName != null) {
                                                        missingId = R.id.spin_kit;
                                                        if ((SpinKitView) ViewFinder.findChildView(layout, R.id.spin_kit) != null) {
                                                            missingId = R.id.type_image;
                                                            ImageView image = (ImageView) ViewFinder.findChildView(layout, R.id.type_image);
                                                            if (image != null) {
                                                                missingId = R.id.webview;
                                                                TouchWebView web = (TouchWebView) ViewFinder.findChildView(layout, R.id.webview);
                                                                if (web != null) {
                                                                    missingId = R.id.webview_area;
                                                                    FrameLayout area = (FrameLayout) ViewFinder.findChildView(layout, R.id.webview_area);
                                                                    if (area != null) {
                                                                        // Fields are bound only after every lookup above has
                                                                        // succeeded, so a failed check never leaves a partly
                                                                        // bound layout.
                                                                        editView = edit;
                                                                        progressLayout = progress;
                                                                        orgNameText = orgName;
                                                                        // The one-argument setTextSize takes sp, so this is
                                                                        // 20 sp.
                                                                        orgNameText.setTextSize(20);
                                                                        patientNameText = patientName;
                                                                        dateText = date;
                                                                        typeImage = image;
                                                                        expiredText = expired;
                                                                        expiredLargeText = expiredLarge;

                                                                        webViewArea = area;
                                                                        ViewGroup.LayoutParams lp;
                                                                        lp = webViewArea.getLayoutParams();
                                                                        // Height scales a fixed dp value by screen width
                                                                        // over a 1080 px reference. If dpToPx(280) is 840
                                                                        // px, a 1080 px wide screen gives 840 px and a 720
                                                                        // px screen gives 560 px. Tablets recompute the same
                                                                        // way from 320 dp.
                                                                        lp.height = (int) (((double) AppUtils.dpToPx(280) / 1080.0) * (double) AppUtils.getScreenMetrics().widthPixels);
                                                                        if (AppUtils.isTablet()) {
                                                                            lp.height = (int) (((double) AppUtils.dpToPx(320) / 1080.0) * (double) AppUtils.getScreenMetrics().widthPixels);
                                                                        }
                                                                        webViewArea.setLayoutParams(lp);
                                                                        webView = web;
                                                                        // A transparent background lets whatever lies behind
                                                                        // the web view show through until the page draws.
                                                                        webView.setBackgroundColor(Color.TRANSPARENT);

                                                                        GradientDrawable shapeDrawable;
                                                                        shapeDrawable = new GradientDrawable();
                                                                        shapeDrawable.setCornerRadius(8);
                                                                        shapeDrawable.setColor(AppColors.red);
                                                                        // Alpha 50 of 255 makes the red fill about 20%
                                                                        // opaque, a faint tint behind the small expired
                                                                        // label.
                                                                        shapeDrawable.setAlpha(50);
                                                                        expiredText.setBackground(shapeDrawable);

                                                                        shapeDrawable = new GradientDrawable();
                                                                        shapeDrawable.setCornerRadius(30);
                                                                        // A 15 px stroke in iOS gray with no fill color set
                                                                        // gives the large expired label a thick outlined
                                                                        // frame.
                                                                        shapeDrawable.setStroke(15, AppColors.iosGray);
                                                                        expiredLargeText.setBackground(shapeDrawable);

                                                                        // These are looked up again by findViewById; the
                                                                        // checks above already ensured they exist.
                                                                        tagsLayout = findViewById(R.id.case_tags);
                                                                        diagnosisButton = findViewById(R.id.btn_diagnosis);
                                                                        lp = diagnosisButton.getLayoutParams();
                                                                        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                                                        // The button fills the parent's width and is 60 dp
                                                                        // tall on tablets, 44 dp elsewhere.
                                                                        lp.height = AppUtils.dpToPx(AppUtils.isTablet() ? 60 : 44);
                                                                        diagnosisButton.setLayoutParams(lp);
                                                                        diagnosisButton.setOnClickListener(new DiagnosisButtonClickListener(this));
                                                                        ImageView buttonTip = findViewById(R.id.btn_tip);
                                                                        buttonTip.setOnClickListener(new DiagnosisTipClickListener(this));
                                                                        TextView diagnosisButtonTitle = findViewById(R.id.btn_diagnosis_title);
                                                                        // Title text is 30 sp on tablets and 20 sp
                                                                        // elsewhere.
                                                                        if (diagnosisButtonTitle != null) {
                                                                            if (AppUtils.isTablet()) {
                                                                                diagnosisButtonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
                                                                            } else {
                                                                                diagnosisButtonTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                                                                            }
                                                                        }
                                                                        return;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Rebuilds the tag row from the given record, so calling it again replaces the tags rather
     * than adding to them. Up to four tags are added, in this order: an orange-outlined tag when
     * the case was edited, then gray tags for case type, role and extension, each skipped when its
     * text is blank. Any tags added before a JSONException stay in place; CaseDetailActivity
     * catches that exception and ignores it.
     */
    public final void showTags(CaseRecord caseInfo) throws JSONException {
        tagsLayout.removeAllViews();
        /// 有修改
        if (caseInfo.isEdited()) {
            // Sizes are raw pixels: height 80 px and side padding 10 px, while the text is 16 sp.
            TextView tag = new TextView(getContext());
            tag.setTextColor(Color.BLACK);
            tag.setHeight(80);
            tag.setTextSize(16);
            tag.setPadding(10, 0, 10, 0);
            tag.setGravity(Gravity.CENTER);
            String text = getContext().getString(R.string.cover);
            // Sentence-cases the label, with the first character upper and the rest lower, so
            // "aBC" would show as "Abc".
            tag.setText((text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase()));
            // The same orange colors both the text and the 3 px border, drawn over a pastel peach
            // fill.
            int color = AppColors.iosOrange;
            tag.setTextColor(color);
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(9);
            shapeDrawable.setStroke(3, color);
            shapeDrawable.setColor(AppColors.pastelPeach);
            tag.setBackground(shapeDrawable);
            tagsLayout.addView(tag);
            // Layout params exist only after addView, where the FlexboxLayout supplies its own
            // params, which extend MarginLayoutParams; read earlier, they would be null. The 10 px
            // top and left margins space the tags apart.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            lp.setMargins(10, 10, 0, 0);
            tag.setLayoutParams(lp);
        }
        // getCaseTypeText yields a string resource ID, resolved here to text; a blank result skips
        // the tag.
        String caseType = getContext().getString(caseInfo.getCaseTypeText());
        if (!AppUtils.isBlank(caseType)) {
            TextView tag = new TextView(getContext());
            tag.setHeight(80);
            tag.setTextSize(16);
            tag.setPadding(10, 0, 10, 0);
            tag.setGravity(Gravity.CENTER);
            tag.setText(caseType.substring(0, 1).toUpperCase() + caseType.substring(1).toLowerCase());
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(9);
            shapeDrawable.setColor(AppColors.lightGray);
            tag.setBackground(shapeDrawable);
            tagsLayout.addView(tag);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            lp.setMargins(10, 10, 0, 0);
            tag.setLayoutParams(lp);
        }
        // The role tag follows the same rules as the case type tag, with its text from
        // getRoleText.
        String role = getContext().getString(caseInfo.getRoleText());
        if (!AppUtils.isBlank(role)) {
            TextView tag = new TextView(getContext());
            tag.setHeight(80);
            tag.setTextSize(16);
            tag.setPadding(10, 0, 10, 0);
            tag.setGravity(Gravity.CENTER);
            tag.setText(role.substring(0, 1).toUpperCase() + role.substring(1).toLowerCase());
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(9);
            shapeDrawable.setColor(AppColors.lightGray);
            tag.setBackground(shapeDrawable);
            tagsLayout.addView(tag);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            lp.setMargins(10, 10, 0, 0);
            tag.setLayoutParams(lp);
        }
        // The extension tag is fully upper-cased rather than sentence-cased, so "stl" shows as
        // "STL".
        String ext = caseInfo.getExtension();
        if (!AppUtils.isBlank(ext)) {
            TextView tag = new TextView(getContext());
            tag.setHeight(80);
            tag.setTextSize(16);
            tag.setPadding(10, 0, 10, 0);
            tag.setGravity(Gravity.CENTER); // 令文字置中
            tag.setText(ext.toUpperCase());
            GradientDrawable shapeDrawable = new GradientDrawable();
            shapeDrawable.setCornerRadius(9);
            shapeDrawable.setColor(AppColors.lightGray);
            tag.setBackground(shapeDrawable);
            tagsLayout.addView(tag);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tag.getLayoutParams();
            lp.setMargins(10, 10, 0, 0);
            tag.setLayoutParams(lp);
        }
    }

    /**
     * refreshing is cleared at once, on whatever thread calls this. The view change itself is
     * posted to the UI thread as StatusChangeRunnable in mode 1, and is skipped when no activity
     * is attached.
     */
    public final void hideLoading() {
        refreshing = false;
        if (activity == null) return;
        activity.runOnUiThread(new StatusChangeRunnable(this, 1));
    }

    /**
     * Paints the status badge from caseInfo, then redraws the progress bar. Every step is reset to
     * its number on the round background, with gray lines, and then processStatus decides how many
     * leading steps show the passed icon. Status 1 marks step 1; 5 marks steps 1 to 2; 2 marks
     * steps 1 to 3; 3 marks steps 1 to 4; 4 marks all five. Each line between two marked steps
     * turns to the active color. Any other value, such as 0 or -1, leaves all five steps numbered.
     */
    public final void updateProgress() {
        GradientDrawable shapeDrawable;
        shapeDrawable = new GradientDrawable();
        shapeDrawable.setCornerRadius(8);
        shapeDrawable.setColor(caseInfo.getStatusColor());
        editView.setBackground(shapeDrawable);
        editView.setText(caseInfo.getStatusText());
        CaseRecord record = caseInfo;
        CaseProgressLayout layout = progressLayout;
        Drawable roundDrawable = DrawableLoader.getDrawable(layout.getContext(), R.drawable.round_status_bg);
        Drawable passedDrawable = DrawableLoader.getDrawable(layout.getContext(), R.drawable.passed);
        layout.caseInfo = record;
        if (record != null) {
            // Resetting first makes the method repeatable: a later call with a lower processStatus
            // clears marks left by an earlier call.
            layout.step1Text.setBackground(roundDrawable);
            layout.step2Text.setBackground(roundDrawable);
            layout.step3Text.setBackground(roundDrawable);
            layout.step4Text.setBackground(roundDrawable);
            layout.step5Text.setBackground(roundDrawable);
            layout.step1Text.setText("1");
            layout.step2Text.setText("2");
            layout.step3Text.setText("3");
            layout.step4Text.setText("4");
            layout.step5Text.setText("5");
            int lineColor = AppColors.lightGray;
            layout.line1.setBackgroundColor(lineColor);
            layout.line2.setBackgroundColor(lineColor);
            layout.line3.setBackgroundColor(lineColor);
            layout.line4.setBackgroundColor(lineColor);
            int step = layout.caseInfo.processStatus;
            if (step == 1) {
                layout.step1Text.setText("");
                layout.step1Text.setBackground(passedDrawable);
            } else if (step == 5) {
                layout.step1Text.setText("");
                layout.step1Text.setBackground(passedDrawable);
                layout.step2Text.setText("");
                layout.step2Text.setBackground(passedDrawable);
                layout.line1.setBackgroundColor(AppColors.progressActive);
            } else if (step == 2) {
                layout.step1Text.setText("");
                layout.step1Text.setBackground(passedDrawable);
                layout.step2Text.setText("");
                layout.step2Text.setBackground(passedDrawable);
                layout.line1.setBackgroundColor(AppColors.progressActive);
                layout.step3Text.setText("");
                layout.step3Text.setBackground(passedDrawable);
                layout.line2.setBackgroundColor(AppColors.progressActive);
            } else if (step == 3) {
                layout.step1Text.setText("");
                layout.step1Text.setBackground(passedDrawable);
                layout.step2Text.setText("");
                layout.step2Text.setBackground(passedDrawable);
                layout.line1.setBackgroundColor(AppColors.progressActive);
                layout.step3Text.setText("");
                layout.step3Text.setBackground(passedDrawable);
                layout.line2.setBackgroundColor(AppColors.progressActive);
                layout.step4Text.setText("");
                layout.step4Text.setBackground(passedDrawable);
                layout.line3.setBackgroundColor(AppColors.progressActive);
            } else if (step == 4) {
                layout.step1Text.setText("");
                layout.step1Text.setBackground(passedDrawable);
                layout.step2Text.setText("");
                layout.step2Text.setBackground(passedDrawable);
                layout.line1.setBackgroundColor(AppColors.progressActive);
                layout.step3Text.setText("");
                layout.step3Text.setBackground(passedDrawable);
                layout.line2.setBackgroundColor(AppColors.progressActive);
                layout.step4Text.setText("");
                layout.step4Text.setBackground(passedDrawable);
                layout.line3.setBackgroundColor(AppColors.progressActive);
                layout.step5Text.setText("");
                layout.step5Text.setBackground(passedDrawable);
                layout.line4.setBackgroundColor(AppColors.progressActive);
            }
        }
    }

    /**
     * Builds the URL the web view loads for the 3D preview. It returns null when no record is set
     * or its caseId is blank, which CaseDetailActivity treats as nothing to load.
     */
    public String getPreviewUrl() {
        if (caseInfo == null) return null;
        String device = AppUtils.isTablet() ? "pad" : "phone";
        String caseId = caseInfo.caseId;
        if (AppUtils.isBlank(caseId)) return null;
        ApiUrls.getInstance();
        String url = ApiUrls.getReleaseBaseUrl();
        // The t value is the current time in milliseconds, so URLs built in different milliseconds
        // differ. Everything after '#' is a URL fragment, read by the page's own script and not
        // sent to the server in the request. For caseId 42 the fragment begins
        // "/case/preview?ix='3d'&&id=42".
        url += "/preview/index.html?t=" + System.currentTimeMillis() + "#/case/preview?ix='3d'&&id=" + caseId;
        // These parameters are always sent empty, and the pairs are joined with "&&".
        url += "&&name=&&clinic=&&dentistName=&&caseType=&&notes=";
        // The session's authorization header value becomes the token parameter.
        url += "&&token=" + SessionManager.getInstance().getAuthorizationHeader();
        // device is "pad" on tablets and "phone" otherwise, as chosen at the top of the method.
        url += "&&lang=&&platform=ios&&device=" + device; // 固定 ios
        return url;
    }
}
