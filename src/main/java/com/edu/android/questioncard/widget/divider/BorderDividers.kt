/*
 * Holds the six drawable segments that frame and split a widget layout, all read from WidgetLayout
 * styled attributes: four borders around the content box, plus one horizontal and one vertical
 * divider between items. Construction goes through the companion factory. It builds each segment
 * with DividerSegment.factory from one shared default thickness, then resolves the content padding
 * and item margins. A layout later calls drawBorders for the frame, drawDivider for each gap, and
 * applyContentMargin to grow a rect by the padding. Every public method first calls
 * PatchProxy.proxy with its own numeric id; when the result reports isSupported, the method
 * returns that result, or nothing, and skips its own body.
 */
package com.edu.android.questioncard.widget.divider

import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect

import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * The constructor is private, so instances come only from factory.createBorderDividers. A null
 * attr leaves every segment with only the default thickness and no drawable, so none is visible,
 * and all margins and padding stay 0.
 */
class BorderDividers private constructor(attr: TypedArray?, dividerWidthDefault: Int) {

    private val borderLeft: DividerSegment
    private val borderTop: DividerSegment
    private val borderRight: DividerSegment
    private val borderBottom: DividerSegment
    private val dividerHorizontal: DividerSegment
    private val dividerVertical: DividerSegment

    /**
     * Horizontal gap between items: itemMarginHorizontal, else itemMargin when that is set, else
     * 0. It is readable outside but assigned only in init.
     */
    var itemMarginHorizontal: Int = 0
        private set

    var itemMarginVertical: Int = 0
        private set

    /**
     * Extra space per side that applyContentMargin adds to a rect; it is filled once in init and
     * not changed afterwards.
     */
    private val contentPadding = Rect()

