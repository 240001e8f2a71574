/*
 * Maps the eight short-form emoji keys, such as "[1]" or "[+]", to drawables decoded through the
 * shared path in AbstractEmojiBitmapCache.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import com.edu.android.daliketang.R

class HalfEmojiCache(context: Context): AbstractEmojiBitmapCache(context) {
    /**
     * Insertion order here sets the order listEntries reports.
     */
    override val drawableMap = linkedMapOf(
        "[1]" to R.drawable.half_emoji_one,
        "[2]" to R.drawable.half_emoji_two,
        "[3]" to R.drawable.half_emoji_three,
        "[4]" to R.drawable.half_emoji_four,
        "[666]" to R.drawable.half_emoji_six,
        "[加油]" to R.drawable.half_emoji_fight,
        "[+]" to R.drawable.half_emoji_plus,
        "[-]" to R.drawable.half_emoji_minus
    )
}
