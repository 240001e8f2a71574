/*
 * Shows a combo-style counter: a key image on the left and the count drawn as a row of digit
 * images on the right, both picked from drawable resources. The base widget passes each data item
 * to showData, which sets the key image and then resizes and refills the digit row. When the base
 * widget reports that its animation has finished, a 2.5-second timer starts. When it fires on the
 * main thread, the widget runs animateInThen and removes itself from parentContainer. Each new
 * finish disposes the previous timer, so only the latest one can fire.
 */
package com.edu.classroom.im.ui.view.widget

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
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class CallOneView(context: Context) : AnimatedWidget<CallOneData>(context) {
    private val rootView: View =
            LayoutInflater.from(context).inflate(R.layout.im_call1_view, this, true)
    private val leftView: ImageView = rootView.findViewById(R.id.call_one_key_view)
    private val rightView: ViewGroup = rootView.findViewById(R.id.call_one_count_view)
    /**
     * Holds the digit image views; updateCountViews keeps its child count equal to the number of
     * characters in the count string.
     */
    private val rightContentView: ViewGroup = rootView.findViewById(R.id.call_one_count_view_content)

    /**
     * Pending dismiss timer, disposed and replaced on every animation finish so that repeated
     * bursts restart the delay.
     */
    private var dismissDisposable: Disposable? = null

    override fun provideKeyView(): View = leftView

    override fun provideCountView(): View = rightView

    // Creates one digit image of the count; the negative left margin lets digits overlap.
    private fun playPulse(): ImageView {
        val result = ImageView(context)
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Margins are in pixels, so the overlap does not scale with screen density.
        layoutParams.setMargins(-8, 0, 0, 0)
        result.layoutParams = layoutParams

        return result
    }

    override fun showData(data: CallOneData, newData: Boolean) {
        setLeftImage(data.key)
        updateCountViews(data.count)
    }

    private fun setLeftImage(key: String) {
        // Any key other than a single-digit string falls back to the zero key image.
        val drawableRes = when (key) {
            "0" -> R.drawable.im_call1_00
            "1" -> R.drawable.im_call1_11
            "2" -> R.drawable.im_call1_22
            "3" -> R.drawable.im_call1_33
            "4" -> R.drawable.im_call1_44
            "5" -> R.drawable.im_call1_55
            "6" -> R.drawable.im_call1_66
            "7" -> R.drawable.im_call1_77
            "8" -> R.drawable.im_call1_88
            "9" -> R.drawable.im_call1_99
            else -> R.drawable.im_call1_00
        }

        leftView.setImageResource(drawableRes)
    }

    private fun updateCountViews(count: Int) {
        val countStr = count.toString()
        ChatLogReporter.instance.d("Before, rightContentView.childCount = ${rightContentView.childCount}; countStr = $countStr")
        // For example, 2 children and count 105 give a diff of 1, so one digit view is appended; 3
        // children and count 7 give a diff of 2, so the first two children are removed from the
        // front.
        val diff = abs(rightContentView.childCount - countStr.length)
        for (i in 0 until diff) {
            if (rightContentView.childCount > countStr.length) {
                rightContentView.removeViewAt(0)
            } else if (rightContentView.childCount < countStr.length) {
                rightContentView.addView(playPulse())
            }
        }
        ChatLogReporter.instance.d("After, rightContentView.childCount = ${rightContentView.childCount}; countStr = $countStr")

        var index = 0
        // Children are filled left to right, so the most significant digit goes into the first
        // child; a child that is not an ImageView keeps its old image, but index still advances.
        countStr.forEach {
            val imageView = rightContentView.getChildAt(index++) as? ImageView ?: return@forEach
            // A '-' from a negative count lands in the else branch and shows the zero digit.
            val drawableRes = when (it) {
                '0' -> R.drawable.im_call1_0
                '1' -> R.drawable.im_call1_1
                '2' -> R.drawable.im_call1_2
                '3' -> R.drawable.im_call1_3
                '4' -> R.drawable.im_call1_4
                '5' -> R.drawable.im_call1_5
                '6' -> R.drawable.im_call1_6
                '7' -> R.drawable.im_call1_7
                '8' -> R.drawable.im_call1_8
                '9' -> R.drawable.im_call1_9
                else -> R.drawable.im_call1_0
            }

            imageView.setImageResource(drawableRes)
        }
    }

    override fun onAnimationFinished() {
        // The old timer is disposed first so that only the newest one can dismiss the view.
        dismissDisposable?.dispose()
        // The timer waits on the io scheduler and delivers on the main thread, where the view
        // removal has to run.
        dismissDisposable = Single.timer(2500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Dismisser(this), ErrorIgnorer)
    }

    /**
     * Removes the owner from parentContainer inside the callback passed to animateInThen.
     */
    private class Dismisser(private val owner: CallOneView) : Consumer<Long> {
        override fun accept(t: Long) {
            owner.animateInThen {
                owner.parentContainer.removeView(owner)
            }
        }
    }

    /**
     * Timer errors are dropped, so RxJava does not route them to its global error handler.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
        }
    }
}
