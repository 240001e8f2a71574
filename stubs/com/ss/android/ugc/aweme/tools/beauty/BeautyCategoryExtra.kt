// Stand-in for the beauty SDK's category extra (com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra), outside
// code that can't be had: which gender a category is for (a BeautyCategoryGender flag) and whether it is the panel's
// default category. Called members only.
package com.ss.android.ugc.aweme.tools.beauty

data class BeautyCategoryExtra(
    val gender: Int = BeautyCategoryGender.ALL.flag,
    val default: Boolean = false,
    val showTips: Boolean = false,
    /** whether the category's list starts with its on/off switch */
    val showSwitch: Boolean = false,
    /** one beauty of the category at a time */
    val exclusive: Boolean = false
)
