package app.settings.handlers;

import android.content.Intent;
import android.view.View;

import com.talrorex.pandaunion.settings.AboutActivity;

import c1.BaseFragment;

public final class AboutClickListener2 implements View.OnClickListener {
    public final SettingsFragment fragment;
    public AboutClickListener2(SettingsFragment owner) {
        this.fragment = owner;
    }
    
    @Override
    public void onClick(View view) 
{
        // The fragment is used through its c1.BaseFragment type, and n() supplies the context for the
        // intent.
        BaseFragment host = this.fragment;
        host.getClass();
        host.U(new Intent(host.n(),AboutActivity.class));
    }
}
