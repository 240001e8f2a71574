/*
 * Shows a title next to a selectable image that acts as an on/off switch. Both values come from
 * XML attributes, which are read before the layout is inflated. The layout is then filled from
 * those values. A tap on the image flips its selected state, writes it back to switchSelected and
 * then notifies the optional listener.
 */
package com.edu.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.edu.android.daliketang.R

class SwitchItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Applied to the text view only during init, so assigning it later does not change the shown
     * title.
     */
    var titleText: String = ""
    var switchSelected: Boolean = false
        set(value) {
            // The image view is not there yet while the attributes are read, before inflation
            findViewById<ImageView>(R.id.switchSelectedImageView)?.isSelected = value
            field = value
        }
    var onSwitchClickListener: SwitchClickListener? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchItemView)
        // A missing attribute leaves the title empty instead of null.
        titleText = typedArray.getString(R.styleable.SwitchItemView_titleText) ?: ""
        switchSelected = typedArray.getBoolean(R.styleable.SwitchItemView_switchSelected, false)
        typedArray.recycle()

        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // search this view's children.
        val view = LayoutInflater.from(context).inflate(R.layout.common_switch_item_layout, this)
        view.findViewById<TextView>(R.id.titleTextView).let {
            it.text = titleText
        }
        view.findViewById<ImageView>(R.id.switchSelectedImageView).let {
            it.isSelected = switchSelected
        }
        view.findViewById<ImageView>(R.id.switchSelectedImageView).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                // The image's own state is flipped first. Writing switchSelected then goes through
                // the setter, which selects the same image again.
                v.isSelected = !v.isSelected
                switchSelected = v.isSelected
                onSwitchClickListener?.onSwitchClick()
            }
        })
    }

    /**
     * Receives no arguments, so a listener reads switchSelected to learn the new state.
     */
    interface SwitchClickListener {
        fun onSwitchClick()
    }
}
