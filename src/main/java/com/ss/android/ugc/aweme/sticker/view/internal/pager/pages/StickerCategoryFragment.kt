/*
 * Shows the stickers of the category found at this page's pager position. It reads that category
 * from the repository, then builds or reuses a CategoryStickerAdapter on the inherited
 * RecyclerView, and asks the list view model to load the category by key. Observers on the
 * selection, UI-state, item, per-item data and event LiveData push changes into the status view
 * and the adapter. When lazy rendering is configured, observing waits until the sticker view
 * reports SHOWN. Scroll, touch, attach and visibility callbacks pause or resume Fresco image
 * loading and send prop-show and elapsed-time reports through the optional viewMob.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager.pages

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.facebook.drawee.backends.pipeline.Fresco
import com.ss.android.ugc.aweme.sticker.repository.categoryList
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewState
import com.ss.android.ugc.aweme.sticker.view.internal.StickerStatesStore
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.CategoryStickerAdapter
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.SharedPoolStickerListViewModel
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerStatesStoreViewModel
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.CommonToast
import com.ss.android.ugc.tools.view.widget.state.CommonUiState

open class StickerCategoryFragment : AbstractStickerFragment<CategoryStickerAdapter>() {

    protected var mCategoryName: String? = null
    protected var mCategoryKey: String? = null
    /**
     * Lazily read and may be null, so every use goes through a safe call; when null, no SHOWN
     * gating or elapsed-time report can happen.
     */
    private val stickerViewStateLiveData by lazy {
        optionalDependency.stickerViewStateLiveData
    }
    /**
     * getOrNull yields null when the position is past the list, for example position 5 with three
     * categories. The value is computed once, so later repository changes are not seen by this
     * page.
     */
    private val curEffectCategory by lazy {
        stickerDataManager.repository.getCategoryRepository().categoryList().getOrNull(position)
    }

    protected val listViewModel by lazy { provideListViewModel() }

    /**
     * Open so subclasses can supply a different StickerDataStore; it is only built on first access
     * of listViewModel.
     */
    protected open fun provideListViewModel(): StickerDataStore<Effect> {
        return SharedPoolStickerListViewModel(
            this,
            stickerDataManager,
            clickController,
            tagHandler,
            provideStickerStatesStore()
        )
    }

    /**
     * The store comes from an activity-scoped view model, keyed by the effect permission and the
     * category key, or by an empty string when no category exists at this position.
     */
    private fun provideStickerStatesStore(): StickerStatesStore {
        return ViewModelProviders.of(requireActivity()).get(StickerStatesStoreViewModel::class.java)
            .getStatesStore(
                stickerDataManager.repository.getEffectPermission(),
                curEffectCategory?.key ?: ""
            )
    }

    /**
     * Only starts observers under lazy rendering; observeStickerChanged ignores repeat calls, so
     * this cannot double-register with the SHOWN observer below.
     */
    override fun lazyLoadOnce() {
        if (requiredDependency.stickerViewConfigure.lazyRenderStickerData) {
            observeStickerChanged()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Without an activity or a valid data manager no view setup happens, and mAdapter stays as
        // it was.
        if (activity == null || !isStickerDataManagerValid()) {
            return
        }
        // If no category exists at this position, the whole setup is skipped and the page gets no
        // adapter or listeners.
        curEffectCategory?.let {
            mCategoryName = it.name
            mCategoryKey = it.key
            // An existing adapter is reused through a cast instead of rebuilt, so the Fresco
            // scroll listener is only added along with a new adapter; a failed cast leaves
            // mAdapter null and the observers then do nothing.
            if (recyclerView.adapter == null) {
                recyclerView.itemAnimator = null
                mAdapter = provideStickerAdapter()
                recyclerView.adapter = mAdapter
                recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    // Remembers the previous state so that a drag starting while a fling is still
                    // settling keeps images paused, while a fresh drag from idle resumes them.
                    private var lastScrollState = 0
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        when (newState) {
                            RecyclerView.SCROLL_STATE_IDLE -> {
                                if (Fresco.getImagePipeline().isPaused) {
                                    Fresco.getImagePipeline().resume()
                                }
                            }
                            RecyclerView.SCROLL_STATE_DRAGGING -> {
                                if (lastScrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                                    Fresco.getImagePipeline().pause()
                                } else {
                                    if (Fresco.getImagePipeline().isPaused) {
                                        Fresco.getImagePipeline().resume()
                                    }
                                }
                            }
                            RecyclerView.SCROLL_STATE_SETTLING -> {
                                Fresco.getImagePipeline().pause()
                            }
                        }
                        lastScrollState = newState
                    }
                })
            } else {
                mAdapter = recyclerView.adapter as? CategoryStickerAdapter
            }

            // A blank key only shows loading; no load is started and no observers are registered
            // here.
            if (mCategoryKey.isNullOrBlank()) {
                statusView.setState(CommonUiState.LOADING)
            } else {
                loadSticker()
                // With lazy loading, start observing only once the sticker view is shown
                if (requiredDependency.stickerViewConfigure.lazyRenderStickerData && stickerViewStateLiveData != null) {
                    // This observer can fire SHOWN several times; the flag in
                    // observeStickerChanged keeps registration to one.
                    stickerViewStateLiveData?.observe(this, Observer {
                        if (it == StickerViewState.SHOWN) {
                            observeStickerChanged()
                        }
                    })
                } else {
                    observeStickerChanged()
                }
                // Reports status 3 each time the view becomes SHOWN while the adapter already
                // holds effects.
                stickerViewStateLiveData?.observe(this, Observer {
                    if (it == StickerViewState.SHOWN && mAdapter?.effects()?.isNotEmpty() == true) {
                        mobStickerShowElapsedTime(3)
                    }
                })
            }

            // Reports each child as it attaches while the page is visible, until the first scroll
            // or touch removes this listener.
            val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
                override fun onChildViewAttachedToWindow(view: View) {
                    if (userVisibleHint) {
                        mobPropShowWithoutPreloading(view)
                    }
                }

                override fun onChildViewDetachedFromWindow(view: View) {
                }
            }

            // The child attach listener is dropped on the first scroll or touch
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                    // The flag is shared with the touch listener below, so whichever fires first
                    // removes the listener and the other skips removal.
                    if (isChildAttachStateRegister) {
                        isChildAttachStateRegister = false
                        view.removeOnChildAttachStateChangeListener(childAttachListener)
                    }
                    super.onScrollStateChanged(view, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // Once scrolling stops, the whole visible range is reported.
                        mobPropShow()
                    }
                }
            })

            recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    if (userVisibleHint) {
                        mobPropShow()
                    }
                }

                override fun onViewDetachedFromWindow(v: View) {
                    // Detaching the list clears this page's report container so later shows are
                    // reported again.
                    clearMobContainer()
                }

            })

            recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
                override fun onInterceptTouchEvent(
                    view: RecyclerView,
                    motionEvent: MotionEvent
                ): Boolean {
                    if (isChildAttachStateRegister) {
                        isChildAttachStateRegister = false
                        view.removeOnChildAttachStateChangeListener(childAttachListener)
                    }
                    // Returning false never steals touches from children; the method is only used
                    // to detect the first touch.
                    return false
                }

                override fun onTouchEvent(recyclerView: RecyclerView, motionEvent: MotionEvent) {}
                override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
            })
            recyclerView.addOnChildAttachStateChangeListener(childAttachListener)
            // Set after registering so the scroll and touch listeners know there is something to
            // remove.
            isChildAttachStateRegister = true

        }
    }

    /**
     * Guards observeStickerChanged so LiveData observers are added at most once per fragment
     * instance.
     */
    private var hasObserveStickerChanged = false

    private fun observeStickerChanged() {
        if (hasObserveStickerChanged) return
        hasObserveStickerChanged = true
        // The selection carries the old and new effect; both rows are refreshed, and an index
        // below zero means that effect is not on this page.
        stickerDataManager.managerConfig.selectionLiveData.observe(this, Observer {
            it ?: return@Observer

            val adapter = mAdapter ?: return@Observer

            val (oldEffect, effect) = it

            val oldIndex = adapter.indexOfEffect(oldEffect)
            val newIndex = adapter.indexOfEffect(effect)
            if (oldIndex >= 0) {
                notifyEffectChanged(adapter, oldIndex, oldEffect)
            }
            if (newIndex >= 0) {
                notifyEffectChanged(adapter, newIndex, effect)
            }
        })

        // Error and empty states also report elapsed time with status 1 and 0, while a delivered
        // list reports 3.
        listViewModel.uiStateLiveData.observe(this, Observer { uiState ->
            uiState ?: return@Observer
            when (uiState) {
                CommonUiState.LOADING -> {
                    statusView.setState(CommonUiState.LOADING)
                }
                CommonUiState.ERROR -> {
                    statusView.setState(CommonUiState.ERROR)
                    mobStickerShowElapsedTime(1)
                }
                CommonUiState.EMPTY -> {
                    statusView.setState(CommonUiState.EMPTY)
                    mobStickerShowElapsedTime(0)
                }
                CommonUiState.NONE -> {
                    statusView.setState(CommonUiState.NONE)
                }
            }
        })

        listViewModel.items.observe(this, Observer { stickerList ->
            stickerList?.let {
                // Null entries are dropped; an empty result is ignored by setStickerList but still
                // reports status 3.
                setStickerList(it.filterNotNull())
                mobStickerShowElapsedTime(3)
            }
        })

        listViewModel.dataStateLiveData.observe(this, Observer {
            it ?: return@Observer
            // Only the effect is used; its row is refreshed if it is on this page.
            val (effect, _, _) = it
            val index = mAdapter?.indexOfEffect(effect)

            if (index != null && index >= 0) {
                notifyEffectChanged(mAdapter!!, index, effect)
            }
        })

        listViewModel.events.observe(this, Observer {
            it?.run {
                // The toast runs inside handleIfNotHandled on the event.
                handleIfNotHandled {
                    CommonToast.makeText(requireContext(), R.string.effect_sticker_download_failed, 0)
                        .show()
                }
            }
        })
    }

    /**
     * Adapter rows are the effect index plus one, for example effect index 0 maps to row 1; the
     * effect is passed as the change payload.
     */
    private fun notifyEffectChanged(adapter: RecyclerView.Adapter<*>, index: Int, effect: Effect?) {
        adapter.notifyItemChanged(index + 1, effect)
    }

    override fun provideStickerAdapter(): CategoryStickerAdapter {
        return CategoryStickerAdapter(
            stickerDataManager,
            tagHandler,
            listViewModel,
            requiredDependency.stickerViewConfigure,
            optionalDependency.autoUseStickerMatcherController,
            optionalDependency.lockStickerProcessor
        )
    }

    /**
     * Becoming visible reports the current visible range; hiding clears the report container.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible) {
            mobPropShow()
        } else {
            clearMobContainer()
        }
    }

    /**
     * With a null key nothing is requested.
     */
    override fun loadSticker() {
        mCategoryKey?.let { key ->
            listViewModel.selectCategory(key)
        }
    }

    override fun setStickerList(list: List<Effect>) {
        // An empty list returns early, so the adapter keeps its previous items.
        if (mAdapter == null || activity == null || list.isEmpty()) {
            return
        }
        mAdapter?.let {
            it.setPosition(position)
            it.setItems(list)
        }
    }

    private var isChildAttachStateRegister = false

    /**
     * Child adapter position 0 is never reported; other positions are reported one at a time and
     * mapped to effects through the adapter.
     */
    private fun mobPropShowWithoutPreloading(view: View) {
        tryMob { pageName, adapter ->
            recyclerView.getChildAdapterPosition(view).takeIf {
                it != 0
            }?.let {
                optionalDependency.viewMob?.mobPropShowAt(it, pageName) { position ->
                    adapter.effectAt(position)
                }
            }
        }
    }

    /**
     * Reports the span between the first and last visible positions from the layout manager.
     */
    private fun mobPropShow() {
        tryMob { pageName, adapter ->
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            optionalDependency.viewMob?.mobPropShowRange(
                firstVisibleItemPosition,
                lastVisibleItemPosition,
                pageName
            ) {
                adapter.effectAt(it)
            }

        }
    }

    /**
     * Reports only when the sticker view is SHOWN and this page is the visible one.
     */
    private fun mobStickerShowElapsedTime(status: Int) {
        if (stickerViewStateLiveData?.value == StickerViewState.SHOWN) {
            if (userVisibleHint) {
                optionalDependency.viewMob?.mobStickerShowElapsedTime(status)
            }
        }
    }

    /**
     * Skips reporting when there is no category name or adapter, or when effects() is null or
     * empty; the != false check treats null the same as empty.
     */
    private inline fun tryMob(block: (String, CategoryStickerAdapter) -> Unit) {
        val pageName = mCategoryName ?: return
        val adapter = mAdapter ?: return
        if (adapter.effects()?.isEmpty() != false) return
        block(pageName, adapter)
    }

    /**
     * Does nothing before an adapter exists, even if a category name is set.
     */
    private fun clearMobContainer() {
        mAdapter ?: return
        optionalDependency.viewMob?.clearMobContainer(mCategoryName)
    }

    companion object {
        /**
         * Builds a page and hands its position, dependencies and optional shared view pool to
         * setData before the fragment is attached.
         */
        fun create(
            position: Int,
            requiredDependency: StickerViewApi.Required,
            optionalDependency: StickerViewApi.Optional2,
            pool: RecyclerView.RecycledViewPool?
        ): StickerCategoryFragment {
            return StickerCategoryFragment().apply {
                setData(position, requiredDependency, optionalDependency, pool)
            }
        }
    }
}
