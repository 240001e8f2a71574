/*
 * Drives a sticker search panel that slides up from a view stub, takes a keyword, and shows
 * matching effects in a five-column grid. The constructor inflates the stub, wires the listeners
 * and subscribes to the model's LiveData, so the stub must already be in the layout when the
 * object is built. A query goes from the edit text through performSearch into the model's
 * bindRequest. The model then pushes UI states and items back through observers that switch the
 * status overlay and fill the adapter. Two subjects report outward: visibility changes, which
 * carry whether the effect chosen at opening is still current, and search actions such as a chosen
 * effect or a dismissal.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.ChangeBounds
import androidx.transition.TransitionManager

import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.widget.ui.keyboard.observer.KeyboardHeightObserver
import com.edu.classroom.base.ui.interpolator.BezierInterpolator as CubicBezierInterpolator
import com.ss.android.ugc.aweme.sticker.panel.StickerListViewConfigure
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.report.StickerEventReporter
import com.ss.android.ugc.aweme.sticker.repository.request.SearchStickerRequest
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.utils.ErrorLogger
import com.bytedance.common.utility.UIUtils
import com.edu.android.utils.KeyboardUtils2
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.MultiStateLayout
import com.ss.android.ugc.tools.view.widget.state.StatefulView
import com.ss.android.ugc.tools.view.widget.state.createEmptyState
import com.ss.android.ugc.tools.view.widget.state.createLoadMoreEmptyFooter

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Acts as its own editor-action listener, so the keyboard's search key starts a search.
 */
