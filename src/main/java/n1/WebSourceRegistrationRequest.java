package n1;

import android.net.Uri;

import java.util.List;

/**
 * A request to register attribution sources from a web page.
 */
public final class WebSourceRegistrationRequest {
    public final List<Uri> webSourceParams;
    public final Uri topOriginUri;

    public WebSourceRegistrationRequest(List<Uri> webSourceParams, Uri topOriginUri) {
        this.webSourceParams = webSourceParams;
        this.topOriginUri = topOriginUri;
    }
}
