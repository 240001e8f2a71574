/*
 * Hosts a scalable list panel that opens and closes in response to a shared state controller.
 * initialize() wires three things: observers on the controller's state and on a flags source, a
 * horizontal list filled from the cache source's entries, and a touch hook that forwards panel
 * touches to the injected listener. Requests to close go through setPanelState(HIDED), and the
 * state observer then calls hide(false). panelState keeps repeated emissions from calling show or
 * hide again. All injected fields must be set before initialize() runs.
 */
package com.edu.classroom.im.ui.half.framework.panel

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.allfeed.BaseFeedAdapter
import com.edu.classroom.im.ui.group.half.model.CacheSource
import com.edu.classroom.im.ui.half.QuickWordViewItem
import com.edu.classroom.im.ui.half.framework.callback.TextSender
import com.edu.classroom.im.ui.half.framework.callback.TouchListener
import com.edu.classroom.im.ui.half.framework.state.FlagsProvider
import com.edu.classroom.im.ui.half.framework.state.PanelStateController
import com.edu.classroom.im.ui.half.view.DetectTouchEventView
import javax.inject.Inject

@Suppress("MemberVisibilityCanBePrivate")
class EmojiPanel : ScalePanel {

    @Inject
    lateinit var visibilityModel: FlagsProvider

    @Inject
    lateinit var quickWordInfo: PanelStateController

    @Inject
    lateinit var emojiPanelState: PanelStateController

    @Inject
    lateinit var sendContentAction: TextSender

    @Inject
    lateinit var touchController: TouchListener

    @Inject
    lateinit var richTextModel: CacheSource

    /**
     * Last state acted on. It starts as SHOWN, so a first SHOWN emission calls nothing, while a
     * first HIDED emission hides once.
     */
    private var panelState = PanelState.SHOWN

    /**
     * Gives adapter items this panel's injected objects. Each getter reads its lateinit field only
     * when called, so a call before injection throws UninitializedPropertyAccessException.
     */
    class EmojiDependencies(private val panel: EmojiPanel) : PanelDependencies {
        override fun getModel(): CacheSource {
            return panel.richTextModel
        }

        override fun getStateHandler(): TextSender {
            return panel.sendContentAction
        }

        override fun getListener(): PanelStateController {
            return panel.emojiPanelState
        }
    }

    var newAdapter: BaseFeedAdapter = BaseFeedAdapter(
        hashMapOf(
            PanelDependencies::class.java to EmojiDependencies(this)
        )
    )

    /**
     * Null when the hosting context is not a LifecycleOwner, for example an application context.
     */
    private val viewLifeCycleOwner: LifecycleOwner?
        get() {
            val context = context
            return if (context is LifecycleOwner) context as LifecycleOwner else null
        }
    override fun getThisPanelView(): View {
        return findViewById(R.id.detect_view_emoji)
    }

    override fun getParentResId(): Int = R.id.detect_view

    /**
     * Looked up inside the panel view on first use, which happens in prepareView after the layout
     * is inflated.
     */
    private val bubbleView: View by lazy {
        getThisPanelView().findViewById<View>(R.id.emoji_bottom_bubble)
    }

    /**
     * Every constructor inflates the same layout into this view and sets the same X and Y flags.
     * initialize() must still be called separately.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_word, this, true)
        setXFlag(32)
        setYFlag(1)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_word, this, true)
        setXFlag(32)
        setYFlag(1)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_word, this, true)
        setXFlag(32)
        setYFlag(1)
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(getContext()).inflate(R.layout.quick_word, this, true)
        setXFlag(32)
        setYFlag(1)
    }

    /**
     * Each step reads injected fields, so this must run after injection. Calling it twice
     * registers a second pair of observers.
     */
    fun initialize() {
        bindObservers()
        setupRecyclerView()
        setupTouchListener()
    }

    private fun setupTouchListener() {
        // Passes each event seen by the panel view's pre-dispatch hook to touchController and
        // returns its result.
        findViewById<DetectTouchEventView>(R.id.detect_view_emoji).setPreDispatchTouchListener { v, event ->
            touchController.onTouch(v, event)
        }
    }

