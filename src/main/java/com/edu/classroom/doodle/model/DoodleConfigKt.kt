/*
 * Builds a DoodleConfig from the settings the block applies to a fresh builder, then installs it
 * as the instance DoodleConfig.get() returns.
 */
package com.edu.classroom.doodle.model

import android.content.Context

fun configure(context: Context, block: DoodleConfig.DoodleConfigBuilder.() -> Unit) {
    val builder = DoodleConfig.DoodleConfigBuilder(context)
    builder.block()
    DoodleConfig.setConfig(builder.build())
}
