/*
 * Live-room envelope manager that adds no behaviour of its own, passing the room id, FSM hub and
 * data source straight to EnvelopeManagerImpl.
 */
package com.edu.classroom.envelope.manager

import com.edu.classroom.envelope.api.EnvelopeDataSource
import com.edu.classroom.message.fsm.FsmEventHub
import javax.inject.Inject
import javax.inject.Named

class RoomEnvelopeManager @Inject constructor(
    @Named roomId: String,
    fsmManager: FsmEventHub,
    envelopeRepo: EnvelopeDataSource
) : EnvelopeManagerImpl(roomId, fsmManager, envelopeRepo)
