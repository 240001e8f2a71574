/*
 * A holder for an optional IARService that the whole process shares; it stays null until a caller
 * assigns it.
 */
package com.edu.basecommon.plugincommon.common

import com.edu.basecommon.plugincommon.ve.IARService

object PluginService {
    var arService: IARService? = null
}
