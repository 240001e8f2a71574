/*
 * Decodes the equipment field of an Fsm packet. toRawData pulls fsm.equipment into a
 * CommonFieldRawData, and decode turns that raw data into a CommonFieldData holding the parsed
 * EquipmentFsmField plus the field's status. Both methods return a PatchProxy hot-patch result
 * instead when one is supported.
 */
package com.edu.classroom.message.fsm

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.EquipmentFsmField
import edu.drariza.common.Fsm
import java.io.IOException
import javax.inject.Inject

class EquipmentFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<EquipmentFsmField>, CommonFieldRawData> {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
    @Throws(IOException::class)
    override fun decode(data: FieldRawData): CommonFieldData<EquipmentFsmField> {
        val result = PatchProxy.proxy(arrayOf<Any?>(data),
                this, patchRedirect, false, 34491)
        if (result.isSupported) {
            @Suppress("UNCHECKED_CAST")
            return result.result as CommonFieldData<EquipmentFsmField>
        }
        // The parameter is typed as the wide FieldRawData, so any other implementation is rejected
        // here with a ClassCastException rather than the declared IOException.
        if (data !is CommonFieldRawData) {
            throw ClassCastException("EquipmentFsmFieldDecoder: Parameter data should be a " + "CommonFieldRawData!")
        }
        // The adapter parses the field's data bytes. The status is copied through unchanged.
        return CommonFieldData(EquipmentFsmField.ADAPTER.decode(data.field.data), data.field.status)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        val result = PatchProxy.proxy(arrayOf<Any?>(fsm),
                this, patchRedirect, false, 34492)
        if (result.isSupported) {
            return result.result as CommonFieldRawData
        }
        return CommonFieldRawData(fsm.equipment)
    }
}
