/*
 * Handles two taps in the invite screen, chosen by type. Type 0 opens a drop-down menu of the
 * activity's menu items. The menu is kept in pendingRequest, and any earlier menu is dismissed
 * first so that only one is open. Any other type opens a Material date picker for the expiration
 * date, limited by pickerStartMillis and expirationEndMillis. It is guarded by the same
 * pendingSubmit flag that the submit button uses, and InviteUserTask kind 2 clears that flag after
 * 600 ms.
 */
package app.device.ui;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;

import app.support.AppColors;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.PowerMenuBuilder;
import mlkit.vision.CallbackDispatcher;

import java.util.ArrayList;
import java.util.Objects;

public final class InviteUserClickListener implements View.OnClickListener {
    public final int type;
    public final InviteUserActivity activity;

    public InviteUserClickListener(InviteUserActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0:
                InviteUserActivity activity = this.activity;
                int i = InviteUserActivity.DEFAULT_INDEX;
                Log.d("####", "onClickSelectTypeBtn");
                ActionMenu actionMenu = activity.pendingRequest;
                // Dismisses any earlier menu before replacing the field, so repeated taps do not
                // stack menus.
                if (actionMenu != null) {
                    actionMenu.dismiss();
                }
                activity.pendingRequest = null;
                PowerMenuBuilder builder = new PowerMenuBuilder(activity);
                builder.addItems(activity.menuItems);
                builder.showIcon = true;
                builder.iconTint = 1;
                builder.icon = new ColorDrawable(AppColors.separatorColor);
                builder.cornerRadius = 10.0f;
                builder.cornerRadiusEnd = 10.0f;
                builder.unselectedBackgroundColor = AppColors.backgroundGray;
                builder.selectedBackgroundColor = -1;
                builder.unselectedTextColor = AppColors.black;
                builder.selectedTextColor = -16777216;
                builder.textGravity = 3;
                builder.textSize = 12;
                builder.textSizeSp = 16;
                builder.typeface = Typeface.DEFAULT;
                builder.selectable = true;
                // The menu is built to stay open after an item is chosen.
                builder.dismissOnSelect = false;
                ActionMenu newPowerMenu = builder.build();
                activity.pendingRequest = newPowerMenu;
                newPowerMenu.showAsDropDown(view, 60);
                // Item choices are routed to CallbackDispatcher kind 22 together with the
                // activity.
                activity.pendingRequest.setOnItemSelectListener(new CallbackDispatcher(22, activity));
                break;

            default:
                activity = this.activity;
                // pendingSubmit is shared with the submit button, so the picker will not open
                // within 3 seconds of an accepted submit tap or within 600 ms of an earlier picker
                // tap.
                if (activity.pendingSubmit) {
                    Log.d("####", "is going to openDatePicker");
                    return;
                }
                activity.pendingSubmit = true;
                Handler handler = new Handler();
                handler.postDelayed(new InviteUserTask(activity, 2), 600);
                com.google.android.material.datepicker.DatePickerBuilder contactPicker =
                        com.google.android.material.datepicker.DatePickerBuilder.b();
                contactPicker.b = R.style.CustomDatePickerTheme;
                contactPicker.c(activity.getString(R.string.select_expiration_time));

                com.google.android.material.datepicker.PickerDateLimits constraintsMgr =
                        new com.google.android.material.datepicker.PickerDateLimits();
                // pickerStartMillis is always stored, while expirationEndMillis is stored only
                // when it is not -1.
                constraintsMgr.a = activity.pickerStartMillis;
                if (activity.expirationEndMillis != -1) {
                    constraintsMgr.b = activity.expirationEndMillis;
                }

                ArrayList constraints = new ArrayList<>();
                // Long.MIN_VALUE means there is no lower bound, so no forward validator is added.
                if (activity.pickerStartMillis != Long.MIN_VALUE) {
                    constraints.add(com.google.android.material.datepicker.DateValidatorPointForward.from(activity.pickerStartMillis));
                }
                // Both Long.MAX_VALUE and -1 mean there is no upper bound, so no backward
                // validator is added.
                if (activity.expirationEndMillis != Long.MAX_VALUE
                        && activity.expirationEndMillis != -1L) {
                    constraints.add(com.google.android.material.datepicker.DateValidatorPointBackward.before(activity.expirationEndMillis));
                }

                // A single validator is used directly. With both bounds set, the list holds two,
                // and allOf makes a date pass only if it passes both.
                if (!constraints.isEmpty()) {
                    com.google.android.material.datepicker.CalendarConstraints.DateValidator rangeValidator =
                            constraints.size() == 1 ? (com.google.android.material.datepicker.CalendarConstraints.DateValidator) constraints.get(0)
                                    : com.google.android.material.datepicker.CompositeDateValidator.allOf(constraints);
                    Objects.requireNonNull(rangeValidator, "validator cannot be null");
                    constraintsMgr.e = rangeValidator;
                }

                contactPicker.c = constraintsMgr.a();

                com.google.android.material.datepicker.DatePickerHandle picker = contactPicker.a();
                picker.Z(activity.getSupportFragmentManager(), "DatePicker");
                picker.a0(new DatePickerSelectionListener(activity, 2));
                break;
        }
    }
}
