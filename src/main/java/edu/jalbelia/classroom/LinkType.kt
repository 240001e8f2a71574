/*
 * Kinds of mic link; requestMic maps each to device states.
 */
package edu.jalbelia.classroom

enum class LinkType {
    UNKNOWN,
    PURE_AUDIO,
    AUDIO_VIDEO,
    SPEECH
}
