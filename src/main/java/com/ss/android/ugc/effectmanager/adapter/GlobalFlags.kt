/*
 * Process-wide mutable switch, off until set; @JvmField exposes it to Java as a plain static
 * field.
 */
package com.ss.android.ugc.effectmanager.adapter

import kotlin.jvm.JvmField

internal object GlobalFlags {
    @JvmField
    var enabled = false
}
