package app.ui;

import android.view.View;

/**
 * A click listener whose subclasses give only the action: a click on the view runs onAction.
 */
public abstract class ClickAction implements View.OnClickListener {

    public abstract void onAction();

    @Override
    public void onClick(View view) {
        onAction();
    }
}
