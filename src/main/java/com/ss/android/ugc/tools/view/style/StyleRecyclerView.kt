/*
 * A RecyclerView for horizontal lists that turns spacing attributes into one item decoration.
 * Construction reads background and spacing, then builds the decoration, and each setter changes a
 * field and rebuilds it. Shown borders shrink each spacing by marginTax, and right-to-left layouts
 * swap left and right.
 */
package com.ss.android.ugc.tools.view.style

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.tools.utils.DimensionUtils
import com.ss.android.ugc.tools.utils.UiUtils

/**
 * 当recycleView为横向滚动的列表的时候，可以用这个组件来设置
 * */
class StyleRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {
    /**
     * Pixel spacings: itemMargin follows every item but the last, while the first and last margins
     * pad the list ends.
     */
    private var itemMargin = 0
    private var firstItemMargin = 0
    private var lastItemMargin = 0
    /**
     * Kept so a rebuild can remove the previous decoration instead of stacking another.
     */
    private var itemDecoration: ItemDecoration? = null

    /**
     * Two dp in pixels by default, overridden by ts_margin_tax when attributes are given.
     */
    private var marginTax = DimensionUtils.dpToPx(context, 2).toInt()
    private var itemShowBorder = true

    init {
        applyAttributes(context, attrs)

    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val drawable = createBackgroundDrawable(context, attrs, false)
        if (drawable != null) {
            background = drawable
        }

        if (attrs != null) {
            // Every spacing defaults to 0 and itemShowBorder to true when the attribute is absent.
            context.obtainStyledAttributes(attrs, R.styleable.ToolsStyleView).let { ta ->
                itemMargin = ta.getDimension(R.styleable.ToolsStyleView_ts_item_margin, 0f).toInt()
                firstItemMargin = ta.getDimension(R.styleable.ToolsStyleView_ts_first_item_margin, 0f).toInt()
                lastItemMargin = ta.getDimension(R.styleable.ToolsStyleView_ts_last_item_margin, 0f).toInt()
                marginTax = ta.getDimension(R.styleable.ToolsStyleView_ts_margin_tax, DimensionUtils.dpToPx(context, 2)).toInt()
                itemShowBorder = ta.getBoolean(R.styleable.ToolsStyleView_ts_item_show_border, true)
                ta.recycle()
            }
        }
        updateItemDecoration()

    }

    private fun updateItemDecoration() {
        itemDecoration?.let {
            removeItemDecoration(it)
        }

        // With marginTax 4, itemMargin 20 becomes 12 and firstItemMargin 10 becomes 6; a margin
        // below the reduction turns negative yet still counts as nonzero below.
        if (itemShowBorder) {
            if (itemMargin > 0) {
                itemMargin -= marginTax * 2
            }
            if (firstItemMargin > 0) {
                firstItemMargin -= marginTax
            }

            if (lastItemMargin > 0) {
                lastItemMargin -= marginTax
            }

        }

        if (itemMargin != 0 || firstItemMargin != 0 || lastItemMargin != 0) {
            val decoration = object : ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: State
                ) {
                    // Skipped for views without an adapter position, such as ones being removed.
                    val adapterPosition = parent.getChildAdapterPosition(view)
                    if (adapterPosition == RecyclerView.NO_POSITION) return
                    // Example with three items, left-to-right, first 6, item 12, last 6: item 0
                    // gets left 6 and right 12, item 1 gets right 12, and item 2 gets right 6; a
                    // single item gets both end margins.
                    if (adapterPosition == 0) {
                        if (UiUtils.isRtl(this@StyleRecyclerView)) {
                            outRect.right = firstItemMargin
                        } else {
                            outRect.left = firstItemMargin
                        }
                    }
                    if (adapterPosition == parent.adapter!!.itemCount - 1) {
                        if (UiUtils.isRtl(this@StyleRecyclerView)) {
                            outRect.left = lastItemMargin
                        } else {
                            outRect.right = lastItemMargin
                        }
                    } else {
                        if (UiUtils.isRtl(this@StyleRecyclerView)) {
                            outRect.left = itemMargin
                        } else {
                            outRect.right = itemMargin
                        }
                    }
                }
            }
            addItemDecoration(decoration)
            itemDecoration = decoration
        }
    }

    /**
     * The value is stored before any marginTax reduction, so with borders shown, setItemMargin(20)
     * and marginTax 4 give a 12 px gap.
     */
    fun setItemMargin(marginInPx: Int) {
        this.itemMargin = marginInPx
        updateItemDecoration()
    }

    fun setItemShowBorder(itemShowBorder: Boolean) {
        this.itemShowBorder = itemShowBorder
        updateItemDecoration()
    }
}
