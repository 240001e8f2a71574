/*
 * A self-hiding seconds countdown that shows "Ns" and calls a callback when it runs out.
 * startCountDown resets the count, shows the view and subscribes to a one-second interval. Each
 * tick decrements remainingSeconds, and reaching zero disposes the subscription, after which
 * doFinally hides the view. The subscription is held in countDownDisposable, which resetCountDown
 * and stopCountDown dispose; tapping the content area calls stopCountDown.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.edu.classroom.base.ApiRxUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

class QuizFinishCountDownView(context: Context, attrs: AttributeSet?)
    : FrameLayout(context, attrs) {

    private var remainingSeconds: Int = 0

    private var countDownDisposable: Disposable? = null

    init {
        View.inflate(context, R.layout.layout_quiz_finish_count_down_view, this)
        visibility = View.INVISIBLE

        findViewById<LinearLayout?>(R.id.ll_content)?.setOnClickListener {
             stopCountDown()
        }
    }

    /**
     * With remainingTime 3 the label shows "3s", then "2s" and "1s"; the third tick reaches 0,
     * disposes, and doFinally hides the view and calls onFinish. With 0 or less, the first tick
     * ends it.
     */
    fun startCountDown(remainingTime: Int, onFinish: () -> Unit) {
        resetCountDown(remainingTime)
        visibility = View.VISIBLE
        // Ticks once per second; the subscription is disposed when the count reaches zero
        countDownDisposable = ApiRxUtils.applySchedulers(Observable.interval(1, TimeUnit.SECONDS))
                .doFinally(Action {
                    visibility = View.INVISIBLE
                    // resetCountDown clears the field before disposing, so a replaced countdown
                    // ends without calling its onFinish.
                    if (countDownDisposable != null) {
                        onFinish()
                    }
                })
                .subscribe(Consumer<Long> {
                    remainingSeconds--
                    if (remainingSeconds > 0) {
                        findViewById<TextView?>(R.id.tv_count_down)?.text = getCurrentTime()
                    } else {
                        countDownDisposable?.dispose()
                    }
                })
    }

    fun stopCountDown() {
        countDownDisposable?.dispose()
        countDownDisposable = null
        visibility = View.INVISIBLE
    }

    private fun resetCountDown(seconds: Int) {
        val previous = countDownDisposable
        countDownDisposable = null
        previous?.dispose()
        remainingSeconds = seconds
        findViewById<TextView?>(R.id.tv_count_down)?.text = getCurrentTime()
    }

    private fun getCurrentTime() = "${remainingSeconds}s"
}
