/*
 * Static helpers shared across the app. They map negative status codes from login, verification,
 * signup and other failures to string resource ids, wrap AppCompat drawable loading and tinting,
 * and check whether tracing is enabled, falling back to reflection. They also cache an instant-app
 * lookup, interleave two strings, extract a zip archive into one directory and wrap a Receiver.
 * The instant-app cache and the reflective trace handles are static fields shared by every caller,
 * and isInstantApp2 is synchronized so its two cache fields are always read and written together.
 */
package app.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.content.res.AppCompatResources;

import app.receiver.Receiver;
import app.receiver.ReceiverWrapper;
import app.sync.SyncLock;
import app.common.UrlBuilder;
import androidx.core.graphics.drawable.DrawableCompat;
import com.talrorex.pandaunion.R;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class CompatUtils {
    /**
     * Cached answer of isInstantApp2. It is valid only while appContext is the same object as the
     * caller's application context, and null means it has not been computed yet.
     */
    public static Boolean instantApp;
    /**
     * Application context that the cached instantApp value was computed for; it is compared by
     * reference, not by equals.
     */
    public static Context appContext;

    /**
     * Compares two objects for equality, checking for nulls if necessary.
     *
     * @param a The first object to compare.
     * @param b The second object to compare.
     * @return {@code true} if the values are equal and {@code false} otherwise.
     */
    public static boolean objectsEqual(Object a, Object b) {
        // Reference equality first covers two nulls, and a null a with a non-null b returns false
        // without calling equals.
        return a == b || (a != null && a.equals(b));
    }

    public static final SyncLock lock = new SyncLock(15);

    /**
     * Resource id of the user-friendly error message to show on failure.
     */
    public static int getLoginErrorResId(int status) {
        // Codes -3 and -1 share one message, and any other value, including 0 or a positive code,
        // gets the generic message.
        switch (status)
        {
            case -3:
                return R.string.login_failed_desc3;
            case -2:
                return R.string.login_failed_desc1;
            case -1:
                return R.string.login_failed_desc3;
            default:
                return R.string.login_failed_desc;
        }
    }

    /**
     * 验证或注册失败时的提示语资源 id
     * @param code 错误代码
     */
    public static int getVerificationErrorResId(int code, boolean alternate) {
        // The two tables agree on -5 to -1 but are shifted by one for the lower codes, so -8 gives
        // verification_error1 here and register_error3 in the other table. Unlisted codes fall to
        // verification_error2 in both.
        if (alternate) {
            switch (code) {
                case -9:
                    return R.string.register_error3;
                case -8:
                    return R.string.verification_error1;
                case -7:
                case -2:
                    return R.string.error_desc1;
                case -5:
                    return R.string.verification_error1;
                case -4:
                    return R.string.register_error2;
                case -3:
                    return R.string.register_error1;
                case -1:
                    return R.string.register_error5;
                default:
                    return R.string.verification_error2;
            }
        } else {
            switch (code) {
                case -8:
                    return R.string.register_error3;
                case -7:
                    return R.string.verification_error1;
                case -6:
                case -2:
                    return R.string.error_desc5;
                case -5:
                    return R.string.verification_error1;
                case -4:
                    return R.string.register_error2;
                case -3:
                    return R.string.register_error1;
                case -1:
                    return R.string.register_error5;
                default:
                    return R.string.verification_error2;
            }
        }
    }
    
    /**
     * Returns -1, which is not a resource id, for any code outside -4..-1, so callers must check
     * for -1 before using the result as a resource.
     */
    public static int getErrorDescResId(int code, boolean alternate) {
        if (alternate) {
            switch (code) {
                case -3:
                    return R.string.error_desc3;
                case -4:
                    return R.string.error_desc4;
                case -2:
                    return R.string.error_desc2;
                case -1:
                    return R.string.error_desc1;
                default:
                    break;
            }
        } else {
            switch (code) {
                case -3:
                    return R.string.error_desc7;
                case -4:
                    return R.string.error_desc4;
                case -2:
                    return R.string.error_desc6;
                case -1:
                    return R.string.error_desc5;
                default:
                    break;
            }
        }
        return -1;
    }
    
    /**
     * Only code -1 differs between the two modes, while -2 and every other code give the same
     * resource either way.
     */
    public static int getSignupErrorResId(int code, boolean alternate) {
        if (alternate) {
            switch (code) {
            case -2:
                return R.string.register_error3;
            case -1:
                return R.string.error_desc8;
            default:
                return R.string.error_desc10;
            }
        } else {
            switch (code) {
            case -2:
                return R.string.register_error3;
            case -1:
                return R.string.error_desc5;
            default:
                return R.string.error_desc10;
            }
        }
    }

    public static boolean isFromSource(MotionEvent event, int source) {
        // True only when every bit of source is also set in the event's source, so a combined mask
        // needs all of its classes; for example, mask 0x3 against event source 0x1 gives 0x1 & 0x3
        // = 0x1, which is not 0x3, so false.
        return (event.getSource() & source) == source;
    }

    public static Drawable loadDrawable(Context context, int id) {
        // AppCompatResources can also inflate vector drawables that the platform loader may not
        // handle on older releases.
        return AppCompatResources.getDrawable(context, id);
    }

    public static void setTint(Drawable drawable, int tint) {
        DrawableCompat.setTint(drawable, tint);
    }

    public static void setTintList(Drawable drawable, ColorStateList tintList) {
        DrawableCompat.setTintList(drawable, tintList);
    }

    public static void setTintMode(Drawable drawable, PorterDuff.Mode mode) {
        DrawableCompat.setTintMode(drawable, mode);
    }

    public static long traceTag;
    public static Method traceTagMethod;
    public static boolean isTraceEnabled() {
        try {
            // Fast path: while no reflective handle is cached, call Trace.isEnabled directly. On
            // platforms without it the linkage error is swallowed and the reflective route below
            // is used.
            if (traceTagMethod == null) {
                return Trace.isEnabled();
            }
        } catch (NoSuchMethodError | NoClassDefFoundError ignored) {
            // ignore
        }
        boolean enabled = false;
        try {
            // The tag value and the method are looked up once and cached. After that,
            // traceTagMethod is non-null, so later calls skip the fast path and go straight to
            // invoke.
            if (traceTagMethod == null) {
                Field traceTagField = Trace.class.getField("TRACE_TAG_APP");
                traceTag = traceTagField.getLong(null);
                Method method = Trace.class.getMethod("isTagEnabled", Long.TYPE);
                traceTagMethod = method;
            }
            // isTagEnabled is static, so the receiver is null; the long tag is boxed for invoke.
            Boolean result = (Boolean)traceTagMethod.invoke((null), traceTag);
            enabled = result;
        } catch (Exception e) {
            // An exception thrown inside isTagEnabled is rethrown unchecked, and a
            // RuntimeException is kept as it is. Lookup or access failures are only logged, and
            // the method then reports false.
            if (e instanceof InvocationTargetException) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException)cause;
                }
                throw new RuntimeException(cause);
            }
            Log.v("Trace", "Unable to call isTagEnabled via reflection", e);
        }
        return enabled;
    }

    public static synchronized boolean isInstantApp2(Context context) {
        Context prevAppContext;
        Context applicationContext = context.getApplicationContext();
        // Reuses the cached answer only when one exists and it was computed for this same
        // application context object.
        if ((prevAppContext = appContext) != null && instantApp != null && prevAppContext == applicationContext) {
            return instantApp;
        }
        // Cleared first, so if the lookup throws, instantApp stays null and the next call
        // recomputes instead of returning a value paired with the old context.
        instantApp = null;
        instantApp = applicationContext.getPackageManager().isInstantApp();
        appContext = applicationContext;
        return instantApp;
    }

    /**
     * Alternates the characters of plain and virtual, starting with plain, and plain must be the
     * same length or one character longer. For example, "ace" and "bd" give "abcde", while "ab"
     * with "abc" gives a diff of -1 and throws.
     */
    public static String interleave(String plain, String virtual) {
        int diff = plain.length() - virtual.length();
        if (diff >= 0 && diff <= 1) {
            StringBuilder builder = new StringBuilder(plain.length() + virtual.length());
            for (int i = 0; i < plain.length(); ++i) {
                builder.append(plain.charAt(i));
                // Only matters on the last step, when plain is one character longer and virtual
                // has nothing left to add.
                if (virtual.length() > i) {
                    builder.append(virtual.charAt(i));
                }
            }
            return builder.toString();
        } else {
            throw new IllegalArgumentException("Invalid input received");
        }
    }

    /**
     * Extracts every entry of the zip file dir straight into toDir and returns the absolute paths
     * of all entries in archive order, directory entries included. Any failure throws out midway,
     * and files already written stay on disk.
     */
    public static ArrayList unzip(File dir, File toDir) throws IOException {
        ArrayList names = new ArrayList();
        ZipInputStream zipStream = new ZipInputStream(new FileInputStream(dir));
        try {
        while (true) {
            ZipEntry element = zipStream.getNextEntry();
            if (element == null) {
                break;
            }
            // 只取条目的文件名，并确保目标文件位于解压目录之内
            File newFile = new File(toDir, new File(element.getName()).getName());
            String expectedPath = toDir.getCanonicalPath();
            String actualPath = newFile.getCanonicalPath();
            // An entry whose canonical path does not start with the built prefix aborts the whole
            // extraction with an IOException, before anything is written for it.
            if (!actualPath.startsWith(UrlBuilder.r(expectedPath).append(File.separator).toString())) {
                throw new IOException("Entry is outside of the target dir: " + element.getName());
            }
            names.add(newFile.getAbsolutePath());
            if (element.isDirectory()) {
                // Because entry names are flattened to their last segment, a directory entry
                // becomes a directory directly under toDir. An existing directory is accepted as
                // is.
                if (newFile.isDirectory() || newFile.mkdirs()) continue;
                throw new IOException("Failed to create directory " + newFile);
            }
            File parent = newFile.getParentFile();
            // After flattening, the parent is toDir itself, so this creates toDir when it does not
            // exist yet.
            if (parent.isDirectory() || parent.mkdirs()) {
                FileOutputStream output = new FileOutputStream(newFile);
                try {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = zipStream.read(buffer);
                    // read returns -1 at the end of the current entry, and the next getNextEntry
                    // call moves on to the following one.
                    if (read <= 0) break;
                    output.write(buffer, 0, read);
                }
                } finally {
                output.close();
                }
                continue;
            }
            throw new IOException("Failed to create directory " + parent);
        }
        zipStream.closeEntry();
        } finally {
        // Closing the ZipInputStream also closes the FileInputStream it wraps, on both success and
        // failure.
        zipStream.close();
        }
        return names;
    }

    public static void walkParents(View view, EditorInfo editorInfo, InputConnection connection) {
        if (connection != null) {
            if (editorInfo.hintText != null) {
                return;
            }
            ViewParent parent = view.getParent();
            ViewParent current = parent;
            // 逐级向上遍历父视图
            while (current instanceof View) {
                current = current.getParent();
            }
        }
    }

    public static final ReceiverWrapper wrapReceiver(Receiver fn) {
        // Kotlin's runtime check throws for a null fn, using the parameter name receiver$0 in its
        // message.
        Intrinsics.checkNotNullParameter(fn, "receiver$0");
        return new ReceiverWrapper(0, fn);
    }
}
