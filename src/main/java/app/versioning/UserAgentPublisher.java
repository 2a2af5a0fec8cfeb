package app.versioning;

import java.util.Iterator;
import java.util.Set;

/**
 * Publishes the user agent built from the library versions: "name/version" pairs separated by
 * spaces, the container's ones first and then the global ones.
 */
public final class UserAgentPublisher {
    public final String javaSdkVersionUserAgent;
    public final GlobalLibraryVersions registrar;

    public UserAgentPublisher(Set versions, GlobalLibraryVersions registrar) {
        this.javaSdkVersionUserAgent = toUserAgent(versions);
        this.registrar = registrar;
    }

    public String getUserAgent() {
        Set global = registrar.getVersions();
        if (global.isEmpty()) {
            return javaSdkVersionUserAgent;
        }
        return javaSdkVersionUserAgent + ' ' + toUserAgent(global);
    }

    private static String toUserAgent(Set versions) {
        StringBuilder sb = new StringBuilder();
        Iterator it = versions.iterator();
        while (it.hasNext()) {
            LibraryVersion version = (LibraryVersion) it.next();
            sb.append(version.libraryName).append('/').append(version.version);
            if (it.hasNext()) {
                sb.append(' ');
            }
        }
        return sb.toString();
    }
}
