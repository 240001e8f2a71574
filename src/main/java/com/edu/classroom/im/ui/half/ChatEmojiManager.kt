/*
 * Keeps process-wide emoji state for the half-screen chat as a singleton object. It holds a fixed
 * table from drawable resources to bracketed text codes, the same codes as an ordered list, and a
 * list of quick-word items that reset clears.
 */
package com.edu.classroom.im.ui.half

import android.content.Context
import android.graphics.drawable.Drawable
import com.edu.android.daliketang.R

object ChatEmojiManager {

    private var specialChars = arrayListOf(
        "[", "]", "+", "-", "(", ")", "*", "{", "}"
    )
    private var quickWordLimit = 8

    /**
     * Anyone can read this, but only code inside this object can assign it.
     */
    var currentText = ""
        private set

    /**
     * Shared by every caller of this object; each reset empties it first.
     */
    private val quickWordItems: MutableList<QuickWordViewItem> = mutableListOf()

    /**
     * Each drawable maps to exactly one bracketed code; for example, half_emoji_six maps to
     * "[666]" and half_emoji_plus maps to "[+]".
     */
    private val emojiCodeMap = hashMapOf<Int, String>(
        R.drawable.half_emoji_one to "[1]",
        R.drawable.half_emoji_two to "[2]",
        R.drawable.half_emoji_three to "[3]",
        R.drawable.half_emoji_four to "[4]",
        R.drawable.half_emoji_six to "[666]",
        R.drawable.half_emoji_fight to "[加油]",
        R.drawable.half_emoji_plus to "[+]",
        R.drawable.half_emoji_minus to "[-]"
    )

    fun reset(context: Context) {
        quickWordItems.clear()
        // The !! throws a NullPointerException if the context returns null resources.
        val loadingDrawable = context.resources?.getDrawable(R.drawable.loading)!!
        for (i in 1..quickWordLimit) {
        }
    }

    /**
     * Same codes, in the same order as the entries written in emojiCodeMap.
     */
    private var emojiCodes: List<String> = mutableListOf(
        "[1]", "[2]", "[3]", "[4]", "[666]", "[加油]", "[+]", "[-]"
    )

    private var drawableCache = hashMapOf<Drawable, String>()
    private var emojiNameMap = hashMapOf<String, String>()

}
