/*
 * Turns the stopwatch field of an Fsm message into typed stopwatch data, and wraps it back into
 * raw form. decode delegates to decodeStopwatchField, which parses the payload with ADAPTER unless
 * the field status is StopwatchOff. toRawData simply wraps fsm.stopwatch.
 */
package com.edu.classroom.tools.stopwatch.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.stopwatch.StopwatchFsmData
import java.io.IOException
import javax.inject.Inject

class StopwatchFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<StopwatchFsmData?>, CommonFieldRawData> {
    @Throws(IOException::class)
    override fun decode(data: FieldRawData): CommonFieldData<StopwatchFsmData?> {
        return decodeStopwatchField(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapStopwatchField(fsm)
    }

    @Throws(IOException::class)
    fun decodeStopwatchField(data: FieldRawData): CommonFieldData<StopwatchFsmData?> {
        // Any other FieldRawData is rejected with ClassCastException rather than IOException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("StopWatchFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        val code = data.field.status
        // For StopwatchOff the payload is never parsed and the data is null, so consumers must
        // check the status or handle null.
        return if (code != FsmField.FieldStatus.StopwatchOff) {
            val stopwatchData =
                StopwatchFsmData.ADAPTER.decode(data.field.data)
            CommonFieldData(stopwatchData, code)
        } else {
            CommonFieldData(null, code)
        }
    }

    fun wrapStopwatchField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.stopwatch)
    }

}
