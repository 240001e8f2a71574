package com.edu.classroom

import com.edu.classroom.channel.message2.ClassroomMessage
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import okio.ByteString

/** The room's state message as the classroom channel carries it: type "fsm", the given state encoded as its payload. */
fun fsmMessage(fsm: Fsm.Builder) = ClassroomMessage().apply {
    msgType = "fsm"
    payloadBytes = fsm.build().encode()
}

/** The room's state at the given sequence id, while the lesson is being taught. */
fun teachingFsm(seq: Long): Fsm.Builder = Fsm.Builder().seq_id(seq).room_status(Fsm.RoomStatus.DuringTeaching)

/** One field of the room's state: its status, sequence id and encoded data (a null status or data stays unset). */
fun fsmField(status: FsmField.FieldStatus?, seq: Long, data: ByteString? = null): FsmField =
    FsmField.Builder().status(status).seq_id(seq).data(data).build()
