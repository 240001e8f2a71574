package com.edu.ev.latex.android

import android.text.Editable
import java.util.HashMap

/**
 * Told of each element [HtmlParser] meets: [isCustomTag] on its opening (true drops its child content), and
 * [handleEndTag] on its closing, with where its content started in [output].
 */
interface TagCallback {
    fun isCustomTag(tag: String, attributes: HashMap<String, String>): Boolean = false

    fun handleEndTag(tag: String, output: Editable, startIndex: Int, attributes: HashMap<String, String>)
}
