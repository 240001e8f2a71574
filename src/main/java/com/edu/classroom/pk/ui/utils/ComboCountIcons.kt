/*
 * Maps a single combo digit from 0 to 9 to its drawable resource id. Any other count, including
 * negatives and multi-digit values, yields 0, which is not a valid resource id.
 */
package com.edu.classroom.pk.ui.utils

import com.edu.android.daliketang.R

object ComboCountIcons {
    fun getComboDrawable(count: Int): Int {
        return when (count) {
            0 -> R.drawable.pk_combo_count_0
            1 -> R.drawable.pk_combo_count_1
            2 -> R.drawable.pk_combo_count_2
            3 -> R.drawable.pk_combo_count_3
            4 -> R.drawable.pk_combo_count_4
            5 -> R.drawable.pk_combo_count_5
            6 -> R.drawable.pk_combo_count_6
            7 -> R.drawable.pk_combo_count_7
            8 -> R.drawable.pk_combo_count_8
            9 -> R.drawable.pk_combo_count_9
            else -> 0
        }
    }
}
