// Stand-in for the recorder tools SDK's sticker panel view (com.ss.android.ugc.aweme.sticker.view.internal.main
// .StickerViewImpl), outside code that can't be had, written from DefaultStickerPanel's and BaseStickerPanel's calls: a
// panel at the bottom of the host's container (a tap above it hides it) with a tab per category of the data manager's
// panel (the category view model given, else the tree's StickerCategoryListViewModel over the data manager, reloaded on
// the first show) over a grid of the selected category's stickers (a tree's StickerListViewModel per category, as each
// page of the panel has its own, over the data manager; the list config's span count, the item style's builder applied
// to each item); a click on a sticker is the list view model's select request (through the click controller), and the
// selected sticker is marked. It reports its show and hide steps, view events and loading. The host's own tabs, the
// lock and the auto-use matchers are not used.
package com.ss.android.ugc.aweme.sticker.view.internal.main

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.view.api.FragmentTabs
import com.ss.android.ugc.aweme.sticker.view.api.StickerPanelView
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewEvent
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewState
import com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryListViewModel
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryProvider
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerListViewModel
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerSelectRequest
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.view.style.StyleTabItemView
import com.ss.android.ugc.tools.view.widget.FilterItemView
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import com.ss.android.ugc.tools.view.widget.e.a_2 as BorderedItemConfig
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class StickerViewImpl(
    private val activity: AppCompatActivity,
    private val rootContainer: FrameLayout,
    private val lifecycleOwner: LifecycleOwner,
    private val requiredDependency: StickerViewApi.Required,
    optionalDependency: StickerViewApi.Optional2,
    listener: StickerListener,
    stickerViewConfigure: StickerViewConfigure,
    fragmentManager: FragmentManager,
    viewModel: StickerCategoryProvider?,
    fragmentTabs: FragmentTabs<StyleTabItemView, Fragment>?,
    private val tabBarProvider: TabBarProvider,
    fullScreen: Boolean
) : StickerPanelView {

    private val dataManager = requiredDependency.stickerDataManager
    private val categoryProvider = viewModel
        ?: StickerCategoryListViewModel(lifecycleOwner, dataManager, requiredDependency.stickerMonitor)
    /** each category's sticker list, by category key */
    private val listViewModels = HashMap<String, StickerListViewModel>()
    private var listViewModel: StickerListViewModel? = null
    private val listConfigure = stickerViewConfigure.stickerListViewConfigure
    private val viewStates = PublishSubject.create<StickerViewState>()
    private val viewEvents = PublishSubject.create<StickerViewEvent>()
    private val loading = BehaviorSubject.createDefault(false)
    private val scrollStates = PublishSubject.create<Int>()
    private var categories: List<EffectCategoryModel> = emptyList()
    private val adapter = StickerAdapter()
    private var panel: View? = null
    private lateinit var tabBar: TabLayout
    private lateinit var grid: RecyclerView

    init {
        requiredDependency.clickController.addListener(listener)
        dataManager.managerConfig.selectedEffect.observe(lifecycleOwner) { adapter.notifyDataSetChanged() }
    }

    private fun createListViewModel(index: Int) = StickerListViewModel(lifecycleOwner, dataManager,
        requiredDependency.clickController, requiredDependency.tagHandler).apply {
        items.observe(lifecycleOwner) { items ->
            val effects = items.orEmpty().filterNotNull()
            dataManager.setEffects(index, effects)
            if (listViewModel === this) {
                adapter.effects = effects
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun createView(): View {
        val outside = FrameLayout(activity).apply { setOnClickListener { hidePanel() } }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.DKGRAY)
            isClickable = true
        }
        tabBar = tabBarProvider.createTabBar(activity)
        tabBar.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showCategory(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        grid = RecyclerView(activity).apply {
            layoutManager = GridLayoutManager(activity, listConfigure.spanCount)
            adapter = this@StickerViewImpl.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) = scrollStates.onNext(newState)
            })
        }
        content.addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(grid, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        outside.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        rootContainer.addView(outside, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        viewEvents.onNext(StickerViewEvent.ViewCreated(outside))
        return outside
    }

    /** The first show has the category view model reload the panel's categories from the effect platform. */
    override fun showPanel() {
        val view = panel ?: createView().also {
            panel = it
            categoryProvider.uiState.observe(lifecycleOwner) { state -> loading.onNext(state == CommonUiState.LOADING) }
            categoryProvider.categories.observe(lifecycleOwner) { items -> setCategories(items) }
            categoryProvider.reload()
        }
        viewStates.onNext(StickerViewState.PRE_SHOW)
        view.visibility = View.VISIBLE
        viewStates.onNext(StickerViewState.SHOWN)
    }

    override fun hidePanel() {
        val view = panel?.takeIf { it.visibility == View.VISIBLE } ?: return
        viewStates.onNext(StickerViewState.PRE_HIDE)
        view.visibility = View.GONE
        viewStates.onNext(StickerViewState.HIDDEN)
    }

    override fun setCategories(items: List<EffectCategoryModel>) {
        categories = items
        tabBar.removeAllTabs()
        items.forEach { tabBar.addTab(tabBar.newTab().setText(it.name), false) }
        if (items.isNotEmpty()) selectCategory(categoryProvider.categoryIndex, false)
    }

    override fun selectCategory(position: Int, smooth: Boolean) {
        tabBar.getTabAt(position)?.select()
    }

    /** The category's stickers from the effect platform fill the grid (through the list view model). */
    private fun showCategory(index: Int) {
        val category = categories.getOrNull(index) ?: return
        dataManager.selectTab(index)
        viewEvents.onNext(StickerViewEvent.TabChanged(category, index))
        val model = listViewModels.getOrPut(category.key) { createListViewModel(index) }
        listViewModel = model
        adapter.effects = model.items.value.orEmpty().filterNotNull()
        adapter.notifyDataSetChanged()
        model.selectCategory(category.key)
    }

    override fun scrollTo(position: Int, smooth: Boolean) {
        if (smooth) grid.smoothScrollToPosition(position) else grid.scrollToPosition(position)
    }

    override fun observeScrollStateChange(): Observable<Int> = scrollStates

    override fun observeLoading(): Observable<Boolean> = loading

    override fun observeViewState(): Observable<StickerViewState> = viewStates

    override fun observeViewEvents(): Observable<StickerViewEvent> = viewEvents

    private inner class StickerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var effects: List<Effect> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(FilterItemView(parent.context).apply {
                listConfigure.stickerViewHolderConfigure.stickerViewBuilder?.let { build ->
                    val config: FilterItemView.Config = BorderedItemConfig()
                    build(config)
                    applyConfig(config)
                }
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val effect = effects[position]
            (holder.itemView as FilterItemView).apply {
                setText(effect.name)
                setCustomSelected(effect.effectId == dataManager.managerConfig.selectedEffect.value?.effectId)
                setOnClickListener {
                    listViewModel?.submitRequest(StickerSelectRequest(effect, position, tabBar.selectedTabPosition))
                }
            }
        }

        override fun getItemCount() = effects.size
    }
}
