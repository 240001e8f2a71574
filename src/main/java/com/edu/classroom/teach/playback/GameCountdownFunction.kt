/*
 * Each RxJava tick writes the remaining seconds into the GameView countdown text of the fragment
 * reached through mapper, then counts down the shared IntRef. Once the counter drops below zero,
 * it disposes the fragment's gameCountDownDisposable and hides the countdown. The tick value t is
 * not read, and the local body returns 0 on every tick.
 */
package com.edu.classroom.teach.playback

import android.text.Html
import com.edu.android.daliketang.R
import com.edu.classroom.classgame.ui.GameView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import io.reactivex.functions.Function
import kotlin.jvm.internal.Ref

class GameCountdownFunction(
    private val mapper: CountDownMapper,
    private val counter: Ref.IntRef,
    private val remaining: Int
) : Function<Long, Int> {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun apply(t: Long): Int =
    if (PatchProxy.isSupport(
            arrayOf(t),
            this,
            changeQuickRedirect,
            false,
            17427,
            arrayOf(java.lang.Long::class.java),
            Integer.TYPE
        )
    ) {
        PatchProxy.accessDispatch(
            arrayOf(t),
            this,
            changeQuickRedirect,
            false,
            17427,
            arrayOf(java.lang.Long::class.java),
            Integer.TYPE
        ) as Int
    } else {
        // requireView throws if the fragment has no view when a tick arrives.
        mapper.callback.action.listener.fragment.requireView().findViewById<GameView>(R.id.gameView)
            .showCountDown().text =
            Html.fromHtml("<font color='#FF8A20'>${counter.element}s</font>后结束答题")
        // Trace starting at 2: ticks show 2s, 1s, then 0s; after the third tick the counter is -1
        // and the countdown is stopped.
        counter.element--
        if (counter.element < 0) {
            // Reached only when the shown value is zero or below. That tick's text is still set before
            // the countdown is disposed and hidden.
            mapper.callback.action.listener.fragment.gameCountDownDisposable
                ?.dispose()
            mapper.callback.action.listener.fragment.requireView().findViewById<GameView>(R.id.gameView)
                .hideCountDown()
        }
        0
    }
}
