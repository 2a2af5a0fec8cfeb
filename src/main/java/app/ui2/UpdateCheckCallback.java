/*
 * Receives the update info for an in-app update check and starts the update flow through the
 * activity's pushManager and result launcher. Type 0, as wired by UpdateClickListener's tap,
 * starts it only when an update is available and has an intent, reporting the outcome through
 * onLoadFinished; any other type resumes an update already in progress.
 */
package app.ui2;

import android.util.Log;

import com.talrorex.pandaunion.main.MainActivity;

import f5.ResultListener;

import k6.UpdateInfo;
import k6.UpdateOptions;

public final class UpdateCheckCallback implements ResultListener
{
    public final int type;
    public final MainActivity activity;

    public UpdateCheckCallback(MainActivity activity, int type)
    {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result)
    {
        UpdateInfo info = (UpdateInfo) result;

        switch (this.type)
        {
            case 0:
            {
                // 2: an update is available
                if (info.availability == 2 && (info.getUpdateIntent(UpdateOptions.newBuilder().build()) != null))
                {
                    // Reports true before starting, then reports false if starting the flow
                    // throws, so the activity always gets a final answer for this check.
                    activity.onLoadFinished(true);
                    try
                    {

                        activity.pushManager.startUpdate(info, activity.resultLauncher, UpdateOptions.newBuilder().build());
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        activity.onLoadFinished(false);
                    }
                }
                else
                {
                    Log.d("####", "No Update available");
                    activity.onLoadFinished(false);
                }
                break;
            }
            default:
            {
                // 3: an update is already in progress
                if (info.availability == 3)
                {
                    activity.pushManager.startUpdate(info, activity.resultLauncher, UpdateOptions.newBuilder().build());
                }

                break;
            }
        }
    }
}
