/*
 * Supplies one month view per ViewPager page, mapping each position to a month counted from
 * `mMinDate`. Destroyed pages go into a pool of up to three, and `instantiateItem` takes views
 * from that pool before creating new ones. Each page gets its year and month from
 * `getYear`/`getMonth` and a preselected day only when `selectedDate` lies in that month.
 */
package com.edu.android.widget.calendar

import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pools
import androidx.viewpager.widget.PagerAdapter
import java.util.Calendar

class CalendarPageAdapter : PagerAdapter() {
    private var pageCount: Int = 0

    lateinit var dayClickListener: CalendarMonthView.OnDayClickListener
    private lateinit var mMinDate: Calendar

    private var selectedDate: Calendar? = null

    // If a page is destroyed, release it to pool
    private val viewPool = Pools.SimplePool<CalendarMonthView>(3)

    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }


    override fun getCount(): Int {
        return pageCount
    }


    override fun getPageTitle(position: Int): CharSequence {
        val month = getMonth(position)
        val year = getYear(position)
        return "$year" + "年" + (month + 1) + "月"
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var view = viewPool.acquire()
        // Only new views need the listener; pooled views keep the one they were given at creation.
        if (view == null) {
            view = CalendarMonthView(container.context)
            view.itemListener = dayClickListener
        }
        val month = getMonth(position)
        val year = getYear(position)

        // Preselect the day only when the selected date falls in this page's month
        val selectDay: Int = if (selectedDate != null) {
            val select = selectedDate!!
            if (select[Calendar.YEAR] == year && select[Calendar.MONTH] == month) {
                select[Calendar.DAY_OF_MONTH]
            } else {
                -1
            }
        } else {
            -1
        }
        view.setDate(year, month, selectDay)
        container.addView(view)

        return view
    }


    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        val view = any as CalendarMonthView
        container.removeView(view)
        // The view is detached first, so a pooled view has no parent when it is added again.
        viewPool.release(view)
    }

    /**
     * With a minimum month of 10 (November), position 3 gives 13 % 12 = 1 (February), and
     * `getYear` gives 13 / 12 = 1 year after the minimum year.
     */
    fun getMonth(position: Int): Int {
        return (position + mMinDate[Calendar.MONTH]) % 12
    }

    fun getYear(position: Int): Int {
        return (position + mMinDate[Calendar.MONTH]) / 12 + mMinDate[Calendar.YEAR]
    }
}
