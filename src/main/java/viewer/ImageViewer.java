/*
 * Builds a full-screen black dialog whose only content is a ViewPager2 that pages through the
 * bitmaps with PhotoPagerAdapter, shows it and returns it. The pager is set up before it goes into
 * the dialog. The dismiss listener is attached before show, so closing is always reported.
 */
package viewer;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;

import androidx.viewpager2.widget.ViewPager2;

import com.talrorex.pandaunion.main.BaseActivity;

import java.util.ArrayList;

import app.caselist.listeners.PhotoPagerAdapter;
import kotlin.jvm.functions.Function0;

/**
 * Full-screen viewer of a screen's pictures: one page per bitmap, swiped sideways, opened at
 * startIndex. onClosed runs once the viewer is closed (back press or outside tap).
 */
public final class ImageViewer {

    private ImageViewer() {
    }

    public static Dialog show(BaseActivity activity, ArrayList<Bitmap> images, int startIndex, Function0 onClosed) {
        ViewPager2 pager = new ViewPager2(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PhotoPagerAdapter(activity, images));
        // No animation, so the viewer opens directly on startIndex instead of scrolling there from
        // page 0.
        pager.setCurrentItem(startIndex, false);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(pager, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // getWindow can return null; the dialog then keeps its default window size and background.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        if (onClosed != null) {
            // A dismiss listener also hears cancels by back press or outside tap, and direct
            // dismiss calls, so onClosed runs for each of these.
            dialog.setOnDismissListener(d -> onClosed.invoke());
        }
        dialog.show();
        return dialog;
    }
}
