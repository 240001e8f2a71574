/*
 * Pairs a tag name with its class list; toString labels it Tag.
 */
package com.edu.ev.latex.android.b

data class HtmlTag2(val name: String, val classes: ArrayList<String>) {
    override fun toString(): String = "Tag(name=$name, classes=$classes)"
}
