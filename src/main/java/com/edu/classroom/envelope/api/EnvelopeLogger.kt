/*
 * Reports envelope UI events through a ClassroomLogger tagged envelope: each method builds a
 * Bundle of parameters and hands it to info under a fixed event name. Every method first offers
 * the call to PatchProxy and returns early when a patch handles it.
 */
package com.edu.classroom.envelope.api

import android.os.Bundle
import com.edu.classroom.base.log.ClassroomLogger
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object EnvelopeLogger : ClassroomLogger("envelope"){
    @JvmField var changeQuickRedirect:ChangeQuickRedirect ? = null
    fun showEnvelope(teacherId: String) {
        // isSupported is true only when an installed patch has taken the call, in which case the
        // logging below is skipped.
        if (PatchProxy.proxy(arrayOf<Any>(teacherId), this, changeQuickRedirect, false, 30404).isSupported) {
            return
        }
        info("red_envelope_show",Bundle().apply {
            putString("teacher_id", teacherId)
        })
    }

    fun logActualShow(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30405).isSupported) {
            return
        }
        // Actual show and hide events carry an empty Bundle, so only the event name is recorded.
        info("red_envelope_actual_show",Bundle())
    }

    fun logActualHide(){
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 30406).isSupported) {
            return
        }
        info("red_envelope_actual_hide",Bundle())
    }

    fun logOpenClick(teacherId: String,amount:Int,duration:String){
        if (PatchProxy.proxy(arrayOf<Any>(teacherId, amount, duration), this, changeQuickRedirect, false, 30407).isSupported) {
            return
        }
        // Open and close clicks log the same three fields under the same keys, so the two events
        // can be compared directly.
        info("open_red_envelope_click",Bundle().apply {
            putString("teacher_id", teacherId)
            putInt("amount",amount)
            putString("duration",duration)
        })
    }


    fun logCloseClick(teacherId: String,amount:Int,duration:String){
        if (PatchProxy.proxy(arrayOf<Any>(teacherId, amount, duration), this, changeQuickRedirect, false, 30408).isSupported) {
            return
        }
        info("close_red_envelope_click",Bundle().apply {
            putString("teacher_id", teacherId)
            putInt("amount",amount)
            putString("duration",duration)
        })
    }
}
