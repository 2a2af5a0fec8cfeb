/*
 * Builds the email login screen for the login activity. It inflates the layout, checks that each
 * required view exists, wraps the views in a binding holder and wires behaviour onto them. The
 * username field is prefilled from a preference keyed by the selected region, and the
 * forget-password link opens the forgot-password screen through a click listener. The password
 * field gets a touch handler and a text watcher that both receive this fragment, after the three
 * icons have been loaded into fields. The binding is released when the view is destroyed.
 */
package app.login.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;
import androidx.appcompat.widget.ScreenTextWatcher;
import androidx.fragment.app.FragmentActivity;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.login.LoginForCNActivity;

import app.binding.EventBuilder;
import app.clinic.model.SessionManager;
import fragment.FragmentHost;
import compat.DrawableLoader;
import compat.ResourceHolder;
import app.support.AppUtils;
import views.ViewFinder;

public class LoginByEmailFragment extends FragmentHost
{
    public EditText usernameEdit;
    public EditText passwordEdit;
    public TextView forgetPasswordView;
    public EventBuilder binding;
    public boolean passwordVisible = false;
    public Drawable lockIcon = null;
    public Drawable closeEyeIcon = null;
    public Drawable openEyeIcon = null;
    public LoginForCNActivity activity = null;

    public final void onViewReady(View view)
    {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_login_by_email, container, false);
        // missingId follows the lookups: each one that succeeds advances it to the next ID, so on
        // failure it names the first view that was not found.
        int missingId = R.id.forget;
        TextView forget = (TextView) ViewFinder.find(root, R.id.forget);
        if (forget != null)
        {
            missingId = R.id.password_edit;
            EditText password = (EditText) ViewFinder.find(root, R.id.password_edit);
            if (password != null)
            {
                missingId = R.id.password_tip;
                TextView passwordTip = (TextView) ViewFinder.find(root, R.id.password_tip);
                if (passwordTip != null)
                {
                    missingId = R.id.underlineView;
                    View underline = ViewFinder.find(root, R.id.underlineView);
                    if (underline != null)
                    {
                        missingId = R.id.username_edit;
                        EditText username = (EditText) ViewFinder.find(root, R.id.username_edit);
                        if (username != null)
                        {
                            // The holder is built only after all five lookups succeed. The root is
                            // cast to FrameLayout, so the layout's root view must be one.
                            EventBuilder holder = new EventBuilder((FrameLayout) root, forget, password, passwordTip, underline, username);
                            this.binding = holder;
                            // The fields are read back from the holder rather than from the local
                            // variables, so they get whatever views the holder stores.
                            EditText userEdit = this.usernameEdit = (EditText) holder.usernameEdit;
                            this.passwordEdit = (EditText) holder.passwordEdit;
                            this.forgetPasswordView = (TextView) holder.forgetPasswordView;
                            // 144: visible-password text variation
                            userEdit.setInputType(144);
                            SessionManager.getInstance();
                            String region = SessionManager.getSelectedRegion();
                            // Nothing is prefilled when no region is selected or nothing was saved
                            // for it. For example, a region of eu reads the key login_user_eu.
                            if (!AppUtils.isBlank(region))
                            {
                                String savedUser = AppUtils.getSavedString("login_user_" + region);
                                if (!AppUtils.isBlank(savedUser))
                                {
                                    this.usernameEdit.setText(savedUser);
                                }
                            }

                            TextView forgetView = this.forgetPasswordView;
                            // OR-ing keeps the view's existing paint flags and adds one more bit.
                            forgetView.setPaintFlags(forgetView.getPaintFlags() | 8);
                            this.forgetPasswordView.setOnClickListener(new CnForgotPasswordClickListener(this));
                            FragmentActivity hostActivity = this.getActivity();
                            Object lock = ResourceHolder.lock;
                            this.lockIcon = DrawableLoader.load(hostActivity, R.drawable.lock2);
                            this.closeEyeIcon = DrawableLoader.load(this.getActivity(), R.drawable.close_eye);
                            this.openEyeIcon = DrawableLoader.load(this.getActivity(), R.drawable.open_eye);
                            // Both handlers receive this fragment, so the edit fields and icons
                            // assigned above must be in place before they are attached.
                            this.passwordEdit.setOnTouchListener(new ScreenTouchHandler(7, this));
                            this.passwordEdit.addTextChangedListener(new ScreenTextWatcher(2, this));
                            return (FrameLayout) this.binding.root;
                        }
                    }
                }
            }
        }
        // Reached when any lookup returned null; getResourceName turns the last ID tried into a
        // readable resource name for the exception message.
        String resourceName = root.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
        // Clearing the binding lets the inflated view tree be released while the fragment instance
        // itself lives on.
        this.binding = null;
    }
}
