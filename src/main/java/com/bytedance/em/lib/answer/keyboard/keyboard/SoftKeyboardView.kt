package com.bytedance.em.lib.answer.keyboard.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.InputConnection
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The answer keyboard's key pad: rows of keys, each committing its text to the input connection that the keyboard
 * is handed, as a soft keyboard commits to the field it types into.
 */
class SoftKeyboardView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var connection: InputConnection? = null

    /** The keyboard set by [setKeyboard] (a more-keys popup's); the digit pad itself has none. */
    lateinit var softKeyboard: Keyboard
        private set

    init {
        orientation = VERTICAL
        addRows(ROWS)
    }

    private fun addRows(rows: List<List<String>>) {
        val keyHeight = (48 * resources.displayMetrics.density).toInt()
        for (row in rows) {
            val line = LinearLayout(context)
            for (label in row) {
                val key = TextView(context)
                key.text = label
                key.gravity = Gravity.CENTER
                key.setOnClickListener { connection?.commitText(label, 1) }
                line.addView(key, LayoutParams(0, keyHeight, 1f))
            }
            addView(line, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    }

    /** Shows the keyboard's keys instead of the digit pad, a row for each row of keys. */
    fun setKeyboard(keyboard: Keyboard) {
        softKeyboard = keyboard
        removeAllViews()
        addRows(keyboard.keys.groupBy { it.platformKey.y }.values.map { row -> row.map { it.label?.toString() ?: "" } })
    }

    fun pressKey(key: Key) {
        key.platformKey.pressed = true
    }

    fun releaseKey(key: Key) {
        key.platformKey.pressed = false
    }

    fun setInputConnection(inputConnection: InputConnection?) {
        connection = inputConnection
    }

    /** Ends the text being composed, so that what the keys typed stands in the field. */
    fun finishComposing() {
        connection?.finishComposingText()
    }

    companion object {
        private val ROWS = listOf(
            listOf("1", "2", "3"), listOf("4", "5", "6"), listOf("7", "8", "9"), listOf(".", "0")
        )
    }
}
