/*
 * Fragment for a game launch dialog with an optional auto-enter countdown. show() stores the ids,
 * cancels any running countdown and, for a positive count, ticks each second on the main thread.
 * At zero it reports onEnterGame with false. Both buttons cancel the timer before reporting to the
 * listener, so an unfinished countdown cannot also fire.
 */
package com.edu.classroom.classgame.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.utils.TouchFeedback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class GameLaunchFragment : Fragment() {

    private var countDownDisposable: Disposable? = null
    /**
     * Receives every launch decision; when it is null, clicks and the countdown's end have no
     * outward effect.
     */
    var gameLaunchListener: GameLaunchListener? = null

    var appId: String = ""
    var gameId: String = ""
    var roomId: String = ""

    fun show(
        countDown: Int,
        appId: String,
        gameId: String,
        gameRoomId: String
    ) {
        this.appId = appId
        this.gameId = gameId
        this.roomId = gameRoomId
        // Disposing the previous subscription keeps two countdowns from running and entering the
        // game twice.
        countDownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }

        // The ticker decrements this local copy. A count of zero or less starts no timer, so only
        // the buttons can launch.
        var tickTime = countDown
        if (tickTime > 0) {
            // With an initial delay of 0 the first tick runs at once. With countDown 3 the label
            // shows 3, 2, 1, and entry fires on the third tick, about two seconds after show().
            countDownDisposable = Observable
                    .interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(object : Consumer<Long> {
                        override fun accept(o: Long) {
                            tick(o)
                        }

                fun tick(l: Long) {
                    // The label is updated only while resumed, but the count still drops, so time
                    // keeps passing while paused.
                    if (isResumed) {
                        view?.findViewById<TextView>(R.id.gameTimerTip)?.let { tv ->
                            tv.text = String.format(getString(R.string.game_countdown_tip), tickTime)
                        }
                    }

                    tickTime--

                    if (tickTime <= 0) {
                        // Stops further ticks before reporting, so entry is reported once per
                        // countdown.
                        countDownDisposable?.dispose()
                        gameLaunchListener?.onEnterGame(gameId, appId, roomId, false)
                    }
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.game_launch_dialog, container, false)

        view.findViewById<TextView>(R.id.startGame).background =
            ContextCompat.getDrawable(
                view.context,
                R.drawable.background_blue_corner_50_status
            )

        view.findViewById<TextView>(R.id.startGame).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tryCancelTimer()
                gameLaunchListener?.onStartGame(gameId, appId, roomId)

            }
        })

        view.findViewById<TextView>(R.id.gameIntoWatch).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                tryCancelTimer()
                gameLaunchListener?.onEnterGame(gameId, appId, roomId, true)
            }
        })
        TouchFeedback.attach(view.findViewById<TextView>(R.id.gameIntoWatch))

        return view
    }

    private fun tryCancelTimer() {
        countDownDisposable?.let {
            if (!it.isDisposed) {
                it.dispose()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
