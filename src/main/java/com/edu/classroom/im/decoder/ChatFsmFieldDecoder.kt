/*
 * Converts between an Fsm and chat field data in two steps: toRawData wraps the Fsm's chat field
 * in a CommonFieldRawData, and decode reads that wrapper's status into a ChatFieldData. decode
 * accepts any FieldRawData but succeeds only for a CommonFieldRawData, such as one produced by
 * toRawData. Each method first lets a Robust patch replace it.
 */
package com.edu.classroom.im.decoder

import com.edu.classroom.im.field.ChatFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.Fsm
import javax.inject.Inject

class ChatFsmFieldDecoder @Inject constructor() : FieldDecoder<ChatFieldData, CommonFieldRawData> {

    companion object {
        // Robust hot-fix hook
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun decodeFieldStatus(data: FieldRawData): ChatFieldData {
        val result = PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 32004)
        return if (result.isSupported) {
            result.result as ChatFieldData
        } else {
            // The safe cast yields null for any other FieldRawData subtype, which is then reported
            // as a ClassCastException instead of returning a default.
            val cds = data as? CommonFieldRawData
            if (cds == null) {
                throw ClassCastException("ChatFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
            }
            // Only field.status is carried into ChatFieldData; nothing else in the field is read.
            return ChatFieldData(cds.field.status)
        }

    }

    fun wrapChatField(fsm: Fsm): CommonFieldRawData {
        val result = PatchProxy.proxy(arrayOf<Any>(fsm), this, changeQuickRedirect, false, 32005)
        return if (result.isSupported) {
            result.result as CommonFieldRawData
        } else CommonFieldRawData(fsm.chat)
    }

    override fun decode(data: FieldRawData): ChatFieldData {
        return decodeFieldStatus(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapChatField(fsm)
    }

}
