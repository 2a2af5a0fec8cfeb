/*
 * Draws a horizontal row of option views with a rounded selection indicator that slides between
 * them, plus dividers and a two-sided shadow under the indicator. Selection changes go through
 * selectOption, which animates from the current indicator offset to index times optionWidth, and
 * queueSelection can hold such a change until the next layout or draw pass. onLayout measures
 * optionWidth from the first child and onDraw records each child's left edge, and touch handling
 * relies on both: a press on the indicator starts tracking, each move maps the finger's x to an
 * option, and release reports selectedIndex through the callback.
 */
package com.lorrera.segmented_control

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import com.talrorex.pandaunion.R
import q0.DelayedActivityTask
import compat.DrawableLoader
import z.ResourceColors
import compat.ResourceHolder
import z1.OffsetUpdateListener
import z1.OptionClickListener
import z1.PendingSelection
import z1.SegmentedControlStyleable
import z1.SelectionAnimatorListener

class SegmentedControlGroup(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs, 0) {

    var selectedOptionCallback: ((Int) -> Unit)? = null
    /**
     * Index the indicator rests on. selectOption compares against it to skip repeat selections and
     * multiplies it by optionWidth for the default start offset.
     */
    var selectedIndex = 0
    /**
     * Pixel width of one option, taken from the first child in onLayout. It is 0 until the first
     * layout, so offsets computed before then are all 0.
     */
    var optionWidth = 0
    /**
     * True while a drag that began on the indicator is in progress. It is set on ACTION_DOWN and
     * cleared on up or cancel.
     */
    var tracking = false
    /**
     * X of the indicator's left edge in pixels. Dividers, shadows and the selection rectangle are
     * all placed relative to it.
     */
    var indicatorOffset = 0f
    var lastTouchX = 0f
    /**
     * Id of the pointer being tracked, or -1 when none is.
     */
    var activePointerId = -1
    /**
     * Maps child index to that child's left edge. It is refreshed on every onDraw and read by the
     * move handling to map a touch to an option.
     */
    val childLeftPositions = HashMap<Int, Float>()
    var selectionRect = RectF()
    val selectionPaint = Paint()
    var selectionColor = ResourceColors.getColor(context,
        R.color.white
    )
    val segmentRect = RectF()
    val leftShadowPaint = Paint()
    val rightShadowPaint = Paint()
    val dividerPaint = Paint()
    var dividerColor = ResourceColors.getColor(context,
        R.color.colorSegmentedControlDivider
    )
    /**
     * Gap in pixels between the indicator and its cell. It also scales the shadow offsets.
     */
    val inset: Float
    var shadowColor = ResourceColors.getColor(context,
        R.color.colorSegmentedControlShadow
    )
    val mediumSpacing: Int
    val cornerRadius: Float
    /**
     * When set, selectOption starts its animation here instead of at selectedIndex times
     * optionWidth.
     */
    var pendingOffset: Float? = null
    /**
     * Selection deferred by queueSelection. Whichever of onLayout or onDraw runs first invokes it
     * and clears it.
     */
    var pendingAction: PendingSelection? = null
    var animator: ValueAnimator? = null

    fun setOnSelectedOptionChangeCallback(callback: (Int) -> Unit) {
        selectedOptionCallback = callback
    }

    /**
     * Places one half of a shadow-casting rounded rectangle under the indicator. The left half
     * spans from offset plus 2*inset to the midpoint, and the right half spans from the midpoint
     * to 2*inset before the right edge; both are inset 2*inset vertically. With inset 4, offset
     * 100 and width 120, the halves are 108..160 and 160..212. segmentWidth / 2 is integer
     * division. The wider selection rectangle drawn afterwards paints over both halves.
     */
    fun drawSegmentShadow(canvas: Canvas?, isLeft: Boolean, segmentWidth: Int) {
        val x = segmentRect
        val f = inset
        val r = indicatorOffset
        x.left = if (isLeft) 2 * f + r else (segmentWidth / 2) + r
        x.top = 2 * f
        x.right = if (isLeft) r + (segmentWidth / 2) else (indicatorOffset + segmentWidth) - (2 * f)
        x.bottom = height - 2 * f
        canvas?.drawRoundRect(
            segmentRect,
            cornerRadius,
            cornerRadius,
            if (isLeft) leftShadowPaint else rightShadowPaint
        )
    }

    /**
     * When immediate, the PendingSelection runs at once. Otherwise it waits in pendingAction for
     * the next onLayout or onDraw, and a second call before that pass replaces it.
     */
    fun queueSelection(index: Int, immediate: Boolean) {
        val action = PendingSelection(this, index, immediate)
        pendingAction = action
        if (immediate) {
            action.invoke()
            pendingAction = null
        }
    }

