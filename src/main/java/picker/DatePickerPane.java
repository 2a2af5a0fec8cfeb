package picker;

/**
 * The pane of a month picker that shows the picked date; told when a year is picked in the
 * picker's year list.
 */
public interface DatePickerPane {
    void onYearChanged(int year);
}
