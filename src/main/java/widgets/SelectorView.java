package widgets;

/**
 * A view with one selectable entry; select marks the entry at index as the selected one.
 */
public interface SelectorView {
    /** The drawable state of the selected entry. */
    int[] STATE_SET = {android.R.attr.state_selected};

    void select(int index);
}
