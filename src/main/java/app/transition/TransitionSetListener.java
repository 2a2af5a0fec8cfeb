/*
 * Listener that TransitionSet attaches to each of its children to turn child events into the set's
 * own start and end. The first child start starts the set. Each child end lowers
 * pendingChildCount, and at 0 the set is marked not started and ended. The listener then removes
 * itself from the child that ended.
 */
package app.transition;

public final class TransitionSetListener extends TransitionListenerAdapter {
    public final TransitionSet transitionSet;

    public TransitionSetListener(TransitionSet transitionSet) {
        this.transitionSet = transitionSet;
    }

    @Override
    public final void onTransitionEnd(CaseDataFragment transition) {
        TransitionSet transitionSet = this.transitionSet;
        // For example, with three children the count goes 3, 2, 1, 0, and only the third end ends
        // the set.
        int i = transitionSet.pendingChildCount - 1;
        transitionSet.pendingChildCount = i;
        if (i == 0) {
            transitionSet.started = false;
            transitionSet.end();
        }
        transition.removeListener(this);
    }

    @Override
    public final void onTransitionStart(CaseDataFragment transition) {
        TransitionSet transitionSet = this.transitionSet;
        if (!transitionSet.started) {
            transitionSet.start();
            transitionSet.started = true;
        }
    }
}
