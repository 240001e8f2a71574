/*
 * Converts between the photo_wall field of a classroom FSM snapshot and its decoded PhotoWallData
 * form. toRawData wraps the raw field of an Fsm in a CommonFieldRawData. decode later parses that
 * wrapper's bytes with the PhotoWallData protobuf adapter and keeps the field's status alongside
 * the result. Each interface method delegates to a helper that first lets a Robust patch answer
 * instead of the built-in code.
 */
package com.edu.classroom.wall.decode

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import edu.drariza.common.Fsm
import edu.drariza.wall.PhotoWallData
import java.io.IOException
import javax.inject.Inject

class PhotoWallFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<PhotoWallData>, CommonFieldRawData> {
    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return encodeWallField(fsm)
    }

    @Throws(IOException::class)
    override fun decode(data: FieldRawData): CommonFieldData<PhotoWallData> {
        return decodeWallData(data)
    }

    /**
     * Accepts the general FieldRawData type but only works on CommonFieldRawData, and any other
     * subtype raises ClassCastException. Malformed bytes surface as the declared IOException
     * instead of being swallowed, unlike decodeOnWallPhotos, which returns null.
     */
    @Throws(IOException::class)
    fun decodeWallData(data: FieldRawData): CommonFieldData<PhotoWallData> {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(data),
            this,
            changeQuickRedirect,
            false,
            46573,
        )
        if (result.isSupported) {
            return result.result as CommonFieldData<PhotoWallData>
        }
        if (data !is CommonFieldRawData) {
            throw ClassCastException("PhotoWallFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // Pairs the decoded message with data.field.status, passed through unchanged.
        return CommonFieldData(
            PhotoWallData.ADAPTER.decode(data.field.data),
            data.field.status,
        )
    }

    /**
     * No parsing happens here: the Fsm's photo_wall field is wrapped as it is, and decodeWallData
     * parses it later.
     */
    fun encodeWallField(fsm: Fsm): CommonFieldRawData {
        val result: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(fsm),
            this,
            changeQuickRedirect,
            false,
            46574,
        )
        return if (result.isSupported) {
            result.result as CommonFieldRawData
        } else CommonFieldRawData(
            fsm.photo_wall,
        )
    }

    companion object {
        // Hot-patch redirect used by Robust
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
