/*
 * Feeds a ViewPager with a fixed list of fragments and also supplies numbered indicator views to a
 * title strip through PagerTitleAdapter.IndicatorAdapter. Each page's title is its 1-based
 * position. selectedPosition decides how each indicator is styled. Callers change the selection
 * through setSelectedPosition, which reports whether anything changed so they know when to redraw
 * the indicators.
 */
package com.edu.android.questioncard.adapter

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.edu.android.common.app.BaseApplication
import com.edu.android.daliketang.R
import org.jetbrains.anko.g

class ItemsPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT), PagerTitleAdapter.IndicatorAdapter {

    private var selectedPosition = 0

    /**
     * POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged, so all pages
     * are instantiated again through getItem instead of being kept in place.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getTitle(position: Int): CharSequence {
        return "${position + 1}"
    }

    override fun getIndicatorView(position: Int, convertView: View?, parent: ViewGroup): View {
        val isSelected = position == selectedPosition
        // convertView is reused only when it is a CheckedTextView; otherwise a new one is built
        // from the parent's context, falling back to the application context.
        val view = (convertView as? CheckedTextView ?: CheckedTextView(parent.context ?: BaseApplication.appContext)).apply {
            text = if (isSelected) "${position + 1}" else getTitle(position)
            minHeight = g.a(context, 26.0f)
            minWidth = g.a(context, 26.0f)
            gravity = Gravity.CENTER
            includeFontPadding = false
            run {
                // The font is applied to both reused and newly built views.
                try {
                    this.typeface = ResourcesCompat.getFont(context, R.font.din_font)
                } catch (e: Exception) {
                    //ignore
                }
            }
        }.apply {
            // Fake bold is set on unselected positions and cleared on the selected one, so a
            // reused view never keeps the previous position's weight.
            paint?.isFakeBoldText = !isSelected
        }

        return view
    }

    /**
     * Returns true only when the position differs from the current one and lies in 0 until count.
     * For example, with 3 fragments and 1 selected, both 1 and 3 are rejected and the state is
     * left unchanged.
     */
    fun setSelectedPosition(position: Int): Boolean {
        val count = this.count
        if (position != selectedPosition && position in 0 until count) {
            selectedPosition = position
            return true
        }
        return false
    }
}
