/*
 * Holds enable and reverse flags plus a width, height, path and name, none with defaults.
 */
package com.ss.android.ugc.asve.context

interface ExtraConfig {
    val isEnabled: Boolean
    val isReverse: Boolean
    val width: Int
    val height: Int
    val path: String
    val name: String
}
