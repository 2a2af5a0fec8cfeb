package app.tooltip;

/**
 * When a shown tooltip closes: on a touch inside it, on a touch outside it, and whether that
 * touch is consumed. standard closes on any touch and consumes it.
 */
public final class TooltipPolicy {
    public static final TooltipPolicy standard = new TooltipPolicy(true, true, true);

    public final boolean closeOnInside;
    public final boolean closeOnOutside;
    public final boolean consume;

    public TooltipPolicy(boolean closeOnInside, boolean closeOnOutside, boolean consume) {
        this.closeOnInside = closeOnInside;
        this.closeOnOutside = closeOnOutside;
        this.consume = consume;
    }

    @Override
    public String toString() {
        return "TooltipPolicy{inside=" + closeOnInside + ", outside=" + closeOnOutside + ", consume=" + consume + "}";
    }
}
