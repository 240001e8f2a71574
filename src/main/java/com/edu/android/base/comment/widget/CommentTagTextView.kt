/*
 * A single-line tag label whose init block sets a fixed background, text color list, 30-unit
 * height, padding, centring and 12sp text size. Overriding setSelected makes the text bold while
 * the view is selected and plain otherwise.
 */
package com.edu.android.base.comment.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import org.jetbrains.anko.g

@SuppressLint("AppCompatCustomView")
class CommentTagTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    override fun setSelected(selected: Boolean) {
        if (PatchProxy.proxy(arrayOf(selected), this, changeQuickRedirect, false, 137).isSupported) {
            return
        }
        // The typeface is changed before the base call, so it is already in place when the base
        // class applies the new selected state.
        typeface = if(selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        super.setSelected(selected)
    }

    /**
     * Runs after the TextView constructor, so these values override any that the XML attributes or
     * the style supplied.
     */
    init {
        setBackgroundResource(R.drawable.comment_tag_bg_v3)
        setTextColor(AppCompatResources.getColorStateList(context, R.color.comment_tag_text_color_v3))
        // setHeight fixes both the minimum and the maximum height, so taller content is clipped
        // rather than growing the view.
        setHeight(g.a(context, 30))
        gravity = Gravity.CENTER
        setPadding(g.a(context, 8), g.a(context, 5), g.a(context, 8), g.a(context, 5))
        setSingleLine(true)
        textSize = 12f
    }
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
