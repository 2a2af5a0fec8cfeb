package app.transition;

/**
 * Kind 2: in a sequential TransitionSet, plays the next child when the one it listens to ends.
 */
public final class SequentialStarter extends TransitionListenerAdapter {
    public final TransitionSet set;
    public final int kind;
    public final CaseDataFragment next;

    public SequentialStarter(TransitionSet set, int kind, CaseDataFragment next) {
        this.set = set;
        this.kind = kind;
        this.next = next;
    }

    @Override
    public final void onTransitionEnd(CaseDataFragment transition) {
        next.playTransition();
        transition.removeListener(this);
    }
}
