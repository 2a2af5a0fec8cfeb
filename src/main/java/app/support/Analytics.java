package app.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import app.tasks.TaskFailureListener;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's usage events: each event is written to the log with its parameters, the user id and
 * the user properties set so far (region, custId). Also makes the file names of new images and
 * draws the QR codes of shared reports. MainApplication creates the one instance at start.
 */
public class Analytics {

    public static final String TAG = "#### Analytics";

    public static Analytics instance;

    /** Failures of background tasks whose result nobody waits for are only logged. */
    public static final TaskFailureListener ON_FAILURE = exception -> Log.e(TAG, "task failed", exception);

    public final Context context;
    public String userId = "";
    public final Map<String, String> properties = new LinkedHashMap<>();

    public Analytics(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static synchronized Analytics get() {
        if (instance == null) {
            instance = new Analytics(AppUtils.context());
        }
        return instance;
    }

    /*----- Events and user properties -----*/

    /** Logs one event; params may be null. */
    public static void logEvent(String name, Bundle params) {
        Analytics analytics = get();
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            boolean first = true;
            for (String key : params.keySet()) {
                if (!first) {
                    sb.append(", ");
                }
                first = false;
                sb.append(key).append('=').append(params.get(key));
            }
        }
        sb.append("} user=").append(analytics.userId).append(' ');
        synchronized (analytics.properties) {
            sb.append(analytics.properties);
        }
        Log.d(TAG, sb.toString());
    }

    /** Sets a property that every later event carries; a null value removes it. */
    public static void setProperty(String name, String value) {
        Analytics analytics = get();
        synchronized (analytics.properties) {
            if (value == null) {
                analytics.properties.remove(name);
            } else {
                analytics.properties.put(name, value);
            }
        }
    }

    public static void setUserId(String id) {
        get().userId = id == null ? "" : id;
    }

    /*----- Image names -----*/

    /** A new, unused PNG name for a drawn image (kept through AppUtils.getImageFile). */
    public static String newImagePath() {
        return "img_" + UUID.randomUUID().toString().replace("-", "") + ".png";
    }

    /** A new, unused JPEG name for a picked or taken photo. */
    public static String generateImageName() {
        return "img_" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /*----- QR codes -----*/

    /** Pixels per QR module. */
    public static final int QR_MODULE_PIXELS = 12;

    /**
     * A black-on-white QR code (error correction level M) with the standard four-module quiet
     * zone, drawn by zxing. Null for blank text or text too long for a QR code.
     */
    public static Bitmap createQrBitmap(String text) {
        if (AppUtils.isBlank(text)) {
            return null;
        }
        BitMatrix modules;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.M);
            modules = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
        } catch (WriterException e) {
            return null;
        }
        int side = modules.getWidth() * QR_MODULE_PIXELS;
        int[] pixels = new int[side * side];
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                boolean dark = modules.get(x / QR_MODULE_PIXELS, y / QR_MODULE_PIXELS);
                pixels[y * side + x] = dark ? 0xFF000000 : 0xFFFFFFFF;
            }
        }
        return Bitmap.createBitmap(pixels, side, side, Bitmap.Config.ARGB_8888);
    }
}
