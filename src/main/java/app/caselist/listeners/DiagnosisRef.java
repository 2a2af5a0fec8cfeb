/*
 * Holds one final reference to a DiagnosisActivity so other code can reach it.
 */
package app.caselist.listeners;

import com.talrorex.pandaunion.caselist.DiagnosisActivity;

public final class DiagnosisRef {

    public final DiagnosisActivity activity;

    public DiagnosisRef(DiagnosisActivity activity) {
        this.activity = activity;
    }
}
