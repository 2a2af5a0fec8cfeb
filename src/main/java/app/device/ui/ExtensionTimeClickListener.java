/*
 * Handles the two selector buttons on the extension-time screen, chosen by mode. Mode 0 opens a
 * drop-down of the activity's menuItems, and any other mode opens a Material date picker bounded
 * by pickerStartMillis and maxDateMillis. The open menu lives in the activity's actionMenu field
 * so a repeat click replaces it, and item taps go to DelegateHolder mode 23. The submitting flag
 * is set when the picker opens and cleared 600 ms later by ExtensionTimeResultTask mode 2.
 * DatePickerSelectionListener kind 3 writes the chosen date back.
 */
package app.device.ui;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import app.support.AppColors;
import app.ui.delegate.DelegateHolder;
import app.ui.widgets.ActionMenu;
import app.ui.widgets.ActionMenuBuilder;
import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.google.android.material.datepicker.PickerDateLimits;
import com.google.android.material.datepicker.CalendarConstraints.DateValidator;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.DatePickerBuilder;
import com.google.android.material.datepicker.DatePickerHandle;

import java.util.ArrayList;
import java.util.Objects;

public final class ExtensionTimeClickListener implements View.OnClickListener
{
    /**
     * Picks the branch in onClick: 0 opens the menu and any other value opens the date picker.
     */
    public final int mode;
    public final SetExtensionTimeActivity activity;

    public ExtensionTimeClickListener(SetExtensionTimeActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        switch (mode)
        {
            case 0: {
                int uninitializedIndex = SetExtensionTimeActivity.DEFAULT_VALUE;
                Log.d("####", "onClickSelectTypeBtn");
                // Dismissing and clearing the previous menu first keeps only one menu open at a
                // time.
                ActionMenu typeMenu = this.activity.actionMenu;
                if (typeMenu != null) {
                    typeMenu.dismiss();
                }
                this.activity.actionMenu = null;
                // The styling matches the add-user expiration menu; only the items and the click
                // delegate differ.
                ActionMenuBuilder builder = new ActionMenuBuilder(this.activity);
                builder.addItemList(this.activity.menuItems);
                builder.dividerHeight = 1;
                builder.divider = new ColorDrawable(AppColors.separatorColor);
                builder.menuRadius = 10.0F;
                builder.menuShadow = 10.0F;
                builder.textColor = -16777216;
                builder.textGravity = 3;
                builder.textSize = 16;
                builder.textTypeface = Typeface.DEFAULT;
                builder.menuColor = -1;
                builder.showBackground = false;
                builder.autoDismiss = true;
                builder.padding = 12;
                builder.selectedEffect = true;
                builder.selectedTextColor = AppColors.selectedTextColor;
                builder.selectedMenuColor = AppColors.selectedMenuColor;
                this.activity.actionMenu = builder.build();
                this.activity.actionMenu.showAsDropDown(view, 60);
                this.activity.actionMenu.setOnMenuItemClickListener(new DelegateHolder(23, this.activity));
                break;
            }
            default: {
                // A click while submitting is true only logs, so repeated taps do not open a
                // second picker.
                if (this.activity.submitting) {
                    Log.d("####", "is going to openDatePicker");
                } else {
                    // Blocks a second picker from opening until the delayed task resets the flag
                    this.activity.submitting = true;
                    // ExtensionTimeResultTask has no case for mode 2, so its default branch runs
                    // and sets submitting back to false.
                    new Handler().postDelayed(new ExtensionTimeResultTask(this.activity, 2), 600L);
                    DatePickerBuilder pickerBuilder = DatePickerBuilder.b();
                    pickerBuilder.b = R.style.CustomDatePickerTheme;
                    pickerBuilder.c(this.activity.getString(R.string.select_expiration_time));
                    PickerDateLimits constraintsBuilder = new PickerDateLimits();
                    // The same two local values feed both the limits object and the validators
                    // below.
                    long minDate = this.activity.pickerStartMillis;
                    constraintsBuilder.a = minDate;
                    long maxDate = this.activity.maxDateMillis;
                    // A maxDateMillis of -1 means no end date, so it is neither copied into the
                    // limits nor turned into a backward validator.
                    if (maxDate != -1L) {
                        constraintsBuilder.b = maxDate;
                    }
                    ArrayList validators = new ArrayList<>();
                    // Example: a start of 1000 with a maxDate of -1 gives one forward validator. A
                    // start of 1000 with a maxDate of 9000 gives two, and a date must pass both.
                    if (minDate != Long.MIN_VALUE) {
                        validators.add(DateValidatorPointForward.from(minDate));
                    }
                    if (maxDate != Long.MAX_VALUE && maxDate != -1L) {
                        validators.add(DateValidatorPointBackward.before(maxDate));
                    }
                    if (!validators.isEmpty()) {
                        DateValidator validator;
                        // A single validator is used directly, and two are passed together to CompositeDateValidator.
                        if (validators.size() == 1) {
                            validator = (DateValidator) validators.get(0);
                        } else {
                            validator = CompositeDateValidator.allOf(validators);
                        }
                        Objects.requireNonNull(validator, "validator cannot be null");
                        constraintsBuilder.e = validator;
                    }
                    pickerBuilder.c = constraintsBuilder.a();
                    DatePickerHandle picker = pickerBuilder.a();
                    picker.Z(this.activity.getSupportFragmentManager(), "DatePicker");
                    // Kind 3 makes the listener cast the activity to SetExtensionTimeActivity and
                    // store the formatted date in expireTime.
                    picker.a0(new DatePickerSelectionListener(this.activity, 3));
                }
                break;
            }
        }
    }
}
