/*
 * Each constant pairs an extended markup tag with its literal name, for example EmphasisDot with
 * "emp".
 */
package com.edu.ev.latex.android.span.tag

/**
 * HTML 扩展标签枚举
 */
enum class HtmlTag(val tag: String) {
    DIV("div"),
    SOUT("sout"),
    ULINE("uline"),
    SUP("sup"),
    SUB("sub"),
    IMG("img"),
    TEX("tex"),
    UPOINT("upoint"),
    EmphasisDot("emp"),
    UULINE("uuline"),
    DOTLINE("dotline"),
    DASHLINE("dashline"),
    NEWULINE("u")
}
