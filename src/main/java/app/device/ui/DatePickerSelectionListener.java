/*
 * Takes the date confirmed in a Material date picker and stores it as yyyy-MM-dd text on one of
 * five activities, chosen by kind. Kind 0 is AddDeviceUserActivity, 1 is DeviceAuthorizeActivity,
 * 2 is InviteUserActivity, 3 is SetExtensionTimeActivity, and any other value is
 * UpdateDeviceAuthorizationActivity. Each branch casts the held BaseActivity to its type, formats
 * the millisecond value, writes it into that activity's date field and shows it on the activity's
 * selectButton. The kind must match the activity passed in, or the cast throws ClassCastException.
 */
package app.device.ui;

import android.util.Log;

import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.workspace.device.AddDeviceUserActivity;
import com.talrorex.pandaunion.workspace.device.DeviceAuthorizeActivity;
import com.talrorex.pandaunion.workspace.device.InviteUserActivity;
import com.talrorex.pandaunion.workspace.device.SetExtensionTimeActivity;
import com.talrorex.pandaunion.workspace.device.UpdateDeviceAuthorizationActivity;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DatePickerSelectionListener implements MaterialPickerOnPositiveButtonClickListener
{
    /**
     * Selects which activity type the held activity is cast to when a date is confirmed.
     */
    public final int kind;
    public final BaseActivity activity;

    public DatePickerSelectionListener(BaseActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onPositiveButtonClick(Object obj)
    {
        // The selection arrives as an Object, and each branch casts it to Long epoch milliseconds,
        // which matches a single-date picker.
        switch (this.kind) {
            case 0: {
                AddDeviceUserActivity activity = (AddDeviceUserActivity) this.activity;
                Long timeInMillis = (Long) obj;
                int uninitializedIndex = AddDeviceUserActivity.UNUSED_FLAG;

                // The text depends on the default locale and time zone of SimpleDateFormat. For
                // example, 86400000 ms formats as 1970-01-02 in a UTC zone.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateString = formatter.format(timeInMillis);
                // The same string feeds both the stored field and the button label, so the two
                // always agree after a pick.
                activity.selectedUser = dateString;
                activity.selectButton.setText(dateString);
                Log.d("####", "Selected date: " + dateString);
                break;
            }
            case 1: {
                DeviceAuthorizeActivity activity = (DeviceAuthorizeActivity) this.activity;
                Long millisResult = (Long) obj;
                int uninitializedFlag = DeviceAuthorizeActivity.zero;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formatString = formatter.format(millisResult);
                activity.selectedDate = formatString;
                activity.selectButton.setText(formatString);
                Log.d("####", "Selected date: " + formatString);
                break;
            }
            case 2: {
                InviteUserActivity activity = (InviteUserActivity) this.activity;
                Long millisResult = (Long) obj;
                int uninitializedFlag = InviteUserActivity.DEFAULT_INDEX;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String formatString = formatter.format(millisResult);
                activity.selectedExpiration = formatString;
                activity.selectButton.setText(formatString);
                Log.d("####", "Selected date: " + formatString);
                break;
            }
            case 3: {
                SetExtensionTimeActivity activity = (SetExtensionTimeActivity) this.activity;
                Long timeInMillis = (Long) obj;
                int uninitializedIndex = SetExtensionTimeActivity.DEFAULT_VALUE;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String dateString = formatter.format(timeInMillis);
                activity.expireTime = dateString;
                // The label is read back from expireTime, which was just set to the same string.
                activity.selectButton.setText(activity.expireTime);
                Log.d("####", "Selected date: " + dateString);
                break;
            }
            default: {
                // Any kind other than 0 to 3 lands here, so a wrong kind paired with another
                // activity fails on this cast.
                UpdateDeviceAuthorizationActivity activity = (UpdateDeviceAuthorizationActivity) this.activity;
                Long timeInMillis = (Long) obj;
                int defaultUnusedIndex = UpdateDeviceAuthorizationActivity.DEFAULT_FLAG;

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                String localeDateString = formatter.format(timeInMillis);
                activity.expireTime = localeDateString;
                activity.selectButton.setText(activity.expireTime);
                Log.d("####", "Selected date: " + localeDateString);
                break;
            }
        }
    }
}
