// Stand-in for the cashier SDK's (CJPay) theme manager: the host app's theme for the cashier pages, of which the
// pages read the main colour. This app sets no theme (nothing calls a theme setter), so there is none and the pages
// keep their own colours.
package com.android.ttcjpaysdk.base.theme

class CJPayThemeManager {

    class Colors(@JvmField val mainColor: String?)

    class ThemeConfig(@JvmField val colors: Colors?)

    fun getThemeConfig(): ThemeConfig? = null

    companion object {
        @JvmField
        val instance = CJPayThemeManager()

        @JvmStatic
        fun getInstance(): CJPayThemeManager = instance
    }
}
