/*
 * Implements SellApi by handing CJ pay SDK setup to PayUtils. provideParentMeetFragmentClass
 * returns null, so it supplies no fragment class.
 */
package com.edu.android.daliketang.api

import android.content.Context
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.pay.util.PayUtils
import com.edu.android.daliketang.sell.api.SellApi

@Keep
class SellApiImpl2 : SellApi {
    override fun initCJPay(context: Context) {
        PayUtils.initCjSdk(context)
    }

    fun provideParentMeetFragmentClass(): Class<out Fragment>? {
        return null
    }
}
