package app.caselist.listeners;

import app.model.ModelListener;

/**
 * Holds the CaseListFragment given at construction as its delegate.
 */
public final class ModelHolder implements ModelListener {
    public final CaseListFragment delegate;

    public ModelHolder(CaseListFragment f) {
        delegate = f;
    }
}
