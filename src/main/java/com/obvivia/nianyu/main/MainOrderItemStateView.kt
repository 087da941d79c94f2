/*
 * Draws an order status badge: a filled rounded background, a status icon at the left, and a
 * status text. The view always measures itself to a fixed dp_75 × dp_26 size, whatever its parent
 * asks. setState turns an integer status code into a State holding colours, icon and text, then
 * invalidates so onDraw paints the new values. Until setState is called, the badge shows the same
 * created-order style used for code 0.
 */
package com.obvivia.nianyu.main

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.obvivia.nianyu.R

class MainOrderItemStateView : View {

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr) {
        // mPaint is declared below, but Kotlin runs property initializers before this constructor
        // body, so it already exists here.
        mPaint.isAntiAlias = true
    }

    private val mPaint = Paint()

    /**
     * Nullable, yet no shown code assigns null to it, so onDraw always has a state to paint.
     */
    private var mState: State? =
        State(
            Color.parseColor("#F2F2F2"),
            R.drawable.ic_main_order_item_state_undelivered,
            R.string.my_created_order,
            Color.parseColor("#333333")
        )

    /**
     * Holds everything onDraw needs for one status: background colour, icon resource, text
     * resource and text colour.
     */
    data class State(
        val bgColor: Int,
        val iconResId: Int,
        val textResId: Int,
        val textColor: Int
    )

    /**
     * The corner radius dp_13 is half the dp_26 height, which gives pill-shaped ends. The text
     * begins at dp_30 to stay clear of the icon. Its baseline is h/2 + (bottom − top)/2 − bottom,
     * which centres the text's full height vertically. For example, with h=26, top=−14 and
     * bottom=4, the baseline is 13 + 9 − 4 = 18. With h=26 the icon square runs from 6.5 to 19.5.
     */
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mState?.let {
            mPaint.color = it.bgColor
            mPaint.style = Paint.Style.FILL
            canvas?.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), resources.getDimension(R.dimen.dp_13), resources.getDimension(R.dimen.dp_13), mPaint)

            mPaint.color = it.textColor
            mPaint.textSize = resources.getDimension(R.dimen.dp_12)
            canvas?.drawText(
                resources.getString(it.textResId),
                resources.getDimension(R.dimen.dp_30),
                height / 2 + (mPaint.fontMetrics.bottom - mPaint.fontMetrics.top) / 2 - mPaint.fontMetrics.bottom,
                mPaint
            )

            // The icon is decoded again on every draw and scaled into a square half the view's
            // height, centred vertically and ending before the text.
            canvas?.drawBitmap(
                BitmapFactory.decodeResource(resources, it.iconResId),
                null,
                RectF(
                    height / 4f,
                    height / 4f,
                    height * 3 / 4f,
                    height * 3 / 4f
                ),
                Paint()
            )
        }
    }

    /**
     * Ignores both incoming specs and forces exact dp_75 × dp_26, so layout params cannot resize
     * the badge.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                resources.getDimension(R.dimen.dp_75).toInt(),
                MeasureSpec.EXACTLY
            ), MeasureSpec.makeMeasureSpec(
                resources.getDimension(R.dimen.dp_26).toInt(),
                MeasureSpec.EXACTLY
            )
        )
    }

    /**
     * 设置状态
     */
    fun setState(state: Int) {
        // Codes 0 and 1 share background, icon and text colour and differ only in text. The branch
        // order 4 before 3 has no effect. Any code outside 0–5 falls back to the code-0 style.
        mState = when (state) {
            0 -> {
                State(
                        Color.parseColor("#F2F2F2"),
                        R.drawable.ic_main_order_item_state_undelivered,
                        R.string.my_created_order,
                        Color.parseColor("#333333")
                    )
            }
            1 -> {
                State(
                        Color.parseColor("#F2F2F2"),
                        R.drawable.ic_main_order_item_state_undelivered,
                        R.string.my_undelivered_order,
                        Color.parseColor("#333333")
                    )
            }
            2 -> {
                State(
                        Color.parseColor("#FCE1D1"),
                        R.drawable.ic_main_order_item_state_delivered,
                        R.string.my_delivered_order,
                        Color.parseColor("#EE6A17")
                    )
            }
            4 -> {
                State(
                        Color.parseColor("#EEF8FF"),
                        R.drawable.ic_main_order_item_state_signed,
                        R.string.my_signed_order,
                        Color.parseColor("#308DE5")
                    )
            }
            3 -> {
                State(
                        Color.parseColor("#EDFAEE"),
                        R.drawable.ic_main_order_item_state_transit,
                        R.string.my_transit_order,
                        Color.parseColor("#2BC11C")
                    )
            }
            5 -> {
                State(
                        Color.parseColor("#FFEBEA"),
                        R.drawable.ic_main_order_item_state_refund,
                        R.string.my_refund_order,
                        Color.parseColor("#FF3F34")
                    )
            }
            else -> {
                State(
                        Color.parseColor("#F2F2F2"),
                        R.drawable.ic_main_order_item_state_undelivered,
                        R.string.my_created_order,
                        Color.parseColor("#333333")
                    )
            }
        }
        // Requests a redraw so the new state is painted.
        invalidate()
    }
}
