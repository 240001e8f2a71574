/*
 * Shows a horizontal strip of quick-word drawables in a panel anchored to a button, and sends the
 * word behind whichever drawable is tapped. After injection, initPanel binds the DrawableCache to
 * the context, subscribes to panel state, visibility flags and loading events, fills the
 * RecyclerView with loading placeholders and installs touch forwarding. Items report taps through
 * drawableLiveData via DrawableSource, and the observer maps the drawable back to its word, hides
 * the panel, sends the word and records it. When the cache reports loading finished,
 * refreshLoadingState swaps the placeholders for cached drawables in key order.
 */
package edu.jalbelia.classroom.im.ui.half.framework.panel

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.common.utility.m
import com.edu.android.daliketang.R

import edu.jalbelia.classroom.base.ui.allfeed.BaseFeedAdapter
import edu.jalbelia.classroom.base.ui.utils.anim.AnimController
import edu.jalbelia.classroom.im.ui.half.CallOneInitializer
import edu.jalbelia.classroom.im.ui.half.DrawableCache
import edu.jalbelia.classroom.im.ui.half.MentionRegexProvider
import edu.jalbelia.classroom.im.ui.half.QuickWordViewItem
import edu.jalbelia.classroom.im.ui.half.framework.framework.SendMessageAction
import edu.jalbelia.classroom.im.ui.half.framework.framework.TouchController
import edu.jalbelia.classroom.im.ui.half.framework.state.EmojiPanelState
import edu.jalbelia.classroom.im.ui.half.framework.state.VisibilityModel
import edu.jalbelia.classroom.im.ui.half.view.DetectTouchEventView
import edu.drariza.chat.QuickWord

import javax.inject.Inject

class EmojiPanel : BasePanelView {

    @Inject
    lateinit var visibilityModel: VisibilityModel

    @Inject
    lateinit var quickWordInfo: EmojiPanelState

    @Inject
    lateinit var emojiPanelState: EmojiPanelState

    @Inject
    lateinit var sendContentAction: SendMessageAction

    @Inject
    lateinit var touchController: TouchController


    /**
     * The last state this view acted on; the panel-state observer compares against it so a
     * repeated emission of the same state does not rerun the show or hide.
     */
    private var panelState: PanelState = PanelState.SHOWN

    /**
     * Lazy so the lookup waits until thisPanelView can be found, which is only after inflateLayout
     * has run.
     */
    private val bubbleViewLazy = lazy {
        thisPanelView.findViewById<View>(R.id.emoji_bottom_bubble)
    }
    private val bubbleView: View by bubbleViewLazy

    /**
     * Items obtain this through DrawableSource and post the tapped drawable to it; setupRecycler
     * observes it.
     */
    private val drawableLiveData = MutableLiveData<Drawable>()

    /**
     * Holds the loading flags, the loaded-event LiveData and mapDraw that the refresh and populate
     * steps read.
     */
    private var loadingState: DrawableCache = DrawableCache.getInstance()

    // Placeholder views count when showing loading state.
    private var placeholderCount = 8

    /**
     * Created on the first findViewByIdCached call.
     */
    private var viewCache: HashMap<Int, View?>? = null

    // Adapter with QuickWord items.
    var newAdapter = BaseFeedAdapter(hashMapOf(PanelProvider::class.java to DrawableSource(this)))

    // Quick word list updates need no handling here.
    private object QuickWordsObserver : Observer<List<QuickWord>> {
        override fun onChanged(words: List<QuickWord>?) {
            handleQuickWords(words)
        }

        private fun handleQuickWords(words: List<QuickWord>?) {
        }
    }

    // Gives the items the LiveData that receives the clicked drawable.
    private class DrawableSource(private val panel: EmojiPanel) : PanelProvider {

        override fun getDrawable(): MutableLiveData<Drawable>? {
            return panel.drawableLiveData
        }
    }

    constructor(context: Context) : super(context) {
        inflateLayout()
    }

