// Stand-in for the tools SDK's filter panel view (com.ss.android.ugc.aweme.filter.view.internal.main.FilterViewImpl),
// outside code that can't be had: in its container it shows an intensity bar over a row of the filters submitted to it
// (one FilterViewHolder each, with the repository's download state). Tapping a filter selects it (a filter that is not
// downloaded is downloaded first), and the selection and each drag of the bar are reported to its observers; it has no clear toggle,
// so it reports no disabling (observeVisibility) and no action. Config is
// what the panel scene's callback configures (nothing is set on it). Called members only.
package com.ss.android.ugc.aweme.filter.view.internal.main

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.jedi.arch.Tuple3
import com.bytedance.jedi.model.change.ObservedChange
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.filter.FilterBean
import com.ss.android.ugc.aweme.filter.repository.api.FilterProgressSource
import com.ss.android.ugc.aweme.filter.repository.api.FilterRepository
import com.ss.android.ugc.aweme.filter.repository.api.FilterState
import com.ss.android.ugc.aweme.filter.view.api.FilterRateView
import com.ss.android.ugc.aweme.filter.view.api.FilterViewActionEvent
import com.ss.android.ugc.aweme.filter.view.api.FilterViewRateChangeEvent
import com.ss.android.ugc.aweme.filter.view.internal.FilterTagUpdater
import com.ss.android.ugc.effectmanager.effect.model.EffectCategoryResponse
import com.ss.android.ugc.tools.view.widget.FilterItemView
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FilterViewImpl(
    container: ViewGroup,
    lifecycleOwner: LifecycleOwner,
    private val repository: FilterRepository,
    private val progressSource: FilterProgressSource,
    private val tagUpdater: FilterTagUpdater?,
    configure: (Config.() -> Unit)?
) : FilterRateView {

    class Config

    private val filters = mutableListOf<FilterBean>()
    private val selection = PublishSubject.create<ObservedChange<FilterBean>>()
    private val rateChanges = PublishSubject.create<Tuple3<FilterViewRateChangeEvent, Int, FilterBean>>()
    private val visibility = PublishSubject.create<Boolean>()
    private val actions = PublishSubject.create<FilterViewActionEvent>()
    private val rateBar = SeekBar(container.context)
    private val list = RecyclerView(container.context)

    override var currentFilter: FilterBean? = null
        set(value) {
            field = value
            value?.let { rateBar.progress = progressSource.getStoreProgress(it) }
            list.adapter?.notifyDataSetChanged()
        }

    init {
        Config().also { configure?.invoke(it) }
        rateBar.max = 100
        rateBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
                val filter = currentFilter
                if (fromUser && filter != null) rateChanges.onNext(Tuple3(FilterViewRateChangeEvent(), progress, filter))
            }

            override fun onStartTrackingTouch(bar: SeekBar) {}

            override fun onStopTrackingTouch(bar: SeekBar) {}
        })
        list.layoutManager = LinearLayoutManager(container.context, RecyclerView.HORIZONTAL, false)
        list.adapter = object : RecyclerView.Adapter<FilterViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterViewHolder {
                val item = FrameLayout(parent.context)
                item.addView(FilterItemView(parent.context).apply { id = R.id.item_img_view })
                item.addView(ImageView(parent.context).apply { id = R.id.iv_effect_download })
                return FilterViewHolder(item) { filter, state ->
                    if (state == FilterState.FILTER_STATE_NOT_DOWNLOAD || state == FilterState.FILTER_STATE_DOWNLOAD_FAILED) {
                        repository.download(filter)
                    }
                    currentFilter = filter
                    selection.onNext(ObservedChange(filter))
                }
            }

            override fun onBindViewHolder(holder: FilterViewHolder, position: Int) {
                val filter = filters[position]
                holder.bind(filter, repository.getFilterState(filter.id), filter.id == currentFilter?.id)
            }

            override fun getItemCount() = filters.size
        }
        container.addView(LinearLayout(container.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(rateBar)
            addView(list)
        })
    }

    override fun submitFilters(filters: Map<EffectCategoryResponse, List<FilterBean>>) {
        this.filters.clear()
        filters.values.forEach { this.filters.addAll(it) }
        list.adapter?.notifyDataSetChanged()
    }

    override fun resetRate() {
        currentFilter?.let { rateBar.progress = progressSource.getDefaultProgress(it) }
    }

    override fun showRateBar() {
        rateBar.visibility = View.VISIBLE
    }

    override fun hideRateBar() {
        rateBar.visibility = View.GONE
    }

    override fun observeRateChanges(): Observable<Tuple3<FilterViewRateChangeEvent, Int, FilterBean>> = rateChanges

    override fun observeFilterSelection(): Observable<ObservedChange<FilterBean>> = selection

    override fun observeVisibility(): Observable<Boolean> = visibility

    override fun observeActions(): Observable<FilterViewActionEvent> = actions
}
