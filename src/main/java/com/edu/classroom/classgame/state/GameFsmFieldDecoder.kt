/*
 * Converts the game part of a state-machine message both ways. decode accepts only
 * CommonFieldRawData: it decodes the field's bytes into GameFsmData through that type's ADAPTER
 * and pairs the result with the field's status. toRawData goes the other way, wrapping the Fsm's
 * game field in a CommonFieldRawData. The interface overrides only delegate to the two public
 * helpers.
 */
package com.edu.classroom.classgame.state

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.classgame.GameFsmData
import edu.drariza.common.Fsm
import javax.inject.Inject

/**
 * 解析GameFsm
 */

class GameFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<GameFsmData>, CommonFieldRawData> {

    override fun decode(data: FieldRawData): CommonFieldData<GameFsmData> {
        return decodeGameFsm(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return createFieldRawData(fsm)
    }

    fun decodeGameFsm(data: FieldRawData): CommonFieldData<GameFsmData> {
        if (data is CommonFieldRawData) {
            // The status is passed through unchanged; only the data bytes are decoded.
            return CommonFieldData(GameFsmData.ADAPTER.decode(data.field.data), data.field.status)
        } else {
            // Any other FieldRawData subtype fails here instead of yielding an empty result.
            throw ClassCastException("GameFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    /**
     * Only fsm.game is kept; other fields of the Fsm are ignored.
     */
    fun createFieldRawData(fsm: Fsm) = CommonFieldRawData(fsm.game)
}