    fun bindObservers() {
        // Both observers need the context to be a LifecycleOwner; otherwise the !! throws.
        emojiPanelState.getPanelState2().observe(viewLifeCycleOwner!!, Observer { state ->
            when (state) {
                // SHOWN and HIDED act only when they differ from panelState. DISABLE falls to the
                // empty branch and leaves the panel as it is.
                PanelState.SHOWN -> {
                    if (panelState != PanelState.SHOWN) {
                        show(false)
                        panelState = PanelState.SHOWN
                    }
                }
                PanelState.HIDED -> {
                    if (panelState != PanelState.HIDED) {
                        hide(false)
                        panelState = PanelState.HIDED
                    }
                }
                else -> {
                }
            }
        })
        visibilityModel.getFlags().observe(viewLifeCycleOwner!!, Observer<Int?> {
            // Flags that arrive while the panel is not shown are dropped.
            if (!isPanelShown()) {
                return@Observer
            }
            // A flag of 1, 2, 4 or 16 closes the panel by sending HIDED through the controller, so
            // the observer above does the hide. Other values, including null, are ignored.
            if (it == 1 ||
                it == 4 ||
                it == 2 ||
                it == 16
            ) {
                emojiPanelState.setPanelState(PanelState.HIDED)
            }
        })
    }

    fun setupRecyclerView() {
        // INVISIBLE, unlike GONE, keeps the view in layout, so it is still measured while hidden.
        getThisPanelView().visibility = INVISIBLE
        prepareView()
        // Only the first element of each cached entry becomes an item, in the source's order. An
        // empty source gives an empty list.
        val list = richTextModel.listEntries().map { it.first }.map { QuickWordViewItem(it) }
        newAdapter.setItems(list)
        val rv = getThisPanelView().findViewById<RecyclerView>(R.id.recycle_view)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.HORIZONTAL
        rv.adapter = newAdapter
        rv.layoutManager = layoutManager
    }

    override fun prepareView() {
        setAnchor(R.id.emoji_panel_btn_img)
        val params = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // RIGHT and BOTTOM use disjoint bits, so adding them gives the same value as or-ing them.
        params.gravity = Gravity.RIGHT + Gravity.BOTTOM
        layoutParams = params

        // Both offsets come from measured sizes, which are 0 before any measure pass. The first
        // offset is applied as the bubble's right margin.
        val leftMargin = calculateOffset(bubbleView.measuredWidth / 2, 15)
        val bottomMargin = calculateOffset(n.b(context, 2.0f).toInt(), 240)
        (bubbleView.layoutParams as ViewGroup.MarginLayoutParams).also { marginParams ->
            marginParams.setMargins(0, 0, leftMargin, 0)
            bubbleView.layoutParams = marginParams
        }
        // The pivot sits at the panel's bottom edge, horizontally near the bubble, which is inset
        // by the same margin, so scaling grows from around the bubble.
        getThisPanelView().pivotX = measuredWidth - leftMargin - n.b(context, 12.0f)
        getThisPanelView().pivotY = getThisPanelView().measuredHeight.toFloat()
        (getThisPanelView().layoutParams as ViewGroup.MarginLayoutParams).also { marginParams ->
            marginParams.setMargins(0, 0, 0, bottomMargin)
            getThisPanelView().layoutParams = marginParams
        }
    }

    /**
     * The background click handler fires once: it requests HIDED, then removes itself, and the
     * next onShowStart sets it again.
     */
    override fun onShowStart() {
        findViewById<View>(R.id.emoji_bg_view).also { backgroundView ->
            backgroundView.setOnClickListener {
                emojiPanelState.setPanelState(PanelState.HIDED)
                findViewById<View>(R.id.emoji_bg_view).setOnClickListener(null)
            }
        }
        findViewById<View>(R.id.emoji_bg_view).apply {
            visibility = VISIBLE
        }
    }

    /**
     * GONE also stops the background from catching clicks outside the panel.
     */
    override fun onHidden() {
        findViewById<View>(R.id.emoji_bg_view).apply {
            visibility = GONE
        }
    }

    fun isPanelShown(): Boolean {
        // Reads the controller's value, not panelState; a null value gives false.
        return emojiPanelState.getPanelState2().value == PanelState.SHOWN
    }
}
