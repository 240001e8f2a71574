/*
 * Bold white 12sp clock label that shows the current time as HH:mm. A CountDownTimer with an
 * effectively endless duration rewrites the text every 5 seconds. The timer starts when the view
 * becomes visible and is cancelled when the view is hidden or detached, so ticks run only while
 * the clock can be shown.
 */
package com.edu.android.daliketang.teach.classroom.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TimeView(context: Context, attributeSet: AttributeSet) : TextView(context, attributeSet) {

    /**
     * The fixed Locale.PRC keeps the 24-hour format independent of the device locale, while the
     * time zone is still the device default.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.PRC)
    /**
     * Because the duration is Long.MAX_VALUE, onFinish is never reached in practice, and the 5000
     * ms interval keeps the minute display at most about 5 s late.
     */
    private val clockTimer = object : CountDownTimer(Long.MAX_VALUE, 5000) {
        // Redirect field for this timer object, checked by PatchProxy in onTick and separate from
        // the companion's field.
        var changeQuickRedirect: ChangeQuickRedirect? = null

        override fun onFinish() {}

        override fun onTick(l: Long) {
            if (PatchProxy.isSupport(
                    arrayOf<Any>(l),
                    this,
                    changeQuickRedirect,
                    false,
                    6400,
                    arrayOf<Class<*>>(java.lang.Long.TYPE),
                    Void.TYPE
                )
            ) {
                PatchProxy.accessDispatch(
                    arrayOf<Any>(l),
                    this,
                    changeQuickRedirect,
                    false,
                    6400,
                    arrayOf<Class<*>>(java.lang.Long.TYPE),
                    Void.TYPE
                )
                return
            }
            text = dateFormat.format(Date())
        }
    }

    init {
        typeface = Typeface.DEFAULT_BOLD
        textSize = 12f
        setTextColor(Color.WHITE)
    }

    /**
     * CountDownTimer不会在View隐藏后停止Countdown，需要在Visibility变化时开始或停止
     */
    override fun onVisibilityChanged(changedView: View?, visibility: Int) {
        // The same PatchProxy guard as the other overrides; when it takes the call, the timer is
        // neither started nor stopped here.
        if (PatchProxy.isSupport(
                arrayOf(changedView, visibility),
                this,
                changeQuickRedirect,
                false,
                6396,
                arrayOf<Class<*>>(View::class.java, Int::class.java),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf(changedView, visibility),
                this,
                changeQuickRedirect,
                false,
                6396,
                arrayOf<Class<*>>(View::class.java, Int::class.java),
                Void.TYPE
            )
            return
        }
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == View.VISIBLE) {
            // CountDownTimer runs its first tick right after start, so the text is current as soon
            // as the view becomes visible.
            clockTimer.start()
        } else {
            // Any state other than VISIBLE, whether INVISIBLE or GONE, stops the ticks.
            clockTimer.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        if (PatchProxy.isSupport(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6397,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
        ) {
            PatchProxy.accessDispatch(
                arrayOf<Any>(),
                this,
                changeQuickRedirect,
                false,
                6397,
                arrayOf<Class<*>>(),
                Void.TYPE
            )
            return
        }
        super.onDetachedFromWindow()
        // Stops the ticks once the view leaves the window, whatever its visibility was at that
        // point.
        clockTimer.cancel()
    }

    companion object {
        /**
         * Static field that PatchProxy reads in this view's guarded overrides.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
