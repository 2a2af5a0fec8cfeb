/*
 * Handles two buttons on the add-device-user screen, and the mode passed in picks which one. Mode
 * 0 opens a drop-down menu of the activity's expirationNames, and any other mode opens a Material
 * date picker bounded by the activity's minimum and selected expiration times. Both paths share
 * state on AddDeviceUserActivity. The open menu is kept in its loadingDialog field so a later
 * click can dismiss it, and the hasLoadedData flag stops the picker from opening twice. The picked
 * date comes back through DatePickerSelectionListener kind 0, and AddUserTask mode 3 clears the
 * flag 600 ms after the picker opens.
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
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.google.android.material.datepicker.PickerDateLimits;
import com.google.android.material.datepicker.CalendarConstraints.DateValidator;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.DatePickerBuilder;
import com.google.android.material.datepicker.DatePickerHandle;

import java.util.ArrayList;
import java.util.Objects;

public final class AddUserExpirationClickListener implements View.OnClickListener {

    /**
     * Picks the branch in onClick: 0 opens the expiration menu and any other value opens the date
     * picker.
     */
    public final int mode;
    public final AddDeviceUserActivity activity;

    public AddUserExpirationClickListener(AddDeviceUserActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int uninitializedIndex = AddDeviceUserActivity.UNUSED_FLAG;
                Log.d("####", "onClickSelectTypeBtn");
                // Any menu still open from an earlier click is dismissed and its reference cleared
                // before a new one is built, so only one menu per activity is on screen.
                ActionMenu typeMenu = this.activity.loadingDialog;
                if (typeMenu != null) {
                    typeMenu.dismiss();
                }
                this.activity.loadingDialog = null;
                ActionMenuBuilder builder = new ActionMenuBuilder(this.activity);
                builder.addItemList(this.activity.expirationNames);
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
                // The built menu is stored on the activity so the next click can find and dismiss
                // it, and menu item taps go to DelegateHolder mode 20 with this activity.
                this.activity.loadingDialog = builder.build();
                this.activity.loadingDialog.showAsDropDown(view, 60);
                this.activity.loadingDialog.setOnMenuItemClickListener(new DelegateHolder(20, this.activity));
                break;
            }
            default: {
                // While the flag is set, a click only logs, so quick repeated taps do not stack
                // pickers.
                if (this.activity.hasLoadedData) {
                    Log.d("####", "is going to openDatePicker");
                } else {
                    // Blocks a second picker from opening until the delayed task resets the flag
                    this.activity.hasLoadedData = true;
                    // AddUserTask mode 3 sets hasLoadedData back to false after 600 ms, so the
                    // picker can be opened again that long after the first tap, whether or not it
                    // was closed.
                    new Handler().postDelayed(new AddUserTask(this.activity, 3), 600L);
                    DatePickerBuilder pickerBuilder = DatePickerBuilder.b();
                    pickerBuilder.b = R.style.CustomDatePickerTheme;
                    pickerBuilder.c(this.activity.getString(R.string.select_expiration_time));
                    PickerDateLimits constraintsBuilder = new PickerDateLimits();
                    // The activity's minimum expiration time is always copied into the limits
                    // object, but selectedExpirationTime is copied only when it is not -1, which
                    // marks that no end date is set.
                    constraintsBuilder.a = this.activity.minExpirationTime;
                    long maxDate = this.activity.selectedExpirationTime;
                    if (maxDate != -1L) {
                        constraintsBuilder.b = maxDate;
                    }
                    ArrayList validators = new ArrayList<>();
                    long minDate = this.activity.minExpirationTime;
                    // Long.MIN_VALUE and Long.MAX_VALUE stand for no limit, so no validator is
                    // added for them. Example: minimum 1000 and selected 5000 add both a forward
                    // validator from 1000 and a backward one before 5000, while a selected value
                    // of -1 adds only the forward one.
                    if (minDate != Long.MIN_VALUE) {
                        validators.add(DateValidatorPointForward.from(minDate));
                    }
                    long latestDate = this.activity.selectedExpirationTime;
                    if (latestDate != Long.MAX_VALUE && latestDate != -1L) {
                        validators.add(DateValidatorPointBackward.before(latestDate));
                    }
                    if (!validators.isEmpty()) {
                        DateValidator validator;
                        // One validator is used as is, and two are passed together to CompositeDateValidator.
                        if (validators.size() == 1) {
                            validator = (DateValidator) validators.get(0);
                        } else {
                            validator = CompositeDateValidator.allOf(validators);
                        }
                        // Throws NullPointerException with this message if the chosen validator is
                        // null.
                        Objects.requireNonNull(validator, "validator cannot be null");
                        constraintsBuilder.e = validator;
                    }
                    pickerBuilder.c = constraintsBuilder.a();
                    DatePickerHandle picker = pickerBuilder.a();
                    picker.Z(this.activity.getSupportFragmentManager(), "DatePicker");
                    // Kind 0 makes the listener cast the activity to AddDeviceUserActivity, format
                    // the picked date and write it to selectedUser and the select button.
                    picker.a0(new DatePickerSelectionListener(this.activity, 0));
                }
                break;
            }
        }
    }
}
