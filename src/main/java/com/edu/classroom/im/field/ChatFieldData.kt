/*
 * Wraps a decoded chat FSM field status as a DecodedField.
 */
package com.edu.classroom.im.field

import com.edu.classroom.message.fsm.DecodedField
import edu.drariza.common.FsmField

data class ChatFieldData(val status: FsmField.FieldStatus) : DecodedField
