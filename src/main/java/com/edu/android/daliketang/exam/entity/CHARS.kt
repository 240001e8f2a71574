/*
 * Lookup table of Chinese numerals for the values 1 through 99.
 */
package com.edu.android.daliketang.exam.entity

object CHARS {
    // Chinese numerals indexed by value, filled up to 99
    var CN_CHARS = arrayOf("", "一", "二", "三", "四", "五","六", "七", "八", "九", "十").copyOf(100)

    /**
     * copyOf(100) leaves indexes 11..99 null until this loop fills them from the base digits.
     */
    init {
        for (i in 11..99) {
            when {
                // For example, 13 becomes 十三.
                i < 20 -> CN_CHARS[i] = "${CN_CHARS[10]}${CN_CHARS[i % 10]}"
                // For example, 40 becomes 四十 and 57 becomes 五十七.
                i % 10 == 0 -> CN_CHARS[i] = "${CN_CHARS[i / 10]}${CN_CHARS[10]}"
                else -> CN_CHARS[i] = "${CN_CHARS[i / 10]}${CN_CHARS[10]}${CN_CHARS[i % 10]}"
            }
        }
    }
}
