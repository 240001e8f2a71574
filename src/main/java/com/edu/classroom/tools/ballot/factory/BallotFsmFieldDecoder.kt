/*
 * Converts between an Fsm's ballot field and typed ballot state. decode unwraps a
 * CommonFieldRawData, parses its bytes with the BallotFsmData adapter and pairs the result with
 * the field's status. toRawData wraps the Fsm's ballot field back into raw form.
 */
package com.edu.classroom.tools.ballot.factory

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.ballot.BallotFsmData
import edu.drariza.common.Fsm
import java.io.IOException
import javax.inject.Inject

class BallotFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<BallotFsmData>, CommonFieldRawData> {
    override fun decode(data: FieldRawData): CommonFieldData<BallotFsmData> = this.decodeData(data)

    override fun toRawData(fsm: Fsm): CommonFieldRawData = this.wrapBallotField(fsm)

    @Throws(IOException::class)
    fun decodeData(data: FieldRawData): CommonFieldData<BallotFsmData> {
        // Any other FieldRawData subtype is rejected with a ClassCastException rather than a
        // default value.
        if (data is CommonFieldRawData) {
            // Malformed bytes make the adapter throw an IOException, which reaches the caller as
            // declared.
            val ballotFsmData = BallotFsmData.ADAPTER.decode(data.field.data)
            return CommonFieldData<BallotFsmData>(ballotFsmData, data.field.status)
        } else {
            throw ClassCastException("BallotFsmFieldDecoder: Parameter data should be a " + "CommonFieldRawData!")
        }
    }

    fun wrapBallotField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.ballot)
    }
}
