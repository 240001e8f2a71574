/*
 * Contract for initializing CJPay from a Context, implemented by SellApiManager.
 */
package com.edu.android.daliketang.sell.api

import android.content.Context

interface SellApi {
    fun initCJPay(context: Context)
}
