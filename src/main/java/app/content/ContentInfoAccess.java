package app.content;

import android.content.ClipData;
import android.view.ContentInfo;

/**
 * Read access to content received by a view (pasted, dropped ...): the clip, its flags, where it
 * came from and the platform object itself.
 */
public interface ContentInfoAccess {
    ClipData getClipData();

    int getFlags2();

    int getSource();

    ContentInfo getContentInfo();
}
