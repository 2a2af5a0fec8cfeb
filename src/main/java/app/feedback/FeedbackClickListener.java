/*
 * One click handler shared by the feedback form's controls, with the action number fixed at
 * construction choosing the behaviour. Action 0 opens a picture source menu built from the camera
 * and album strings and wired to a PhotoPickCallback. Action 1 checks the form and launches the
 * upload of the chosen images on the IO dispatcher. Any other value fills the activity's
 * IssueTypePopup with a grid of feedback types and shows it in a PopupWindow below the tapped
 * view. All three branches read and write state kept on the FeedbackDetailActivity: isBusy,
 * selectedType, imageSlots, feedbackTypes, issueTypePopup and popupWindow.
 */
package app.feedback;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.caselist.listeners.ClickDispatcher;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.delegate.PhotoPickCallback;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.service.FeedbackDetailActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FeedbackClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 picks pictures, 1 submits, and any other value opens the
     * type popup.
     */
    public final int action;
    public final FeedbackDetailActivity activity;

    public FeedbackClickListener(FeedbackDetailActivity feedbackDetailActivity, int i) {
        this.action = i;
        this.activity = feedbackDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(final View view) {
        switch (this.action) {
            case 0:
                FeedbackDetailActivity feedbackDetailActivity = this.activity;
                List arrayList = FeedbackDetailActivity.presetItems;
                app.state.AppState.style = new app.state.ChoiceState();
                ArrayList arrayList2 = new ArrayList();
                String string = feedbackDetailActivity.getString(R.string.camera);
                arrayList2.add(string);
                String string2 = feedbackDetailActivity.getString(R.string.album);
                arrayList2.add(string2);
                String string3 = feedbackDetailActivity.getString(R.string.choose_picture_source);
                y8.n_2 menu = y8.n_2.T(string3, arrayList2);
                menu.u = new app.state.ChoiceState();
                menu.R(new app.styles.ChoiceTextStyle(3));
                menu.S();
                PhotoPickCallback photoPickCallback = new PhotoPickCallback(9, feedbackDetailActivity);
                menu.a0 = photoPickCallback;
                return;
            case 1:
                FeedbackDetailActivity feedbackDetailActivity2 = this.activity;
                List arrayList3 = FeedbackDetailActivity.presetItems;
                Log.d("####", "cliced submit button");
                // The checks run in a fixed order and each failure ends the click. No network
                // shows a toast, and a busy activity ignores the tap with no message. A missing
                // type, an empty description or an empty contact each builds a tip dialog from the
                // tip, message and ok strings.
                if (!AppUtils.isNetworkConnected()) {
                    AppUtils.showNoInternetToast();
                    return;
                }
                // isBusy is set just before the upload is launched below, so a tap made while it
                // is still true returns here without any message.
                if (feedbackDetailActivity2.isBusy) {
                    return;
                }
                if (feedbackDetailActivity2.selectedType == null) {
                    app.state.AppState.style = new app.loading.LoadingState();
                    String string4 = feedbackDetailActivity2.getString(R.string.tip);
                    String string5 = feedbackDetailActivity2.getString(R.string.select_type_tip2);
                    String string6 = feedbackDetailActivity2.getString(R.string.ok);
                    y8.c0_2 dialog = y8.c0_2.S(string4, string5, string6);
                    j5.e_2 dialogStyle2 = new j5.e_2();
                    dialogStyle2.b = 16;
                    dialog.R(dialogStyle2);
                    return;
                }
                // Both text fields are trimmed first, so input made only of spaces counts as empty
                // and brings up the tip.
                String description = kotlin.text.StringsKt.trim(feedbackDetailActivity2.getDescET().getText().toString()).toString();
                if (description.length() == 0) {
                    app.state.AppState.style = new app.loading.LoadingState();
                    String string7 = feedbackDetailActivity2.getString(R.string.tip);
                    String string8 = feedbackDetailActivity2.getString(R.string.fb_desc_tip2);
                    String string9 = feedbackDetailActivity2.getString(R.string.ok);
                    y8.c0_2 dialog2 = y8.c0_2.S(string7, string8, string9);
                    j5.e_2 dialogStyle3 = new j5.e_2();
                    dialogStyle3.b = 16;
                    dialog2.R(dialogStyle3);
                    return;
                }
                String contact = kotlin.text.StringsKt.trim(feedbackDetailActivity2.getContactET().getText().toString()).toString();
                // Only a non-empty contact reaches the submit. The empty case falls through to the
                // contact tip dialog below.
                if (!(contact.length() == 0)) {
                    // The flag is set and the loading view shown before the launch, so the busy
                    // check above blocks repeat taps for as long as the flag stays true.
                    feedbackDetailActivity2.isBusy = true;
                    feedbackDetailActivity2.showLoading();
                    List arrayList4 = feedbackDetailActivity2.imageSlots;
                    // Only slots that hold an imagePath are passed on, and empty slots are
                    // dropped. Example: three slots with paths in the first two give a list of
                    // two.
                    ArrayList arrayList5 = new ArrayList();
                    Iterator it = arrayList4.iterator();
                    while (it.hasNext()) {
                        ImageSlot imageSlot = (ImageSlot) it.next();
                        if (imageSlot.imagePath != null) {
                            arrayList5.add(imageSlot);
                        }
                    }
                    ArrayList arrayList6 = new ArrayList();
                    // The upload runs on Dispatchers.IO in the scope that
                    // ChineseTypeMapper.scopeOf returns for this activity, so the click handler
                    // returns at once.
                    BuildersKt.launch(mapper.ChineseTypeMapper.scopeOf(feedbackDetailActivity2), kotlinx.coroutines.Dispatchers.getIO(), CoroutineStart.DEFAULT, new ImageUploadCoroutine(arrayList5, arrayList6, feedbackDetailActivity2, null));
                    return;
                }
                app.state.AppState.style = new app.loading.LoadingState();
                String string10 = feedbackDetailActivity2.getString(R.string.tip);
                String string11 = feedbackDetailActivity2.getString(R.string.fb_contact_tip);
                String string12 = feedbackDetailActivity2.getString(R.string.ok);
                y8.c0_2 dialog3 = y8.c0_2.S(string10, string11, string12);
                j5.e_2 dialogStyle4 = new j5.e_2();
                dialogStyle4.b = 16;
                dialog3.R(dialogStyle4);
                return;
            default:
                FeedbackDetailActivity feedbackDetailActivity3 = this.activity;
                List arrayList7 = FeedbackDetailActivity.presetItems;
                // The popup view is created once and kept on the activity. Later taps reuse it and
                // only rebuild what it contains.
                if (feedbackDetailActivity3.issueTypePopup == null) {
                    IssueTypePopup issueTypePopup = new IssueTypePopup(feedbackDetailActivity3);
                    issueTypePopup.setActivity(feedbackDetailActivity3);
                    feedbackDetailActivity3.issueTypePopup = issueTypePopup;
                }
                IssueTypePopup issueTypePopup2 = feedbackDetailActivity3.issueTypePopup;
                if (issueTypePopup2 != null) {
                    // Each opening rebuilds the grid from feedbackTypes: typeList is refilled and
                    // every old child view is removed, so changes to the list appear on the next
                    // tap.
                    final ArrayList arrayList8 = feedbackDetailActivity3.feedbackTypes;
                    final int width = view.getWidth();
                    final q0.r_2 r_2Var = new q0.r_2(2, feedbackDetailActivity3);
                    issueTypePopup2.typeList.clear();
                    issueTypePopup2.typeList.addAll(arrayList8);
                    GridLayout gridLayout = issueTypePopup2.gridLayout;
                    gridLayout.removeAllViews();
                    gridLayout.setColumnCount(1);
                    gridLayout.setAlignmentMode(0);
                    gridLayout.setUseDefaultMargins(true);
                    final int dpToPx = AppUtils.dpToPx(8);
                    // Cell width is the tapped view's width minus three 8dp gaps, then halved.
                    // Example: if 8dp is 24px and the view is 1080px wide, each cell is (1080 -
                    // 72) / 2 = 504px.
                    final int i = (width - (dpToPx * 3)) / 2;
                    final int dpToPx2 = AppUtils.dpToPx(100);
                    // Two types fit in each row, rounding up: 5 types give (5 + 1) / 2 = 3 rows,
                    // and 0 types give no rows.
                    int size = (arrayList8.size() + 1) / 2;
                    for (int i9 = 0; i9 < size; i9++) {
                        LinearLayout linearLayout = new LinearLayout(gridLayout.getContext());
                        linearLayout.setGravity(16);
                        linearLayout.setOrientation(0);
                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                        layoutParams.width = -1;
                        layoutParams.height = -2;
                        layoutParams.setMargins(dpToPx, 0, dpToPx, 0);
                        linearLayout.setLayoutParams(layoutParams);
                        for (int i10 = 0; i10 < 2; i10++) {
                            // i11 is the index into feedbackTypes for row i9 and column i10, so
                            // row 2 holds indexes 4 and 5.
                            final int i11 = (i9 * 2) + i10;
                            // With an odd number of types, the second cell of the last row is an
                            // empty View with the same size and weight, so the lone type keeps
                            // half the row instead of taking the whole weight.
                            if (i11 >= arrayList8.size()) {
                                View view2 = new View(gridLayout.getContext());
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(i, dpToPx2, 1.0f);
                                layoutParams2.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                                view2.setLayoutParams(layoutParams2);
                                linearLayout.addView(view2);
                            } else {
                                final FeedbackType feedbackType = (FeedbackType) arrayList8.get(i11);
                                TextView textView = new TextView(gridLayout.getContext());
                                textView.setText(feedbackType.name);
                                textView.setTextSize(16.0f);
                                textView.setTextColor(AppColors.black);
                                textView.setGravity(17);
                                textView.setPadding(AppUtils.dpToPx(12), AppUtils.dpToPx(8), AppUtils.dpToPx(12), AppUtils.dpToPx(8));
                                GradientDrawable gradientDrawable = new GradientDrawable();
                                gradientDrawable.setShape(0);
                                gradientDrawable.setCornerRadius(AppUtils.dpToPx(8));
                                gradientDrawable.setColor(AppColors.blueTint);
                                textView.setBackground(gradientDrawable);
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(i, dpToPx2, 1.0f);
                                layoutParams3.setMargins(dpToPx, dpToPx, dpToPx, dpToPx);
                                textView.setLayoutParams(layoutParams3);
                                textView.setOnClickListener(new ClickDispatcher(r_2Var, 11, feedbackType));
                                linearLayout.addView(textView);
                            }
                        }
                        gridLayout.addView(linearLayout);
                    }
                }
                // A window left open from an earlier tap is dismissed first, so it does not stay
                // on screen under the new one.
                PopupWindow popupWindow = feedbackDetailActivity3.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                int[] iArr = new int[2];
                view.getLocationOnScreen(iArr);
                int i12 = iArr[1];
                int height = view.getHeight() + i12;
                // Height is the space from the view's bottom edge to the bottom of the screen,
                // minus a 40dp margin and capped at 600dp. Example: on a 2400px screen at 3px per
                // dp, with the view ending at 900px, 2400 - 900 - 120 = 1380px, which is under the
                // 1800px cap, so 1380 is used.
                int dpToPx3 = (AppUtils.getScreenMetrics().heightPixels - height) - AppUtils.dpToPx(40);
                int dpToPx4 = AppUtils.dpToPx(600);
                if (dpToPx3 >= dpToPx4) {
                    dpToPx3 = dpToPx4;
                }
                // The window is focusable and outside-touchable with a transparent background, so
                // a tap outside closes it. It opens 10px below the view and is stored on the
                // activity so the next tap can dismiss it.
                PopupWindow popupWindow2 = new PopupWindow(feedbackDetailActivity3.issueTypePopup, view.getWidth(), dpToPx3, true);
                popupWindow2.setBackgroundDrawable(new ColorDrawable(AppColors.transparent));
                popupWindow2.setFocusable(true);
                popupWindow2.setOutsideTouchable(true);
                popupWindow2.showAsDropDown(view, 0, 10);
                feedbackDetailActivity3.popupWindow = popupWindow2;
                return;
        }
    }
}
