/*
 * Shows a countdown overlay that displays the remaining seconds as text such as "5s".
 * startCountDown resets the counter and label, makes the view visible and builds an interval
 * chain: a block passed to b hides the view and calls onFinish, and a block passed to d decrements
 * remainingSeconds on each tick and refreshes the label until zero, then disposes the chain.
 * Tapping the content area calls cancelCountDown, which disposes the chain and hides the view.
 * Child views are looked up through getCachedView and reused.
 */
package edu.jalbelia.classroom.quiz.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import edu.jalbelia.classroom.base.rx.RxHelper
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class QuizFinishCountDownView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Handle of the running interval chain; reset and cancel set it to null.
     */
    private var countDownDisposable: Disposable? = null
    /**
     * Seconds still to show; resetCountDown sets it and each tick decrements it.
     */
    private var remainingSeconds = 0
    private var viewCache: HashMap<Int, View>? = null

    init {
        View.inflate(context, R.layout.classroom_layout_quiz_finish_count_down_view, this)
        // Hidden until startCountDown runs.
        visibility = View.INVISIBLE
        // Consume clicks so they don't reach the views underneath
        setOnClickListener {}
        (getCachedView(R.id.ll_content) as LinearLayout?)?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 28804).isSupported) {
                return@setOnClickListener
            }
            // Tapping the content box stops the countdown and hides the view.
            cancelCountDown()
        }
    }

    fun startCountDown(finishCountDown: Int, onFinish: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(finishCountDown, onFinish), this, changeQuickRedirect, false, 28797).isSupported) {
            return
        }
        // Disposes any earlier chain first, so a restart does not leave the previous interval
        // ticking.
        resetCountDown(finishCountDown)
        visibility = View.VISIBLE
        // Observable.interval emits its first tick one second after subscription and then once per
        // second.
        countDownDisposable = RxHelper.applySchedulers(Observable.interval(1, TimeUnit.SECONDS)).b {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28805).isSupported) {
                return@b
            }
            visibility = View.INVISIBLE
            onFinish()
        }.d {
            if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 28806).isSupported) {
                return@d
            }
            // Starting at 3, the ticks show 2s and then 1s. The third tick reaches 0 and disposes
            // without touching the text, which still reads 1s. A start of 0 becomes -1 on the
            // first tick and is disposed at once.
            remainingSeconds--
            if (remainingSeconds > 0) {
                (getCachedView(R.id.tv_count_down) as TextView?)?.text = getCurrentTime()
            } else {
                countDownDisposable?.dispose()
            }
        }
    }

    fun cancelCountDown() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28798).isSupported) {
            return
        }
        countDownDisposable?.dispose()
        countDownDisposable = null
        visibility = View.INVISIBLE
    }

    private fun resetCountDown(finishCountDown: Int) {
        if (PatchProxy.proxy(arrayOf(finishCountDown), this, changeQuickRedirect, false, 28799).isSupported) {
            return
        }
        countDownDisposable?.dispose()
        countDownDisposable = null
        remainingSeconds = finishCountDown
        (getCachedView(R.id.tv_count_down) as TextView?)?.text = getCurrentTime()
    }

    private fun getCurrentTime(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 28800)
        if (result.isSupported) {
            return result.result as String
        }
        // 12 remaining seconds gives "12s".
        return "${remainingSeconds}s"
    }

    fun getCachedView(id: Int): View? {
        val result = PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 28802)
        if (result.isSupported) {
            return result.result as View?
        }
        // The cache is created on first lookup.
        if (viewCache == null) viewCache = HashMap()
        var view = viewCache?.get(id)
        if (view == null) {
            // If findViewById returns null, the stored null does not count as a hit, so the next
            // call searches again.
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
