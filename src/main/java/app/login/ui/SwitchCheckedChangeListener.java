/*
 * Reacts to a compound button toggle for several screens, with type choosing the screen and
 * activity cast to match. Type 3 saves the notification preference as 1 or 0. Types 4 and 8 show
 * or hide an encrypted area on the add-device and device-update screens. Type 6 selects or clears
 * devices on the bulk extension screen. Every type logs the new checked state, and types other
 * than these only log it.
 */
package app.login.ui;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import com.talrorex.pandaunion.workspace.device.AddDeviceActivity;
import com.talrorex.pandaunion.workspace.device.DeviceBulkExtensionActivity;
import com.talrorex.pandaunion.workspace.device.DeviceUpdateActivity;

import app.clinic.model.LicenseInfo;
import app.clinic.model.SessionManager;
import app.support.AppUtils;

import java.util.HashSet;

public final class SwitchCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final int type;
    public final Object activity;

    public SwitchCheckedChangeListener(int type, Object activity)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked)
    {
        if (type != 2)
        {
            if (type != 3)
            {
                if (type != 4)
                {
                    if (type != 6)
                    {
                        if (type != 8)
                        {
                            Log.d("####", "onCheckedChanged: " + isChecked);
                        } else
                        {
                            Log.d("####", "onCheckedChanged: " + isChecked);
                            DeviceUpdateActivity updateActivity = (DeviceUpdateActivity) activity;
                            // GONE, unlike INVISIBLE, removes the area from layout, so the views
                            // after it move up.
                            updateActivity.encryptedArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        }
                    } else
                    {
                        Log.d("####", "onCheckedChanged: " + isChecked);
                        DeviceBulkExtensionActivity bulkActivity = (DeviceBulkExtensionActivity) activity;
                        HashSet selected = bulkActivity.selectedIds;
                        // Checking adds the numbers of items whose getChanged is false to the
                        // shared set; unchecking empties the whole set, whatever had been added to
                        // it.
                        if (isChecked)
                        {
                            for (int i = 0; i < bulkActivity.items.size(); ++i)
                            {
                                LicenseInfo info = (LicenseInfo) bulkActivity.items.get(i);
                                if (!info.getChanged())
                                {
                                    // Because the set is a HashSet, checking again does not add
                                    // duplicate numbers.
                                    selected.add(info.number);
                                }
                            }
                        } else
                        {
                            selected.clear();
                        }
                        // The adapter is notified in both cases so the list rebinds against the
                        // updated set.
                        bulkActivity.adapter.notifyDataSetChanged();
                    }
                } else
                {
                    Log.d("####", "onCheckedChanged: " + isChecked);
                    AddDeviceActivity addActivity = (AddDeviceActivity) activity;
                    addActivity.encyptedArea.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            } else
            {
                Log.d("####", "onCheckedChanged: " + isChecked);
                SessionManager.getInstance();
                AppUtils.saveStringPreference("key_enable_notification", isChecked ? "1" : "0");
            }
        } else
        {
            Log.d("####", "onCheckedChanged: " + isChecked);
        }

    }
}
