package registry;

import inject.ProviderHandler;
import inject.ValueSource;

/**
 * A value source that is provided later, once; handler is told when it is.
 */
public final class DeferredProvider implements ValueSource {
    public static final ValueSource NONE = () -> null;

    public ValueSource provider = NONE;
    public ProviderHandler handler;

    public DeferredProvider(ProviderHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Object get() {
        return provider.get();
    }
}