internal class SearchStickerView(
    private val activity: FragmentActivity,
    private val rootView: View, requiredDependency: StickerViewApi.Required,
    errorLogger: ErrorLogger?,
    private val listViewModel: SearchStickerModel) : TextView.OnEditorActionListener, SearchView {
    /**
     * Root of the inflated stub, set once by bindViews and used for every slide, fade, height
     * change and visibility toggle.
     */
    private lateinit var curView: View
    private lateinit var searchContainer: View
    private lateinit var back: ImageView
    private lateinit var clearText: ImageView
    private lateinit var searchEditText: EditText
    /**
     * Overlay that shows loading, empty or error views in the content container; NONE shows
     * nothing.
     */
    private lateinit var statusView: StatefulView<CommonUiState>
    private lateinit var recyclerView: RecyclerView
    private val presenter: StickerPresenter2 = requiredDependency.stickerDataManager
    /**
     * Snapshot of the presenter's current effect taken in show(). The back button and dismiss
     * compare against it to tell whether the effect changed during this search.
     */
    private var selectedEffect: Effect? = null
    private var adapter: SearchStickerAdapter
    private val eventTracker: StickerEventReporter = requiredDependency.stickerMobHelper
    private lateinit var searchTextView: TextView
    private val panelConfig: StickerListViewConfigure = requiredDependency.stickerViewConfigure
    /**
     * Panel height while the keyboard is down, and the offscreen offset used for the slide-in:
     * 272dp, e.g. 816px at density 3.
     */
    private val initialPanelHeight = UIUtils.dip2Px(activity, 272f)
    /**
     * Added to the keyboard height while the keyboard is up: 52dp, or 156px at density 3.
     */
    private val decreaseHeight = UIUtils.dip2Px(activity, 52f)

    // Emits (visible, whether the current effect is still the one selected when the panel opened)
    private val showHideSubject: PublishSubject<Pair<Boolean, Boolean>>
    private val searchEventSubject: PublishSubject<SearchAction>
    /**
     * Read from the model on each access; -1 means no selection.
     */
    private val selectedIndex: Int
        get() = listViewModel.selectedIndex

    /**
     * Inflating a ViewStub removes it from the hierarchy, so this can run only once: a second call
     * would find no stub. Every later lookup goes through the inflated view.
     */
    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    private fun bindViews() {
        
        val stub = rootView.findViewById<ViewStub>(R.id.stub_search_sticker)
        curView = stub.inflate()

        
        searchTextView = curView.findViewById(R.id.tv_search_action)
        
        searchContainer = curView.findViewById(R.id.rl_search_container)
        back = curView.findViewById(R.id.search_back)
        clearText = curView.findViewById(R.id.btn_clear)
        statusView = createStatusView(curView.findViewById(R.id.sticker_search_content))
        searchEditText = curView.findViewById(R.id.tv_search)
        recyclerView = curView.findViewById(R.id.search_sticker_list)
    }

    /**
     * Maps each state to a factory that prefers a view from panelConfig and falls back to a
     * default built here. Retry reruns the search with the text currently in the box, not the text
     * of the failed request.
     */
    private fun createStatusView(root: ViewGroup): StatefulView<CommonUiState> {
        val stateMap = mapOf(Pair(CommonUiState.LOADING) { p: ViewGroup -> panelConfig.loadingView?.invoke(p) ?: createLoadMoreEmptyFooter(p) }, Pair(CommonUiState.EMPTY) { p: ViewGroup ->
            panelConfig.emptyView?.invoke(p) ?: createEmptyState(p) { desc: TextView ->
                // the title (the receiver) is hidden
                visibility = View.GONE
                
                desc.setText(R.string.creation_shoot_search_effect_no_result)
            }
        }, Pair(CommonUiState.ERROR) { p: ViewGroup ->
            panelConfig.errorRetryView?.invoke(p)?.let {
                it.second.setOnClickListener { performSearch(searchTextValue) }
                it.first
            } ?: LayoutInflater.from(activity)
                .inflate(R.layout.av_layout_error_retry, null, false)
                .apply {
                    // The empty click listener makes the error view take taps, so they don't reach
                    // the views beneath it.
                    setOnClickListener { }
                    findViewById<View>(R.id.error_retry_button)
                        .setOnClickListener { performSearch(searchTextValue) }
                }
        })
        // Starts in NONE, so nothing covers the list until the model reports a state.
        val statusView = MultiStateLayout(root.context, stateMap,
            CommonUiState.NONE).apply {
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        }
        root.addView(statusView)
        return statusView
    }

    /**
     * The effect snapshot is taken before the visibility event, and the reset clears the text and
     * results of the last search. Progress runs from 1 to 0, so translationY falls from
     * initialPanelHeight to 0; with 816px, a progress of 0.5 puts the panel 408px below its
     * resting place. The keyboard opens only after the slide ends.
     */
    override fun show() {
        selectedEffect = presenter.currentEffect
        resetState()
        // The second value is true because the snapshot was just taken from the current effect.
        showHideSubject.onNext(Pair(true, true))
        val animator = ValueAnimator.ofFloat(1f,
            0f).setDuration(200)
        animator.interpolator = CubicBezierInterpolator(0.15f, 0.12f, 1.0f, 0.0f)
        animator.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            curView.translationY = progress * initialPanelHeight
        }

        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                KeyboardUtils2.showKeyboard(activity, searchEditText)
            }
        })
        animator.start()
    }

    override fun hide() {
        KeyboardUtils2.hideKeyboard(activity)
    }

    /**
     * Alpha is restored because dismiss fades it to 0. The empty text also hides the clear button
     * through the text watcher.
     */
    private fun resetState() {
        curView.visibility = View.VISIBLE
        curView.alpha = 1f
        statusView.setState(CommonUiState.NONE)
        searchEditText.setText("")
        searchEditText.requestFocus()
        adapter.setItems(ArrayList())
    }

    /**
     * While the keyboard shows, the height is the keyboard height plus decreaseHeight, e.g. 900 +
     * 156 = 1056px. When it hides, the height goes back to initialPanelHeight whatever height is
     * passed. Assigning layoutParams after beginDelayedTransition lets ChangeBounds animate the
     * change over 250ms. The cast requires the inflated root to be a ViewGroup.
     */
    private fun adjustHeightForKeyboard(keyboardHeight: Int, isShowing: Boolean) {
        val layoutParams = curView.layoutParams
        Log.d("jsmith", "the keyboardHeight: $keyboardHeight,  searchBarHeight: $decreaseHeight")
        if (isShowing) {
            layoutParams.height = (keyboardHeight + decreaseHeight).toInt()
        } else {
            layoutParams.height = initialPanelHeight.toInt()
        }

        val changeBounds = ChangeBounds()
        changeBounds.addTarget(curView)
        changeBounds.interpolator = CubicBezierInterpolator(0.15f, 0.12f, 1.0f, 0.0f)
        changeBounds.duration = 250
        TransitionManager.beginDelayedTransition(curView as ViewGroup, changeBounds)
        curView.layoutParams = layoutParams
    }

    /**
     * Empty text is ignored and no state changes. Otherwise the keyboard closes and the model gets
     * a request carrying the keyword, with 0, 0 and null as its other arguments. Results come back
     * through the observers set up in init, not as a return value.
     */
    private fun performSearch(keywords: String) {
        if (TextUtils.isEmpty(keywords)) {
            return
        }

        val searchRequest = SearchStickerRequest(keywords, 0, 0, null)
        eventTracker.reportSearch("", keywords)

        KeyboardUtils2.hideKeyboard(activity)
        listViewModel.bindRequest(searchRequest)
    }

    private fun showError() {
        statusView.setState(CommonUiState.ERROR)
    }

    /**
     * Hides the list while loading; the NONE branch of the state observer shows it again.
     */
    private fun showLoading() {
        recyclerView.visibility = View.GONE
        statusView.setState(CommonUiState.LOADING)
    }

    /**
     * hide() exposes the subject only as an Observable, so callers can't push values into it.
     */
    override val visibilityChanges: Observable<Pair<Boolean, Boolean>>
        get() = showHideSubject.hide()

    override val events: Observable<SearchAction>
        get() = searchEventSubject.hide()

    private val searchTextValue: String
        get() = searchEditText.text.toString()

    init {
        // The subjects are assigned first: the listeners below emit into them.
        showHideSubject = PublishSubject.create()
        searchEventSubject = PublishSubject.create()
        // Must run before everything below, because every listener touches the lateinit views that
        // it assigns.
        bindViews()

        // Keyboard show and hide callbacks resize the panel.
        val observer = KeyboardHeightObserver(activity, errorLogger)
        observer.setOnKeyboardHeightListener(object : KeyboardHeightObserver.OnKeyboardHeightListener {
            override fun onKeyboardShow(height: Int) {
                adjustHeightForKeyboard(height, true)
            }

            override fun onKeyboardHide(height: Int) {
                adjustHeightForKeyboard(height, false)
            }
        })

        // Five columns, with five item views kept in the cache.
        val layoutManager = GridLayoutManager(activity, 5, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setItemViewCacheSize(5)
        adapter = SearchStickerAdapter(activity, presenter, eventTracker,
            requiredDependency.tagHandler, listViewModel,
            requiredDependency.stickerViewConfigure)
        recyclerView.adapter = adapter

        searchContainer.setOnClickListener {
            KeyboardUtils2.showKeyboard(activity, searchEditText)
        }

        searchTextView.setOnClickListener {
            performSearch(searchTextValue)
        }

        // Clearing the text fires the watcher, which then hides this button.
        clearText.setOnClickListener { searchEditText.setText("") }

        searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable) {
                val curString = s.toString()
                clearText.visibility = if (TextUtils.isEmpty(curString)) View.GONE
                else View.VISIBLE
            }
        })
        searchEditText.setOnEditorActionListener(this)

        searchEditText.setOnClickListener {
            eventTracker.onSearchStart()
        }

        // A chosen effect is reported only when the adapter has a selection and the presenter's
        // current effect is non-null and differs from the snapshot taken in show(). dismiss runs
        // in every case and sends its own visibility event.
        back.setOnClickListener {
            if (adapter.selectedPosition != -1) {
                Log.d("jsmith", "set result time")
                val selectedEffect = presenter.currentEffect
                if (selectedEffect != null && this.selectedEffect != selectedEffect) {
                    searchEventSubject.onNext(SearchAction.HideWithEffectChosen(selectedEffect))
                }
            }
            dismiss()
        }

        // EMPTY also reports the search result with the model's current keyword. Other states not
        // listed are ignored.
        listViewModel.uiStateLiveData.observe(activity, Observer {
            when (it) {
                CommonUiState.LOADING -> {
                    showLoading()
                }
                CommonUiState.ERROR -> {
                    showError()
                }
                CommonUiState.NONE -> {
                    statusView.setState(CommonUiState.NONE)
                    recyclerView.visibility = View.VISIBLE
                }
                CommonUiState.EMPTY -> {
                    statusView.setState(CommonUiState.EMPTY)

                    eventTracker.reportSearchResult("", listViewModel.keyword)
                }
                else -> {}
            }
        })

        // Posted so it runs after layout. It parks the panel one full initial height below its
        // resting place before the first show; dismiss restores the same offset.
        curView.post {
            curView.translationY = initialPanelHeight.toFloat()
            Log.d("jsmith", "the height: $initialPanelHeight")
        }

        // A null or empty list leaves the adapter unchanged; resetState clears it each time the
        // panel opens.
        listViewModel.items.observe(activity, Observer {
            if (!it.isNullOrEmpty()) {
                adapter.setItems(it.filterNotNull())
                // Scrolls to the top so that a new result set starts at its first row.
                recyclerView.scrollToPosition(0)
                val selectedIndex = selectedIndex
                if (selectedIndex != -1) {
                    adapter.selectedPosition = 0
                    if (presenter.currentEffect != null) {
                        searchEventSubject.onNext(SearchAction.Dismiss)
                    }
                }
            }
        })
    }

    /**
     * Returning true for the search action consumes it, so the keyboard skips its default
     * handling. Other actions return false.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch(searchTextValue)
            return true
        }
        return false
    }

    /**
     * The fade lasts 250ms. When it ends, the view is hidden and moved back to its offscreen
     * offset, so the next show() slides in from the same place. The visibility event fires at
     * once, not after the fade. Its second value is true only when the current effect is non-null
     * and equals the snapshot: opening with effect A and leaving with A gives (false, true), while
     * leaving with B or with none gives (false, false).
     */
    fun dismiss() {
        KeyboardUtils2.hideKeyboard(activity)
        val hideAnim = ObjectAnimator.ofFloat(curView, "alpha", 1f, 0f)
        hideAnim.duration = 250
        hideAnim.start()
        // Adding the listener after start still catches the end, because the animation finishes on
        // a later frame.
        hideAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator?) {
                curView.visibility = View.GONE
                curView.translationY = initialPanelHeight.toFloat()
            }
        })
        val currentEffect = presenter.currentEffect
        val selected = currentEffect != null && currentEffect == selectedEffect
        showHideSubject.onNext(Pair(false, selected))
    }

    companion object
}
