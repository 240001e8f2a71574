/*
 * Converts the player entry of a state-machine snapshot into typed PlayerData and back. The
 * overridden decode and toRawData only forward to public helpers, which first let PatchProxy
 * supply a result from a hot-fix patch and otherwise do the work themselves. toRawData wraps
 * fsm.player unchanged, and decode turns that raw field's bytes into PlayerData while keeping the
 * field's status.
 */
package com.edu.classroom.classvideo.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.classvideo.PlayerData
import edu.drariza.common.Fsm
import javax.inject.Inject

class PlayerFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<PlayerData>, CommonFieldRawData> {
    companion object {
        // Robust hot-fix hook consulted by PatchProxy
        @JvmField
        var redirect: ChangeQuickRedirect? = null
    }

    fun decodeTypedField(data: FieldRawData): CommonFieldData<PlayerData> {
        val redirect = PatchProxy.proxy(arrayOf<Any>(data), this, com.edu.classroom.classvideo.decoder.PlayerFsmFieldDecoder.Companion.redirect, false, 26697)
        if (redirect.isSupported) {
            return redirect.result as CommonFieldData<PlayerData>
        }
        // Only CommonFieldRawData is accepted; any other FieldRawData throws ClassCastException.
        // Errors from PlayerData.ADAPTER are not caught here, unlike in PlayerMessageDecoder.
        if (data is CommonFieldRawData) {
            return CommonFieldData(PlayerData.ADAPTER.decode(data.field.data), data.field.status)
        } else {
            throw ClassCastException("PlayerFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }

    override fun decode(data: FieldRawData): CommonFieldData<PlayerData> {
        return decodeTypedField(data)
    }

    fun createRawField(fsm: Fsm): CommonFieldRawData {
        val redirect = PatchProxy.proxy(arrayOf<Any>(fsm), this, com.edu.classroom.classvideo.decoder.PlayerFsmFieldDecoder.Companion.redirect, false, 26698)
        if (redirect.isSupported) {
            return redirect.result as CommonFieldRawData
        }
        return CommonFieldRawData(fsm.player)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return createRawField(fsm)
    }
}
