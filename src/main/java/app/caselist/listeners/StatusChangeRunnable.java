/*
 * Reports the outcome of a case status change on a CasePreviewLayout, with kind choosing failure
 * or success. Both paths set AppState.style and show a tip built from an error or correct icon and
 * the matching message string, with identical settings. Only success changes state: it commits
 * lastStatus, refreshes the progress view and posts a Case_Status_Changed TextValue on the default
 * EventBus, with the case id and status as JSON.
 */
package app.caselist.listeners;

import app.clinic.model.TextValue;
import app.support.AppColors;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.caselist.CasePreviewLayout;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Objects;

public final class StatusChangeRunnable implements Runnable {
    public final CasePreviewLayout layout;
    // 0 reports a successful status change, any other value a failed one
    public final int kind;

    public StatusChangeRunnable(CasePreviewLayout casePreviewLayout, int kind) {
        this.kind = kind;
        this.layout = casePreviewLayout;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        CasePreviewLayout layout = this.layout;
        if (kind != 0) {
            Objects.requireNonNull(layout);
            // The style object is replaced before the tip is created: LoadingState here and
            // ChoiceState on success.
            app.state.AppState.style = new app.loading.LoadingState();
            y8.g0_2 tip = y8.g0_2.S(R.drawable.error, layout.context.getString(R.string.case_status_change_failed));
            tip.R();
            j5.e_2 textStyle = new j5.e_2();
            textStyle.b = 16;
            tip.S = textStyle;
            tip.P();
            tip.Q(AppColors.white);
            tip.O = 100.0f;
            tip.P();
            tip.V();
        } else {
            Objects.requireNonNull(layout);
            app.state.AppState.style = new app.state.ChoiceState();
            y8.g0_2 tip = y8.g0_2.S(R.drawable.correct, layout.context.getString(R.string.case_status_change_succeeded));
            tip.R();
            j5.e_2 textStyle = new j5.e_2();
            textStyle.b = 16;
            tip.S = textStyle;
            tip.P();
            tip.Q(AppColors.white);
            tip.O = 100.0f;
            tip.P();
            tip.V();
            // Only on success is the chosen status copied into caseInfo. It is copied before
            // updateProgress so the refreshed view shows it. A failure leaves the old status in
            // place.
            layout.caseInfo.processStatus = layout.lastStatus;
            layout.updateProgress();
            // The payload has the form {"caseId": ..., "status": ...}. If a put fails, the
            // exception is only printed and the event is still posted with whatever fields were
            // added.
            JSONObject object = new JSONObject();
            try {
                object.put("caseId", layout.caseInfo.caseId);
                object.put("status", layout.lastStatus);
            }
            catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            EventBus.getDefault().post(new TextValue("Case_Status_Changed", object.toString()));
        }
    }
}
