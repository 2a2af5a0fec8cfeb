package app.state;

/**
 * The "no parent state" marker of AbsSavedState: a saved state that holds nothing.
 */
public final class EmptyState extends AbsSavedState {
    public EmptyState() {
        super();
    }
}
