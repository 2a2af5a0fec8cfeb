/*
 * Fills its bounds with the paint supplied by PaintDrawable: a circle when shapeType is 0,
 * otherwise a rectangle.
 */
package ui.drawable;

import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class ShapeDrawable extends PaintDrawable {
    // 0: circle, anything else: rectangle
    public final int shapeType;

    public ShapeDrawable(int type){
        super();
        this.shapeType = type;
    }

    @Override
    public final void drawShape(Canvas canvas, Paint paint) {
        switch(shapeType){
            //CIRCLE
            case 0:
                if (bounds != null) {
                    // The radius follows the shorter side, so the circle fits inside the bounds.
                    // For example, 100x60 bounds give a radius of 30, and an odd side such as 101
                    // rounds down to 50.
                    int radius = Math.min(bounds.width(), bounds.height()) / 2;
                    canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius, paint);
                }
                break;

            //RECT
            default:
                if (bounds != null) {
                    canvas.drawRect(bounds, paint);
                }
        }
    }
}
