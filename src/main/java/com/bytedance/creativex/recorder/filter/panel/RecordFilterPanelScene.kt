/*
 * Builds a filter panel inside a scene by connecting a rate-bar filter list, and an optional
 * filter box view, to a shared FilterPanelViewModel. The views are built on the first show() call.
 * bindEvents then sends selections, rate changes, actions and visibility changes into the view
 * model, and feeds the data, selectedFilter and enterFilterBoxEvent state back into the views. A
 * combiner chooses between the content, empty and error displays, and its loading stream can hide
 * the panel. Every Rx subscription kept in disposables is released in Q(), together with
 * FilterRepositoryUtils.clear().
 */
package com.bytedance.creativex.recorder.filter.panel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.bytedance.jedi.arch.BaseJediView
import com.bytedance.jedi.arch.IdentitySubscriber
import com.bytedance.jedi.arch.Tuple3
import com.bytedance.jedi.arch.ViewModelFactories
import com.bytedance.jedi.arch.ViewModelNotCreatedException
import com.bytedance.scene.Scene
import com.bytedance.scene.q
import com.bytedance.scene.ktx.b
import com.bytedance.ui_component.UiComponentState
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterBoxRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterProgressSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.util.isSameFilter
import com.ss.android.ugc.aweme.filter.repository.internal.utils.FilterRepositoryUtils
import com.ss.android.ugc.aweme.filter.view.api.FilterRateView
import com.ss.android.ugc.aweme.filter.view.api.FilterViewRateChangeEvent
import com.ss.android.ugc.aweme.filter.view.api.IFilterBoxView
import com.ss.android.ugc.aweme.filter.view.internal.FilterBoxStateView
import com.ss.android.ugc.aweme.filter.view.internal.FilterTagUpdater
import com.ss.android.ugc.aweme.filter.view.internal.filterbox.FilterBoxViewConfigure
import com.ss.android.ugc.aweme.filter.view.internal.filterbox.FilterBoxViewFactory
import com.ss.android.ugc.aweme.filter.view.internal.main.FilterViewAndBoxCombiner
import com.ss.android.ugc.aweme.filter.view.internal.main.FilterViewImpl
import com.ss.android.ugc.tools.utils.RxErrorHandler
import com.ss.android.ugc.tools.view.registry.DefaultRegistryFactory
import com.ss.android.ugc.tools.view.registry.ListenableRegistryFactory
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

