/*
 * Draws a single key digit and a multi-digit count as drawable images inside a SlideableView.
 * bindData passes straight to updateData, which sets the key image and then makes the count
 * container hold one ImageView per character of the count. The key and count views are handed to
 * the base class through the provide methods. When a slide ends, a 2.5 s timer is started; each
 * restart cancels the previous one, and on expiry DelayedHideConsumer takes over on the main
 * thread.
 */
package com.edu.classroom.im.ui.half.view.callone

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.edu.android.daliketang.R
import com.edu.classroom.im.api.ChatLogReporter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class CallOneView(context: Context) : SlideableView<CallOneData>(context) {
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.half_call_one_layout, this, true)
    private val keyView = rootView.findViewById<ImageView>(R.id.call_one_key_view)
    private val countView = rootView.findViewById<ViewGroup>(R.id.call_one_count_view)
    private val countContentView = rootView.findViewById<ViewGroup>(R.id.call_one_count_view_content)

    private var timerDisposable: Disposable? = null

    override fun bindData(data: CallOneData, animate: Boolean) {
        updateData(data, animate)
    }

    override fun provideKeyView(): View {
        return keyView
    }

    override fun provideCountView(): View {
        return countView
    }

    /**
     * Builds an empty wrap-content ImageView with zero margins, used as the slot for one new count
     * digit.
     */
    private fun fadeIn(): ImageView {
        return ImageView(context).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                setMargins(0, 0, 0, 0)
            }
        }

    }

    fun updateData(data: CallOneData, isDirty: Boolean) {
        setKeyDigit(data.key)
        updateCount(data.count)
    }


    /**
     * Only the strings "0" to "9" get their own image; an empty, multi-character or any other
     * string shows the 0 key image.
     */
    private fun setKeyDigit(digit: String) {
        val keyDrawable = when (digit) {
            "1" -> R.drawable.call_one_key_1
            "2" -> R.drawable.call_one_key_2
            "3" -> R.drawable.call_one_key_3
            "4" -> R.drawable.call_one_key_4
            "5" -> R.drawable.call_one_key_5
            "6" -> R.drawable.call_one_key_6
            "7" -> R.drawable.call_one_key_7
            "8" -> R.drawable.call_one_key_8
            "9" -> R.drawable.call_one_key_9
            "0" -> R.drawable.call_one_key_0
            else -> R.drawable.call_one_key_0
        }
        keyView.setImageResource(keyDrawable)
    }

    private fun updateCount(count: Int) {
        // One image slot per character, so a negative count such as -5 gets two slots, and the '-'
        // shows the 0 image.
        val countStr = count.toString()

        ChatLogReporter.instance.d("Before, rightContentView.childCount = ${countContentView.childCount}; countStr = $countStr")
        // The range is computed once from the starting difference, so the loop runs exactly that
        // many times. For example, 3 children and count 7 (one digit) removes the first child
        // twice, leaving 1. With 1 child and count 120, it appends two new slots.
        for (i in 0 until abs(countContentView.childCount - countStr.length)) {
            if (countContentView.childCount > countStr.length) {
                // “出”动画 需要新增的代码
                countContentView.removeViewAt(0)
            } else if (countContentView.childCount < countStr.length) {
                // “入”动画 需要新增的代码
                countContentView.addView(fadeIn())
            }

        }
        ChatLogReporter.instance.d("After, rightContentView.childCount = ${countContentView.childCount}; countStr = $countStr")


        // After resizing, the child count equals the digit count, so child i shows character i.
        // Children that are not ImageViews are skipped by the safe cast.
        countStr.forEachIndexed { index, char ->
            (countContentView.getChildAt(index) as? ImageView)?.let {
                val countDrawable = when (char) {
                    '1' -> R.drawable.call_one_count_1
                    '2' -> R.drawable.call_one_count_2
                    '3' -> R.drawable.call_one_count_3
                    '4' -> R.drawable.call_one_count_4
                    '5' -> R.drawable.call_one_count_5
                    '6' -> R.drawable.call_one_count_6
                    '7' -> R.drawable.call_one_count_7
                    '8' -> R.drawable.call_one_count_8
                    '9' -> R.drawable.call_one_count_9
                    '0' -> R.drawable.call_one_count_0
                    else -> R.drawable.call_one_count_0
                }
                it.setImageResource(countDrawable)
            }
        }
    }

    // Removes this view from its container 2.5 s after the slide ends
    override fun onSlideEnd() {
        // Disposing first means only the latest timer can fire, so repeated slide ends keep
        // pushing the removal back.
        timerDisposable?.dispose()
        // The timer runs on the io scheduler, but the result is observed on the main thread
        // because the consumer touches views. Errors go to IgnoreErrorConsumer.
        timerDisposable =
            Single.timer(2500, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(DelayedHideConsumer(this), IgnoreErrorConsumer)
    }
}
