package colors;

import com.skydoves.colorpickerview.ColorPickerView;

/**
 * Posted colour work for a colour picker, chosen by kind. Kind 1 selects the saved colour on the
 * hue palette once the picker is laid out.
 */
public final class ColorUpdate implements Runnable {
    public final ColorPickerView picker;
    public final int color;
    public final int kind;

    public ColorUpdate(ColorPickerView picker, int color, int kind) {
        this.picker = picker;
        this.color = color;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            try {
                picker.selectByHsvColor(color);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