    /**
     * Gives every child weight 1 so the row's spare width is divided equally, and attaches a click
     * listener that carries the child's index. The cast requires each child's params to be
     * LinearLayout.LayoutParams.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            (child.layoutParams as LinearLayout.LayoutParams).weight = 1f
            child.isClickable = true
            child.setOnClickListener(OptionClickListener(this, i))
        }

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        pendingAction?.invoke()
        pendingAction = null

        // Left edges are captured after layout has placed the children, and the move handling in
        // onInterceptTouchEvent reads them from this map.
        for (i in 0 until childCount) {
            childLeftPositions[i] = getChildAt(i).left.toFloat()
        }

        val width = optionWidth
        // A divider goes at each inner boundary, index * optionWidth, but is skipped within the
        // indicator's span. With width 100 and offset 100, the lines at 100 and 200 touch the
        // indicator and are hidden, while the line at 300 is drawn.
        for (index in 1 until childCount) {
            val x = width * index.toFloat()
            if (x < indicatorOffset || x > (indicatorOffset + width)
            ) {
                canvas?.drawLine(
                    x,
                    mediumSpacing.toFloat(),
                    x,
                    (height.toFloat() - mediumSpacing),
                    dividerPaint
                )
            }
        }

        // Shadows are drawn before the selection rectangle so the rectangle paints over them.
        drawSegmentShadow(canvas, isLeft = true, width)
        drawSegmentShadow(canvas, isLeft = false, width)
        selectionRect.left = indicatorOffset + inset
        selectionRect.top = inset
        selectionRect.right = indicatorOffset + width - inset
        selectionRect.bottom = height.toFloat() - inset
        canvas?.drawRoundRect(selectionRect, cornerRadius, cornerRadius, selectionPaint)
    }


    /**
     * This method only observes the gesture and always returns false, so children still receive
     * every event. The action codes are MotionEvent's DOWN 0, UP 1, MOVE 2, CANCEL 3 and
     * POINTER_UP 6.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val pointerIndex = ev.actionIndex
        when (ev.actionMasked) {
            0 -> {
                lastTouchX = ev.getX(pointerIndex)
                val pointerId = ev.getPointerId(0)
                activePointerId = pointerId
                // Tracking starts only when the press lands on the indicator itself, between its
                // inset left and right edges.
                if (lastTouchX >= (indicatorOffset + inset) && lastTouchX <= (indicatorOffset + optionWidth - inset)
                ) {
                    tracking = true
                }
            }
            1 -> {
                if (tracking) {
                    // Only a drag that began on the indicator notifies the callback, passing
                    // selectedIndex as it stands at release.
                    selectedOptionCallback?.invoke(selectedIndex)
                }
                tracking = false
                activePointerId = -1
            }
            2 -> {
                if (tracking) {
                    // Keeps ancestors such as scrolling containers from taking over the gesture
                    // while the indicator is being dragged.
                    parent.requestDisallowInterceptTouchEvent(true)
                    val findPointerIndex = ev.findPointerIndex(activePointerId)
                    lastTouchX = ev.getX(findPointerIndex)
                    if (childCount < 1) return false
                    var targetIndex = 0
                    val leftPositions = childLeftPositions

                    // This check only confirms the default of 0 for touches left of the second
                    // option's edge.
                    val firstLeft = leftPositions[1]
                    if (firstLeft != null && lastTouchX < firstLeft) {
                        targetIndex = 0
                    }

                    // Past the left edge of the last option selects it, otherwise fall back to the first
                    val lastIndex = childCount - 1
                    if (lastIndex > 0 && leftPositions[lastIndex] != null
                        && lastTouchX.compareTo(leftPositions[lastIndex]!!) > 0
                    ) {
                        targetIndex = lastIndex
                    }

                    // Middle options are matched against the range from their own left edge to the
                    // next child's left edge. The loop runs only with three or more children. With
                    // left edges 0, 100 and 200, x = 150 gives 1, x = 250 gives 2 from the check
                    // above, and x = 50 stays 0.
                    var index = 1
                    val optionCount = childCount - 1
                    if (index < optionCount) {
                        do {
                            val leftPosition = leftPositions[index]!!
                            val rightPosition = leftPositions[index + 1]!!
                            if (lastTouchX >= leftPosition && lastTouchX <= rightPosition) {
                                targetIndex = index
                            }
                            index++
                        } while (index != optionCount)
                    }

                    // Called on every move, but selectOption does nothing while the target equals
                    // selectedIndex.
                    selectOption(targetIndex, immediate = true)
                }
            }
            3 -> {
                activePointerId = -1
                tracking = false

            }
            6 -> {
                // If the lifted pointer is the tracked one, tracking moves to the other of the
                // first two pointers so the drag can continue.
                var pointerId: Int? = ev.getPointerId(ev.actionIndex)
                if (pointerId != activePointerId) {
                    pointerId = null
                }
                if (pointerId != null) {
                    val newPointerIndex = if (ev.actionIndex == 0) 1 else 0
                    lastTouchX = ev.getX(newPointerIndex)
                    activePointerId = ev.getPointerId(newPointerIndex)
                }
            }
        }
        return false
    }

    /**
     * optionWidth is taken from the first child alone and used for every option. Any deferred
     * selection then runs, now that the width is known.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        optionWidth = getChildAt(0).width
        pendingAction?.invoke()
        pendingAction = null
    }

    /**
     * Animates the indicator toward index * optionWidth, starting from pendingOffset or else from
     * selectedIndex * optionWidth. With width 100, moving from 1 to 3 animates 100 to 300. The
     * previous animator is cancelled in both modes, before or after the offsets are computed, and
     * nothing happens when index equals selectedIndex. Progress goes to OffsetUpdateListener, and
     * SelectionAnimatorListener receives index and endTask.
     */
    fun selectOption(
        index: Int,
        endTask: DelayedActivityTask? = null,
        immediate: Boolean = false
    ) {
        if (index != selectedIndex) {
            if (!immediate) {
                animator?.cancel()
            }
            val newOffset = index * optionWidth.toFloat()
            val oldOffset = pendingOffset ?: (optionWidth.toFloat() * selectedIndex)
            if (immediate) {
                animator?.cancel()
            }
            animator = ValueAnimator.ofFloat(oldOffset, newOffset).apply {
                interpolator = DecelerateInterpolator(1.0f)
                addUpdateListener(OffsetUpdateListener(this@SegmentedControlGroup))
                addListener(SelectionAnimatorListener(this@SegmentedControlGroup, index, endTask))
            }
            animator!!.start()
        }
    }

