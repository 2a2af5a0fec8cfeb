package z1;

import com.talrorex.pandaunion.R;

/**
 * The styleable attributes SegmentedControlGroup reads: index 0 divider colour, 1 shadow colour,
 * 2 selection colour.
 */
public final class SegmentedControlStyleable {
    public static final int[] ATTRS = R.styleable.SegmentedControlGroup;

    private SegmentedControlStyleable() {
    }
}
