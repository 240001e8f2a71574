/*
 * Runnable that plays the add-point sound each time it runs, so a view can post it delayed and
 * cancel it.
 */
package com.edu.classroom.pk.ui.widget

import android.content.Context

import com.edu.android.daliketang.R
import com.edu.classroom.base.utils.SoundPlayer

class AddPointRunner(private val context: Context) : Runnable {
    override fun run() {
        SoundPlayer.play(context,R.raw.pk_effect_add_point)
    }
}
