package c5;

import java.util.Map;

/**
 * Handles the response of a measurement upload.
 */
public interface UploadResponseHandler {
    void u(String url, int status, Throwable throwable, byte[] data, Map headers);
}
