package n1;

import android.net.Uri;

import java.util.List;

/**
 * A request to register attribution sources from a web page.
 */
public final class d_2 {
    public final List<Uri> webSourceParams;
    public final Uri topOriginUri;

    public d_2(List<Uri> webSourceParams, Uri topOriginUri) {
        this.webSourceParams = webSourceParams;
        this.topOriginUri = topOriginUri;
    }
}
