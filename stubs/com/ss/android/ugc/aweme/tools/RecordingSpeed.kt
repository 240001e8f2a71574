// Stand-in for the tools SDK's recording speed (com.ss.android.ugc.aweme.tools), outside code that can't be had: the
// speed a recording runs at (1 = normal), as value().
package com.ss.android.ugc.aweme.tools

class RecordingSpeed(private val speed: Float = 1f) {
    fun value(): Float = speed
}
