/*
 * Adapter for sticker search results. It builds game or regular sticker holders and keeps the
 * selected row highlighted by following the presenter's selection. It also refreshes rows whose
 * download state changes, toasts on download failure and reports each effect id's impression once.
 * Every observer is registered in init against the activity's lifecycle. Adapter positions are the
 * data index plus one, so every notify call and every reported position adds one.
 */
package com.ss.android.ugc.aweme.sticker.view.internal.search

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.ss.android.ugc.aweme.sticker.panel.StickerListViewConfigure
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder.EffectGameViewHolder
import com.ss.android.ugc.aweme.sticker.panel.defaultpanel.viewholder.EffectStickerViewHolder
import com.ss.android.ugc.aweme.sticker.presenter.StickerPresenter2
import com.ss.android.ugc.aweme.sticker.report.StickerEventReporter
import com.ss.android.ugc.aweme.sticker.utils.isGameEffect
import com.ss.android.ugc.aweme.sticker.view.internal.StickerTagHandler
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.BaseStickerViewHolder
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.StickerAdapter
import com.ss.android.ugc.aweme.sticker.view.internal.pager.adapter.StickerViewHolderRegistry
import com.ss.android.ugc.aweme.sticker.view.internal.viewmodels.StickerDataStore
import com.ss.android.ugc.aweme.sticker.widget.StickerWidgetFactory
import com.ss.android.ugc.effectmanager.effect.model.Effect
import com.ss.android.ugc.tools.view.widget.CommonToast

class SearchStickerAdapter(
    private val activity: FragmentActivity,
    private val stickerDataManager: StickerPresenter2,
    private val stickerMobHelper: StickerEventReporter,
    private val tagHandler: StickerTagHandler,
    listViewModel: StickerDataStore<Effect>,
    private val listViewConfigure: StickerListViewConfigure
) : StickerAdapter<Effect>(listViewModel, listViewConfigure) {

    /**
     * A getter, so the configure's current holder settings are read on each access.
     */
    private val panelConfig get() = listViewConfigure.stickerViewHolderConfigure

    override fun bindViewHolder(holder: BaseStickerViewHolder<Effect>) {
        super.bindViewHolder(holder)
        // Item scaling is applied after the base binding, for every holder type.
        holder.setEnableItemScale(panelConfig.enableItemScale)
    }

    override fun registerFactories(registry: StickerViewHolderRegistry<Effect, BaseStickerViewHolder<Effect>>) {
        super.registerFactories(registry)
        // Effects whose isGameEffect is true match this predicate and get an EffectGameViewHolder;
        // the later registration has no predicate.
        registry.register(
            { position -> getItem(position).isGameEffect },
            { parent ->
                val (root, uiInjector) = StickerWidgetFactory.createWidget(
                    panelConfig,
                    parent.context
                )
                EffectGameViewHolder(root, uiInjector, stickerDataManager, tagHandler, listViewModel)
            }
        )
        registry.register { parent ->
            val (root, uiInjector) = StickerWidgetFactory.createWidget(
                panelConfig,
                parent.context
            )
            EffectStickerViewHolder(
                root,
                uiInjector,
                stickerDataManager,
                tagHandler,
                listViewModel
            )
        }
    }

    /**
     * Effect ids already reported. It is never cleared, so an id is reported at most once per
     * adapter, even across several setItems calls.
     */
    private val reportedEffectIds = HashSet<String>()

    /**
     * Holds the data index of the selected effect, not the adapter position, or NO_POSITION when
     * nothing in the list is selected.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    init {
        setPosition(-1)
        // Adapter positions are the data index shifted by one
        stickerDataManager.managerConfig.selectionLiveData.observe(
            activity,
            Observer { downloadEntry ->
                downloadEntry ?: return@Observer
                val disableEffect: Effect? = downloadEntry.fromEffect
                val enableEffect: Effect? = downloadEntry.toEffect
                // indexOfEffect gives a negative value when the effect is absent; an effect at
                // data index 2 refreshes adapter item 3, with the effect as payload.
                var newPosition = indexOfEffect(disableEffect)
                var recordPosition = indexOfEffect(enableEffect)
                if (newPosition >= 0) {
                    notifyItemChanged(newPosition + 1, disableEffect)
                }
                if (recordPosition >= 0) {
                    // The data index is stored without the +1 shift that the notify call uses.
                    selectedPosition = recordPosition
                    notifyItemChanged(recordPosition + 1, enableEffect)
                } else {
                    // If the newly selected effect is null or not in this list, the selection is
                    // cleared.
                    selectedPosition = RecyclerView.NO_POSITION
                }
            }
        )
        // When an effect's data state changes, only the row of the triple's first effect is
        // refreshed, and only if it is in the list.
        listViewModel.dataStateLiveData.observe(
            activity,
            Observer { triple ->
                triple ?: return@Observer
                val first = triple.first
                val position = indexOfEffect(first)
                if (position >= 0) {
                    notifyItemChanged(position + 1, first)
                }
            }
        )
        listViewModel.events.observe(activity, Observer { event ->
            event?.handle {
                // A failed download shows a short toast; handle is given the block that shows it.
                CommonToast.makeText(activity, R.string.effect_sticker_download_failed, 0).show()
            }
        })

    }


    override fun setItems(data: List<Effect>) {
        // The selection is reset first because its index refers to the previous list.
        selectedPosition = RecyclerView.NO_POSITION
        super.setItems(data)
        reportImpressions(data)
    }

    private fun reportImpressions(list: List<Effect>) {
        list.forEachIndexed { index, effect ->
            val position = index + 1
            if (reportedEffectIds.contains(effect.effectId).not()) {
                reportedEffectIds.add(effect.effectId)
                // The two empty strings are passed as given for the report's extra fields.
                stickerMobHelper.reportEnter(effect, "", "", position)
            }
        }
    }
}
