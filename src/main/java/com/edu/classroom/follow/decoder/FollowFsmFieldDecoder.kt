/*
 * Turns the follow field of a classroom state-machine snapshot into raw data, and decodes that raw
 * data into a follow payload paired with its field status. toRawData wraps fsm.follow in a
 * CommonFieldRawData, and decode reads that kind of raw data back. The payload bytes are decoded
 * with FollowData.ADAPTER only when the status is FollowOn. Both working methods first offer their
 * call to PatchProxy and return the patched result when one is supported.
 */
package com.edu.classroom.follow.decoder

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import edu.drariza.common.Fsm
import edu.drariza.common.FsmField
import edu.drariza.follow.FollowData
import java.io.IOException
import javax.inject.Inject

class FollowFsmFieldDecoder @Inject constructor() : FieldDecoder<CommonFieldData<FollowData?>, CommonFieldRawData> {

    @Throws(IOException::class)
    override fun decode(data: FieldRawData): CommonFieldData<FollowData?> {
        return decodeFollow(data)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData {
        return this.toFollowRawData(fsm)
    }
    @Throws(IOException::class)
    fun decodeFollow(data: FieldRawData):
            CommonFieldData<FollowData?> {
        // If a loaded patch handles this method, isSupported is true and its result is cast and
        // returned instead of running the body below.
        val result = PatchProxy.proxy(arrayOf<Any>(data), this, changeQuickRedirect, false, 31317)
        if(result.isSupported){
            return (result.result as CommonFieldData<FollowData?>)
        }else{
            // Any other FieldRawData subtype falls through to the ClassCastException, so callers
            // must pass raw data of the class toFollowRawData builds.
            if (data is CommonFieldRawData) {
                // The payload is only present while follow mode is on
                return CommonFieldData(
                    if (data.field.status === FsmField.FieldStatus.FollowOn) FollowData.ADAPTER.decode(
                        data.field.data
                    ) else null, data.field.status
                )
            }
            throw ClassCastException("FollowFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
    }
    fun toFollowRawData(fsm: Fsm): CommonFieldRawData {
        val result = PatchProxy.proxy(arrayOf<Any>(fsm), this, changeQuickRedirect, false, 31318)
        if(result.isSupported){
            return (result.result as CommonFieldRawData)
        }else{
            // Only the follow field of the snapshot is kept, and the rest of fsm is not carried
            // over.
            return CommonFieldRawData(fsm.follow)
        }
    }


    companion object {
        // Hot-fix redirect of the Robust runtime
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
