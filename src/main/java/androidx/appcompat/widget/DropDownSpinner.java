package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A spinner whose dropdown is its own list popup (r), so the dropdown can be shown again with the
 * spinner's text direction and alignment after each layout while it is open.
 */
public class DropDownSpinner extends Spinner {
    public final SpinnerDropDownPopup r;

    public DropDownSpinner(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, MODE_DIALOG);
        this.r = new SpinnerDropDownPopup(context, this);
    }

    public SpinnerDropDownPopup getInternalPopup() {
        return r;
    }

    @Override
    public boolean performClick() {
        if (!r.a()) {
            r.setAdapter(new DropDownAdapter(getAdapter()));
            r.setOnItemClickListener((parent, view, position, id) -> {
                setSelection(position);
                r.dismiss();
            });
            r.d(getTextDirection(), getTextAlignment());
        }
        return true;
    }

    /** The spinner's items as the list popup shows them. */
    private static final class DropDownAdapter extends android.widget.BaseAdapter {
        private final android.widget.SpinnerAdapter adapter;

        DropDownAdapter(android.widget.SpinnerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
            return adapter.getDropDownView(position, convertView, parent);
        }
    }
}
