/*
 * Moves the sign field between the Fsm message and the decoder pipeline. toRawData wraps fsm.sign
 * in CommonFieldRawData, and decode reads such data back into SignFieldData holding just the field
 * status.
 */
package com.edu.classroom.signin.decoder

import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.edu.classroom.signin.data.SignFieldData
import edu.drariza.common.Fsm
import javax.inject.Inject

class SignFsmFieldDecoder @Inject constructor() : FieldDecoder<SignFieldData, CommonFieldRawData> {

    override fun decode(data: FieldRawData): SignFieldData {
        return decodeSignField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapField(fsm)
    }

    /**
     * The overrides delegate here, so these helpers can also be called directly.
     */
    fun decodeSignField(data: FieldRawData): SignFieldData {
        if (data is CommonFieldRawData) {
            return SignFieldData(data.field.status)
        }
        // Any other FieldRawData subtype throws instead of getting a default status.
        throw ClassCastException("SignFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
    }

    fun wrapField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.sign)
    }

}
