/*
 * Lets a card reach its host's bottom sheet behavior, static expand flag, and peek and expanded
 * heights.
 */
package com.edu.android.questioncard.questionitem

import android.view.View
import com.edu.android.questioncard.bottomsheetview.HBottomSheetBehavior

interface BottomSheetCardHost {
    fun getBehavior() : HBottomSheetBehavior<View>?
    fun isCardStaticExpand(): Boolean
    fun getPeekHeight(): Int
    fun getExpandHeight(): Int
}
