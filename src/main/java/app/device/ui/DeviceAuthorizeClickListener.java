/*
 * Handles two taps on the device authorization screen, chosen by kind. Kind 0 opens a dropdown of
 * the activity's optionLabels, and any other kind opens a date picker for the authorization's
 * expiration date. The dropdown is stored in activity.loadingTask so a later tap can dismiss it,
 * and selections go to an ActionHandler bound to the activity. The date path uses
 * activity.submitting as a short lock that DeviceAuthorizeUiTask kind 2 clears 600 ms later. It
 * limits the selectable dates by minExpireTime and maxExpireTime before showing the picker, and
 * the chosen date is delivered to DatePickerSelectionListener.
 */
package app.device.ui;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;

import app.support.AppColors;

import java.util.ArrayList;
import java.util.Objects;

public final class DeviceAuthorizeClickListener implements View.OnClickListener {
    public final int kind;
    public final DeviceAuthorizeActivity activity;
    public DeviceAuthorizeClickListener(DeviceAuthorizeActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                final DeviceAuthorizeActivity pb = activity;

                Log.d("####", "onClickSelectTypeBtn");

                // Any earlier dropdown is dismissed and dropped first, so repeated taps show one
                // menu rather than several.
                if (pb.loadingTask != null) pb.loadingTask.dismiss();
                pb.loadingTask = null;

                final app.ui.widgets.ActionMenuBuilder menuBuilder = new app.ui.widgets.ActionMenuBuilder(pb);
                // The entries and their order come straight from the activity's optionLabels list.
                menuBuilder.addItems(pb.optionLabels);
                menuBuilder.dividerHeight = 1;
                menuBuilder.divider = new ColorDrawable(AppColors.separatorColor);
                menuBuilder.menuRadius = 10;
                menuBuilder.menuShadow = 10;
                menuBuilder.textColor = Color.BLACK;
                menuBuilder.textGravity = Gravity.LEFT;
                menuBuilder.textSize = 16;
                menuBuilder.textTypeface = Typeface.DEFAULT;
                menuBuilder.menuColor = Color.WHITE;
                menuBuilder.autoDismiss = false;
                menuBuilder.material = true;
                menuBuilder.padding = 12;
                menuBuilder.selectedEffect = true;
                menuBuilder.selectedTextColor = AppColors.black;
                menuBuilder.selectedMenuColor = AppColors.backgroundGray;
                pb.loadingTask = menuBuilder.build();

                pb.loadingTask.showAsDropDown(view, 60);
                pb.loadingTask.setOnMenuItemClickListener(new app.versioning.ActionHandler(20, pb));
            }
            break;


            default: {

                // While submitting is true, further taps only log, which keeps a quick double tap
                // from opening two pickers.
                if (activity.submitting) {
                    Log.d("####", "is going to openDatePicker");
                } else {
                    activity.submitting = true;
                    // The lock lasts 600 ms. The posted task clears submitting, so a tap inside
                    // that window is ignored and a later one opens a new picker.
                    new Handler().postDelayed(new DeviceAuthorizeUiTask(activity, 2), 600);

                    final com.google.android.material.datepicker.DatePickerBuilder builder = com.google.android.material.datepicker.DatePickerBuilder.b();
                    builder.b = R.style.CustomDatePickerTheme;
                    builder.c(activity.getString(R.string.select_expiration_time));

                    final com.google.android.material.datepicker.PickerDateLimits constraintsBuilderRange = new com.google.android.material.datepicker.PickerDateLimits();

                    constraintsBuilderRange.a = activity.minExpireTime;
                    // A maxExpireTime of -1 means no upper bound, so neither this assignment nor
                    // the backward validator below is made for it.
                    if (activity.maxExpireTime != -1) {
                        constraintsBuilderRange.b = activity.maxExpireTime;
                    }

                    // допустимый диапазон дат: не раньше минимального и не позже максимального срока
                    ArrayList<com.google.android.material.datepicker.CalendarConstraints.DateValidator> listValidators = new ArrayList<>();

                    // Long.MIN_VALUE for the minimum, and Long.MAX_VALUE or -1 for the maximum,
                    // mark a missing bound, and only real bounds become validators. For example, a
                    // set minimum with a maximum of -1 gives one forward validator, and two set
                    // bounds give two validators.
                    if (activity.minExpireTime != Long.MIN_VALUE) {
                        listValidators.add(com.google.android.material.datepicker.DateValidatorPointForward.from((long) activity.minExpireTime));
                    }

                    if (activity.maxExpireTime != Long.MAX_VALUE) {
                        if (activity.maxExpireTime != -1) {
                            listValidators.add(com.google.android.material.datepicker.DateValidatorPointBackward.before((long) activity.maxExpireTime));
                        }
                    }

                    if (!listValidators.isEmpty()) {
                        com.google.android.material.datepicker.CalendarConstraints.DateValidator validators;
                        // A single validator is used as it is. Two are combined with allOf, so a
                        // date must pass both: on or after minExpireTime and before maxExpireTime.
                        if (listValidators.size() == 1) {
                            validators = ((com.google.android.material.datepicker.CalendarConstraints.DateValidator)listValidators.get(0));
                        } else {
                            validators = com.google.android.material.datepicker.CompositeDateValidator.allOf(listValidators);
                        }

                        // This step runs only when at least one bound exists. With no validators
                        // the constraints are built without one.
                        constraintsBuilderRange.e = Objects.requireNonNull(validators, "validator cannot be null");
                    }

                    builder.c = constraintsBuilderRange.a();

                    final DeviceAuthorizeActivity pb = activity;
                    // The picker is shown under the fragment tag "DatePicker", and a
                    // DatePickerSelectionListener of kind 1 bound to the activity is attached to
                    // it.
                    final com.google.android.material.datepicker.DatePickerHandle picker = builder.a();
                    picker.Z(pb.getSupportFragmentManager(), "DatePicker");
                    picker.a0(new DatePickerSelectionListener(activity, 1));
                }
            }
            break;
        }
    }
}
