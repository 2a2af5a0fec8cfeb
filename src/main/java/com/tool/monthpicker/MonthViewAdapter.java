/*
 * Supplies the twelve cells of the month GridView, recycling or creating a TextView in getView.
 * selectedMonth, minMonth and maxMonth are only read when a cell is drawn, so a caller that
 * changes them must call notifyDataSetChanged. isEnabled both greys out the months outside the
 * range and stops the grid from delivering taps on them.
 */
package com.tool.monthpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The twelve month cells of the picker's grid (0 January to 11 December). Months outside
 * minMonth..maxMonth are greyed out; the selected month is drawn bold.
 */
public final class MonthViewAdapter extends BaseAdapter {
    public final Context context;
    public final String[] monthNames;
    public int minMonth = 0;
    public int maxMonth = 11;
    /**
     * Defaults to 0; no range check is made, so a value outside 0..11 simply leaves no cell bold.
     */
    public int selectedMonth;

    public MonthViewAdapter(Context context, String[] monthNames) {
        this.context = context;
        this.monthNames = monthNames;
    }

    @Override
    public int getCount() {
        return 12;
    }

    @Override
    public String getItem(int position) {
        return monthNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // For example, minMonth 3 and maxMonth 11 disable positions 0 to 2.
        return position >= minMonth && position <= maxMonth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Every cell is a fixed 48dp tall, converted to pixels with the screen density.
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        cell.setGravity(Gravity.CENTER);
        cell.setText(monthNames[position]);
        boolean selected = position == selectedMonth;
        cell.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The disabled check comes first, so a selected month outside the range is drawn light
        // grey, though still bold.
        cell.setTextColor(!isEnabled(position) ? Color.LTGRAY : selected ? Color.BLACK : Color.DKGRAY);
        // An ARGB colour: black at alpha 0x1F, a light translucent shade behind the selected cell.
        cell.setBackgroundColor(selected ? 0x1F000000 : Color.TRANSPARENT);
        return cell;
    }
}
