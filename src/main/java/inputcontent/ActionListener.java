package inputcontent;

import android.content.ClipDescription;
import android.net.Uri;

/**
 * Access to rich content sent by a keyboard (an InputContentInfo).
 */
public interface ActionListener {
    Uri getContentUri2();

    ClipDescription getDescription2();

    Uri getLinkUri2();

    Object getInputContentInfo();

    void requestPermission2();
}
