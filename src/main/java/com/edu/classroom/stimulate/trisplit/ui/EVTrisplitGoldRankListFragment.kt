/*
 * Shows a gold ranking screen: a scrolling list of rank entries plus a row for one ranked user,
 * with avatar, rank number, gold count, name and medal. onAttach injects the fragment through
 * GoldRankListComponent, and onCreateView inflates the layout. onViewCreated then attaches the
 * adapter to the list and wires the click listeners. onActivityCreated subscribes to the view
 * model's LiveData streams with viewLifecycleOwner, and each stream drives one part of the layout:
 * the user's own row, the list contents with its empty text, the progress bar, and the error text.
 * Every lifecycle override and most listeners first pass their arguments to PatchProxy and return
 * early when it reports the call as supported.
 */
package com.edu.classroom.stimulate.trisplit.ui

import android.content.Context
import com.edu.classroom.base.config.ClassroomConfig2
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItem
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.extension.setImageUrl
import com.edu.classroom.base.ui.widget.LoadingView
import com.edu.classroom.core.entity.AwardRankItem
import com.edu.classroom.core.entity.StimulateRankResponse
import com.edu.classroom.entity.HonorType
import com.edu.classroom.stimulate.common.HonorLevelIcons
import com.edu.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment
import com.edu.classroom.stimulate.trisplit.provider.GoldRankListComponent
import com.facebook.drawee.view.SimpleDraweeView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

class EVTrisplitGoldRankListFragment : EVBaseGoldRankListFragment() {

    override fun onAttach(context: Context) {
        // When PatchProxy reports isSupported, the rest of the body is skipped, including
        // injection and super.onAttach; the same early-return pattern repeats in the methods and
        // listeners below.
        if (PatchProxy.proxy(
                arrayOf<Any>(context),
                this,
                changeQuickRedirect,
                false,
                39732
            ).isSupported
        ) {
            return
        }
        // Injection happens here, before super.onAttach and before any view exists, so members it
        // sets are ready by onViewCreated and onActivityCreated.
        ComponentFinder.findComponent(
            GoldRankListComponent::class.java,
            this
        ).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(inflater, container, savedInstanceState),
            this,
            changeQuickRedirect,
            false,
            39733
        )
        // A supported proxy supplies the view itself, cast from its result; otherwise the layout
        // is inflated with attachToRoot false, because the fragment's returned view is added to
        // the container by the fragment machinery, not by inflate.
        return if (proxy.isSupported) {
            proxy.result as View
        } else inflater.inflate(R.layout.ev_trisplit_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(view, savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                39734
            ).isSupported
        ) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // The list only receives the adapter here; its items arrive later through submitList in
        // the rankList observer.
        requireView().findViewById<RecyclerView>(R.id.listView).adapter = adapter
        // The root takes a do-nothing listener so taps on empty parts of the panel are consumed
        // instead of falling through.
        requireView().findViewById<RelativeLayout>(R.id.rootView).setOnClickListener(
            NoOpClickListener
        )
        // Only when the app property deviceId equals the literal "accompany" is the rank
        // container's background replaced with a fixed colour; the null check skips layouts
        // without rank_container.
        if (ClassroomConfig2.get().appProperty.deviceId().equals("accompany")) {
            val containerLayout = requireView().findViewById<ConstraintLayout>(R.id.rank_container)
            if (containerLayout != null) {
                containerLayout.setBackgroundColor(Color.parseColor("#213560"))
            }
        }

