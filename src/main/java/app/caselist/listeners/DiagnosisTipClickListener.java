/*
 * Click handler that logs an analytics event with no parameters and shows a bottom dialog built
 * from a DiagnosisTipBinder, with the app's shadow colour as its mask.
 */
package app.caselist.listeners;

import android.util.Log;
import android.view.View;

import app.dialog.BottomDialog;
import app.support.Analytics;
import app.support.AppColors;

import com.talrorex.pandaunion.caselist.CasePreviewLayout;

public final class DiagnosisTipClickListener implements View.OnClickListener {

    public final CasePreviewLayout layout;

    public DiagnosisTipClickListener(CasePreviewLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        Log.d("####", "clickedDiagnosisTipBtn");

        Analytics.logEvent("clicked_diagnosis_tip_btn", null);
        // A new dialog and a new binder are created on every tap, and the mask colour is set
        // before prepare() and show() run.
        BottomDialog dialog = BottomDialog.create(new DiagnosisTipBinder());
        dialog.maskColor = AppColors.shadowColor;
        dialog.prepare();
        dialog.show();
    }
}
