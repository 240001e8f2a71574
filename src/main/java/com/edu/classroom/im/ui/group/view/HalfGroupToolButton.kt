/*
 * A FrameLayout that shows a single icon from the group_tool_button layout, and callers set the
 * image with setIconRes. The four constructors match the standard View constructor forms, so the
 * button can be built from code or from XML, and each one inflates the same layout into the button
 * itself.
 */
package com.edu.classroom.im.ui.group.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class HalfGroupToolButton : FrameLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    constructor(context: Context) : super(context) {
        // getContext() returns the context passed to super. Passing true attaches the inflated
        // children directly to this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.group_tool_button, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.group_tool_button, this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(getContext()).inflate(R.layout.group_tool_button, this, true)
    }

    /**
     * The four-argument FrameLayout constructor exists only from Lollipop, hence the API
     * requirement on this form.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.group_tool_button, this, true)
    }

    fun setIconRes(res: Int) {
        if (PatchProxy.proxy(
                arrayOf(res),
                this,
                changeQuickRedirect,
                false,
                32831
            ).isSupported
        ) {
            return
        }

        // The icon view is looked up on every call rather than cached. If it is missing, the safe
        // call makes the method do nothing.
        findViewById<ImageView>(R.id.group_button_icon_img)?.setImageResource(res)
    }
}
