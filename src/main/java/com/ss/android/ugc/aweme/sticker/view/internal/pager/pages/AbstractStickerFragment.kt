/*
 * Base fragment for one sticker page in a pager: it shows a grid of effects in a RecyclerView with
 * a state layout on top for loading, empty and error views. setData must supply the dependencies
 * first; onViewCreated then builds the grid, the list and the state layout from them, falling back
 * to defaults when no data manager is present. lazyLoadOnce fires a single time, once the view
 * exists and the page is visible, in whichever order those two events arrive. Scroll-state changes
 * are forwarded into a subject and exposed as an Observable. Subclasses supply the adapter and
 * loadSticker and decide what the lazy load does.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager.pages

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerDispatcherApi
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.report.StickerEventReporter
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.StickerAdapter
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.state.MultiStateLayout
import com.ss.android.ugc.tools.view.widget.state.StatefulView
import com.ss.android.ugc.tools.view.widget.state.createEmptyState
import com.ss.android.ugc.tools.view.widget.state.createErrorState
import com.ss.android.ugc.tools.view.widget.state.createLoadMoreEmptyFooter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

@SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
public abstract class AbstractStickerFragment<ADAPTER : StickerAdapter<Effect>> : Fragment(), StickerPageView<Fragment> {
    /**
     * Set only in setData; the getter below throws if it is still null, and
     * isStickerDataManagerValid tests this field without throwing.
     */
    private var _stickerDataManager: StickerPresenter2? = null
    protected val stickerDataManager: StickerPresenter2
        get() = _stickerDataManager ?: throw IllegalArgumentException("Required value was null.")

    /**
     * These getters read the lateinit requiredDependency, so using them before setData throws.
     */
    protected val clickController: StickerDispatcherApi
        get() = requiredDependency.clickController

    protected val stickerMobHelper: StickerEventReporter
        get() = requiredDependency.stickerMobHelper

    protected val tagHandler: StickerTagHandler
        get() = requiredDependency.tagHandler

    /**
     * Lazy-load gate: set true in onViewCreated and never reset, so onDestroyView does not reopen
     * it.
     */
    private var isActivityCreated: Boolean = false

    private var isVisibleToUser: Boolean = false

    /**
     * Latches after the first lazyLoadOnce call, so that call runs at most once per fragment
     * instance.
     */
    private var isLazyLoad: Boolean = false

    protected var position: Int = 0

    protected lateinit var requiredDependency: StickerViewApi.Required

    protected lateinit var optionalDependency: StickerViewApi.Optional2

    protected var viewPool: RecyclerView.RecycledViewPool? = null

    protected var mAdapter: ADAPTER? = null

    protected lateinit var recyclerView: RecyclerView

    protected lateinit var layoutManager: LinearLayoutManager

    protected lateinit var statusView: StatefulView<CommonUiState>

    /**
     * A PublishSubject has no replay, so a subscriber only sees scroll states emitted after it
     * subscribes.
     */
    private val scrollStateChangeSubject: PublishSubject<Int> = PublishSubject.create()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(provideLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = provideLayoutManager(view)
        val rv = provideRecyclerView(view)
        rv.layoutManager = layoutManager
        rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollStateChangeSubject.onNext(newState)
            }
        })
        recyclerView = rv
        // Runs after onCreateView has returned, so the fragment's view, which provideStatusView
        // adds to, is already set.
        statusView = provideStatusView(view)
        isActivityCreated = true
        // Covers the case where the visible hint arrived before the view was created.
        if (isVisibleToUser && !isLazyLoad) {
            isLazyLoad = true
            lazyLoadOnce()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        // Covers the case where the view already exists and the page becomes visible later.
        if (isVisibleToUser && isActivityCreated && !isLazyLoad) {
            isLazyLoad = true
            lazyLoadOnce()
        }
    }

    // Called once the page is both visible and has its view created.
    protected open fun lazyLoadOnce() {

    }

    /**
     * Should run before onViewCreated: the layout, cache size and state views read these
     * dependencies while the view is built.
     */
    public open fun setData(position: Int, requiredDependency: StickerViewApi.Required, optionalDependency: StickerViewApi.Optional2, viewPool: RecyclerView.RecycledViewPool?) {
        this.position = position
        this._stickerDataManager = requiredDependency.stickerDataManager
        this.requiredDependency = requiredDependency
        this.optionalDependency = optionalDependency
        this.viewPool = viewPool
    }

    protected abstract fun loadSticker()

    protected abstract fun provideStickerAdapter(): ADAPTER

    protected open fun provideLayoutRes(): Int {
        return R.layout.item_layout_pure_sticker_category
    }

    protected open fun provideRecyclerView(root: View): RecyclerView {
        return root.findViewById<RecyclerView>(R.id.sticker_list).apply {
            // A valid data manager implies setData ran, so requiredDependency is initialized;
            // without one the cache size falls back to 5.
            setItemViewCacheSize(if (!isStickerDataManagerValid()) {
                5
            } else {
                requiredDependency.stickerViewConfigure.viewCacheSize
            })
            // The pool comes from setData as given, which lets several pages share view holders.
            setRecycledViewPool(viewPool)
        }
    }

    protected open fun provideLayoutManager(root: View): LinearLayoutManager {
        val spanCount = if (!isStickerDataManagerValid()) {
            5
        } else {
            requiredDependency.stickerViewConfigure.spanCount
        }
        // Returns a grid, which is a LinearLayoutManager subtype, laid out vertically and not
        // reversed; for example, a span count of 5 gives five stickers per row.
        return GridLayoutManager(root.context, spanCount, RecyclerView.VERTICAL, false)
    }

    // Views supplied by the UI config take precedence over the default state views.
    protected open fun provideStatusView(root: View): StatefulView<CommonUiState> {
        // Each entry is a factory run with the parent for its state; the layout starts in NONE, so
        // no state view shows at first.
        val stateLayout = MultiStateLayout(root.context, mapOf(CommonUiState.LOADING to { parent: ViewGroup ->
            val customLoadingView = if (isStickerDataManagerValid()) {
                requiredDependency.stickerViewConfigure.loadingView
            } else {
                null
            }
            // A configured loading view wins; if none is set or the factory returns null, the
            // stock footer is used.
            customLoadingView?.invoke(parent) ?: createLoadMoreEmptyFooter(parent)
        }, CommonUiState.EMPTY to { parent: ViewGroup ->
            val customEmptyView = if (isStickerDataManagerValid()) {
                requiredDependency.stickerViewConfigure.emptyView
            } else {
                null
            }
            customEmptyView?.invoke(parent) ?: createEmptyState(parent) { desc ->
                // the title is the receiver
                setText(R.string.list_empty)
                desc.setText(R.string.uikit_search_empty_desc)
            }
        }, CommonUiState.ERROR to { parent: ViewGroup ->
            val customErrorView = if (isStickerDataManagerValid()) {
                requiredDependency.stickerViewConfigure.errorRetryView
            } else {
                null
            }
            // The custom error factory returns a pair: first is the view to show and second is the
            // view that gets the retry listener, which reruns loadSticker.
            customErrorView?.invoke(parent)?.apply {
                second.setOnClickListener {
                    loadSticker()
                }
            }?.first ?: createErrorState(parent) { desc, retry ->
                setText(R.string.uikit_network_error)
                desc.setText(R.string.uikit_check_and_retry)
                retry.setText(R.string.uikit_retry)
                retry.setOnClickListener {
                    loadSticker()
                }
            }
        }), CommonUiState.NONE).apply {
            // Fills the page and stays centered, so state views cover the sticker list.
            layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            }
        }
        (view as ViewGroup).addView(stateLayout)
        return stateLayout
    }

    override fun asView(): Fragment {
        return this
    }

    open fun asContentView(): View {
        // Null before onCreateView and after onDestroyView, and then this throws.
        return view ?: throw IllegalArgumentException("fragment's view is not available")
    }

    protected fun isStickerDataManagerValid(): Boolean {
        return _stickerDataManager != null
    }

    override fun observeScrollStateChange(): Observable<Int> {
        // hide keeps callers from casting back to the subject and pushing their own values.
        return scrollStateChangeSubject.hide()
    }

    /**
     * Does nothing when there is no adapter, no attached activity, or an empty list, so an empty
     * list never clears items already shown.
     */
    public open fun setStickerList(list: List<Effect>) {
        val adapter = mAdapter
        if (adapter == null) {
            return
        }
        if (activity == null) {
            return
        }
        if (list.isEmpty()) {
            return
        }
        adapter.apply {
            // The page position goes to the adapter before the items are set.
            setPosition(position)
            setItems(list) }
    }

    public open fun scrollTo(target: Effect, smooth: Boolean) {
        val adapter = mAdapter ?: return
        // This local shadows the page position field; a negative index means the effect was not
        // found, and then nothing scrolls.
        val position: Int = adapter.indexOfEffect(target)
        if (position >= 0) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
    }

    override fun scrollTo(position: Int, smooth: Boolean) {
        if (mAdapter == null) {
            return
        }
        // Only negatives are rejected; indices past the item count go straight to the
        // RecyclerView.
        if (position >= 0) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(position)
            } else {
                recyclerView.scrollToPosition(position)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the scroll-state forwarder with the rest; onViewCreated adds a new one when the
        // view is rebuilt.
        recyclerView.clearOnScrollListeners()
        recyclerView.clearOnChildAttachStateChangeListeners()
    }
}
