/*
 * A RecyclerView whose own touch handling can be switched off: onTouchEvent hands the event to
 * RecyclerView only while touchable is true and otherwise returns false, so the event is not
 * consumed.
 */
package edu.jalbelia.classroom.base.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TouchControlRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {
    /**
     * Starts false, so touches are ignored until a caller sets it.
     */
    var touchable = false
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        val proxy =
            PatchProxy.proxy(arrayOf<Any?>(e), this, changeQuickRedirect, false, 20168)
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else if (touchable) {
            super.onTouchEvent(e)
        } else {
            false
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
