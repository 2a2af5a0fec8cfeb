package z1;

import android.view.View;

import com.lorrera.segmented_control.SegmentedControlGroup;

import kotlin.jvm.functions.Function1;

/**
 * A tap on option index: the indicator slides there and the group's callback hears the new index
 * (a tap on the option already selected does nothing).
 */
public final class OptionClickListener implements View.OnClickListener {
    public final SegmentedControlGroup group;
    public final int index;

    public OptionClickListener(SegmentedControlGroup group, int index) {
        this.group = group;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        if (index == group.getSelectedIndex()) {
            return;
        }
        group.selectOption(index, null, false);
        Function1 callback = group.getSelectedOptionCallback();
        if (callback != null) {
            callback.invoke(index);
        }
    }
}
