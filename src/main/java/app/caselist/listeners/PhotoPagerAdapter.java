/*
 * Feeds a pager of zoomable photos from a list of bitmaps: a() reports the list size, h() inflates
 * item_photo_page into a PhotoPageViewHolder, and g() puts the bitmap at the given position into
 * that holder's PhotoView.
 */
package app.caselist.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talrorex.pandaunion.R;
import com.talrorex.pandaunion.main.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

/**
 * One page per bitmap in the list; the click callback is always UnitSupplier.UNIT_SUPPLIER.
 */
public final class PhotoPagerAdapter extends androidx.recyclerview.widget.RowAdapter {
   public final Context context;
   public final List bitmaps;
   public final Function0 clickCallback;

   public PhotoPagerAdapter(BaseActivity context, ArrayList bitmaps) {
      super();
      UnitSupplier callback = UnitSupplier.UNIT_SUPPLIER;
      this.context = context;
      // The list is kept by reference, so a() and g() read whatever the caller's list holds at the
      // time.
      this.bitmaps = bitmaps;
      this.clickCallback = callback;
   }

   @Override
   public final int a() {
      return this.bitmaps.size();
   }

   @Override
   public final void g(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
      PhotoPageViewHolder viewHolder = (PhotoPageViewHolder)holder;
      Bitmap bitmap = (Bitmap)this.bitmaps.get(position);
      PhotoView photoView = viewHolder.photoView;
      photoView.setImageBitmap(bitmap);
      // Each bind installs a fresh ClickDispatcher2 with mode 4 and this adapter, replacing any
      // listener left from an earlier position.
      photoView.setOnClickListener(new ClickDispatcher2(4, this));
   }

   @Override
   public final androidx.recyclerview.widget.RecyclerView.ViewHolder h(RecyclerView parent, int viewType) {
      // attachToRoot is false because the recycler attaches the view itself.
      View view = LayoutInflater.from(this.context).inflate(R.layout.item_photo_page, parent, false);
      return new PhotoPageViewHolder(view);
   }
}
