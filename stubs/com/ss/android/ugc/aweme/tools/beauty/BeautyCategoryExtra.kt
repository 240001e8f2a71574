// Stand-in for the beauty SDK's category extra (com.ss.android.ugc.aweme.tools.beauty.BeautyCategoryExtra), outside
// code that can't be had: which gender a category is for (a BeautyCategoryGender flag) and whether it is the panel's
// default category. Called members only.
package com.ss.android.ugc.aweme.tools.beauty

data class BeautyCategoryExtra(
    val gender: Int = BeautyCategoryGender.ALL.flag,
    val default: Boolean = false,
    val showTips: Boolean = false
)
