/*
 * Enumerates three envelope outcomes as a closed set of constants.
 */
package edu.jalbelia.classroom.envelope.manager

enum class EnvelopeResult {
    RECEIVED, UNRECEIVED, UNSPECIFIED
}
