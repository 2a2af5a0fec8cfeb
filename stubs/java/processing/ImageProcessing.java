// Stand-in for ML Kit's face detection client (com.google.mlkit:face-detection, FaceDetection.getClient
// and FaceDetector.process), which is not served here: it finds faces by its own look at the pixels.
// A face is a connected region of skin-toned pixels of a face's size and shape: at least a fiftieth
// of the photo, about as tall as wide up to twice as tall, and filling about an oval's share of its
// bounding box (a skin-coloured wall or a photo of skin alone fills all of it). The task succeeds with
// the bounds of the faces found (android.graphics.Rect in the photo's pixels, largest first, at most
// maxFaces) and fails when the photo holds none.
package processing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.tasks.ImageTask;
import image.BitmapSource;
import transform.ImageTransformParams;

public final class ImageProcessing {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** The photo is looked at on a grid of at most this many cells a side. */
    private static final int GRID = 128;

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
                List<Rect> faces = findFaces(source.bitmap);
                if (faces.isEmpty()) {
                    task.setException(new IllegalArgumentException("No face found in the image"));
                } else {
                    task.setResult(faces);
                }
            } catch (RuntimeException e) {
                task.setException(e);
            }
        });
        return task;
    }

    private List<Rect> findFaces(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, (Math.max(width, height) + GRID - 1) / GRID);
        int w = Math.max(1, width / step);
        int h = Math.max(1, height / step);
        boolean[] skin = new boolean[w * h];
        int[] row = new int[width];
        for (int y = 0; y < h; y++) {
            bitmap.getPixels(row, 0, width, 0, y * step, width, 1);
            for (int x = 0; x < w; x++) {
                skin[y * w + x] = isSkin(row[x * step]);
            }
        }
        List<Rect> faces = new ArrayList<>();
        boolean[] seen = new boolean[w * h];
        int[] stack = new int[w * h];
        for (int start = 0; start < skin.length; start++) {
            if (!skin[start] || seen[start]) {
                continue;
            }
            // Flood fill of the 4-connected skin region from start, keeping its size and bounds.
            int count = 0;
            int left = w, top = h, right = -1, bottom = -1;
            int size = 0;
            stack[size++] = start;
            seen[start] = true;
            while (size > 0) {
                int p = stack[--size];
                int x = p % w;
                int y = p / w;
                count++;
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
                int[] next = {x > 0 ? p - 1 : -1, x < w - 1 ? p + 1 : -1, y > 0 ? p - w : -1, y < h - 1 ? p + w : -1};
                for (int q : next) {
                    if (q >= 0 && skin[q] && !seen[q]) {
                        seen[q] = true;
                        stack[size++] = q;
                    }
                }
            }
            int boxWidth = right - left + 1;
            int boxHeight = bottom - top + 1;
            float fill = count / (float) (boxWidth * boxHeight);
            if (count * 50 >= w * h && boxHeight >= boxWidth * 0.8F && boxHeight <= boxWidth * 2
                    && fill >= 0.55F && fill <= 0.9F) {
                faces.add(new Rect(left * step, top * step, (right + 1) * step, (bottom + 1) * step));
            }
        }
        faces.sort((a, b) -> b.width() * b.height() - a.width() * a.height());
        return faces.subList(0, Math.min(faces.size(), params.maxFaces));
    }

    /** The common RGB rule for skin in daylight: reddish, neither grey nor too dark. */
    private static boolean isSkin(int color) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int max = Math.max(r, Math.max(g, b));
        int min = Math.min(r, Math.min(g, b));
        return r > 95 && g > 40 && b > 20 && max - min > 15 && r - g > 15 && r > b;
    }
}
