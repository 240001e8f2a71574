/*
 * Turns the buzzer field of an Fsm into raw data and decodes that raw data into a
 * BuzzerFSMStatusMessage paired with the field's status. toRawData pulls out fsm.buzzer, and
 * decode then parses its bytes with the message ADAPTER. Both methods hand off to public helpers
 * that first call PatchProxy.proxy.
 */
package com.edu.classroom.buzzer.provider

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.buzzer.BuzzerFSMStatusMessage
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import javax.inject.Inject

class BuzzerFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<BuzzerFSMStatusMessage>, CommonFieldRawData> {

    companion object {
        @JvmField
        public var changeQuickRedirect: ChangeQuickRedirect? = null

    }

    /**
     * The proxy check in decodeStatus therefore also covers calls made through the FieldDecoder
     * interface.
     */
    override fun decode(data: FieldRawData): CommonFieldData<BuzzerFSMStatusMessage> = decodeStatus(data)

    fun decodeStatus(data: FieldRawData): CommonFieldData<BuzzerFSMStatusMessage> {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 26004)
        return if (proxyResult.isSupported) {
            proxyResult.result as CommonFieldData<BuzzerFSMStatusMessage>
        } else {
            // Only a CommonFieldRawData carries the field whose bytes are decoded; any other
            // FieldRawData type throws ClassCastException.
            if (data is CommonFieldRawData) {
                val status: BuzzerFSMStatusMessage = BuzzerFSMStatusMessage.ADAPTER.decode(data.field.data)
                CommonFieldData(
                    status,
                    data.field.status
                )
            } else {
                throw ClassCastException("BuzzerFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
            }
        }
    }

    override fun toRawData(fsm: Fsm) = toRawData2(fsm)

    fun toRawData2(fsm: Fsm): CommonFieldRawData {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(fsm), this, changeQuickRedirect, false, 26005)
        return if (proxyResult.isSupported) {
            proxyResult.result as CommonFieldRawData
        } else {
            // Only the buzzer field is taken; every other Fsm field is ignored.
            val propertyField: FsmField = fsm.buzzer
            CommonFieldRawData(
                propertyField
            )
        }
    }
}