        // Tapping the error text asks the view model to load again; the loading observer then
        // hides the error text while the request runs.
        requireView().findViewById<TextView>(R.id.errorTv).setOnClickListener(
             object : View.OnClickListener{
                 // Each anonymous listener carries its own changeQuickRedirect, null unless set
                 // from outside, and hands it to PatchProxy in place of the fragment's companion
                 // field.
                 var changeQuickRedirect: ChangeQuickRedirect? = null
                 override fun onClick(view : View): Unit {
                    if (PatchProxy.proxy(
                            arrayOf<Any>(view),
                            this,
                            changeQuickRedirect,
                            false,
                            39744
                        ).isSupported) {
                            return
                        }
                         viewModel.load()
                }
            })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(savedInstanceState),
                this,
                changeQuickRedirect,
                false,
                39735
            ).isSupported
        ) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, which keeps
        // the requireView calls inside these observers from running without a view.
        viewModel.rankState.observe(
            viewLifecycleOwner,
            object : Observer<AwardRankItem> {
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onChanged(rank: AwardRankItem?): Unit {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(rank),
                            this,
                            changeQuickRedirect,
                            false,
                            39740
                        ).isSupported
                    ) {
                        return
                    }
                    // A null rank leaves the previous contents of the user's row untouched.
                    if (rank == null) {
                        return
                    }
                    val headerIv = requireView().findViewById<SimpleDraweeView>(R.id.headerIv)
                    headerIv.setImageUrl(rank.avatar_url, 24)
                    // The index is zero-based, so index 0 shows "1". An index of -1 gives 0, which
                    // still passes the check and shows "0"; anything lower leaves the earlier rank
                    // text in place.
                    val rankIndex = rank.index + 1
                    if (rankIndex >= 0) {
                        requireView().findViewById<TextView>(R.id.rankTv).setText(rankIndex.toString())
                    }
                    // Ranks 1 to 3 each get their own colour; every other value, including 0,
                    // falls to font_color_f4, so a recycled colour from a previous update is
                    // always overwritten.
                    if (rankIndex == 1) {
                        requireView().findViewById<TextView>(R.id.rankTv).setTextColor(
                            context!!.resources.getColor(
                                R.color.font_color_ffcc19
                            )
                        )
                    } else if (rankIndex == 2) {
                        requireView().findViewById<TextView>(R.id.rankTv).setTextColor(
                            context!!.resources.getColor(
                                R.color.font_color_ff6636
                            )
                        )
                    } else if (rankIndex == 3) {
                        requireView().findViewById<TextView>(R.id.rankTv).setTextColor(
                            context!!.resources.getColor(
                                R.color.font_color_f9347D
                            )
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.rankTv).setTextColor(
                            context!!.resources.getColor(
                                R.color.font_color_f4
                            )
                        )
                    }
                    requireView().findViewById<TextView>(R.id.goldCntTv).setText(rank.number.toString())

                    requireView().findViewById<TextView>(R.id.teach_username).setText(rank.user_name)

                    // The medal is hidden first so that a user with no honors does not keep a
                    // medal shown by an earlier update.
                    requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE

                    // Only the first honor is shown. The medal is made visible before its type is
                    // checked, and each branch hides it again when it has no image to show.
                    rank.honors.firstOrNull()?.also { honor ->
                        requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility   = View.VISIBLE
                        when (honor.honorType) {

                            // A null accumulative level maps to 0, and any icon id that is not
                            // positive hides the medal rather than showing an empty image.
                            HonorType.HonorTypeAccumulative.value -> {
                                val level = honor.accumulativeHonorLevel
                                val honorResId = if (level != null) HonorLevelIcons.getHonorLevelIcon(level.level) else 0
                                if (honorResId > 0) {
                                    requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility   = View.VISIBLE
                                    requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(honorResId)
                                } else {
                                    requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE
                                }
                            }
                            HonorType.HonorTypeContinuousRight.value ->{
                                val count = honor.continuousRightCnt
                                // Counts from 10 through 1000 share the king medal and 5 to 9 each
                                // have their own; for example 12 shows the king medal, while 4 or
                                // 1001 hide the medal.
                                when (count) {
                                    in 10..1000 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_king)
                                    }
                                    9 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_9)
                                    }
                                    8 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_8)
                                    }
                                    7 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_7)
                                    }
                                    6 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_6)
                                    }
                                    5 -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(R.drawable.teach_medal_combo_5)
                                    }
                                    else -> {
                                        requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility =  View.GONE
                                    }
                                }
                            }
                            else -> {
                                requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE
                            }
                        }
                    }
                }
            })

        // The full response stream is observed, but its observer does nothing with the value.
        viewModel.dataLiveData.observe(
            viewLifecycleOwner,
            object : Observer<StimulateRankResponse> {
                override fun onChanged(t: StimulateRankResponse?): Unit {
                }
        })
        viewModel.rankList.observe(
            viewLifecycleOwner,
            object : Observer<List<ViewItem>> {
                 var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onChanged(list: List<ViewItem>): Unit {
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(list),
                            this,
                            changeQuickRedirect,
                            false,
                            39741
                        ).isSupported
                    ) {
                        return
                    }
                    // submitList runs for empty lists too, so the adapter is cleared while the
                    // empty text is shown.
                    if (list.isEmpty()) {
                        requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.VISIBLE
                    } else {
                        requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.GONE
                    }
                    adapter.submitList(list)
                }
        })
        viewModel.loadingLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onChanged(t: Boolean): Unit {
                    val loading: Boolean = t
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(loading),
                            this,
                            changeQuickRedirect,
                            false,
                            39742
                        ).isSupported
                    ) {
                        return
                    }
                    // While loading, the error text becomes INVISIBLE, keeping its layout space,
                    // and the progress bar shows. When loading ends, only the progress bar hides;
                    // the error text returns only through errorLiveData.
                    if (loading) {
                        requireView().findViewById<TextView>(R.id.errorTv).visibility = View.INVISIBLE
                        requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<LoadingView>(R.id.progressBar).visibility =
                            View.INVISIBLE
                    }
                }
        })
        viewModel.errorLiveData.observe(
            viewLifecycleOwner,
            object : Observer<Throwable?> {
                 var changeQuickRedirect: ChangeQuickRedirect? = null
                override fun onChanged(t: Throwable?): Unit {
                    val e: Throwable? = t
                    if (PatchProxy.proxy(
                            arrayOf<Any?>(e),
                            this,
                            changeQuickRedirect,
                            false,
                            39743
                        ).isSupported
                    ) {
                        return
                    }
                    // Any emission, even a null Throwable, shows the error text; only a later
                    // loading=true hides it again.
                    requireView().findViewById<TextView>(R.id.errorTv).visibility = View.VISIBLE
                }
        })
    }

    /**
     * Apart from the PatchProxy check, this only delegates to the base class.
     */
    override fun onDestroyView() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                39739
            ).isSupported
        ) {
            return
        }
        super.onDestroyView()
    }

    // Swallows clicks on the root so they don't reach views underneath
    object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
