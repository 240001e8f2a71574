/*
 * Watches the end tags that HtmlParser reports and sets found once it sees an img whose class is
 * exactly "chip". QuestionFormatter.hasChip reads found after the parse.
 */
package com.edu.ev.latex.android

import android.text.Editable
import android.text.TextUtils

class ChipTagCallback : TagCallback {
    var found = false

    override fun isCustomTag(tag: String, attributes: HashMap<String, String>): Boolean {
        return false
    }

    override fun handleEndTag(
        tag: String,
        output: Editable,
        opening: Int,
        attributes: HashMap<String, String>
    ) {
        when (tag) {
            "img" -> {
                val className = attributes["class"]
                // Nothing resets found, so a single matching image keeps it true for the life of
                // the instance.
                if (!TextUtils.isEmpty(className) && className == "chip") {
                    found = true
                }
            }
            else -> {
                return
            }
        }
    }

}
