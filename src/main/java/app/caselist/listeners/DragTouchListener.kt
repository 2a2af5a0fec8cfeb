/*
 * Lets a view be dragged inside its parent and treats a touch with no movement as a click. The
 * Rect held in bounds sets margins from the parent's edges. Every touch is consumed.
 */
package app.caselist.listeners

import android.view.MotionEvent
import android.view.View
import android.graphics.Rect
import kotlin.jvm.internal.Ref

class DragTouchListener(private val bounds: Ref.ObjectRef<Any?>) : View.OnTouchListener {
    private var isDragging:Boolean = false
    private var offsetX = 0f
    private var offsetY = 0f

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                isDragging = true
                // Stores the view position minus the finger position, so the grabbed point stays
                // under the finger: v.x 100 and rawX 150 give -50, and a finger at 300 then puts
                // the view at 250.
                offsetX = v.x - event.rawX
                offsetY = v.y - event.rawY
            }
            MotionEvent.ACTION_MOVE -> {
                val parent = v.parent as View

                // keep the view inside the parent, minus the margins held in bounds
                val newX = (event.rawX + offsetX).coerceIn(
                    (bounds.element as Rect).left.toFloat(),
                    (parent.width - v.width - (bounds.element as Rect).right).toFloat()
                )

                val newY = (event.rawY + offsetY).coerceIn(
                    (bounds.element as Rect).top.toFloat(),
                    (parent.height - v.height - (bounds.element as Rect).bottom).toFloat()
                )

                v.x = newX
                v.y = newY
                // Any move clears the flag, so ACTION_UP performs a click only when no move came
                // after the down.
                isDragging = false
            }
            MotionEvent.ACTION_UP -> {
                if (isDragging) {
                    v.performClick()
                }
            }
        }
        return true
    }
}
