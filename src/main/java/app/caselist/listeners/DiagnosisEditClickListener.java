/*
 * Click listener whose action code picks its behavior: code 0 opens a CrowdingTipDialog inside a
 * BottomDialog over a mask in the shadow color, and any other code does nothing.
 */
package app.caselist.listeners;

import android.view.View;

import app.dialog.BottomDialog;
import app.support.AppColors;

public final class DiagnosisEditClickListener implements android.view.View.OnClickListener
{
    public final int action;

    public DiagnosisEditClickListener(int action)
    {
        super();
        this.action = action;
    }


    public final void onClick(View view)
    {
        switch(action)
        {
            case 0:
                BottomDialog dialog = BottomDialog.of(
                        new CrowdingTipDialog()
                );
                dialog.maskColor = AppColors.shadowColor;
                dialog.prepare();
                dialog.show();
                return;

        }

    }
}
