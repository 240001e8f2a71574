/*
 * Per-envelope progress of the user's receive-record lookup, keyed by id.
 */
package edu.jalbelia.classroom.envelope.status

enum class EnvelopeRecordStatus {
    received,
    unReceived,
    loading
}
