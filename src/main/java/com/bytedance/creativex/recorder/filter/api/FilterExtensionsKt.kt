/*
 * Treats a source as built-in only when its name is exactly "build_in", compared case-sensitively.
 */
package com.bytedance.creativex.recorder.filter.api

fun FilterSourceData.isBuildIn() = name == "build_in"
