/*
 * Maps the ten group emoji keys to drawable resources for the shared bitmap decoding path.
 */
package com.edu.classroom.base.ui.emoji

import android.content.Context
import com.edu.android.daliketang.R

class GroupEmojiCache(context: Context) : AbstractEmojiBitmapCache(context) {
    /**
     * Keys include their brackets, so a lookup must pass "[group_ok]", not "group_ok"; the first
     * six keys also have animation archives in GroupZipIndex.
     */
    override val drawableMap = linkedMapOf(
        "[group_ok]" to R.drawable.group_ok,
        "[group_well_done]" to R.drawable.group_well_done,
        "[group_laughtocry]" to R.drawable.group_laughtocry,
        "[group_cry]" to R.drawable.group_cry,
        "[group_doubt]" to R.drawable.group_doubt,
        "[group_fighting]" to R.drawable.group_fighting,
        "[group_one]" to R.drawable.group_one,
        "[group_two]" to R.drawable.group_two,
        "[group_three]" to R.drawable.group_three,
        "[group_four]" to R.drawable.group_four
    )
}
