package com.edu.classroom.envelope.batter.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.edu.android.daliketang.R

class BatterEnvelopeResultView : FrameLayout {
    // Lazily created cache of looked-up child views, keyed by view id
    private var viewCache: HashMap<Int, View?>? = null

    constructor(context: Context) : this(context, null)
    /**
     * Both shorter constructors delegate here, so the layout is inflated exactly once.
     */
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, int: Int) : super(context, attrs, int) {
        LayoutInflater.from(context).inflate(R.layout.classroom_batter_envelope_result_layout, this)
        findCachedView(
            R.id.envelope_mask
        )?.setOnClickListener {
            // Swallow clicks on the mask so they don't reach the views below
        }
    }

    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null lookup is stored but still counts as a miss, so ids missing from the layout are
        // searched again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
