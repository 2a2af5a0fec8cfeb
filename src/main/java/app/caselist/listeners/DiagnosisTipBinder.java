/*
 * Dialog content binder for the diagnosis tip layout: on binding, the OK button gets a
 * DialogClickListener that holds the BottomDialog passed in as obj3.
 */
package app.caselist.listeners;

import android.view.View;
import android.widget.Button;

import com.talrorex.pandaunion.R;

import app.dialog.BottomDialog;
import app.base.BaseDialog;

public final class DiagnosisTipBinder extends BaseDialog {
    @Override
    public final void bindView(View v, Object obj3) {
        BottomDialog bottomDialog = (BottomDialog) obj3;
        ((Button) v.findViewById(R.id.btn_ok)).setOnClickListener(new DialogClickListener(bottomDialog));
    }
    
    public DiagnosisTipBinder() {
        super(R.layout.diagnosis_tip_layout);
    }
}
