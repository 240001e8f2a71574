/*
 * The two control modes, start and stop, for a stem.
 */
package com.edu.classroom.courseware.api.provider.keynote.lego.jsbridge

enum class LegoStemControlMode {
    Start,
    Stop,
}
