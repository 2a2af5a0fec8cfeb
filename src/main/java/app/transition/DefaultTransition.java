package app.transition;

/**
 * The transition used when none is given: a set without children, which reports start and end
 * at once and animates nothing.
 */
public final class DefaultTransition extends TransitionSet {
}
