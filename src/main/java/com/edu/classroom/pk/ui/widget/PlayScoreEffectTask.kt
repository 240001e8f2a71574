/*
 * Plays the pk_add_one_score_effect sound through SoundPlayer each time run is called, using the
 * context given to the constructor. As a Runnable it can be posted or scheduled by whoever holds
 * it.
 */
package com.edu.classroom.pk.ui.widget

import android.content.Context
import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.SoundPlayer
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class PlayScoreEffectTask(private val context: Context) : Runnable {
    override fun run() {
        // A set changeQuickRedirect that PatchProxy accepts takes over run, and the sound below is
        // skipped.
        if (PatchProxy.isSupport(arrayOf<Any>(), this, changeQuickRedirect, false, 15092, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any>(), this, changeQuickRedirect, false, 15092, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        SoundPlayer.play(context, R.raw.pk_add_one_score_effect)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
