/*
 * Handles the outcome of a game launch started by GameLaunchAction and logs it as a class_game
 * event. On failure it shows an error on the game view. On success, while the activity is alive
 * and the game is still shown, it marks the game running and keeps playback going at reset speed.
 * It also locks the seek bar and starts a countdown from the least game-off state. The countdown's
 * Disposable is stored on the fragment, where PlaybackGameListener disposes it when the game
 * closes.
 */
package com.edu.classroom.teach.playback

import com.edu.android.daliketang.R
import com.edu.basecommon.plugincommon.game.GameLaunchListener
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.classgame.ui.GameView
import com.edu.classroom.teach.widget.TagSeekBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * 记录课件打开耗时情况
 */
class GameLaunchCallback internal constructor(internal val action: GameLaunchAction) : GameLaunchListener {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onProgress(progress: Long) {
    }

    override fun onGameLaunchFailed(throwable: Throwable) {
        if (PatchProxy.isSupport(arrayOf(throwable), this, changeQuickRedirect, false, 17423, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf(throwable), this, changeQuickRedirect, false, 17423, arrayOf<Class<*>>(Throwable::class.java), Void.TYPE)
            return
        }
        // Both view lookups are null-safe, so a fragment without a view only logs; enter_state 1
        // marks failure, 0 success.
        action.listener.fragment.view?.findViewById<GameView>(R.id.gameView)?.showError(2)
        EventLogger.logEvent("class_game", "classgame_start_end", JSONObject()
                .put("classgame_playback_enter_state", 1), null, null, null)
    }

    override fun onGameLaunched(appId: String, duration: Long) {
        if (PatchProxy.isSupport(arrayOf<Any?>(appId, duration), this, changeQuickRedirect, false, 17422, arrayOf<Class<*>>(String::class.java, java.lang.Long.TYPE), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(appId, duration), this, changeQuickRedirect, false, 17422, arrayOf<Class<*>>(String::class.java, java.lang.Long.TYPE), Void.TYPE)
            return
        }
        val fragment = action.listener.fragment
        fragment.activity?.run {
            // A finishing or destroyed activity skips both the game setup and the success log.
            if (!isFinishing && !isDestroyed) {
                // gameDisplayed is checked again because the game may have been hidden during
                // loading; then only the success event is logged.
                if (fragment.gameViewModel.gameDisplayed) {
                    fragment.gameRunning = true
                    if (fragment.playbackViewModel.playing.value == false) {
                        fragment.playbackViewModel.startPlay()
                    }
                    fragment.requireView().findViewById<TagSeekBar>(R.id.tagSeekBar).setEnable(false)
                    fragment.playbackViewModel.resetSpeed()
                    // The source runs on the io scheduler; InRangeDurationPredicate drops values,
                    // MillisToSecondsFunction converts the rest, and the subscription also joins
                    // compositeDisposable.
                    fragment.gameCountDownDisposable = fragment.playbackViewModel.getLeastGameOffState()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .filter(InRangeDurationPredicate)
                            .map(MillisToSecondsFunction)
                            .flatMapObservable(CountDownMapper(this@GameLaunchCallback))
                            .subscribe().also { fragment.compositeDisposable.add(it) }
                }
                EventLogger.logEvent("class_game", "classgame_start_end", JSONObject()
                        .put("classgame_playback_enter_state", 0), JSONObject().put("classgame_playback_enter_duration", duration), null, null)
            }
        }
    }
}
