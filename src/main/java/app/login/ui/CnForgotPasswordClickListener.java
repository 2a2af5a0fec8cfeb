/*
 * Opens the forgot-password screen from the email login fragment when the link is tapped, using
 * the fragment's activity field as the launching context.
 */
package app.login.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.login.ForgotPasswordForCNActivity;

public final class CnForgotPasswordClickListener implements View.OnClickListener
{
    public final LoginByEmailFragment fragment;
    public CnForgotPasswordClickListener(LoginByEmailFragment a)
    {
        fragment = a;
    }

    @Override
    public void onClick(View view)
    {
        Context context = this.fragment.activity;
        // While the fragment's activity field is still null, the tap is ignored instead of
        // launching from a missing context.
        if (context != null)
        {
            Intent intent = new Intent(context, ForgotPasswordForCNActivity.class);
            context.startActivity(intent);
        }

    }
}
