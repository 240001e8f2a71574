/*
 * Mutable holder for a music track index (default -1), trim points and cycle flag.
 */
package dmt.av.video

data class VEMusicParamCache constructor (
    var trackIndex: Int = -1,
    var trimIn: Int = 0,
    var trimOut: Int = 0,
    var isCycle: Boolean = false
)
