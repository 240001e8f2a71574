/*
 * Writes vote panel events to the classroom log under the "vote" tag. Each method packs the vote
 * id and related values into a Bundle and passes it to info with an event name. Every method first
 * offers its arguments to PatchProxy with its own number, and returns without logging when that
 * call reports isSupported.
 */
package com.edu.classroom.vote.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object VoteLogger : ClassroomLogger("vote"){

    /**
     * Passed to every PatchProxy.proxy call below as the redirect for this object.
     */
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun notifySubmitOptionSuccess(voteId: String, selection: List<Int>, isLocal: Boolean){
        // Booleans go to the proxy as bytes, 1 for true and 0 for false, so isLocal = true is sent
        // as 1.
        if(PatchProxy.proxy(arrayOf<Any?>(voteId, selection, (if (isLocal) 1 else 0).toByte()), this, patchRedirect, false, 46317).isSupported){
            return
        }
        info("submit_vote_option_success", Bundle().apply {
            putString("vote_id", voteId)
            // putIntegerArrayList takes an ArrayList, so the selection is copied into one; an
            // empty selection logs an empty list.
            putIntegerArrayList("option", ArrayList<Int>().apply { addAll(selection) })
            putBoolean("isLocal", isLocal)
        })
    }

    fun notifySubmitOptionFailure(voteId: String, selection: List<Int>, isLocal: Boolean){
        if(PatchProxy.proxy(arrayOf<Any?>(voteId, selection, (if (isLocal) 1 else 0).toByte()), this, patchRedirect, false, 46318).isSupported){
            return
        }
        info("submit_vote_option_failed", Bundle().apply {
            putString("vote_id", voteId)
            putIntegerArrayList("option", ArrayList<Int>().apply { addAll(selection) })
            putBoolean("isLocal", isLocal)
        })
    }

    fun notifyGetVoteRecord(voteId: String, isLocal: Boolean){
        if(PatchProxy.proxy(arrayOf<Any?>(voteId, (if (isLocal) 1 else 0).toByte()), this, patchRedirect, false, 46319).isSupported){
            return
        }
        info("get_vote_record", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
        })
    }

    fun notifyGetVoteRecordSuccess(voteId: String, isLocal: Boolean, hasSubmitted: Boolean, selection: List<Int>){
        if(PatchProxy.proxy(arrayOf<Any?>(voteId, (if (isLocal) 1 else 0).toByte(), (if (hasSubmitted) 1 else 0).toByte(), selection), this, patchRedirect, false, 46320).isSupported){
            return
        }
        info("get_vote_record_success", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
            putBoolean("hasSubmitted", hasSubmitted)
            // Unlike the submit events, which use the key "option", the selection here is logged
            // under the key "rightOption", next to hasSubmitted.
            putIntegerArrayList("rightOption", ArrayList<Int>().apply { addAll(selection) })
        })
    }

    fun notifyGetVoteRecordFailure(voteId: String, isLocal: Boolean){
        if(PatchProxy.proxy(arrayOf<Any?>(voteId, (if (isLocal) 1 else 0).toByte()), this, patchRedirect, false, 46321).isSupported){
            return
        }
        info("get_vote_record_failed", Bundle().apply {
            putString("vote_id", voteId)
            putBoolean("isLocal", isLocal)
        })
    }

    /**
     * Logs the panel being shown; hideVoteView below records the matching hide with the same key
     * layout.
     */
    fun showVoteView(voteId: String) {
        if(PatchProxy.proxy(arrayOf<Any?>(voteId), this, patchRedirect, false, 46324).isSupported){
            return
        }
        info("show_vote_view", Bundle().apply {
            putString("vote_id", voteId)
        })
    }

    fun hideVoteView(voteId: String) {
        if(PatchProxy.proxy(arrayOf<Any?>(voteId), this, patchRedirect, false, 46325).isSupported){
            return
        }
        info("hide_vote_view", Bundle().apply {
            putString("vote_id", voteId)
        })
    }


}
