/*
 * Fills the policy prompt shown on the welcome screen. The user agreement and privacy policy
 * phrases in the body text are made bold and clickable, and the two buttons are wired to agree and
 * disagree handlers. The clickable spans and the disagree handler hold this dialog so they can
 * reach the welcome activity. The agree handler holds the bottom dialog passed in as target so it
 * can dismiss it.
 */
package app.login.ui;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.WelcomeActivity;

import app.base.BaseDialog;
import app.dialog.BottomDialog;

public final class OpenPolicyDialog extends BaseDialog
{
    public TextView bodyView;
    public final WelcomeActivity activity;

    public OpenPolicyDialog(WelcomeActivity activity)
    {
        super(R.layout.open_policy_layout);
        bodyView = null;
        this.activity = activity;
    }

    @Override
    public final void bindView(View view, Object target)
    {
        BottomDialog dialog = (BottomDialog) target;
        this.bodyView = (TextView) view.findViewById(R.id.tip_body);
        String agreementText = this.activity.getString(R.string.user_agreement2);
        String privacyText = this.activity.getString(R.string.privacy_policy2);
        String body = this.activity.getString(R.string.open_policy_body);
        SpannableString spannable = new SpannableString(body);
        // Spans are placed by searching the body for each phrase, and only the first occurrence is
        // marked. The body string must contain both phrases: indexOf returns -1 for a missing one,
        // and setSpan rejects a negative start.
        int agreementStart = body.indexOf(agreementText);
        int agreementEnd = agreementText.length() + agreementStart;
        int privacyStart = body.indexOf(privacyText);
        int privacyEnd = privacyText.length() + privacyStart;
        spannable.setSpan(new StyleSpan(Typeface.BOLD), agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new WelcomeUserAgreementSpan(this), agreementStart, agreementEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new StyleSpan(Typeface.BOLD), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new WelcomePrivacyPolicySpan(this), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.bodyView.setText(spannable);
        // LinkMovementMethod is what routes taps on the text to the spans' onClick; a highlight
        // colour of 0 stops the pressed phrase from being tinted.
        this.bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        this.bodyView.setHighlightColor(0);
        ((Button) view.findViewById(R.id.btn_disagree)).setOnClickListener(new DisagreePolicyClickListener(this));
        ((Button) view.findViewById(R.id.btn_agree)).setOnClickListener(new AgreePolicyClickListener(dialog));
    }
}