    init {
        val lock = ResourceHolder.lock
        if (attrs != null) {
            // Styled attribute slots are 2 for the selection colour, 0 for the divider and 1 for
            // the shadow. Each falls back to the same resource colour as the field default.
            val attrArray = context.obtainStyledAttributes(attrs, SegmentedControlStyleable.ATTRS, 0, 0)
            selectionColor = attrArray.getColor(
                2,
                ResourceColors.getColor(context, R.color.white)
            )
            dividerColor = attrArray.getColor(
                0,
                ResourceColors.getColor(context,
                    R.color.colorSegmentedControlDivider
                )
            )
            shadowColor = attrArray.getColor(
                1,
                ResourceColors.getColor(context,
                    R.color.colorSegmentedControlShadow
                )
            )

            attrArray.recycle()
        }
        inset =
            resources.getDimensionPixelSize(R.dimen.segmented_control_inset).toFloat()
        val halfSpacing =
            resources.getDimensionPixelSize(R.dimen.spacing_internal_half)
        mediumSpacing =
            resources.getDimensionPixelSize(R.dimen.spacing_internal_medium)
        orientation = HORIZONTAL
        background =
            DrawableLoader.getDrawable(context, R.drawable.background_rounded_empty)
        setPadding(0, halfSpacing, 0, halfSpacing)
        cornerRadius =
            resources.getDimensionPixelSize(R.dimen.radius_extra_small).toFloat()
        val selectionPaint = selectionPaint
        // Flag 1 is Paint.ANTI_ALIAS_FLAG.
        selectionPaint.flags = 1
        selectionPaint.color = selectionColor
        selectionPaint.style = Paint.Style.FILL

        val shadowPaint = leftShadowPaint
        // Both shadows are blurred by cornerRadius and shifted down by 1.5*inset. The left half's
        // shadow shifts right and the right half's shifts left.
        val shadowOffset = inset * 1.5f
        val paint = shadowPaint
        paint.setShadowLayer(cornerRadius, shadowOffset, shadowOffset, shadowColor)
        // Layer type 1 is software rendering, which setShadowLayer needs for shapes under hardware
        // acceleration.
        setLayerType(1, null)

        val shadowPaint2 = rightShadowPaint
        val shadowOffset2 = -1.5f * inset
        val paint2 = shadowPaint2
        paint2.setShadowLayer(cornerRadius, shadowOffset2, shadowOffset, shadowColor)
        setLayerType(1, null)

        // The divider stroke is 1 dp, computed from the system display density.
        val dividerWidth = Resources.getSystem().displayMetrics.density * 1
        val dividerPaint = dividerPaint
        dividerPaint.flags = 1
        dividerPaint.color = dividerColor
        dividerPaint.style = Paint.Style.STROKE
        dividerPaint.strokeWidth = dividerWidth

        selectionRect = RectF()
    }
}
