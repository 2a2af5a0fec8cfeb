package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseSourceSelectionLayout;

/**
 * A {@link View.OnClickListener} that selects source {@code 3} of a {@link CaseSourceSelectionLayout}.
 */
public final class SourceSelectClickListener implements View.OnClickListener {

    public final CaseSourceSelectionLayout layout;

    public SourceSelectClickListener(CaseSourceSelectionLayout view) {
        this.layout = view;
    }

    @Override
    public void onClick(View view) {
        // Always selects source 3, whichever view was clicked.
        layout.selectSource(3);
    }
}
