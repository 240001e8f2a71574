package com.edu.android.daliketang.pay

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.common.api.ApiServiceHolder
import com.edu.android.common.api.TestNetworkProvider
import com.edu.android.utils.ClickIntervalChecker
import com.edu.classroom.views
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/**
 * Starts the stand-in backend on the selling part's data (src/test/resources/sell/backend) and points
 * ApiServiceHolder at it; reads what a screen shows.
 */
object SellBackend {
    fun start() {
        TestNetworkProvider.startBackend(File(SellBackend::class.java.getResource("/sell/backend")!!.toURI()))
    }

    /** the texts of the visible text views under [view], in layout order */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** the first text view under [view] showing [text] */
    fun findText(view: View, text: String) = views(view, TextView::class.java).firstOrNull { it.text.toString() == text }

    /** the list row (the child of a RecyclerView) that holds a text view showing [text] */
    fun rowWithText(view: View, text: String): View? {
        if (view is TextView && view.text.toString() == text) return view
        if (view !is ViewGroup) return null
        for (i in 0 until view.childCount) {
            val found = rowWithText(view.getChildAt(i), text) ?: continue
            return if (view is RecyclerView) view.getChildAt(i) else found
        }
        return null
    }

    /** runs the main looper until [done] holds (10 s at most) */
    fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** taps [view] as a user a second after any earlier tap, so the tap guard (a static last time) lets it through */
    fun tap(view: View) {
        ClickIntervalChecker.isIntervalElapsed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }
}
