/*
 * Builds the phone-number login screen. It inflates the layout, keeps the phone, code and
 * countdown-button views in fields, and prefills the phone number saved for the current region.
 * Clicks on the captcha button go to a shared click dispatcher that holds this fragment, and the
 * button's timer is cancelled when the view is destroyed. showError clears the busy flag and hands
 * the message to a task run on the UI thread.
 */
package app.login.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.UiThreadTask;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.common.CountDownButton;
import com.talrorex.pandaunion.login.LoginForCNActivity;

import app.callback.ConfigStore;
import app.support.AppUtils;
import app.ui2.PageFragment;
import app.caselist.listeners.ClickDispatcher2;

public class LoginByPhoneFragment extends PageFragment
{
    public static final int DEFAULT_TYPE = 0;
    public EditText phoneNumberEdit;
    public EditText verificationCodeEdit = null;
    public CountDownButton captchaButton = null;
    public boolean busy = false;
    public LoginForCNActivity activity = null;
    public String pendingPhone = "";

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arguments)
    {

        View root = inflater.inflate(R.layout.fragment_login_by_phone_number, container, false);
        rootView = root;
        phoneNumberEdit = (EditText) root.findViewById(R.id.phone_number_edit);
        verificationCodeEdit = (EditText) root.findViewById(R.id.verification_code);
        CountDownButton button = (CountDownButton) root.findViewById(R.id.btn_captcha);
        captchaButton = button;
        // The button lookup may return null; then no listener is attached, and onDestroyView skips
        // the timer cancel.
        if (button != null)
        {
            button.setOnClickListener(new ClickDispatcher2(9, this));
        }

        String region = ConfigStore.getRegion();
        if (!AppUtils.isBlank(region))
        {
            // The key joins a fixed prefix with the region, for example sms_login_user_eu. The
            // region here comes from ConfigStore rather than from the session manager used by the
            // email screen.
            String savedPhone = AppUtils.getSavedString("sms_login_user_" + region);
            if (!AppUtils.isBlank(savedPhone))
            {
                phoneNumberEdit.setText(savedPhone);
            }
        }

        return root;
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        CountDownButton button = captchaButton;
        if (button != null)
        {
            button.cancelTimer();
            captchaButton = null;
        }

    }

    public final void showError(String message)
    {
        // busy is cleared before the host check, so it is reset even when the fragment is detached
        // and the message is dropped.
        busy = false;
        android.app.Activity host = getActivity();
        if (host != null)
        {
            host.runOnUiThread(new UiThreadTask(this, 14, message));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
}
