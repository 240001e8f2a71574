/*
 * Converts the auth part of an Fsm message into typed auth data. toRawData wraps fsm.auth_data in
 * a CommonFieldRawData, and decode parses that wrapper's bytes with AuthData.ADAPTER, keeping the
 * field status alongside.
 */
package com.edu.classroom.authorize.decode

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.AuthData
import edu.drariza.common.Fsm
import javax.inject.Inject

class AuthFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<AuthData>, CommonFieldRawData> {

    override fun decode(data: FieldRawData): CommonFieldData<AuthData> {
        return if (data is CommonFieldRawData) {
            val authData = AuthData.ADAPTER.decode(data.field.data)
            CommonFieldData(authData, data.field.status)
        } else {
            // Any other FieldRawData subtype is rejected rather than parsed, so callers must pass
            // what toRawData produced.
            throw ClassCastException("AuthFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.auth_data)
    }
}
