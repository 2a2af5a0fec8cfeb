package androidx.appcompat.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.talrorex.pandaunion.main.MainActivity;
import com.talrorex.pandaunion.settings.AboutActivity;
import com.talrorex.pandaunion.settings.AccountActivity;

import app.caselist.listeners.CaseListFragment;
import app.caselist.listeners.CaseReplyViewHolder;
import app.caselist.listeners.CaseReplyViewHolder2;
import app.caselist.listeners.CaseReplyViewHolder3;
import app.caselist.listeners.ImageLoadCallback;
import app.caselist.listeners.ImageLoadListener;
import app.caselist.listeners.ReplyViewHolder;
import app.clinic.model.TextValue;
import app.login.ui.LoginByPhoneFragment;
import app.login.ui.RegisterByEmailFragment;
import app.login.ui.RegisterByPhoneFragment;
import app.notification.NotificationFragment;

/**
 * Work posted to the UI thread by many screens: (owner, kind, payload).
 * <ul>
 * <li>Messages: 4 (case list), 13 (login), 14 (login by phone), 15 (login, China region), 21
 * (notifications), 24 to 27 (organization contact, email, name, phone) end loading and show the
 * payload text as a failure; 16 (register by email), 17 (register by phone), 28 (change password),
 * 29 (change phone) show it as a tip.</li>
 * <li>Avatars: 6, 8, 9, 11 put the loaded head image (payload) on the reply row of the
 * ImageLoadCallback owner and hide the initials; 23 puts it on the account screen.</li>
 * <li>Events: 5 (case list) reloads the list; 18 (main screen) refreshes the red dots, and after
 * a new login also reloads the case list.</li>
 * <li>Results: 20 (main screen update check) and 22 (about screen version check) end loading.</li>
 * </ul>
 */
public final class UiThreadTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object payload;

    public UiThreadTask(Object owner, int kind, Object payload) {
        this.owner = owner;
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                showFailure(((CaseListFragment) owner).l(), (String) payload);
                return;
            case 5: {
                CaseListFragment fragment = (CaseListFragment) owner;
                TextValue event = (TextValue) payload;
                String name = event.getValue();
                if (name.equals("Case_Status_Changed") || name.equals("REFRESH_MAIN_ACTIVITY")
                        || name.equals("New_Case_Reply")) {
                    fragment.loadCases(false);
                }
                return;
            }
            case 6: {
                CaseReplyViewHolder holder = (CaseReplyViewHolder) ((ImageLoadCallback) owner).holder;
                showHead(holder.headImage, holder.headText, (Bitmap) payload);
                return;
            }
            case 8: {
                CaseReplyViewHolder2 holder = (CaseReplyViewHolder2) ((ImageLoadCallback) owner).holder;
                showHead(holder.headImageView, holder.headView, (Bitmap) payload);
                return;
            }
            case 9: {
                CaseReplyViewHolder3 holder = (CaseReplyViewHolder3) (Object) ((ImageLoadCallback) owner).holder;
                showHead(holder.headImage, holder.headName, (Bitmap) payload);
                return;
            }
            case 11: {
                ReplyViewHolder holder = (ReplyViewHolder) ((ImageLoadCallback) owner).holder;
                showHead(holder.headImageView, holder.headView, (Bitmap) payload);
                return;
            }
            case 13:
            case 15:
            case 24:
            case 25:
            case 26:
            case 27:
                showFailure((Activity) owner, (String) payload);
                return;
            case 14:
                showFailure(((LoginByPhoneFragment) owner).activity, (String) payload);
                return;
            case 21:
                showFailure(((NotificationFragment) owner).l(), (String) payload);
                return;
            case 16:
                showTip(((RegisterByEmailFragment) owner).getActivity(), (String) payload);
                return;
            case 17:
                showTip(((RegisterByPhoneFragment) owner).getActivity(), (String) payload);
                return;
            case 28:
            case 29:
                showTip((Activity) owner, (String) payload);
                return;
            case 18: {
                MainActivity activity = (MainActivity) owner;
                TextValue event = (TextValue) payload;
                activity.updateRedDots();
                if (event.getValue().equals("REFRESH_MAIN_ACTIVITY")) {
                    CaseListFragment home = MainActivity.getHomeFragment(activity);
                    if (home != null) {
                        home.loadCases(false);
                    }
                }
                return;
            }
            case 20:
                // The update check reports its outcome through its own dialogs; here only the
                // loading view is ended.
                ((MainActivity) owner).hideLoading();
                return;
            case 22:
                // As for 20: the version dialog is shown by the check itself.
                ((AboutActivity) owner).hideLoading();
                return;
            case 23: {
                AccountActivity activity = (AccountActivity) ((ImageLoadListener) owner).target;
                if (activity.headImage != null) {
                    activity.headImage.setImageBitmap((Bitmap) payload);
                }
                return;
            }
            default:
        }
    }

    static void showHead(android.widget.ImageView image, android.widget.TextView initials, Bitmap bitmap) {
        image.setImageBitmap(bitmap);
        image.setVisibility(View.VISIBLE);
        initials.setVisibility(View.GONE);
    }

    /** Ends the loading view and shows the message under the "failed" title. */
    public static void showFailure(Activity activity, String message) {
        showMessage(activity, R.string.failed, message);
    }

    /** Ends the loading view and shows the message under the "tip" title. */
    public static void showTip(Activity activity, String message) {
        showMessage(activity, R.string.tip, message);
    }

    static void showMessage(Activity activity, int titleRes, String message) {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideLoading();
        }
        y8.c0_2 dialog = y8.c0_2.S(activity.getString(titleRes), message, activity.getString(R.string.ok));
        j5.e_2 style = new j5.e_2();
        style.b = 16;
        dialog.R(style);
    }
}
