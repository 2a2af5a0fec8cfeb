/*
 * A drawable built from child drawables supplied by the subclass's createChildren. The group
 * passes its bounds, color, start, stop and running state to each child, and draws the children
 * after its own drawing. The children are created in an instance initializer, which runs before a
 * subclass constructor body. So createChildren and onChildrenCreated must not rely on subclass
 * fields set in that constructor.
 */
package ui.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.util.Arrays;

public abstract class GroupDrawable extends AnimatableDrawable {
    public int color;
    public final AnimatableDrawable[] children;

    public abstract AnimatableDrawable[] createChildren();

    public void onChildrenCreated(AnimatableDrawable... children) {
    }

    {
        AnimatableDrawable[] childArray = children = this.createChildren();
        if (childArray != null) {
            int i = 0;

            for(int childCount = childArray.length; i < childCount; ++i) {
                // Registering the group as each child's callback lets a child's invalidation reach
                // the group.
                childArray[i].setCallback(this);
            }
        }

        // Called even when createChildren returned null, so overrides must handle a null array.
        this.onChildrenCreated(children);
    }

    // the children draw themselves in draw()
    @Override
    public final void drawWithPaint(Canvas canvas) {
    }

    @Override
    public ValueAnimator createAnimator() {
        return null;
    }

    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);

        // This loop has no null check, unlike getChildCount and drawChildren, so it needs
        // createChildren to have returned an array. Each child gets the group's full bounds.
        for (AnimatableDrawable child : children) {
            child.setBounds(bounds);
        }
    }

    @Override
    public final void setColor(int color) {
        this.color = color;
        int childCount = this.getChildCount();

        for(int i = 0; i < childCount; ++i) {
            AnimatableDrawable child = this.getChild(i);
            // The same color is pushed to every child, so a change made on the group recolors the
            // whole set.
            child.setColor(color);
        }

    }

    @Override
    public final int getColor() {
        return this.color;
    }

    public final int getChildCount() {
        return children == null ? 0 : children.length;
    }

    public final AnimatableDrawable getChild(int index) {
        // The index must be below getChildCount; a larger one throws
        // ArrayIndexOutOfBoundsException.
        return children == null ? null : children[index];
    }

    @Override
    public final boolean isRunning() {
        // The group counts as running while any child or its own base animation is running.
        return (Arrays.stream(children).anyMatch(AnimatableDrawable::isRunning) || super.isRunning());
    }

    @Override
    public final void start() {
        super.start();
        for (AnimatableDrawable child : children) {
            child.start();
        }
    }

    @Override
    public final void stop() {
        super.stop();
        for (AnimatableDrawable child : children) {
            child.stop();
        }
    }

    public void drawChildren(Canvas canvas) {
        if (children != null) {
            for (AnimatableDrawable child : children) {
                // Saving and restoring around each child keeps one child's canvas transforms from
                // leaking into the next.
                int save = canvas.save();
                child.draw(canvas);
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // The base drawing comes first, so the children are painted on top of it.
        super.draw(canvas);
        drawChildren(canvas);
    }
}
