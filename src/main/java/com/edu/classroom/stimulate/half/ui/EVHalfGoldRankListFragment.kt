/*
 * Shows a half-screen gold ranking in a fragment. After injection and inflation it attaches the
 * inherited adapter to listView and sets up touch handling, then observes the inherited
 * viewModel's LiveData to fill the current user's rank header, the ranking list, the spinner and
 * the error text. Every override and private binder first asks the Robust PatchProxy whether a
 * loaded patch handles the call, and returns early when one does. Observers are registered against
 * viewLifecycleOwner, so they run only while the view and its synthetic view references exist.
 * Touching outside the content closes the panel, and tapping the error text reloads.
 */
package com.edu.classroom.stimulate.half.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer

import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.entity.HonorType
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.edu.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment
import com.edu.classroom.stimulate.half.provider.EVHalfGoldRankListFragmentInjector
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.ev_half_fragment_gold_rank.*

class EVHalfGoldRankListFragment : EVBaseGoldRankListFragment() {

    companion object {
        // Hot-patch redirect, set by Robust when a patch is loaded
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onAttach(context: Context) {
        // When the patch reports isSupported, the patch has already run in place of this method,
        // so the normal body is skipped; the same pattern opens every method below.
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 39686).isSupported) {
            return
        }
        // Injection runs before super.onAttach, so the injected members are already set when the
        // base class's attach logic executes.
        ComponentFinder.findComponent(EVHalfGoldRankListFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val proxy = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 39687)
        if (proxy.isSupported) {
            // A patched onCreateView supplies the view itself, so its result is returned instead
            // of inflating.
            return proxy.result as View?
        }

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.ev_half_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 39688).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // This is done here, not earlier, because synthetic lookups such as listView only work
        // once the view exists.
        listView.adapter = adapter
        // Any touch that reaches rootView closes the panel and is consumed by returning true.
        rootView.setOnTouchListener { _, _ ->
            handleClose()
            true
        }
        // Makes the content clickable so touches on it don't reach rootView's close handler
        content_layout.setOnClickListener { }
        // This is the retry path: the error observer below shows errorTv, and tapping it asks
        // viewModel to load again.
        errorTv.setOnClickListener { viewModel.load() }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 39689).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Binds the header row for the current user's own ranking; a null item leaves the header
        // as it was.
        viewModel.rankState.observe(viewLifecycleOwner, object : Observer<AwardRankItem?> {
            override fun onChanged(t: AwardRankItem?) {
                bindRankItem(t)
            }

            private fun bindRankItem(rankItem: AwardRankItem?) {
                if (PatchProxy.proxy(arrayOf(rankItem), this, changeQuickRedirect, false, 39695).isSupported) {
                    return
                }
                rankItem ?: return
                headerIv.setImageURI(rankItem.avatar_url)
                // index is zero-based, so index 0 becomes rank 1; an index of -1 gives 0, which is
                // still shown, while any lower index leaves the previous text.
                val rank = rankItem.index + 1
                if (rank >= 0) {
                    rankTv.text = rank.toString()
                }
                // Ranks 1, 2 and 3 each get their own color and every other rank gets the default;
                // for example, index 2 gives rank 3 and the third color.
                when (rank) {
                    1 -> {
                        rankTv.setTextColor(context!!.resources.getColor(R.color.font_color_ffd419))
                    }
                    2 -> rankTv.setTextColor(context!!.resources.getColor(R.color.font_color_9d8df7))
                    3 -> rankTv.setTextColor(context!!.resources.getColor(R.color.font_color_ff9b42))
                    else -> rankTv.setTextColor(context!!.resources.getColor(R.color.font_color_f4))
                }
                goldCntTv.text = rankItem.number.toString()
                teach_username.text = rankItem.user_name
                // The medal is hidden first so that a medal from an earlier item does not stay
                // visible when the new item has no qualifying honor.
                teach_medalIv.visibility = View.GONE
                // Only the first honor is considered, and an empty honors list leaves the medal
                // hidden.
                rankItem.honors.firstOrNull()?.let {
                    if (it.honorType == HonorType.HonorTypeContinuousRight.value) {
                        teach_medalIv.visibility = View.VISIBLE
                        val continuousRightCnt = it.continuousRightCnt
                        val honorkingsRange = 10..1000
                        // Order matters because the range check comes first: 10 to 1000 correct
                        // answers in a row show the king medal, 5 to 9 show the matching numbered
                        // medal, and null, anything below 5 or above 1000 hide it again. For
                        // example, 12 gives the king medal and 4 gives none.
                        when {
                            continuousRightCnt != null && continuousRightCnt in honorkingsRange -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_king)
                            continuousRightCnt == 9 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_9)
                            continuousRightCnt == 8 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_8)
                            continuousRightCnt == 7 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_7)
                            continuousRightCnt == 6 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_6)
                            continuousRightCnt == 5 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_5)
                            else -> teach_medalIv.visibility = View.GONE
                        }
                    } else if (it.honorType == HonorType.HonorTypeAccumulative.value) {
                        // A missing level maps to 0, and only a positive resource id is shown, so
                        // in every other case the medal stays hidden from the reset above.
                        val honorLevelIcon = it.accumulativeHonorLevel?.let { honorLevel ->
                            HonorLevelIcons.getHonorLevelIcon(honorLevel.level)
                        } ?: 0
                        if (honorLevelIcon > 0) {
                            teach_medalIv.visibility = View.VISIBLE
                            teach_medalIv.setImageResource(honorLevelIcon)
                        }
                    }
                }
            }
        })
        // This observer ignores its values; it only gives this LiveData an active observer for the
        // view's lifetime.
        viewModel.dataLiveData.observe(viewLifecycleOwner, Observer<StimulateRankResponse> { })
        viewModel.rankList.observe(viewLifecycleOwner, object : Observer<List<ViewItem>> {
            override fun onChanged(t: List<ViewItem>) {
                bindRankList(t)
            }

            private fun bindRankList(it: List<ViewItem>) {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 39696).isSupported) {
                    return
                }
                // emptyTv is shown exactly when the new list is empty, and the list is submitted
                // either way.
                emptyTv.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                adapter.submitList(it)
            }
        })
        viewModel.loadingLiveData.observe(viewLifecycleOwner, object : Observer<Boolean> {
            override fun onChanged(t: Boolean) {
                bindLoading(t)
            }

            private fun bindLoading(it: Boolean) {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 39697).isSupported) {
                    return
                }
                // Starting a load hides any earlier error, while finishing a load only hides the
                // spinner, so errorTv keeps whatever state the error observer last set.
                if (it) {
                    errorTv.visibility = View.INVISIBLE
                    progressBar.visibility = View.VISIBLE
                } else {
                    progressBar.visibility = View.INVISIBLE
                }
            }
        })
        viewModel.errorLiveData.observe(viewLifecycleOwner, object : Observer<Throwable?> {
            override fun onChanged(t: Throwable?) {
                bindError(t)
            }

            private fun bindError(it: Throwable?) {
                if (PatchProxy.proxy(arrayOf(it), this, changeQuickRedirect, false, 39698).isSupported) {
                    return
                }
                // errorTv is shown for any emission, including null, and is hidden again only when
                // the next load starts.
                errorTv.visibility = View.VISIBLE
            }
        })
    }

    override fun onDestroyView() {
        // Nothing is added beyond the patch check before delegating to super.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 39694).isSupported) {
            return
        }
        super.onDestroyView()
    }
}
