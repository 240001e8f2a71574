/*
 * Immutable width and height pair; @Keep stops code shrinking from removing or renaming it.
 */
package com.ss.android.ugc.asve.context

import androidx.annotation.Keep

@Keep
data class PreviewSize(val width: Int, val height: Int)
