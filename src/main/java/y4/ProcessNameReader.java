package y4;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;

/**
 * The name of this process, read from /proc/self/cmdline, for Android versions that offer no call
 * for it; null when it cannot be read.
 */
public final class ProcessNameReader {

    private ProcessNameReader() {
    }

    public static String read() {
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buffer = new byte[256];
            int length = in.read(buffer);
            if (length <= 0) {
                return null;
            }
            int end = 0;
            while (end < length && buffer[end] != 0) {
                end++;
            }
            String name = new String(buffer, 0, end, StandardCharsets.UTF_8).trim();
            return name.isEmpty() ? null : name;
        } catch (Exception e) {
            return null;
        }
    }
}
