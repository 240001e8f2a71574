/*
 * Names three classroom scenes: live, playback and record.
 */
package edu.jalbelia.classroom.core

enum class Scene {
    Live,
    Playback,
    Record
}
