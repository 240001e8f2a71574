/*
 * Declares the callbacks a screen implements so the envelope batter logic can drive it, from
 * showing and closing the envelope to ticking, barrages, toasts and the receive result.
 */
package com.edu.classroom.envelope.batter.viewmodel

import com.edu.classroom.envelope.barrage.view.AbsBarrage

interface EnvelopeBatterView {
    fun onEnd()
    fun onPlayClickSound()
    fun closeEnvelope(forceCommit: Boolean,isPost:Boolean)
    fun exitRoom()
    fun showToast(toast:String)
    fun onEndTick(time: String)
    fun onShowHonor(honor_url:String)
    fun onMultiClick(count:Int)
    fun addBarrage(barrageList: List<AbsBarrage>):Boolean
    fun showEnvelope()
    fun updateResult(receiveSuccess: Boolean, receiveAmount: Long, batterCount: Int,avatar:String)
}
