/*
 * Holds the page adapter and the date-change listener that page changes use, plus a lookup of
 * child views by id that caches each result. The listener can be assigned only through
 * `setOnCalendarListener`.
 */
package com.edu.android.widget.calendar

import android.view.View
import android.widget.RelativeLayout
import java.util.HashMap

class CalendarView protected constructor() : RelativeLayout(null) {
    val adapter: CalendarPageAdapter = CalendarPageAdapter()
    interface OnCalendarListener {
        fun onDateChanged(year: Int, month: Int)
    }
    /**
     * The setter is private, so `setOnCalendarListener` is the only way to assign this; it stays
     * null until then.
     */
    internal var calendarListener: OnCalendarListener? = null
        private set

    // Cache views that need to be reused multiple times
    private var viewCache: HashMap<Int, View?>? = null

    fun setOnCalendarListener(_onCalendarListener: OnCalendarListener) {
        calendarListener = _onCalendarListener
    }

    /**
     * Caches as in the month view; a missing id is searched again on each call.
     */
    fun findView(resId: Int): View? {

        // If is the first time to get a view
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view: View? = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
