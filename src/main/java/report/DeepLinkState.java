package report;

/** Which rollout, and which of its variants, a parameter value came from. */
public final class DeepLinkState {
    public final String rolloutId;
    public final String variantId;

    public DeepLinkState(String rolloutId, String variantId) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
    }
}
