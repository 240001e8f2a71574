/*
 * Implements the sell API by supplying the parent-meet fragment class and an empty CJPay
 * initialization hook.
 */
package com.edu.android.daliketang.course.api

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.course.parentmeetui.fragment.ParentMeetFragment
import com.edu.android.daliketang.sell.api.SellApi

/**
 * Keeps the class from being removed or renamed by code shrinking.
 */
@Keep
class SellApiImpl : SellApi {
    fun provideParentMeetFragmentClass(): Class<out Fragment> {
        return ParentMeetFragment::class.java
    }

    override fun initCJPay(context: Context) {
        // Nothing to initialize here.
    }
}
