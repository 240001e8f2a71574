/*
 * Pairs an envelope state with the send data it applies to.
 */
package com.edu.classroom.envelope.api

class EnvelopeStateInfo (
        val state : EnvelopeState,
        val data : EnvelopeSendData
){
}
