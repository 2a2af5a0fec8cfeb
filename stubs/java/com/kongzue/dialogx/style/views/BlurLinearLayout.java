// Stand-in for DialogX's iOS-style BlurLinearLayout (com.kongzue.dialogx.style.views), which no
// served DialogX artifact holds: a LinearLayout with a rounded, tinted background instead of a blur.
package com.kongzue.dialogx.style.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.kongzue.dialogx.interfaces.BlurViewType;

public class BlurLinearLayout extends LinearLayout implements BlurViewType {
    /** Corner radius in pixels. */
    public float v;
    private final GradientDrawable background = new GradientDrawable();

    public BlurLinearLayout(Context context) {
        this(context, null);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(Color.WHITE);
        setBackground(background);
    }

    @Override
    public void setOverlayColor(Integer color) {
        background.setColor(color == null ? Color.WHITE : color);
    }

    @Override
    public void setRadiusPx(Float radius) {
        v = radius == null ? 0F : radius;
        background.setCornerRadius(v);
        invalidateOutline();
    }
}
