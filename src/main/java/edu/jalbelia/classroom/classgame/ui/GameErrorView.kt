/*
 * A frame layout that shows an inflated error panel with a retry control; tapping retry runs the
 * registered callback and then hides the panel. All four constructors do the same work: they
 * inflate the layout, wire the retry click and add the panel as the only child. setRetryListener,
 * show and hide each first ask PatchProxy whether a redirect handles the call. If one does, they
 * dispatch to it and return without running their own body. show and hide change visibility
 * through post, so the change lands later on the UI thread rather than at once.
 */
package edu.jalbelia.classroom.classgame.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.edu.android.daliketang.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class GameErrorView : FrameLayout {

    /**
     * Stays null until setRetryListener is called; a retry tap with no listener still hides the
     * view.
     */
    private var retryListener: (() -> Unit)? = null

    private val errorView: View

    constructor(context: Context?) : super(context) {
        // With attachToRoot false the call returns the inflated panel itself, which errorView
        // keeps, and the frame only supplies layout params; addView below attaches the panel once.
        errorView = LayoutInflater.from(context)
            .inflate(R.layout.classroom_class_game_error_view, this, false)
        val rootView = errorView

        rootView.findViewById<View>(R.id.retry).setOnClickListener {
            // The callback runs before the view hides, and this hide happens at once, unlike the
            // posted one in hide.
            retryListener?.invoke()
            visibility = View.GONE
        }

        addView(rootView)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        errorView = LayoutInflater.from(context)
            .inflate(R.layout.classroom_class_game_error_view, this, false)
        val rootView = errorView

        rootView.findViewById<View>(R.id.retry).setOnClickListener {
            retryListener?.invoke()
            visibility = View.GONE
        }

        addView(rootView)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        errorView = LayoutInflater.from(context)
            .inflate(R.layout.classroom_class_game_error_view, this, false)
        val rootView = errorView

        rootView.findViewById<View>(R.id.retry).setOnClickListener {
            retryListener?.invoke()
            visibility = View.GONE
        }

        addView(rootView)
    }

    /**
     * Only available from API 21, where the four-argument FrameLayout constructor exists.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        errorView = LayoutInflater.from(context)
            .inflate(R.layout.classroom_class_game_error_view, this, false)
        val rootView = errorView

        rootView.findViewById<View>(R.id.retry).setOnClickListener {
            retryListener?.invoke()
            visibility = View.GONE
        }

        addView(rootView)
    }

    companion object {
        // Robust hotfix redirect
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun setRetryListener(listener: () -> Unit) {
        if (PatchProxy.isSupport(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 20370, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 20370, arrayOf<Class<*>>(Function0::class.java), Void.TYPE)
            return
        }
        // Replaces any earlier listener; only one callback is kept.
        retryListener = listener
    }

    fun show() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20371, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20371, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        // Queued with post, so show and hide calls take effect in the order they were made, after
        // the UI work already pending.
        post {
            visibility = View.VISIBLE
        }
    }

    fun hide() {
        if (PatchProxy.isSupport(arrayOf<Any?>(), this, changeQuickRedirect, false, 20372, arrayOf<Class<*>>(), Void.TYPE)) {
            PatchProxy.accessDispatch(arrayOf<Any?>(), this, changeQuickRedirect, false, 20372, arrayOf<Class<*>>(), Void.TYPE)
            return
        }
        post {
            visibility = View.GONE
        }
    }
}