    constructor(context: Context, set: AttributeSet?) : super(context, set) {
        inflateLayout()
    }

    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int) : super(context, set, defStyleAttr) {
        inflateLayout()
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context, set: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
        : super(context, set, defStyleAttr, defStyleRes) {
        inflateLayout()
    }

    /**
     * Every constructor calls this, and all later view lookups depend on the layout being attached
     * as children here.
     */
    private fun inflateLayout() {
        LayoutInflater.from(context).inflate(R.layout.classroom_quick_word, this, true)

        setXFlag(32)
        setYFlag(1)
    }

    override fun getThisPanelView(): View {
        return findViewByIdCached(R.id.detect_view_emoji) as DetectTouchEventView
    }

    override fun getParentResId(): Int {
        return R.id.detect_view
    }

    /**
     * Order matters: the context must be bound before loading events are observed, and the
     * observers use the hosting Context as LifecycleOwner, so it must be one or the !! in
     * observeData throws.
     */
    fun initPanel() {
        bindLoadingContext()
        observeData()
        setupRecycler()
        initTouchListener()
        setLoadingType(false)
    }

    fun bindLoadingContext() {
        loadingState.bindContext(context)
    }

    fun setLoadingType(isAction: Boolean) {
        loadingState.setLoadingType(isAction)
    }

    private fun initTouchListener() {
        (findViewByIdCached(R.id.detect_view_emoji) as DetectTouchEventView)
            .setPreDispatchTouchListener { v, event -> touchController.handleTouch(v, event) }
    }

    fun observeData() {
        // A SHOWN emission goes through getPanelAnimation, which may start the loading animation;
        // a HIDED emission calls hidePanel. Either runs only when the state actually changes.
        emojiPanelState?.getPanelState()?.observe(viewLifeCycleOwner!!, {
            when (it) {
                PanelState.SHOWN -> {
                    if (panelState != PanelState.SHOWN) {
                        getPanelAnimation(false)
                        panelState = PanelState.SHOWN
                    }
                }

                PanelState.HIDED -> {
                    if (panelState != PanelState.HIDED) {
                        hidePanel(false)
                        panelState = PanelState.HIDED
                    }
                }
                else -> {}
            }
        })


        // Ignored while the panel is hidden; for the listed flag values it only requests HIDED,
        // and the actual hiding happens in the panel-state observer above.
        visibilityModel?.getVisibilityFlag()?.observe(viewLifeCycleOwner!!, {
            if (!isPanelShown) {
                return@observe
            }
            if (1 == it || 4 == it || 2 == it || 16 == it) {
                emojiPanelState.updatePanelState(PanelState.HIDED)
            }
        })

        // The handler in QuickWordsObserver does nothing with the list.
        quickWordInfo.getQuickWords().observe(viewLifeCycleOwner!!, QuickWordsObserver)

        // Either loaded event turns true, the list here or the drawables below, and the same
        // refresh decides whether placeholders can be replaced.
        loadingState.getListLoaded().observe(viewLifeCycleOwner!!, {
            if (it) {
                refreshLoadingState()
            }
        })

        loadingState.getDrawableLoaded().observe(viewLifeCycleOwner!!, {
            if (it) {
                refreshLoadingState()
            }
        })
    }

    fun setupRecycler() {
        // INVISIBLE keeps the panel in layout, so its measured sizes stay available to
        // updateLayoutParams.
        thisPanelView.visibility = View.INVISIBLE

        updateLayoutParams()

        // The item list is shared through MentionRegexProvider; it is cleared and refilled with
        // placeholderCount (8) entries all holding the same loading drawable.
        MentionRegexProvider.getQuickWordItems().clear()
        val mLoading = context?.resources?.getDrawable(R.drawable.classroom_loading)!!

        // Show placeholder items while loading.
        repeat(placeholderCount) {
            MentionRegexProvider.getQuickWordItems().add(QuickWordViewItem(mLoading))
        }

        newAdapter.setData(MentionRegexProvider.getQuickWordItems())
        val recycleView: RecyclerView = thisPanelView.findViewById(R.id.recycle_view)
        val layoutManager = LinearLayoutManager(context)

        layoutManager?.orientation = LinearLayoutManager.HORIZONTAL
        recycleView?.adapter = newAdapter
        recycleView?.layoutManager = layoutManager

        // Throws if the drawable is not a key in getDrawableWords; the panel is asked to hide
        // before the word is sent and recorded.
        drawableLiveData.observe(viewLifeCycleOwner!!, { drawable ->

            emojiPanelState.updatePanelState(PanelState.HIDED)
            val word = MentionRegexProvider.getDrawableWords()[drawable]!!
            sendContent(word)
            CallOneInitializer.record(word)

        })

    }

    fun sendContent(content: String) {
        sendContentAction?.send(content)
    }

    /**
     * The bubble's right margin and the panel's bottom margin come from calculateOffset; for
     * example with measuredWidth 1080 and bubbleOffsetX 100, pivotX is 980 minus the value m.b
     * returns for 12.0f, and pivotY sits at the panel's bottom edge.
     */
    override fun updateLayoutParams() {
        setAnchor(R.id.emoji_panel_btn_img)

        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.RIGHT or Gravity.BOTTOM
        }

        this.layoutParams = layoutParams

        val bubbleOffsetX = calculateOffset(bubbleView.measuredWidth / 2, 15)
        val bubbleOffsetY = calculateOffset(m.b(context, 2.0f).toInt(), 240)
        bubbleView.layoutParams = (bubbleView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, bubbleOffsetX, 0)
        }

        thisPanelView.pivotX = measuredWidth - bubbleOffsetX - m.b(context, 12.0f)
        thisPanelView.pivotY = thisPanelView.measuredHeight.toFloat()

        thisPanelView.layoutParams = (thisPanelView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            setMargins(0, 0, 0, bubbleOffsetY)
        }
    }

    /**
     * Starts the loading animation only while loading and before it has been shown once.
     */
    override fun getPanelAnimation(isClose: Boolean): AnimController? {
        if (loadingState.isLoading() && !loadingState.hasShown()) {
            loadingState.startLoadingAnimation()
        }

        return super.getPanelAnimation(isClose)
    }

    /**
     * Tapping the background requests HIDED once and then removes its own listener, so later taps
     * do nothing until this runs again.
     */
    override fun bindClickListeners() {
        findViewByIdCached(R.id.emoji_bg_view)!!.setOnClickListener {
            emojiPanelState.updatePanelState(PanelState.HIDED)
            findViewByIdCached(R.id.emoji_bg_view)!!.setOnClickListener(null)
        }
        val back = findViewByIdCached(R.id.emoji_bg_view)!!
        back.visibility = View.VISIBLE
    }

    override fun hideBackground() {
        val back = findViewByIdCached(R.id.emoji_bg_view)!!
        back.visibility = View.GONE
    }

    /**
     * Loading and loaded: if the animation was never shown it is restarted, otherwise the real
     * items are shown and loading is cleared. Not loading, or already shown: items are shown.
     * Loading, not loaded and not shown: nothing happens.
     */
    fun refreshLoadingState() {
        when {
            loadingState.isLoading() && loadingState.isLoaded() -> {
                loadingState.stopLoadingAnimation()
                if (!loadingState.hasShown()) {
                    loadingState.startLoadingAnimation()
                } else {
                    loadingState.stopLoadingAnimation()
                    populateQuickWords()
                    loadingState.setLoading(false)
                }
            }
            !loadingState.isLoading() || loadingState.hasShown() -> {
                populateQuickWords()
            }
            else -> {}
        }
    }

    /**
     * Keys are walked in getQuickWordKeys order and keys missing from mapDraw are skipped; a
     * present entry whose get() returns null throws. Layout is recomputed afterwards and the cache
     * is marked filled.
     */
    fun populateQuickWords() {
        MentionRegexProvider.getQuickWordItems().clear()

        for (key in MentionRegexProvider.getQuickWordKeys()) {
            if (loadingState.mapDraw.get(key) != null) {
                MentionRegexProvider.getQuickWordItems().add(
                    QuickWordViewItem(
                        loadingState.mapDraw[key]!!.get()!!
                    )
                )
            }
        }

        newAdapter?.setData(MentionRegexProvider.getQuickWordItems())

        updateLayoutParams()
        loadingState.setFilled(true)
    }

    /**
     * False also when the state LiveData or its value is null.
     */
    val isPanelShown: Boolean
        get() = emojiPanelState?.getPanelState()?.value == PanelState.SHOWN

    /**
     * Null when the hosting Context is not a LifecycleOwner.
     */
    private val viewLifeCycleOwner: LifecycleOwner?
        get() {
            val context = context
            return context as? LifecycleOwner
        }

    /**
     * Null results are stored but rechecked, so a missing view is looked up again on the next
     * call.
     */
    override fun findViewByIdCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
