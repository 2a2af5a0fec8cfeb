package l2;

import android.view.View;

import com.talrorex.pandaunion.common.InviteUserLayout;

import org.greenrobot.eventbus.EventBus;

import app.clinic.model.TextValue;

/**
 * The invite button of InviteUserLayout: posts GO_TO_INVITE_USER_ACTIVITY, on which the add-user
 * and add-receiver screens open InviteUserActivity.
 */
public final class InviteClickListener implements View.OnClickListener {
    public final InviteUserLayout layout;

    public InviteClickListener(InviteUserLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new TextValue("GO_TO_INVITE_USER_ACTIVITY"));
    }
}
