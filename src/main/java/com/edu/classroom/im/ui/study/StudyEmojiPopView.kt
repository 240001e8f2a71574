/*
 * Shows an emoji panel beside an anchor view, with a pointer image, using BaseAnchorView. It
 * supplies the panel and the pointer through the base class's create hooks. Before showing,
 * prepareShow asks the anchor helper for a position with END gravity and turns its vertical
 * coordinate into a top margin. show and hide report the emoji function's visibility to
 * ChatLogReporter after the base class has acted.
 */
package com.edu.classroom.im.ui.study

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.RequiresApi
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.view.anchor.BaseAnchorView
import com.edu.classroom.im.api.ChatFunction
import com.edu.classroom.im.api.ChatLogReporter

/**
 * The type argument is the type that createMainView returns.
 */
class StudyEmojiPopView : BaseAnchorView<EmojiPanelView> {
    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * This four-argument form mirrors the View constructor that exists only from API 21.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr:
        Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    override fun createMainView(): EmojiPanelView {
        return createEmojiPanel()
    }

    /**
     * Public, so a panel can be built outside createMainView; each call creates a new wrap-content
     * panel.
     */
    fun createEmojiPanel(): EmojiPanelView {
        val view = EmojiPanelView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = layoutParams
        return view
    }

    override fun createPointerView(): View {
        val view = ImageView(context)
        val layoutParams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        view.layoutParams = layoutParams
        view.setImageResource(R.drawable.group_pop_view_pointer)
        return view
    }

    override fun prepareShow() {
        // Only index 1 of the returned position is used below.
        val anchorPosition =
            anchor.calculatePosition(
                anchor = anchorView,
                parent = parentView,
                gravity = Gravity.END,
                current = this
            )
        val layoutParams =
            layoutParams as ViewGroup.MarginLayoutParams
        // Only the top margin is set, and the other three are zeroed, so any horizontal margin
        // from the layout is dropped. The cast throws ClassCastException unless the parent
        // supplies MarginLayoutParams.
        layoutParams.setMargins(
            0,
            anchorPosition[1] - n.b(context, 3.5f).toInt(),
            0,
            0
        )
        this.layoutParams = layoutParams
    }

    override fun hide() {
        // Visibility is logged after super, so the report follows the base class's hide; show does
        // the same.
        super.hide()
        ChatLogReporter.instance
            .logFunctionState(ChatFunction.EMOJI, View.GONE)
    }

    override fun show() {
        super.show()
        ChatLogReporter.instance
            .logFunctionState(ChatFunction.EMOJI, View.VISIBLE)
    }
}
