package processing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.FaceDetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tasks.ImageTask;
import image.BitmapSource;
import transform.ImageTransformParams;

/**
 * Finds the faces in a photo, off the main thread, with the platform face detector. The task
 * succeeds with the list of faces found (FaceDetector.Face, at least one) and fails when the
 * photo holds no face or can't be read.
 */
public final class ImageProcessing {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();

    public final ImageTransformParams params;

    private ImageProcessing(ImageTransformParams params) {
        this.params = params;
    }

    public static ImageProcessing getClient(ImageTransformParams params) {
        return new ImageProcessing(params);
    }

    public ImageTask process(BitmapSource source) {
        ImageTask task = new ImageTask();
        worker.execute(() -> {
            try {
                List<FaceDetector.Face> faces = findFaces(source.bitmap);
                if (faces.isEmpty()) {
                    task.setException(new IllegalArgumentException("No face found in the image"));
                } else {
                    task.setResult(faces);
                }
            } catch (RuntimeException e) {
                task.setException(e);
            } catch (LinkageError e) {
                // The platform detector is native; where it can't be loaded no face can be found.
                task.setException(new IllegalStateException("Face detector not available", e));
            }
        });
        return task;
    }

    /** The detector needs an RGB_565 bitmap of even width. */
    private List<FaceDetector.Face> findFaces(Bitmap bitmap) {
        int width = bitmap.getWidth() - (bitmap.getWidth() % 2);
        int height = bitmap.getHeight();
        Bitmap copy = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        new Canvas(copy).drawBitmap(bitmap, 0F, 0F, null);
        FaceDetector.Face[] found = new FaceDetector.Face[params.maxFaces];
        int count = new FaceDetector(width, height, params.maxFaces).findFaces(copy, found);
        copy.recycle();
        return new ArrayList<>(Arrays.asList(found).subList(0, count));
    }
}
