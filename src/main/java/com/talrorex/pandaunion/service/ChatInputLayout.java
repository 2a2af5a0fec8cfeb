/*
 * Builds the chat input row from its own layout, holding an edit box, a send button and a mask
 * view, and lets the owner turn input on or off as a unit.
 */
package com.talrorex.pandaunion.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ScreenTouchHandler;

import com.talrorex.pandaunion.R;

import views.ViewFinder;

public class ChatInputLayout extends LinearLayout {
    public EditText inputBox = null;
    public ImageButton sendButton = null;
    public TextView disableMask = null;

    public ChatInputLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
        View v = LayoutInflater.from(context).inflate(R.layout.chat_input_layout, this, false);
        addView(v);
        FrameLayout rootView = (FrameLayout) v;
        // id always names the view being looked up, so the exception below reports the first one
        // missing: if disable_mask and input_box are found but send_button is not, id ends as
        // send_button.
        int id = R.id.disable_mask;
        TextView disableMask = (TextView) ViewFinder.findChildView(v, R.id.disable_mask);
        if (disableMask != null) {
            id = R.id.input_box;
            EditText inputBox = (EditText) ViewFinder.findChildView(v, R.id.input_box);
            if (inputBox != null) {
                id = R.id.send_button;
                ImageButton sendButton = (ImageButton) ViewFinder.findChildView(v, R.id.send_button);
                if (sendButton != null) {
                    // The three fields are set only after every lookup succeeds; otherwise the
                    // constructor throws and none is assigned.
                    this.inputBox = inputBox;
                    this.sendButton = sendButton;
                    this.disableMask = disableMask;
                    disableMask.setOnTouchListener(new ScreenTouchHandler(14, this));
                    return;
                }
            }
        }
        String resourceName = v.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * With false, the box and button are disabled and the mask, which has its own touch handler,
     * becomes visible. With true, the mask is GONE and both controls are enabled again.
     */
    public void setEnable(final boolean enable) {
        inputBox.setEnabled(enable);
        sendButton.setEnabled(enable);
        int value = enable ? View.GONE : View.VISIBLE;
        disableMask.setVisibility(value);
    }

}
