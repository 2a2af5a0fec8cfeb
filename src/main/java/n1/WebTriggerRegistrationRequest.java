package n1;

import android.net.Uri;

import java.util.List;

/**
 * A request to register attribution triggers from a web page.
 */
public final class WebTriggerRegistrationRequest {
    public final List<Uri> webTriggerParams;
    public final Uri destination;

    public WebTriggerRegistrationRequest(List<Uri> webTriggerParams, Uri destination) {
        this.webTriggerParams = webTriggerParams;
        this.destination = destination;
    }
}
