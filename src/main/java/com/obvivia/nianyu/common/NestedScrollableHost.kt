/*
 * Wraps one scrollable child placed inside a ViewPager2 and decides, for each drag, whether the
 * child or the pager should handle it. onInterceptTouchEvent passes every event to
 * handleInterceptTouch, which finds the nearest ViewPager2 ancestor and records the down position.
 * On each move it compares the drag against the touch slop and either allows or blocks
 * interception by the parent. Calling requestDisallowInterceptTouchEvent on the direct parent
 * carries the request up through every ancestor, including the pager.
 */
package com.obvivia.nianyu.common

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.absoluteValue
import kotlin.math.sign

class NestedScrollableHost : FrameLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var touchSlop = 0
    private var downX = 0f
    private var downY = 0f

    /**
     * Only the first child is checked for scrollability.
     */
    private val child: View? get() = if (childCount > 0) getChildAt(0) else null
    // 向上查找最近的 ViewPager2
    private val parentViewPager: ViewPager2?
        get() {
            // The walk starts at the direct parent and climbs until it reaches a ViewPager2, or
            // the top of the hierarchy, where it returns null.
            var v: View? = parent as? View
            while (true) {
                if (v is ViewPager2) return v
                v = v?.parent as? View
                if (v == null) return null
            }
        }

    fun canScrollInOrientation(orientation: Int, delta: Float): Boolean {
        // The sign is flipped because content moves against the finger. A delta of 30 gives
        // direction -1, so this asks whether the child can scroll back toward its start.
        val direction = -delta.sign.toInt()
        return when (orientation) {
            ViewPager2.ORIENTATION_HORIZONTAL -> child?.canScrollHorizontally(direction) ?: false
            ViewPager2.ORIENTATION_VERTICAL -> child?.canScrollVertically(direction) ?: false
            else -> throw IllegalArgumentException()
        }
    }

    fun handleInterceptTouch(ev: MotionEvent) {
        val viewPager = parentViewPager ?: return
        val orientation = viewPager.orientation

        // A child that cannot scroll either way along the pager's axis never blocks the pager.
        if (!canScrollInOrientation(orientation, -1f) && !canScrollInOrientation(orientation, 1f)) return

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                // The parent is blocked on down so the pager cannot take the gesture before its
                // direction is known.
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - downX
                val dy = ev.y - downY
                // Movement along the pager's axis is halved. For a horizontal pager with dx 20 and
                // dy 12, scaledDx is 10 and scaledDy is 12, so the drag counts as vertical.
                val scaledDx = dx.absoluteValue * if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) .5f else 1f
                val scaledDy = dy.absoluteValue * if (orientation == ViewPager2.ORIENTATION_VERTICAL) .5f else 1f

                if (scaledDx > touchSlop || scaledDy > touchSlop) {
                    // This is true when the dominant drag is perpendicular to the pager. In that
                    // case the parent is released to handle the drag.
                    if (orientation == ViewPager2.ORIENTATION_HORIZONTAL == (scaledDy > scaledDx)) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        // The child keeps the drag while it can scroll that way. At its edge, the
                        // pager takes over.
                        if (canScrollInOrientation(orientation, if (orientation == ViewPager2.ORIENTATION_HORIZONTAL) dx else dy)) {
                            parent.requestDisallowInterceptTouchEvent(true)
                        } else {
                            parent.requestDisallowInterceptTouchEvent(false)
                        }
                    }
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        handleInterceptTouch(ev)
        // The super result is returned, so this view never intercepts events itself.
        return super.onInterceptTouchEvent(ev)
    }
}
