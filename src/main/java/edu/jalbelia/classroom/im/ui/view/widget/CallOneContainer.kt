/*
 * Shows up to three CallInfo entries as a vertical stack of CallOneView children, then fades the
 * whole stack out and empties it. addCall filters each incoming item by the enabled flag,
 * baseTime, limitTime and the current batch time, and merges it into a capped data set through
 * insertCallInfo. It then calls updateViews at most once per 300 ms. updateViews brings the child
 * views in line with the set, then restarts scheduleHide, whose fade ends in clear; clear releases
 * the views, empties the set and raises baseTime. The data set, baseTime and lastCallTime are
 * shared by all of these paths, so delayed removal runnables recheck the state before touching
 * views.
 */
package edu.jalbelia.classroom.im.ui.view.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Build
import android.os.Handler
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bytedance.common.utility.UIUtils
import edu.jalbelia.classroom.im.api.model.CallInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class CallOneContainer : LinearLayout {
    /**
     * Used only on pre-O devices, to run view removal and clear 300 ms after a dismiss or fade
     * animation starts.
     */
    private val handler: Handler? = Handler()

    /**
     * While false, addCall ignores every item.
     */
    private var callOneEnabled = false
    /**
     * Holds the pending hide chain so that each updateViews can cancel it before scheduling a new
     * one.
     */
    private var hideDisposable: Disposable? = null

    companion object {
        // 最多同时保留和展示的条数
        private const val FIXED_COUNT_ONE_CHAIN = 3
    }

    /**
     * Wall-clock milliseconds, used only for the 300 ms update throttle.
     */
    private fun getMCurTime(): Long {
        var res = System.currentTimeMillis()
        return res
    }

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var baseTime = 0L // 基础时间，只接收更晚时间的互动
    /**
     * Lower time bound checked by addCall unless filterTime is true; a value of 0 or below
     * disables the check.
     */
    private var limitTime = 0L

    /**
     * Drops an item when it is null, has time 0, is not newer than baseTime, fails the limitTime
     * check, or is older than the current batch. An item with a new, later time first clears the
     * stack, so only one time batch is shown at once. The item is always stored, but the views
     * refresh only when the last refresh was at least 300 ms ago. For example, with calls at 0 ms
     * and 200 ms, the second is only stored and appears on the next refresh after 300 ms.
     */
    fun addCall(item: CallInfo?, filterTime: Boolean) {
        if (!callOneEnabled) {
            return
        }
        if (item != null) {
            if (item.time != 0L) {
                if (baseTime < item.time) {
                    if (filterTime || (limitTime <= 0 || item.time >= limitTime)) {
                        if (item.time < lastCallTime) {
                            return
                        }
                        if (lastCallTime != item.time) {
                            clear()
                            lastCallTime = item.time
                        }
                        insertCallInfo(item)
                        if (getMCurTime() - lastUpdateTime < 300) {
                            return
                        }
                        lastUpdateTime = getMCurTime()
                        updateViews()
                    }
                }
            }
        }
    }

    /**
     * Time of the batch currently held; it is reset to 0 by clear, so the next item after a clear
     * starts a new batch.
     */
    private var lastCallTime = 0L
    private var lastUpdateTime = 0L
    /**
     * Items of the current batch, at most FIXED_COUNT_ONE_CHAIN of them, matched by equals.
     */
    private val mCallInfoDataSet = object : ArrayList<CallInfo>() {
        override fun contains(element: CallInfo): Boolean {
            for (callInfo in this) {
                if (callInfo == element) {
                    return true
                }
            }
            return false
        }
    }
    @Synchronized
    private fun insertCallInfo(callInfo: CallInfo?) {
        if (callInfo != null) {
            if (callInfo.time != 0L) {
                if (mCallInfoDataSet.contains(callInfo)) {
                    for (item in mCallInfoDataSet) {
                        if (callInfo == item) {
                            if (item.count < callInfo.count) {
                                item.count = callInfo.count
                            }
                            break
                        }
                    }
                } else {
                    var size = mCallInfoDataSet.size
                    if (size >= FIXED_COUNT_ONE_CHAIN) {
                        var minIndex = 0
                        var min = mCallInfoDataSet[0].count
                        for (i in 1 until size) {
                            val item = mCallInfoDataSet[i]
                            if (item.count < min) {
                                min = item.count
                                minIndex = i
                            }
                        }
                        if (callInfo.count <= min) {
                            return
                        }
                        mCallInfoDataSet.removeAt(minIndex)
                        mCallInfoDataSet.add(callInfo)
                    } else {
                        mCallInfoDataSet.add(callInfo)
                    }
                }

            }
        }
    }

    @Synchronized
    fun updateViews() {
        if (getCallInfoCurCount() < showThreshold) {
            return
        }
        alpha = 1f
        for (item in mCallInfoDataSet) {
            var i = 0
            var view: CallOneView? = null
            var oldCallInfo: CallInfo? = null
            while (i < childCount) {
                view = getChildAt(i) as? CallOneView
                oldCallInfo = view!!.getCall1Data()
                if (oldCallInfo == item) {
                    break
                }
                i++
            }
            // The loop exits early only on a match, so i below childCount means view and
            // oldCallInfo belong to that match.
            if (i < childCount) {
                if (oldCallInfo!!.count < item.count) {
                    oldCallInfo!!.count = item.count
                    view!!.refreshCount()
                }
            } else {
                if (childCount >= FIXED_COUNT_ONE_CHAIN) {
                    // 满员
                    // 找到count最小的一个，然后替换
                    var minIndex = 0
                    var minCount = (getChildAt(0) as CallOneView).getCall1Data().count.toLong()
                    for (j in 1 until childCount) {
                        val jc = getChildAt(j) as CallOneView
                        val jcCount = jc.getCall1Data().count.toLong()
                        if (jcCount < minCount) {
                            minCount = jcCount
                            minIndex = j
                        }
                    }
                    val target = getChildAt(minIndex) as CallOneView
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val index = minIndex
                        target.dismiss(object : Runnable {
                            override fun run() {
                                // clear may have run during the animation; this check skips the
                                // swap if the view index is gone or the set was emptied.
                                if (childCount <= index || mCallInfoDataSet.size <= 0) return
                                target.release()
                                removeViewAt(index)
                                addCallView(item)
                            }
                        })
                    } else {
                        target.startDismissAnim()
                        val index = minIndex
                        handler?.postDelayed(object : Runnable {
                            override fun run() {
                                if (childCount <= index || mCallInfoDataSet.size <= 0) return
                                target.release()
                                mCallInfoDataSet.remove(target.getCall1Data())
                                removeViewAt(index)
                                addCallView(item)
                            }
                        }, 300L)
                    }

                } else {
                    // 没有满员，直接加
                    addCallView(item)
                }
            }
        }
        scheduleHide()
    }

    /**
     * Any still-active previous chain is disposed first, so only one fade is ever pending. When
     * the chain delivers, alpha animates from 1 to 0 over 300 ms and then clear runs.
     */
    private fun scheduleHide() {
        if (hideDisposable != null && !hideDisposable!!.isDisposed) {
            hideDisposable?.dispose()
        }
        hideDisposable = Observable.b(5000L,
                TimeUnit.MILLISECONDS)
                .b(Schedulers.b())
                .a(AndroidSchedulers.mainThread())
                .c(Consumer<Long> {
                    val alphaAnim = ValueAnimator.ofFloat(1f, 0f)
                    alphaAnim.duration = 300L
                    alphaAnim.addUpdateListener { animation -> this@CallOneContainer.alpha = animation.animatedValue as Float }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        alphaAnim.addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                                clear()
                            }
                        })
                    } else {
                        handler!!.postDelayed({ clear() }, 300L)
                    }
                    alphaAnim.start()
                })
    }

    /**
     * Each new view gets wrap-content size and a 10 dp bottom margin, and receives a CallInfo
     * built from the item rather than the set's own instance. updateViews therefore writes counts
     * into the view's data separately.
     */
    private fun addCallView(callInfo: CallInfo?) {
        if (callInfo != null) {
            if (callInfo.time != 0L) {
                val view = CallOneView(context)
                val p = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                p.bottomMargin = UIUtils.dip2Px(context, 10f).toInt()
                addView(view, p)
                view.setCall1Data(CallInfo(callInfo))
                view.startShowAnim()
            }
        }
    }

    @Synchronized
    private fun clear() {
        val max = childCount
        for (i in 0 until max) {
            if (getChildAt(0) is CallOneView) {
                val view = getChildAt(0) as CallOneView
                view.release()
            }
        }
        alpha = 0f
        removeAllViews()
        if (mCallInfoDataSet.size > 0) {
            baseTime = mCallInfoDataSet[0].time
        }
        mCallInfoDataSet.clear()
        lastCallTime = 0L
    }

    @Synchronized
    private fun getCallInfoCurCount(): Int {
        var sum = 0
        for (item in mCallInfoDataSet) {
            sum += item.count
        }
        return sum
    }

    /**
     * Disabling clears the stack at once; enabling shows nothing until the next accepted addCall.
     */
    fun setCallOneEnable(isEnable: Boolean) {
        callOneEnabled = isEnable

        if (!isEnable) {
            clear()
        }
    }

    /**
     * Minimum total count needed before updateViews shows anything; at 0, every call passes.
     */
    private var showThreshold: Int = 0
}
