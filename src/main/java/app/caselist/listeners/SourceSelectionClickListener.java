/*
 * On any click, calls selectSource(1) on the CaseSourceSelectionLayout it holds; the clicked view
 * is ignored.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseSourceSelectionLayout;

public final class SourceSelectionClickListener implements android.view.View.OnClickListener
{
    public final CaseSourceSelectionLayout layout;

    public SourceSelectionClickListener(CaseSourceSelectionLayout layout)
    {
        super();
        this.layout = layout;
    }


    public void onClick(View view)
    {
        layout.selectSource(1);
    }
}
