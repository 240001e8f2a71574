/*
 * Supplies a ViewPager adapter whose page count and page titles both come from a single title
 * list, and leaves the page contents to subclasses through createView. instantiateItem adds the
 * subclass's view to the container and returns that same view as the page key. isViewFromObject
 * and destroyItem rely on that key.
 */
package com.edu.android.daliketang.mycourse.reward.v2.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

abstract class RewardV2BasePagerAdapter(
    private val appContext: Context
): PagerAdapter() {

    private var titles: List<String>? = null

    fun getContext(): Context {
        return appContext
    }

    /**
     * A null list is ignored, so the earlier titles and page count stay in place.
     */
    fun setTitles(titles: List<String>?) {
        if (titles != null) {
            this.titles = titles
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles?.get(position) ?: ""
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int {
        return titles?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val createView = createView(container, position)
        container.addView(createView)
        return createView
    }

    /**
     * Reporting every page as gone makes each notifyDataSetChanged destroy and rebuild all live
     * pages through createView.
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    abstract fun createView(group: ViewGroup?, position: Int): View
}
