/*
 * Saves the bitmap of the page currently shown in a ViewPager2 to the device gallery when the save
 * button is tapped. The button is disabled for one second around the save.
 */
package app.caselist.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.viewpager2.widget.ViewPager2;

import app.support.AppUtils;

import com.talrorex.pandaunion.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public final class SaveImageClickListener implements View.OnClickListener {
    public final ViewPager2 viewPager;
    public final List bitmaps;
    public final ImageButton saveButton;
    public final Context context;

    public SaveImageClickListener(ViewPager2 viewPager, ArrayList bitmaps, ImageButton saveButton, BaseActivity context) {
        this.viewPager = viewPager;
        this.bitmaps = bitmaps;
        this.saveButton = saveButton;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        Bitmap bitmap;
        List list = this.bitmaps;
        Context context = this.context;
        // The bitmaps list must line up with the pager's pages: the current item number picks the
        // entry, so a list shorter than the page count throws IndexOutOfBoundsException.
        bitmap = (Bitmap) list.get(this.viewPager.getCurrentItem());
        ImageButton imageButton = this.saveButton;
        // Block repeated taps for a second while the image is saved.
        imageButton.setEnabled(false);
        // The re-enable runnable goes to a main-looper Handler with a 1000 ms delay, while the
        // save below starts at once on the thread that handles the click.
        new Handler(Looper.getMainLooper()).postDelayed(new EnableButtonRunnable(imageButton, 0), 1000L);
        AppUtils.saveBitmapToGallery(context, bitmap);
    }
}