    init {

        // Default thickness shared by all six segments: the defaultBorderDividerWidth attribute
        // when present, otherwise dividerWidthDefault. Each segment's own width attribute can
        // still override it.
        val dividerWidth = attr?.getDimensionPixelSize(R.styleable.WidgetLayout_defaultBorderDividerWidth, dividerWidthDefault) ?: dividerWidthDefault

        this.borderLeft = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_borderLeft,
                R.styleable.WidgetLayout_borderLeftWidth,
                R.styleable.WidgetLayout_borderLeftMargin,
                R.styleable.WidgetLayout_borderLeftMarginStart,
                R.styleable.WidgetLayout_borderLeftMarginEnd)
        this.borderTop = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_borderTop,
                R.styleable.WidgetLayout_borderTopWidth,
                R.styleable.WidgetLayout_borderTopMargin,
                R.styleable.WidgetLayout_borderTopMarginStart,
                R.styleable.WidgetLayout_borderTopMarginEnd)
        this.borderRight = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_borderRight,
                R.styleable.WidgetLayout_borderRightWidth,
                R.styleable.WidgetLayout_borderRightMargin,
                R.styleable.WidgetLayout_borderRightMarginStart,
                R.styleable.WidgetLayout_borderRightMarginEnd)
        this.borderBottom = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_borderBottom,
                R.styleable.WidgetLayout_borderBottomWidth,
                R.styleable.WidgetLayout_borderBottomMargin,
                R.styleable.WidgetLayout_borderBottomMarginStart,
                R.styleable.WidgetLayout_borderBottomMarginEnd)
        // Dividers pass their padding attributes in the margin slots, so divider padding shortens
        // both ends of each divider line the same way margins shorten a border.
        this.dividerHorizontal = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_dividerHorizontalDrawable,
                R.styleable.WidgetLayout_dividerWidthHorizontal,
                R.styleable.WidgetLayout_dividerPaddingHorizontal,
                R.styleable.WidgetLayout_dividerPaddingHorizontalStart,
                R.styleable.WidgetLayout_dividerPaddingHorizontalEnd)
        this.dividerVertical = DividerSegment.factory.createSegment(attr, dividerWidth,
                R.styleable.WidgetLayout_dividerVerticalDrawable,
                R.styleable.WidgetLayout_dividerWidthVertical,
                R.styleable.WidgetLayout_dividerPaddingVertical,
                R.styleable.WidgetLayout_dividerPaddingVerticalStart,
                R.styleable.WidgetLayout_dividerPaddingVerticalEnd)

        if (attr != null) {
            val itemMarginAttr = attr.getDimensionPixelSize(R.styleable.WidgetLayout_itemMargin, 0)
            val contentMarginAttr = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMargin, 0)
            // Each axis margin falls back to contentMargin when its own attribute is absent.
            val contentMarginHorizontalAttr = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginHorizontal, contentMarginAttr)
            val contentMarginVerticalAttr = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginVertical, contentMarginAttr)

            val hasItemMargin = attr.hasValue(R.styleable.WidgetLayout_itemMargin)
            val hasContentMargin = attr.hasValue(R.styleable.WidgetLayout_contentMargin)
            // An axis counts as set when either its own attribute or contentMargin is present;
            // only then does it replace the initial 0 as the fallback for its two sides.
            val hasContentMarginHorizontal = hasContentMargin || attr.hasValue(R.styleable.WidgetLayout_contentMarginHorizontal)
            val hasContentMarginVertical = hasContentMargin || attr.hasValue(R.styleable.WidgetLayout_contentMarginVertical)

            // Per-side values win over the axis values, which win over the shared content margin
            contentPadding.left = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginLeft,
                    if (hasContentMarginHorizontal) contentMarginHorizontalAttr else contentPadding.left)
            // Example: contentMargin 8px with contentMarginTop 12px gives top 12 and left, right
            // and bottom 8. With no margin attribute at all, every side stays 0.
            contentPadding.top = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginTop,
                    if (hasContentMarginVertical) contentMarginVerticalAttr else contentPadding.top)
            contentPadding.right = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginRight,
                    if (hasContentMarginHorizontal) contentMarginHorizontalAttr else contentPadding.right)
            contentPadding.bottom = attr.getDimensionPixelSize(R.styleable.WidgetLayout_contentMarginBottom,
                    if (hasContentMarginVertical) contentMarginVerticalAttr else contentPadding.bottom)

            // Item margins use the same fallback order: the axis attribute, else itemMargin when
            // present, else the initial 0.
            this.itemMarginHorizontal = attr.getDimensionPixelSize(R.styleable.WidgetLayout_itemMarginHorizontal,
                    if (hasItemMargin) itemMarginAttr else this.itemMarginHorizontal)
            this.itemMarginVertical = attr.getDimensionPixelSize(R.styleable.WidgetLayout_itemMarginVertical,
                    if (hasItemMargin) itemMarginAttr else this.itemMarginVertical)
        }
    }

    /**
     * The result comes from the segment's isVisible, which is true only when it has a drawable and
     * a nonzero thickness.
     */
    fun hasHorizontalDivider(): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 20150)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        return dividerHorizontal.isVisible
    }

    fun hasVerticalDivider(): Boolean {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, changeRedirect, false, 20151)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        return dividerVertical.isVisible
    }

    /**
     * Draws each visible border along the box that starts at (paddingLeft, paddingTop) with the
     * given width and height. Side borders span the full height and top and bottom borders the
     * full width, so corners are painted by both. Each centre line is moved half a thickness
     * inward so the outer edge lies on the box edge. For paddingLeft 10, width 100 and thickness
     * 4, the left border is centred at 12 with bounds 10 to 14, and the right border at 108 with
     * bounds 106 to 110.
     */
    fun drawBorders(canvas: Canvas, width: Int, height: Int, paddingLeft: Int, paddingTop: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas, width, height, paddingLeft, paddingTop), this, changeRedirect, false, 20153).isSupported) {
            return
        }

        if (borderLeft.isVisible) {
            borderLeft.drawSegment(
                    canvas,
                    paddingTop,
                    paddingTop + height,
                    paddingLeft + borderLeft.thickness / 2f,
                    false)
        }
        if (borderRight.isVisible) {
            borderRight.drawSegment(
                    canvas,
                    paddingTop,
                    paddingTop + height,
                    paddingLeft + width - borderRight.thickness / 2f,
                    false)
        }
        if (borderTop.isVisible) {
            borderTop.drawSegment(
                    canvas,
                    paddingLeft,
                    paddingLeft + width,
                    paddingTop + borderTop.thickness / 2f,
                    true)
        }
        if (borderBottom.isVisible) {
            borderBottom.drawSegment(
                    canvas,
                    paddingLeft,
                    paddingLeft + width,
                    paddingTop + height - borderBottom.thickness / 2f,
                    true)
        }
    }

    /**
     * Draws one divider from form to to, with horizontal choosing which segment is used. The
     * centre passed on is position minus half the thickness, and drawSegment subtracts another
     * half, so the divider covers position minus thickness up to position. For example, position
     * 50 and thickness 4 give bounds 46 to 50. Nothing checks visibility here; drawSegment returns
     * early for a null drawable or a non-positive thickness.
     */
    fun drawDivider(canvas: Canvas, form: Int, to: Int, position: Int, horizontal: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas, form, to, position, (if (horizontal) 1 else 0).toByte()), this, changeRedirect, false, 20154).isSupported) {
            return
        }

        val divider = if (horizontal) dividerHorizontal else dividerVertical
        divider.drawSegment(
                canvas,
                form,
                to,
                position - divider.thickness / 2f,
                horizontal)
    }

    /**
     * Adds the padding to each side of outRect in place, treating the rect as insets; calling it
     * twice adds the padding twice.
     */
    fun applyContentMargin(outRect: Rect) {
        if (PatchProxy.proxy(arrayOf<Any?>(outRect), this, changeRedirect, false, 20156).isSupported) {
            return
        }
        outRect.left += contentPadding.left
        outRect.top += contentPadding.top
        outRect.right += contentPadding.right
        outRect.bottom += contentPadding.bottom
    }

    /**
     * The only path to the private constructor; it is reached through the shared factory instance
     * in the companion.
     */
    class LayoutFactory {

        fun createBorderDividers(array: TypedArray?, dividerWidthDefault: Int): BorderDividers {
            val patch = PatchProxy.proxy(arrayOf<Any?>(array, dividerWidthDefault), this, changeRedirect, false, 20157)
            if (patch.isSupported) {
                return patch.result as BorderDividers
            }
            return BorderDividers(array, dividerWidthDefault)
        }

        companion object {
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {

        /**
         * Handle passed to PatchProxy.proxy by every method of BorderDividers; it starts as null.
         */
        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        @JvmField
        val factory = LayoutFactory()
    }
}
