/*
 * Holds one shared SimpleDateFormat for year, month, day, hour and minute, and getDateFormat
 * returns that same instance to every caller.
 */
package com.edu.android.daliketang.exam.activity

import android.annotation.SuppressLint
import java.text.SimpleDateFormat

object DateFormats {

    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm")

    @JvmStatic
    fun getDateFormat(): SimpleDateFormat {
        return dateFormat
    }
}
