/*
 * Holds one vote's mutable panel state: its id, the chosen options and a status that starts as
 * UnCommitted.
 */
package com.edu.classroom.vote.model

import com.edu.classroom.vote.VoteStatus
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class VoteState {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    var status: VoteStatus = VoteStatus.UnCommitted
        set(value) {
            // When PatchProxy reports isSupported, the new status is not stored.
            if(PatchProxy.proxy(arrayOf<Any?>(value), this, patchRedirect, false, 46343).isSupported){
                return
            }
            field = value
        }

    var voteId: String? = null

    var selection: List<Int>? = null

}
