/*
 * Shows a bitmap in a zoomable PhotoView inside a full-screen black Dialog. The single shared
 * instance holds no state, so each call to show builds a new view and dialog.
 */
package app.preview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * Shows one picture full screen over the screen that holds the tapped image view; a tap on the
 * picture, the back key or a tap outside closes it.
 */
public final class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private ImagePreview() {
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the dialog that is already showing, so the caller can close it itself.
     */
    public Dialog show(ImageView source, Bitmap bitmap) {
        PhotoView photoView = new PhotoView(source.getContext());
        photoView.setImageBitmap(bitmap);
        photoView.setBackgroundColor(Color.BLACK);

        Dialog dialog = new Dialog(source.getContext());
        // The title feature must be requested before setContentView, because Android rejects
        // window features once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(photoView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            // Set after setContentView so the dialog window fills the screen instead of wrapping
            // its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        photoView.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
