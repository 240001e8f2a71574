/*
 * Decoded sign field of the state machine, keeping only its status.
 */
package com.edu.classroom.signin.data

import com.edu.classroom.message.fsm.DecodedField
import edu.drariza.common.FsmField

data class SignFieldData(val status: FsmField.FieldStatus) : DecodedField
