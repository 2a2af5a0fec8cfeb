package app.measurement;

/**
 * Base of the consent store: a part of the processor.
 */
public abstract class BaseConsentStore extends ComponentBase {
    public BaseConsentStore(Object owner) {
        super(owner);
    }
}
