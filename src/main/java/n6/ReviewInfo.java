package n6;

/**
 * What the store hands back for showing one review prompt. The concrete form (its confirmation
 * intent and whether no prompt is needed) is a subclass.
 */
public abstract class ReviewInfo {
}