open class RecordFilterPanelScene(
    private val filterIntensitySource: FilterProgressSource,
    private val filterRepository: FilterRepository,
    private val filterBoxSource: FilterBoxRepository?,
    private val panelConfig: FilterTagUpdater?,
    configure: (SceneConfig.() -> Unit)?
) : Scene(), BaseJediView {

    /**
     * Guards initOnce so that views and subscriptions are created only once; until it is set,
     * refreshFilters does nothing, because the lateinit combiner would throw if read.
     */
    private var initialized: Boolean = false
    private lateinit var filterView: FilterRateView
    private var filterBoxView: IFilterBoxView? = null
    private lateinit var combiner: FilterBoxStateView

    /**
     * Cast on first use; a host that is not an AppCompatActivity fails here with
     * ClassCastException.
     */
    private val activity by lazy { J() as AppCompatActivity }
    /**
     * Each ViewModelNotCreatedException moves on to scene.M(), and the first get that does not
     * throw ends the loop. If the chain runs out, model stays null and the provider fallback is
     * used. Both lookups use the canonical class name as the key.
     */
    private val viewModel: FilterPanelViewModel by lazy {
        val viewModelClass = FilterPanelViewModel::class
        var scene = M()
        val canonicalName = viewModelClass.java.canonicalName
        var model: FilterPanelViewModel? = null
        // Look the view model up in the parent scenes first, then fall back to the activity
        while (scene != null) {
            try {
                model = q.a(scene, ViewModelFactories.factory)
                        .get(viewModelClass.java.canonicalName, viewModelClass.java)
            } catch (e: ViewModelNotCreatedException) {
                scene = scene.M()
                continue
            }
            break
        }
        model ?: ViewModelProviders.of(b.b(this), ViewModelFactories.factory)
                .get(canonicalName, viewModelClass.java)
    }
    private val disposables = CompositeDisposable()

    /**
     * Declared before the init block, so it already exists when the configure lambda runs; Kotlin
     * runs initializers in declaration order.
     */
    private val config = SceneConfig()

    init {
        configure?.invoke(config)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.video_record_filter_scene, container, false)

    /**
     * Clears the subscriptions but keeps the CompositeDisposable usable; initialized is not reset
     * here.
     */
    override fun Q() {
        super.Q()
        disposables.clear()
        FilterRepositoryUtils.clear()
    }

    fun refreshFilters() {
        if (initialized) {
            combiner.showEmpty()
        }
    }

    /**
     * Every call goes through the lazy activity property, so the cast happens at the first call.
     */
    private fun runWithActivity(action: (AppCompatActivity) -> Unit) {
        action(activity)
    }

    private fun initOnce() {
        if (!initialized) {
            initViews()
            bindEvents()
            initialized = true
        }
    }

    /**
     * filterView must exist before withState can hide its rate bar, and filterBoxView must exist
     * before the combiner captures it. filterBoxView?.let { { it } } gives the combiner a provider
     * lambda, or null when there is no box view.
     */
    private fun initViews() {
        filterView = createFilterView()
        viewModel.withState {
            if (it.disableFilter) {
                filterView.hideRateBar()
            }
        }
        filterBoxView = createFilterBoxView()
        combiner = FilterViewAndBoxCombiner({ filterView }, filterBoxView?.let { { it } },
                config.activityRegistryConverter.create(activity)) {
            viewModel.requireEnterFilterBox(activity)
        }
    }

    private fun bindEvents() {
        disposables.add(
                filterView.observeFilterSelection()
                        .subscribe({ viewModel.setSelectedFilter(it.sameFilter, false) },
                                RxErrorHandler.DEFAULT)
        )
        disposables.add(filterView.observeRateChanges()
                .subscribe(RateChangeConsumer(), RxErrorHandler.DEFAULT))
        disposables.add(filterView.observeActions()
                .subscribe({ viewModel.onEvent(it) },
                        RxErrorHandler.DEFAULT))
        disposables.add(filterView.observeVisibility()
                .subscribe({ viewModel.setFilterDisabled(it) },
                        RxErrorHandler.DEFAULT))

        // These subscriptions exist only when createFilterBoxView returned a view.
        filterBoxView?.apply {
            disposables.add(observeActions().subscribe({ viewModel.processFilterBoxEvent(it) },
                    RxErrorHandler.DEFAULT))
            // Only hide events (false) clear the pending selection; show events are dropped.
            disposables.add(observeVisibility().filter { !it }.subscribe({ viewModel.clearPendingSelected() },
                    RxErrorHandler.DEFAULT))
        }

        disposables.add(combiner.observeLoading().subscribe(EmptyStateConsumer(), RxErrorHandler.DEFAULT))

        selectSubscribe(viewModel, FilterPanelState::data) { _, it ->
            filterView.submitFilters(it)
        }

        // The assignment is skipped when isSameFilter reports the state value and the view's
        // current filter as the same.
        selectSubscribe(viewModel, FilterPanelState::selectedFilter) { _, current ->
            if (!isSameFilter(current, filterView.currentFilter)) {
                filterView.currentFilter = current
            }
        }

        // A non-null event gets a subscriber that shows the combiner's error state; a null event
        // is ignored.
        selectSubscribe(viewModel, FilterPanelState::enterFilterBoxEvent) { _, event ->
            event?.subscribe { combiner.showError() }
        }
    }

    /**
     * initOnce runs inside runWithActivity, so views are built lazily on the first show and
     * content is shown on every call.
     */
    fun show() {
        runWithActivity {
            initOnce()
            combiner.showContent()
        }
    }

    /**
     * This reads view, so it may only run once the layout from onCreateView() has been inflated. Here it is
     * reached through show().
     */
    open fun createFilterView(): FilterRateView = FilterViewImpl(view!!.findViewById<ViewGroup>(R.id.record_filter_extra),
            this,
            filterRepository,
            filterIntensitySource,
            panelConfig,
            config.callback)

    /**
     * Returns null when no FilterBoxRepository was given; the panel then works without a box view
     * or its events.
     */
    open fun createFilterBoxView(): IFilterBoxView? = filterBoxSource?.let {
        FilterBoxViewFactory.create(
                view!!.findViewById<ViewGroup>(R.id.record_filter_extra2),
                this,
                filterBoxSource,
                config.filterBoxViewConfigure)
    }

    /**
     * In the tuple, second is the Int rate and third is the FilterBean, and both are passed to
     * applyFilter.
     */
    private inner class RateChangeConsumer : Consumer<Tuple3<FilterViewRateChangeEvent, Int, FilterBean>> {
        override fun accept(tuple: Tuple3<FilterViewRateChangeEvent, Int, FilterBean>) {
            runWithActivity {
                viewModel.applyFilter(tuple.third, tuple.second)
            }
        }

    }

    /**
     * Acts only on false values from observeLoading, and only while the UI state is a ShowState;
     * in that case it calls showPanel(false).
     */
    private inner class EmptyStateConsumer : Consumer<Boolean> {
        override fun accept(isEmpty: Boolean) {
            if (!isEmpty) {
                runWithActivity {
                    viewModel.withState {
                        if (it.ui is UiComponentState.ShowState) {
                            viewModel.showPanel(false)
                        }
                    }
                }
            }
        }

    }

    /**
     * The defaults are DefaultRegistryFactory, no view callback and a plain
     * FilterBoxViewConfigure; the constructor's configure lambda may replace any of them.
     */
    open inner class SceneConfig(var activityRegistryConverter: ListenableRegistryFactory = DefaultRegistryFactory(),
                                 var callback: ((FilterViewImpl.Config.() -> Unit))? = null,
                                 var filterBoxViewConfigure: FilterBoxViewConfigure = FilterBoxViewConfigure())

    /**
     * Gives this scene as the IdentitySubscriber used by the selectSubscribe calls in bindEvents.
     */
    override fun getReceiver(): IdentitySubscriber = this

    companion object

}
