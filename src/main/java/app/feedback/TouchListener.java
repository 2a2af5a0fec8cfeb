/*
 * One touch listener class serves four targets, chosen by kind. Kind 0 tracks taps on the feedback
 * list screen, 1 handles the device field of a device case fragment, 2 times successive taps for a
 * TapHandler, and any other kind dismisses an ActionMenu on an outside touch. The target is cast
 * to the type its kind expects. Returning false lets the view go on handling the event; only
 * clearing the device field and dismissing the menu consume it.
 */
package app.feedback;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.callback.CallbackDispatcher;
import app.support.AppColors;
import app.support.AppUtils;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuBuilder;

import app.zendenor.DeviceCaseDataFragment;

import kotlin.jvm.internal.Intrinsics;

import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.service.FeedbackListActivity;

import gestures.TapHandler;

public final class TouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListener(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean z;
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 0:
                BaseActivity feedbackListActivity = (FeedbackListActivity) obj;
                int defaultIndex = FeedbackListActivity.DEFAULT_INDEX;
                Intrinsics.checkNotNullParameter(feedbackListActivity, "this$0");
                // Action 0 is ACTION_DOWN and 1 is ACTION_UP; the press point is stored on the
                // activity so the release can be compared with it.
                int action = event.getAction();
                if (action != 0) {
                    // A release within 5 px of the press on both axes counts as a tap: down at
                    // (100, 200) and up at (103, 198) qualifies, but up at (110, 200) does not.
                    if (action == 1 && v.getId() != 0 && Math.abs(feedbackListActivity.startX - event.getX()) <= 5.0f && Math.abs(feedbackListActivity.startY - event.getY()) <= 5.0f) {
                        Log.d("####", "onClick: space");
                    }
                } else {
                    feedbackListActivity.startX = event.getX();
                    feedbackListActivity.startY = event.getY();
                }
                return false;
            case 1:
                DeviceCaseDataFragment deviceCaseDataFragment = (DeviceCaseDataFragment) obj;
                int pageSize = DeviceCaseDataFragment.PAGE_SIZE;
                deviceCaseDataFragment.getClass();
                if (event.getAction() == 0) {
                    Log.d("####", "MotionEvent.ACTION_DOWN");
                    // Index 2 of getCompoundDrawablesRelative is the end drawable; without one,
                    // the hit test is skipped.
                    Drawable drawable = deviceCaseDataFragment.deviceTextView.getCompoundDrawablesRelative()[2];
                    if (drawable != null) {
                        // For example, a right edge of 600, a drawable width of 40 and an end
                        // padding of 20 put the hit edge at 540, so a raw X of 550 clears.
                        int drawableWidth = drawable.getBounds().width();
                        // A touch on the end drawable clears the current selection.
                        if (event.getRawX() >= deviceCaseDataFragment.deviceTextView.getRight() - drawableWidth - deviceCaseDataFragment.deviceTextView.getPaddingEnd()) {
                            deviceCaseDataFragment.deviceTextView.setText("");
                            // -1 is stored together with the emptied text, and then the clear
                            // button state and the data are refreshed.
                            deviceCaseDataFragment.selectedNumberIndex = -1;
                            deviceCaseDataFragment.updateClearButton();
                            deviceCaseDataFragment.loadData();
                            return true;
                        }
                    }
                    // A duplicate click or an empty device list opens nothing; otherwise pending
                    // requests are cancelled before the menu appears.
                    if (!AppUtils.getInstance().isDuplicateClick() && deviceCaseDataFragment.deviceNames.size() != 0) {
                        deviceCaseDataFragment.cancelRequests();
                        ActionMenuBuilder powerMenuBuilder = new ActionMenuBuilder(deviceCaseDataFragment.n());
                        powerMenuBuilder.width = deviceCaseDataFragment.deviceTextView.getWidth();
                        powerMenuBuilder.height = AppUtils.dpToPx(300);
                        powerMenuBuilder.addItems(deviceCaseDataFragment.deviceNames);
                        powerMenuBuilder.dividerHeight = 1;
                        powerMenuBuilder.divider = new ColorDrawable(AppColors.separatorColor);
                        powerMenuBuilder.padding = 5;
                        powerMenuBuilder.menuRadius = 10.0f;
                        powerMenuBuilder.menuShadow = 10.0f;
                        // -16777216 is opaque black, -1 is white, and gravity 17 is
                        // Gravity.CENTER.
                        powerMenuBuilder.textColor = -16777216;
                        powerMenuBuilder.textGravity = 17;
                        powerMenuBuilder.textSize = 14;
                        powerMenuBuilder.textTypeface = Typeface.DEFAULT;
                        powerMenuBuilder.selectedTextColor = -1;
                        powerMenuBuilder.autoDismiss = false;
                        powerMenuBuilder.showBackground = true;
                        powerMenuBuilder.padding = 12;
                        powerMenuBuilder.selectedEffect = true;
                        powerMenuBuilder.menuColor = AppColors.black;
                        powerMenuBuilder.selectedMenuColor = AppColors.backgroundGray;
                        (deviceCaseDataFragment.deviceCountRequest = powerMenuBuilder.build()).showAsDropDown(v, 0);
                        deviceCaseDataFragment.deviceCountRequest.setOnMenuItemClickListener(new CallbackDispatcher(23, deviceCaseDataFragment));
                    }
                }
                return false;
            case 2:
                TapHandler tapHandler = (TapHandler) obj;
                tapHandler.getClass();
                if (event.getAction() == 1) {
                    // An up within 0 to 300 ms of the previous up leaves quickTap as the previous
                    // tap left it, which is true. A longer gap, or a negative one caused by a
                    // clock change, clears quickTap before handleTap. For example, ups at 1000 and
                    // 1250 ms give 250, which counts as a quick tap.
                    long elapsed = System.currentTimeMillis() - tapHandler.lastUpTime;
                    if (elapsed >= 0 && elapsed <= 300) {
                        z = false;
                    } else {
                        z = true;
                    }
                    if (z) {
                        tapHandler.quickTap = false;
                    }
                    tapHandler.handleTap();
                    // After handling, quickTap is set back to true and the time is stored, so the
                    // next up is measured from this one.
                    tapHandler.quickTap = true;
                    tapHandler.lastUpTime = System.currentTimeMillis();
                }
                return false;
            default:
                ActionMenu actionMenu = (ActionMenu) obj;
                actionMenu.getClass();
                // Action 4 is ACTION_OUTSIDE, and a persistent menu ignores outside touches.
                if (event.getAction() == 4 && !actionMenu.persistent) {
                    actionMenu.dismiss();
                    return true;
                }
                return false;
        }
    }
}
