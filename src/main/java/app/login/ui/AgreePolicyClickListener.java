/*
 * Handles the agree button of the policy prompt: it stores the agreement value in preferences
 * under a fixed key, then dismisses the bottom dialog it was built with.
 */
package app.login.ui;

import android.view.View;

import app.dialog.BottomDialog;
import app.support.AppUtils;

public final class AgreePolicyClickListener implements View.OnClickListener
{
    public final BottomDialog dialog;

    public AgreePolicyClickListener(BottomDialog dialog)
    {
       this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        AppUtils.saveStringPreference("agree_policy_key", "agree");
        this.dialog.dismiss();
    }
}
