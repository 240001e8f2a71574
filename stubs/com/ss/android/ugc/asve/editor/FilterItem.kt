// Stand-in for the ASVE SDK's filter range (com.ss.android.ugc.asve.editor.FilterItem), outside code that can't be
// had: a filter's resource folder over a time range of the video (ms; counted from the end when reversed), with its
// subtitle file, as the thumbnail generator applies it.
package com.ss.android.ugc.asve.editor

class FilterItem(
    val path: String,
    val start: Int,
    val end: Int,
    val isReverse: Boolean = false,
    val subtitlePath: String? = null
)
