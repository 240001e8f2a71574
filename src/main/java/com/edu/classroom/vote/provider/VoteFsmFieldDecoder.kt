/*
 * Converts the vote field of an Fsm between its raw form and a decoded VoteData. toRawData wraps
 * fsm.vote, and decode parses the bytes back while keeping the field's status. Both public
 * overrides delegate to helper methods, and each helper checks PatchProxy first and returns its
 * result when isSupported.
 */
package com.edu.classroom.vote.provider

import com.edu.classroom.message.fsm.CommonFieldData
import com.edu.classroom.message.fsm.CommonFieldRawData
import com.edu.classroom.message.fsm.DecodedField
import com.edu.classroom.message.fsm.FieldDecoder
import com.edu.classroom.message.fsm.FieldRawData
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.drariza.common.Fsm
import edu.drariza.vote.VoteData
import java.io.IOException
import javax.inject.Inject

class VoteFsmFieldDecoder @Inject constructor(): FieldDecoder<CommonFieldData<VoteData>, CommonFieldRawData> {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    @Throws(IOException::class)
    override fun decode(rawData: FieldRawData): CommonFieldData<VoteData> {
        return decodeVoteData(rawData)
    }

    override fun toRawData(fsm: Fsm): CommonFieldRawData{
        return wrapVoteField(fsm)
    }

    fun wrapVoteField(fsm: Fsm): CommonFieldRawData {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(fsm), this, patchRedirect, false, 46328)
        if(patchResult.isSupported){
            return patchResult.result as CommonFieldRawData
        }
        // The raw form is the vote field as it sits in the Fsm, still undecoded.
        return CommonFieldRawData(fsm.vote)
    }

    @Throws(IOException::class)
    fun decodeVoteData(rawData: FieldRawData): CommonFieldData<VoteData> {
        val patchResult = PatchProxy.proxy(arrayOf<Any?>(rawData), this, patchRedirect, false, 46327)
        if(patchResult.isSupported){
            @Suppress("UNCHECKED_CAST")
            return patchResult.result as CommonFieldData<VoteData>
        }
        // Any FieldRawData other than CommonFieldRawData is rejected with a ClassCastException
        // before its bytes are read.
        if (rawData !is CommonFieldRawData) {
            throw ClassCastException("VoteFsmFieldDecoder: Parameter data should be a CommonFieldRawData!")
        }
        // VoteData.ADAPTER.decode parses field.data and can throw IOException on malformed bytes,
        // which decode declares.
        return CommonFieldData(VoteData.ADAPTER.decode(rawData.field.data), rawData.field.status)
    }
}
