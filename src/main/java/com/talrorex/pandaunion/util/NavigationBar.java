/*
 * Title bar widget whose title and buttons are found by id among its own descendants. setup() has
 * to run first: it hides the image, caches the title TextView, stores the listener in callback,
 * and gives each of the four buttons a NavigationClickListener holding this bar and an index. The
 * other setters look up their button on each call and do nothing when the id is absent. The title
 * setters go through the cached titleView, so they do nothing before setup().
 */
package com.talrorex.pandaunion.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrorex.pandaunion.R;

import app.support.NavigationClickListener;
import app.support.ViewAttachListener;

import compat.DrawableLoader;
import compat.ResourceHolder;

public class NavigationBar extends FrameLayout {
    public static final int DEFAULT_FLAGS = 0;
    /**
     * Set by setup(); null until it runs.
     */
    public ViewAttachListener callback;
    public ImageView image;
    /**
     * Cached by setup(); setTitle, setTitleAlpha and setTitleWidth do nothing while it is null.
     */
    public TextView titleView;
    public View rightButton;

    public NavigationBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.callback = null;
        this.image = null;
        this.titleView = null;
        this.rightButton = null;
    }

    public final void hideView(int i) {
        View findViewById = findViewById(i);
        if (findViewById != null) {
            // 8 is View.GONE, so the view also stops taking layout space.
            findViewById.setVisibility(8);
        }
    }

    public final void setLeftIcon(Context context, int i) {
        Button button = (Button) findViewById(R.id.left_button);
        if (button != null) {
            Object obj = ResourceHolder.LOCK;
            Drawable drawableLoad = DrawableLoader.load(context, i);
            // -16777216 is opaque black (0xFF000000), and SRC_ATOP keeps the icon's shape while
            // painting its drawn pixels black. Unlike setRightIcon, this method leaves the
            // button's visibility unchanged.
            drawableLoad.setColorFilter(-16777216, PorterDuff.Mode.SRC_ATOP);
            button.setCompoundDrawablesWithIntrinsicBounds(drawableLoad, (Drawable) null, (Drawable) null, (Drawable) null);
        }
    }

    public final void setLeftText(int i, String str) {
        Button button = (Button) findViewById(R.id.left_text_button);
        if (button != null) {
            // 0 is View.VISIBLE. setTextSize(float) reads 18 as sp.
            button.setVisibility(0);
            button.setText(str);
            button.setTextColor(i);
            button.setTextSize(18.0f);
        }
    }

    public final void setRightBitmap(Bitmap bitmap) {
        // right_button is the Button that setRightIcon also fills, so the picture is its drawable,
        // drawn 32dp high (its own size would cover the title).
        Button imageView = (Button) findViewById(R.id.right_button);
        if (imageView != null) {
            imageView.setVisibility(0);
            Drawable picture = new android.graphics.drawable.BitmapDrawable(getResources(), bitmap);
            int height = (int) (32 * getResources().getDisplayMetrics().density);
            // The width keeps the bitmap's aspect ratio. At density 2.0 the height is 64px, and a
            // 300x150 bitmap gets 64*300/150 = 128px. The product is taken before the integer
            // division, and the bitmap's height must be nonzero.
            picture.setBounds(0, 0, height * bitmap.getWidth() / bitmap.getHeight(), height);
            // setCompoundDrawables keeps the bounds set above; the WithIntrinsicBounds variant
            // would reset them to the drawable's own size.
            imageView.setCompoundDrawables(picture, null, null, null);
        }
    }

    public final void setRightIcon(Context context, int i, int i2) {
        Button button = (Button) findViewById(R.id.right_button);
        if (button != null) {
            button.setVisibility(0);
            Object obj = ResourceHolder.LOCK;
            Drawable drawableLoad = DrawableLoader.load(context, i);
            // i2 is the tint color. SRC_ATOP recolors only the icon's drawn pixels.
            drawableLoad.setColorFilter(i2, PorterDuff.Mode.SRC_ATOP);
            button.setCompoundDrawablesWithIntrinsicBounds(drawableLoad, (Drawable) null, (Drawable) null, (Drawable) null);
        }
    }

    public final void setRightText(int i, String str) {
        Button button = (Button) findViewById(R.id.right_text_button);
        if (button != null) {
            button.setVisibility(0);
            button.setText(str);
            button.setTextColor(i);
            button.setTextSize(18.0f);
        }
    }

    public final void setTitle(String str) {
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(str);
            // Each call also resets the title color to opaque black.
            this.titleView.setTextColor(-16777216);
        }
    }

    public final void showRightButton() {
        View viewFindViewById = findViewById(R.id.right_button);
        if (viewFindViewById != null) {
            viewFindViewById.setVisibility(0);
        }
    }

    public void setTitleAlpha(float f) {
        View view = this.titleView;
        if (view != null) {
            view.setAlpha(f);
        }
    }

    public void setTitleWidth(int i) {
        View view = this.titleView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The width is in pixels, and MATCH_PARENT (-1) or WRAP_CONTENT (-2) also work.
            // titleView must already have layout params, which it gets once it sits in a parent.
            layoutParams.width = i;
            this.titleView.setLayoutParams(layoutParams);
        }
    }

    public void setup(ViewAttachListener viewAttachListener) {
        ImageView imageView = (ImageView) findViewById(R.id.image);
        this.image = imageView;
        if (imageView != null) {
            imageView.setVisibility(8);
        }
        this.titleView = (TextView) findViewById(R.id.title);
        this.callback = viewAttachListener;
        Button button = (Button) findViewById(R.id.left_button);
        if (button != null) {
            // Each button gets its own index: 0 for left_button, 1 for left_text_button, 2 for
            // right_button and 3 for right_text_button.
            button.setOnClickListener(new NavigationClickListener(this, 0));
        }
        Button button2 = (Button) findViewById(R.id.left_text_button);
        if (button2 != null) {
            button2.setOnClickListener(new NavigationClickListener(this, 1));
        }
        View rightView = findViewById(R.id.right_button);
        this.rightButton = rightView;
        if (rightView != null) {
            rightView.setOnClickListener(new NavigationClickListener(this, 2));
        }
        View viewFindViewById = findViewById(R.id.right_text_button);
        if (viewFindViewById != null) {
            viewFindViewById.setOnClickListener(new NavigationClickListener(this, 3));
        }
    }
}
