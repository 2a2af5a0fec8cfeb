/*
 * Shares a bitmap by writing it as a PNG into a cache subfolder, turning that file into a content
 * URI through the app's FileProvider and starting a chooser with it.
 */
package share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares a bitmap through the share sheet: it is written as a PNG to the app's cache folder and
 * handed out through the app's FileProvider.
 */
public final class ImageShareHelper {
    private static final ImageShareHelper instance = new ImageShareHelper();

    private ImageShareHelper() {
    }

    public static ImageShareHelper getInstance() {
        return instance;
    }

    public void shareBitmap(Context context, Bitmap bitmap) {
        File dir = new File(context.getCacheDir(), "shared_images");
        // If the folder is missing and cannot be made, the share is dropped without notice.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file name is fixed, so each share overwrites the previous image.
        File file = new File(dir, "shared_image.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        // The authority is the package name plus ".provider", and the intent grants the receiving
        // app read access to this URI.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, null);
        // Starting an activity from a context that is not an Activity needs a new task.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
