/*
 * Lifecycle callbacks that each get the firing transition, so one listener can serve several
 * transitions.
 */
package app.transition;

/**
 * Told about the life of a transition.
 */
public interface TransitionListener {
    void onTransitionStart(CaseDataFragment transition);

    void onTransitionEnd(CaseDataFragment transition);

    void onTransitionCancel(CaseDataFragment transition);

    void onTransitionPause(CaseDataFragment transition);

    void onTransitionResume(CaseDataFragment transition);
}
