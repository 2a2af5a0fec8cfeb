/*
 * Holds the PhotoView found under R.id.photo_view in an inflated photo page, cast once when the
 * holder is built so binding needs no lookup.
 */
package app.caselist.listeners;

import android.view.View;

import com.talrorex.pandaunion.R;
import com.github.chrisbanes.photoview.PhotoView;

public final class PhotoPageViewHolder extends androidx.recyclerview.widget.RowViewHolder {
   public final PhotoView photoView;

   public PhotoPageViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.photo_view);
      this.photoView = (PhotoView)view;
   }
}
