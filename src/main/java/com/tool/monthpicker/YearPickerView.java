/*
 * A ListView of selectable years. Its instance initializer runs after the ListView constructor
 * returns, so getContext is already available there. The initializer sets full-width layout params
 * and reads two dimension values. It then installs a YearItemClickListener and a YearAdapter that
 * are both bound to this view, and makes the item selector transparent.
 */
package com.tool.monthpicker;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.widget.ListView;

import com.talrorex.pandaunion.R;

import java.util.HashMap;

import picker.DatePickerPane;

class YearPickerView extends ListView {


	public final int yearLabelHeight;
	public final int animatorHeight;

	public final YearAdapter adapter;
	public HashMap cache;
	public DatePickerPane pane;

	{
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		final Resources resources = getContext().getResources();
		this.animatorHeight = resources.getDimensionPixelOffset(R.dimen.datepicker_view_animator_height);

		yearLabelHeight = resources.getDimensionPixelOffset(R.dimen.datepicker_year_label_height);

		setOnItemClickListener(new YearItemClickListener(this));
		adapter = new YearAdapter(this, getContext());
		setAdapter(adapter);
		super.setSelector(android.R.color.transparent);
	}

	public YearPickerView(Context context, AttributeSet attrs) {
		// Passes 0 as the default style attribute and AppTheme as the default style resource.
		super(context, attrs, 0, R.style.AppTheme);
	}
}
