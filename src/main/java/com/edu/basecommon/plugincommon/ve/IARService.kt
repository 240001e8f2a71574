/*
 * Declares the single load call, which takes optional effect IDs to preload.
 */
package com.edu.basecommon.plugincommon.ve

interface IARService {
    fun load(preLoadEffectIds: List<String>?)
}
