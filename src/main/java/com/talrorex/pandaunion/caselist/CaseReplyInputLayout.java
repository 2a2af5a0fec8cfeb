/*
 * Inflates the reply input row into this LinearLayout and binds its add button, text box and send
 * button, which CaseReplyActivity uses directly. If any of the three is absent, construction fails
 * with a NullPointerException naming the missing id.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talrorex.pandaunion.R;

import views.ViewFinder;

public class CaseReplyInputLayout extends LinearLayout {
    public EditText inputBox = null;
    public ImageButton addButton = null;
    public ImageButton sendButton = null;

    public CaseReplyInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context){
        // With attachToRoot false, this view only supplies layout parameters; addView then adds
        // the inflated root as a single child.
        var view = LayoutInflater.from(context).inflate(R.layout.case_reply_input_layout, this, false);
        addView(view);

        // Each required child is looked up in turn; the first missing one is reported
        int missingId = R.id.add_button;
        final var foundAddButton = (ImageButton) ViewFinder.findView(view, R.id.add_button);
        if (foundAddButton != null) {
            missingId = R.id.input_box;
            final var foundInputBox = (EditText) ViewFinder.findView(view, R.id.input_box);
            if (foundInputBox != null) {
                missingId = R.id.send_button;
                final var foundSendButton = (ImageButton) ViewFinder.findView(view, R.id.send_button);
                if (foundSendButton != null) {
                    final var root = (LinearLayout) view;
                    inputBox = foundInputBox;
                    addButton = foundAddButton;
                    sendButton = foundSendButton;
                    return;
                }
            }
        }
        // getResourceName returns the full package:type/entry name of the missing id for the
        // message.
        final var resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
