/*
 * Open or closed state carried by an envelope event's status.
 */
package edu.jalbelia.classroom.envelope.api

enum class EnvelopeStatus {
    EnvelopeOn,
    EnvelopeOff
}
