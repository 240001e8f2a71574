// Stand-in for the recorder SDK's composer node (com.ss.android.ugc.asve.recorder.effect.composer), the effects engine
// that can't be had: one node the effects composer applies (resource path, tag, value extra).
package com.ss.android.ugc.asve.recorder.effect.composer

data class ComposerInfo(val nodePath: String, val nodeTag: String, val extra: String?)
