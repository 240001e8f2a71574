/*
 * Binds a list of effect categories to a ViewPager through one lazily built fragment-state
 * adapter, whose pages come from a per-category page provider. The adapter records each created
 * page in the shared pages map by position and forwards its scroll-state events into one subject
 * that observeScrollStateChange exposes. setCategories replaces the list, re-attaches the adapter
 * and selects the index held by listViewModel. currentPosition, which scrollTo relies on, is
 * tracked only through listeners registered with addPageChangeListener.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.pager

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ss.android.ugc.aweme.sticker.view.api.CategoryProvider
import com.ss.android.ugc.aweme.sticker.view.api.StickerViewApi
import com.ss.android.ugc.aweme.sticker.view.internal.pager.pages.StickerPageView
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerCategoryProvider
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryModel
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.PublishSubject

open class StickerCategoryPagerView(
    private val viewPager: ViewPager,
    private val listViewModel: StickerCategoryProvider,
    fragmentManager: FragmentManager,
    requiredDependency: StickerViewApi.Required,
    private val optionalDependency: StickerViewApi.Optional2,
    categoryProvider: CategoryProvider<*, Fragment>
) : CategoryPager {

    /**
     * Lazy so that createPagerAdapter, which subclasses may override, runs on first use; the same
     * adapter instance is reused on every later attach.
     */
    private val adapterLazy = lazy {
        createPagerAdapter(fragmentManager, requiredDependency, optionalDependency, categoryProvider)
    }
    private val pages = HashMap<Int, StickerPageView<Fragment>>()
    private val categories = ArrayList<EffectCategoryModel>()
    private val scrollStateSubject = PublishSubject.create<Int>()
    private var currentPosition: Int = 0

    /**
     * This block must stay below pages and categories, because the adapter built here receives
     * those collections and they would otherwise still be null.
     */
    init {
        updateAdapter()
    }

    private fun updateAdapter() {
        viewPager.adapter = getAdapter()
    }

    override fun observeScrollStateChange(): Observable<Int> {
        // hide() hands out a plain Observable so callers cannot push events into the subject.
        return scrollStateSubject.hide()
    }

    override fun addPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
                listener.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                // Only selections seen through this wrapper update currentPosition; with no
                // registered listener it stays 0.
                currentPosition = position
                listener.onPageSelected(position)
            }
        })
    }

    override fun scrollTo(position: Int, smooth: Boolean) {
        // position goes to the current category's page; if pages has no entry for it, nothing
        // happens.
        pages[currentPosition]?.scrollTo(position, smooth)
    }

    override fun selectPage(position: Int, smooth: Boolean) {
        viewPager.setCurrentItem(position, smooth)
    }

    override fun setCategories(list: List<EffectCategoryModel>) {
        if (viewPager.adapter != null) {
            // Detaching first makes the ViewPager drop its current pages, so setting the same
            // adapter again rebuilds them from the new list.
            viewPager.adapter = null
        }
        categories.clear()
        categories.addAll(list)
        viewPager.adapter = getAdapter()

        // Selection comes from listViewModel rather than the previous item; ViewPager clamps an
        // index past the end of the new list.
        viewPager.currentItem = listViewModel.categoryIndex
    }

    protected open fun createPagerAdapter(
        fragmentManager: FragmentManager,
        requiredDependency: StickerViewApi.Required,
        optionalDependency: StickerViewApi.Optional2,
        categoryProvider: CategoryProvider<*, Fragment>
    ): PagerAdapter {
        return StickerCategoryPagerAdapter(fragmentManager, requiredDependency, optionalDependency, pages, categories, categoryProvider)
    }

    protected fun notifyScrollStateChanged(state: Int) {
        scrollStateSubject.onNext(state)
    }

    private fun getAdapter(): PagerAdapter {
        return adapterLazy.value
    }

    inner class StickerCategoryPagerAdapter(
        fm: FragmentManager,
        private val requiredDependency: StickerViewApi.Required,
        private val optionalDependency: StickerViewApi.Optional2,
        private val pages: MutableMap<Int, StickerPageView<Fragment>>,
        private val categories: List<EffectCategoryModel>,
        private val categoryProvider: CategoryProvider<*, Fragment>
    ) : FragmentStatePagerAdapter(fm) {

        /**
         * One pool, created once per adapter, is handed to every page this adapter creates.
         */
        private val recycledViewPool = RecyclerView.RecycledViewPool()
        private val disposables = mutableMapOf<Int, Disposable>()

        override fun getItem(position: Int): Fragment {
            val model = categories[position]
            val page = categoryProvider.getPageProvider(model.key).createPage(position, requiredDependency, optionalDependency, recycledViewPool)
            // Keyed by position; creating a page for the same position again overwrites the
            // earlier entry.
            this.pages[position] = page
            val disposable = page.observeScrollStateChange().subscribe(object : Consumer<Int> {
                override fun accept(state: Int) {
                    notifyScrollStateChanged(state)
                }
            }, Functions.ERROR_CONSUMER)
            // Kept per position so destroyItem can end the subscription when the page is torn
            // down.
            this.disposables[position] = disposable
            return page.asView()
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            super.destroyItem(container, position, obj)

            // Only the subscription is released here; the pages entry for this position stays
            // until getItem replaces it.
            disposables.remove(position)?.also { disposable ->
                if (!disposable.isDisposed) {
                    disposable.dispose()
                }
            }
        }

        override fun getCount(): Int {
            return categories.size
        }

        override fun getItemPosition(obj: Any): Int {
            // Reporting every page as gone makes a data-set change recreate all pages instead of
            // keeping existing fragments.
            return PagerAdapter.POSITION_NONE
        }
    }
}
