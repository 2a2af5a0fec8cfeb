// Stand-in for DialogX's iOS-style BlurRelativeLayout (com.kongzue.dialogx.style.views), which no
// served DialogX artifact holds: a RelativeLayout with a rounded, tinted background instead of a blur.
package com.kongzue.dialogx.style.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.kongzue.dialogx.interfaces.BlurViewType;

public class BlurRelativeLayout extends RelativeLayout implements BlurViewType {
    /** Corner radius in pixels. */
    public float B;
    private final GradientDrawable background = new GradientDrawable();

    public BlurRelativeLayout(Context context) {
        this(context, null);
    }

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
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
        B = radius == null ? 0F : radius;
        background.setCornerRadius(B);
        invalidateOutline();
    }
}
