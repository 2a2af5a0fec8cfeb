/*
 * Text chip with fixed padding and text size; setSelection switches it between a blue selected
 * look and a gray unselected look.
 */
package com.talrorex.pandaunion.caselist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import app.support.AppColors;

public class CaseSelectionView extends TextView {
    public boolean selected = false;

    public CaseSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setTextSize(14);
        setPadding(22,18, 22, 18);
        setMinWidth(200);
        setTextAlignment(TEXT_ALIGNMENT_CENTER);
        setTextColor(Color.BLACK);
    }

    /**
     * Builds a new background on each call: white text on accentBlue when selected, black text on
     * backgroundGray otherwise.
     */
    public void setSelection(boolean select){
        selected = select;

        var drawable = new GradientDrawable();
        // A radius of half the current height rounds the ends fully; before the first layout
        // getHeight is 0, so the corners stay square.
        drawable.setCornerRadius(getHeight() * 0.5f);
        if (select){
            setTextColor(Color.WHITE);
            drawable.setColor(AppColors.accentBlue);
        }else {
            setTextColor(Color.BLACK);
            drawable.setColor(AppColors.backgroundGray);
        }
        setBackground(drawable);
    }

}
