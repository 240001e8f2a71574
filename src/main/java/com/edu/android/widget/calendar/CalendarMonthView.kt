/*
 * Builds a six-row month grid from day cells created once and reused on every `setDate` call.
 * `setDate` moves `calendar` to the first of the given month, derives how many leading blank cells
 * the week start needs, and then numbers, hides or collapses each cell. Each numbered cell stores
 * its day in its tag, which the shared click listener combines with a copy of `calendar` before
 * calling `itemListener`. Because of this, `itemListener` must be assigned before any click and
 * before `setDate` preselects a day.
 */
package com.edu.android.widget.calendar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.gridlayout.widget.GridLayout
import com.edu.android.daliketang.R
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

class CalendarMonthView(context: Context, attributeSet: AttributeSet? = null) : RelativeLayout(context, attributeSet) {

    /**
     * Holds the first of the shown month after `setDate`, so clicks report days within that month.
     */
    private val calendar: Calendar = Calendar.getInstance()
    private val weekStart = Calendar.MONDAY // first day of week
    private var firstDayOfWeek: Int = 0 // 1 = sunday, 2 = monday, ...
    /**
     * Cells in grid order; the list index is the grid position that `setDate` uses to place each
     * day.
     */
    val itemViews: ArrayList<View> = ArrayList()

    lateinit var itemListener: OnDayClickListener
    private var viewCache: HashMap<Int, View?>? = null

    init {
        inflate(context, R.layout.uiview_view_calendar_month, this)

        // click listener for day item
        val listener = OnClickListener { v: View ->
            val day = calendar.clone() as Calendar
            // Only cells numbered by `setDate` carry an Int tag.
            day[Calendar.DAY_OF_MONTH] = v.tag as Int
            itemListener.onDayClick(v, day)
        }

        // Pre-create 43 day item views
        for (i in 0..42) {
            // The view is inflated without attaching and then added explicitly, so the grid layout
            // params apply.
            val view = LayoutInflater.from(context).inflate(R.layout.uiview_view_calendar_day_item, findView(R.id.girdLayout) as GridLayout, false)
            (findView(R.id.girdLayout) as GridLayout).addView(view)
            view.setOnClickListener(listener)
            itemViews.add(view)
        }
    }

    /**
     * `month` is zero-based as in `Calendar.MONTH`; a `selectedDay` outside the month, such as -1,
     * selects nothing.
     */
    fun setDate(year: Int, month: Int, selectedDay: Int) {
        calendar.set(year, month, 1)
        firstDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        val daysInMonth = getDaysInMonth(year, month)
        val leadingOffset: Int = leadingOffset

        // Loop each item to set date
        for ((index, v) in itemViews.withIndex()) {
            // Clears the selection left over from the previous month, because the cells are
            // reused.
            v.isSelected = false

            // Blank cells before the first day of the month
            if (index < leadingOffset) {
                v.visibility = INVISIBLE
                // Days of the month
            } else if (index < daysInMonth + leadingOffset) {
                // With an offset of 2, index 10 shows day 9.
                val day = index - leadingOffset + 1
                v.visibility = VISIBLE
                val tv = v.findViewById<TextView>(R.id.tvDay)
                tv.text = day.toString()
                // set tag for listener use
                v.tag = day

                if (day == selectedDay) {
                    // This routes through the shared listener, so `itemListener` must already be
                    // set.
                    v.performClick()
                }

                // Blank cells after the last day; an unused sixth row is collapsed
            } else if (index / 7 == 5) {
                v.visibility = GONE
            } else {
                v.visibility = INVISIBLE
            }
        }
    }

    /**
     * `month` is zero-based, so 1 is February.
     */
    private fun getDaysInMonth(year: Int, month: Int): Int {
        when (month) {
            0, 2, 4, 6, 7, 9, 11 -> return 31
            1 -> return if (year % 4 == 0) 29 else 28
            3, 5, 8, 10 -> return 30
        }
        throw IllegalArgumentException("Invalid Month")
    }

    /**
     * With Monday as the week start, a month starting on Sunday (1) gives 1+7-2 = 6 blank cells,
     * and one starting on Wednesday (4) gives 4-2 = 2.
     */
    private val leadingOffset: Int
        get() = if (firstDayOfWeek < weekStart) firstDayOfWeek + 7 - weekStart else firstDayOfWeek - weekStart

    /**
     * The map is created on first use. A null lookup result is stored, but it gets searched again
     * next time, because `get` returns null in that case too.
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

    interface OnDayClickListener {
        fun onDayClick(v: View, day: Calendar)
    }
}
