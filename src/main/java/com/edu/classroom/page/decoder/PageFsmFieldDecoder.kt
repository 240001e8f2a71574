/*
 * Connects the "page" field of a state-machine snapshot to its decoded form. toRawData wraps
 * fsm.page as raw field data, and decode reads that field's bytes with the PageData adapter. The
 * result pairs the page data with the field's status.
 */
package com.edu.classroom.page.decoder

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.page.PageData
import java.io.IOException
import javax.inject.Inject

class PageFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<PageData>, CommonFieldRawData> {
    @Throws(IOException::class)
    override fun decode(data: FieldRawData): CommonFieldData<PageData> {
        return decodeData(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return wrapPageField(fsm)
    }


    @Throws(IOException::class)
    fun decodeData(data: FieldRawData): CommonFieldData<PageData> {
        // Only CommonFieldRawData carries the field bytes and status, so any other raw type fails
        // with ClassCastException rather than IOException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("PageFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        val dataDecoded = PageData.ADAPTER.decode(data.field.data)
        val status = data.field.status
        return CommonFieldData(dataDecoded, status)
    }

    fun wrapPageField(fsm: Fsm): CommonFieldRawData {
        return CommonFieldRawData(fsm.page)
    }
}
