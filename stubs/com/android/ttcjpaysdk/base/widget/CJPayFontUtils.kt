// Stand-in for the cashier SDK's (CJPay) font helper: the SDK's amount font is not shipped, so there is none to
// hand out and the callers keep their text views' own font.
package com.android.ttcjpaysdk.base.widget

import android.content.Context
import android.graphics.Typeface

object CJPayFontUtils {
    @JvmStatic
    fun getTypeface(context: Context?): Typeface? = null
}
