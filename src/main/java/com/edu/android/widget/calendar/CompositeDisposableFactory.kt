package com.edu.android.widget.calendar

import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.edu.android.daliketang.R

/**
 * Year and month come from the adapter, so the adapter's minimum date must be set before any page
 * is selected.
 */
class CompositeDisposableFactory(private val calendarView: CalendarView) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {
        val listener = calendarView.calendarListener
        // Notify the listener of the newly shown year and month
        if (listener != null) {
            val year = calendarView.adapter.getYear(position)
            val month = calendarView.adapter.getMonth(position)
            listener.onDateChanged(year, month)
        }
        // Show the page title in the date title view
        val tv = calendarView.findView(R.id.tvDateTitle) as TextView?
        tv?.text = calendarView.adapter.getPageTitle(position)

    }

    override fun onPageScrollStateChanged(state: Int) {}


}
