package com.edu.android.daliketang.exam.util

import android.graphics.drawable.AnimationDrawable
import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.edu.android.common.app.BaseApplication
import com.edu.android.common.rxjava.io2Main
import com.edu.android.common.rxjava.subscribeSuccess
import com.edu.android.daliketang.exam.R
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

/**
 * The record button's animation while recording is prepared: its frames are loaded once off the main thread, under
 * the view model's disposables (init); each page takes its own AnimationDrawable over them (animationDrawableCopy);
 * release drops them.
 */
object VoiceAnimationHelper {
    private val frameIds = intArrayOf(R.drawable.exam_speech_voice_bg)

    @Volatile
    private var frames: List<Drawable> = emptyList()

    fun init(disposables: CompositeDisposable) {
        if (frames.isNotEmpty()) return
        val resources = BaseApplication.getInstance().resources
        Single.fromCallable { frameIds.map { ResourcesCompat.getDrawable(resources, it, null)!! } }
            .io2Main()
            .subscribeSuccess(disposables) { frames = it }
    }

    val animationDrawableCopy: AnimationDrawable
        get() = AnimationDrawable().apply {
            frames.forEach { addFrame(it.constantState?.newDrawable() ?: it, 100) }
            isOneShot = false
        }

    fun release() {
        frames = emptyList()
    }
}
