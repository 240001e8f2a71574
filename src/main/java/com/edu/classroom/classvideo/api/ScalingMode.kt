/*
 * Three scaling choices; no behavior is attached to them here.
 */
package com.edu.classroom.classvideo.api

enum class ScalingMode {
    FILL,
    ASPECT_FILL,
    ASPECT_FIT
}
