/*
 * Click handler for the service screen's entry buttons, which sends each tap to a method of the
 * ServiceFragment it holds based on the tapped view's id. The help center and
 * TrainingVideoActivity entries build an Intent themselves and pass it to the fragment's U. Both
 * are guarded by the fragment's navigating flag: the flag is set, then a ResetClickGuard is posted
 * with a 600 ms delay, then the intent is passed on.
 */
package app.feedback;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.talrorex.pandaunion.service.HelpCenterActivity;
import com.talrorex.pandaunion.service.TrainingVideoActivity;

/**
 * Routes taps by view.getId(), so the entries must carry ids 0 to 4 as set in code. Action 0
 * handles two entries, and other actions handle five.
 */
public final class HelpEntryClickListener implements View.OnClickListener {
    public final int action;
    public final ServiceFragment fragment;

    public HelpEntryClickListener(ServiceFragment serviceFragment, int i) {
        this.action = i;
        this.fragment = serviceFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                int i = ServiceFragment.START_INDEX;
                ServiceFragment serviceFragment = this.fragment;
                int id = view.getId();
                // Any id other than 0 or 1 falls through and does nothing.
                if (id != 0) {
                    if (id == 1) {
                        serviceFragment.openFeedbackList();
                        return;
                    }
                    return;
                } else {
                    serviceFragment.openTrainingVideos();
                    return;
                }
            default:
                int i9 = ServiceFragment.START_INDEX;
                ServiceFragment serviceFragment2 = this.fragment;
                int id2 = view.getId();
                // Other actions: id 0 opens the help center, 1 the feedback list, 2
                // TrainingVideoActivity, 3 openTrainingVideos and 4 the AI assistant.
                if (id2 != 0) {
                    if (id2 != 1) {
                        if (id2 != 2) {
                            if (id2 == 3) {
                                serviceFragment2.openTrainingVideos();
                                return;
                            }
                            if (id2 == 4) {
                                serviceFragment2.openAIAssistant();
                            }
                            return;
                        } else if (serviceFragment2.navigating) {
                            Log.d("####", "is going to TrainingVideoActivity");
                            return;
                        } else {
                            serviceFragment2.navigating = true;
                            // new Handler() with no looper binds to the current thread's looper,
                            // which is the main thread inside a click callback.
                            new Handler().postDelayed(new ResetClickGuard(serviceFragment2, 1), 600L);
                            serviceFragment2.U(new Intent(serviceFragment2.n(), TrainingVideoActivity.class));
                            return;
                        }
                    }
                    serviceFragment2.openFeedbackList();
                    return;
                }
                // The help center entry uses the same navigating flag, so a tap on either guarded
                // entry also blocks the other one while the flag stays set.
                if (serviceFragment2.navigating) {
                    Log.d("####", "is going to HelpCenterActivity");
                    return;
                } else {
                    serviceFragment2.navigating = true;
                    new Handler().postDelayed(new ResetClickGuard(serviceFragment2, 0), 600L);
                    serviceFragment2.U(new Intent(serviceFragment2.n(), HelpCenterActivity.class));
                    return;
                }
        }
    }
}
