/*
 * A ViewPager that can skip restoring its own saved page once. When needRestoreState is false,
 * only the superclass's part of the saved state is restored, and the flag resets to true for later
 * restores.
 */
package com.edu.android.questioncard.adapter

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import com.edu.android.widget.SSViewPager

class NoSaveStateViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SSViewPager(context, attrs) {

    // 为 false 时跳过 ViewPager 自身保存的状态，仅生效一次
    var needRestoreState = true

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (needRestoreState) {
            super.onRestoreInstanceState(state)
        } else {
            // A state that is not a ViewPager.SavedState gives null here, so null is passed up to
            // the superclass.
            val ss = state as? ViewPager.SavedState
            super.onRestoreInstanceState(ss?.superState)
            needRestoreState = true
        }
    }
}
