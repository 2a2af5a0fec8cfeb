/*
 * Colour picker callback. For kind 0, it stores the chosen colour's hex string as the
 * ReportSettingActivity's fontColor and tints that activity's colour button. Any other kind
 * ignores the event.
 */
package app.caselist.listeners;

import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import kotlin.jvm.internal.Intrinsics;
import app.support.AppColors;
import com.talrorex.pandaunion.caselist.ReportSettingActivity;

public final class ReportColorListener implements ColorEnvelopeListener {
    public final int kind;
    public final Object target;

    public ReportColorListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onColorSelected(ColorEnvelope event, boolean fromUser) {
        switch (kind) {
            // fromUser is not checked, so a selection the picker reports without user input
            // updates the font colour too.
            case 0:
                Intrinsics.checkNotNullParameter(event, "envelope");
                ReportSettingActivity envelope = (ReportSettingActivity) this.target;
                int selectedColorInt = event.getColor();
                // The hex string is what gets stored, while the button is tinted with the int
                // colour.
                String selectedHexColor = AppColors.toHexString(selectedColorInt);
                Intrinsics.checkNotNullExpressionValue(selectedHexColor, "getHexString(selectedColorInt)");
                envelope.getClass();
                envelope.fontColor = selectedHexColor;
                envelope.setColorButtonColor(selectedColorInt);
                break;
            default:
                break;
        }
    }
}
