/*
 * Handles the disagree button of the policy dialog by finishing the dialog's welcome activity
 * together with the activities below it in the task that share its affinity.
 */
package app.login.ui;

import android.view.View;

public final class DisagreePolicyClickListener implements View.OnClickListener
{
    public final OpenPolicyDialog dialog;

    public DisagreePolicyClickListener(OpenPolicyDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        this.dialog.activity.finishAffinity();
    }
}
