package z1;

import com.lorrera.segmented_control.SegmentedControlGroup;

/**
 * A selection waiting for the group to be laid out; invoke performs it.
 */
public final class PendingSelection {
    public final SegmentedControlGroup group;
    public final int index;
    public final boolean immediate;

    public PendingSelection(SegmentedControlGroup group, int index, boolean immediate) {
        this.group = group;
        this.index = index;
        this.immediate = immediate;
    }

    public final void invoke() {
        group.selectOption(index, null, immediate);
    }
}
