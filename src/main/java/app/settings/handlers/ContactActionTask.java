/*
 * Carries out one of the About screen's contact actions when ClickAction calls onAction. Action 0
 * opens an email draft to the support address. Any other action places a phone call once the call
 * permission is held. When no app can handle the email intent, the address is copied to the
 * clipboard and a confirmation dialog is shown instead.
 */
package app.settings.handlers;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.settings.AboutActivity;

import app.support.AppColors;
import app.ui.ClickAction;

public final class ContactActionTask extends ClickAction {
    public final int action;
    public final AboutActivity activity;

    public ContactActionTask(AboutActivity activity, final int action) {
        super();

        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onAction() {
        boolean available;
        Intent intent;

        switch (this.action) {
            case 0:
                // SENDTO with a mailto URI targets email apps, and the subject and body start
                // empty.
                intent = new Intent("android.intent.action.SENDTO");
                intent.setData(Uri.parse("mailto:support@vendor.example"));
                intent.putExtra("android.intent.extra.SUBJECT", "");
                intent.putExtra("android.intent.extra.TEXT", "");

                // resolveActivity returns null when no installed app handles the intent.
                // startActivity would then throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) !=
                        null) {
                    activity.startActivity(intent);
                } else {
                    // No mail app: copy the address instead
                    final ClipboardManager clipboard =
                            (ClipboardManager) activity.getSystemService(
                                    Context.CLIPBOARD_SERVICE);
                    final ClipData clip = ClipData.newPlainText(
                            "Copied email",
                            "support@vendor.example");
                    clipboard.setPrimaryClip(clip);

                    app.state.AppState.style = new app.loading.LoadingState();

                    final y8.g0_2 errorDialog = y8.g0_2.S(
                            R.drawable.correct,
                            activity.getString(
                                    R.string.copy_email_succeeded));

                    errorDialog.R();

                    final j5.e_2 style =
                            new j5.e_2();
                    style.b = 16;
                    errorDialog.S = style;
                    errorDialog.P();
                    errorDialog.Q(AppColors.white);
                    errorDialog.O = 100.0F;
                    errorDialog.P();
                    errorDialog.V();
                }
                break;
            default:
                final String[] permissions = activity.callPhonePermissions;
                // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when the first entry of
                // callPhonePermissions is already held.
                final boolean available1 = androidx.core.content.ContextCompat.checkSelfPermission(activity, permissions[0]) == 0;

                if (available1) {
                    available = true;
                } else {
                    // Without the permission, the request is raised with code 300 and no call is
                    // placed on this tap.
                    activity.requestPermissions(
                            permissions,
                            300);
                    available = false;
                }

                if (available) {
                    activity.callContactNumber();
                }
                break;
        }
    }
}
