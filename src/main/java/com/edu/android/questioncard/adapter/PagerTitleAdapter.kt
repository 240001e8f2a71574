/*
 * Lets a title or indicator strip read the page count and titles from an adapter without depending
 * on a ViewPager adapter type; IndicatorAdapter adds per-position view creation that can reuse
 * convertView.
 */
package com.edu.android.questioncard.adapter

import android.view.View
import android.view.ViewGroup

interface PagerTitleAdapter {
    fun getCount(): Int

    fun getTitle(position: Int): CharSequence

    interface IndicatorAdapter : PagerTitleAdapter {
        fun getIndicatorView(position: Int, convertView: View?, parent: ViewGroup): View
    }
}
