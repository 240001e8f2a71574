// Stand-in for the recorder tools SDK's sticker panel view (com.ss.android.ugc.aweme.sticker.view.internal.main
// .StickerViewImpl), outside code that can't be had, written from DefaultStickerPanel's and BaseStickerPanel's calls: a
// panel at the bottom of the host's container (a tap above it hides it) with a tab per category of the data manager's
// panel (the category view model given, else the tree's StickerCategoryListViewModel over the data manager, reloaded on
// the first show) over the tree's category pager (StickerCategoryPagerView), whose pages are the tree's category pages
// (StickerCategoryFragment, FavoriteFragment for the favourite category: each lists its category's stickers through its
// own list view model; a click selects one through the click controller and the selected one is marked). Tabs and
// pages follow each other; a shown category's effects are handed to the data manager. It reports its show and hide
// steps, view events and loading. The host's own tabs are not used.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.ss.android.ugc.aweme.mvp.model.LiveDataWrapper
import com.ss.android.ugc.aweme.sticker.dispatcher.StickerListener
import com.ss.android.ugc.aweme.sticker.panel.StickerViewConfigure
import com.ss.android.ugc.aweme.sticker.repository.internals.postprocessor.favorite.isFavorite
import com.ss.android.ugc.aweme.sticker.view.api.CategoryProvider
import com.ss.android.ugc.aweme.sticker.view.api.FragmentTabs
import com.ss.android.ugc.aweme.sticker.view.api.StickerPanelView
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewEvent
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewState
import com.ss.android.ugc.aweme.sticker.view.api.TabBarProvider
import com.ss.android.ugc.aweme.sticker.view.internal.pager.StickerCategoryPagerView
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.FavoriteFragment
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.StickerCategoryFragment
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.StickerPageView
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryListViewModel
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryProvider
import com.ss.android.ugc.effectmanager.effect.model.CategoryEffectModel
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import com.ss.android.ugc.tools.view.style.StyleTabItemView
import com.ss.android.ugc.tools.view.widget.state.CommonUiState
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class StickerViewImpl(
    private val activity: AppCompatActivity,
    private val rootContainer: FrameLayout,
    private val lifecycleOwner: LifecycleOwner,
    private val requiredDependency: StickerViewApi.Required,
    private val optionalDependency: StickerViewApi.Optional2,
    listener: StickerListener,
    stickerViewConfigure: StickerViewConfigure,
    private val fragmentManager: FragmentManager,
    viewModel: StickerCategoryProvider?,
    fragmentTabs: FragmentTabs<StyleTabItemView, Fragment>?,
    private val tabBarProvider: TabBarProvider,
    fullScreen: Boolean
) : StickerPanelView {

    private val dataManager = requiredDependency.stickerDataManager
    private val categoryProvider = viewModel
        ?: StickerCategoryListViewModel(lifecycleOwner, dataManager, requiredDependency.stickerMonitor)
    private val viewStates = PublishSubject.create<StickerViewState>()
    private val viewEvents = PublishSubject.create<StickerViewEvent>()
    private val loading = BehaviorSubject.createDefault(false)
    private var categories: List<EffectCategoryModel> = emptyList()
    /** the categories whose effects are handed to the data manager */
    private val keptCategories = HashSet<String>()
    private var panel: View? = null
    private lateinit var tabBar: TabLayout
    private lateinit var pager: StickerCategoryPagerView

    /** a category's page: the favourite page for the favourite category, else a category page */
    private val pageProvider = object : CategoryProvider<Any?, Fragment> {
        override fun getPageProvider(categoryKey: String) = object : CategoryProvider.PageProvider<Fragment> {
            override fun createPage(position: Int, requiredDependency: StickerViewApi.Required,
                optionalDependency: StickerViewApi.Optional2, viewPool: RecyclerView.RecycledViewPool
            ): StickerPageView<Fragment> = if (categories.getOrNull(position)?.let { isFavorite(it) } == true) {
                FavoriteFragment.create(position, requiredDependency, optionalDependency, viewPool)
            } else {
                StickerCategoryFragment.create(position, requiredDependency, optionalDependency, viewPool)
            }
        }
    }

    init {
        requiredDependency.clickController.addListener(listener)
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
        val viewPager = ViewPager(activity).apply { id = View.generateViewId() }
        content.addView(tabBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        content.addView(viewPager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (PAGE_HEIGHT_DP * activity.resources.displayMetrics.density).toInt()))
        outside.addView(content, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        rootContainer.addView(outside, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        pager = StickerCategoryPagerView(viewPager, categoryProvider, fragmentManager, requiredDependency,
            optionalDependency, pageProvider)
        pager.addPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectCategory(position, false)
        })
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
        pager.setCategories(items)
        if (items.isNotEmpty()) selectCategory(categoryProvider.categoryIndex, false)
    }

    override fun selectCategory(position: Int, smooth: Boolean) {
        tabBar.getTabAt(position)?.takeIf { !it.isSelected }?.select()
    }

    /** The category's page shows its stickers from the effect platform; they are handed to the data manager. */
    private fun showCategory(index: Int) {
        val category = categories.getOrNull(index) ?: return
        dataManager.selectTab(index)
        viewEvents.onNext(StickerViewEvent.TabChanged(category, index))
        pager.selectPage(index, false)
        if (keptCategories.add(category.key)) {
            dataManager.repository.getCategoryRepository().categoryEffectsLiveData(category.key, false)
                .observe(lifecycleOwner) { wrapper ->
                    ((wrapper as? LiveDataWrapper<*>)?.data as? CategoryEffectModel)?.effects
                        ?.let { dataManager.setEffects(index, it) }
                }
        }
    }

    override fun scrollTo(position: Int, smooth: Boolean) = pager.scrollTo(position, smooth)

    override fun observeScrollStateChange(): Observable<Int> = pager.observeScrollStateChange()

    override fun observeLoading(): Observable<Boolean> = loading

    override fun observeViewState(): Observable<StickerViewState> = viewStates

    override fun observeViewEvents(): Observable<StickerViewEvent> = viewEvents

    private companion object {
        /** the pages' height: the panel leaves the screen above it to the tap that hides it */
        const val PAGE_HEIGHT_DP = 240
    }
}
