package subscribers;

import app.session.SubscriberKey;

/**
 * A party that wants to hear about session changes, registered under its key.
 */
public interface Subscriber {
    SubscriberKey getSubscriberKey();
}
