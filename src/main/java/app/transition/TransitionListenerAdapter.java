package app.transition;

/**
 * A TransitionListener that ignores every event; subclasses override the ones they need.
 */
public class TransitionListenerAdapter implements TransitionListener {
    @Override
    public void onTransitionStart(CaseDataFragment transition) {
    }

    @Override
    public void onTransitionEnd(CaseDataFragment transition) {
    }

    @Override
    public void onTransitionCancel(CaseDataFragment transition) {
    }

    @Override
    public void onTransitionPause(CaseDataFragment transition) {
    }

    @Override
    public void onTransitionResume(CaseDataFragment transition) {
    }
}
