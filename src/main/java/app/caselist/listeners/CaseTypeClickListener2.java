/*
 * Holds a CaseTypeSelectionLayout and, when set as a view's click listener, calls its selectType
 * method with the fixed value 3.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.caselist.CaseTypeSelectionLayout;

public final class CaseTypeClickListener2 implements View.OnClickListener {
   public final CaseTypeSelectionLayout layout;

   public CaseTypeClickListener2(CaseTypeSelectionLayout layout) {
      this.layout = layout;
   }

   /**
    * Every click toggles type 3, whichever view was clicked.
    */
   @Override
   public void onClick(View v) {
      this.layout.selectType(3);
   }
}
