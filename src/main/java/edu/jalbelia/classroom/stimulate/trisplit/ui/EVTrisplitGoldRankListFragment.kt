/*
 * Shows a gold ranking panel, with the current user's own row at the top and the full list in a
 * RecyclerView below. onAttach injects dependencies, onViewCreated wires the adapter, the retry on
 * the error text and a do-nothing click on the root, and onActivityCreated obtains a
 * GoldRankListViewModel from viewModeFactory and observes its LiveData. rankInfo fills the user's
 * row, rankList feeds the adapter and the empty label, and loadingLive and errorLive toggle the
 * progress and error views. The medal thresholds are the same as in EVHalfGoldRankViewHolder, but
 * the rank colors differ.
 */
package edu.jalbelia.classroom.stimulate.trisplit.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.extension.loadImage
import edu.jalbelia.classroom.base.ui.widget.LoadingView
import edu.jalbelia.classroom.entity.HonorType
import edu.jalbelia.classroom.stimulate.MedalResources
import edu.jalbelia.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment
import edu.jalbelia.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import edu.jalbelia.classroom.stimulate.trisplit.di.TrisplitComponent

/**
 * 金币排名列表
 */
class EVTrisplitGoldRankListFragment : EVBaseGoldRankListFragment() {
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so fields set by the component are in place before
        // any base-class attach logic runs.
        FragmentInjector.component(TrisplitComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.classroom_ev_trisplit_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RecyclerView>(R.id.listView).adapter = adapter
        // Giving the root a click listener makes it clickable, so taps on the panel's empty area
        // are consumed instead of reaching views beneath it.
        view.findViewById<RelativeLayout>(R.id.rootView).setOnClickListener(NoOpClickListener)

        // A tap retries by calling load again; once loadingLive turns true, this text is hidden.
        view.findViewById<TextView>(R.id.errorTv).setOnClickListener {
            viewMode.load()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // ViewModelProviders.of(this) scopes the model to this fragment, and it must be assigned
        // before the observers below read viewMode.
        this@EVTrisplitGoldRankListFragment.viewMode = ViewModelProviders.of(this, viewModeFactory).get(
            GoldRankListViewModel::class.java)

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // requireView calls inside never run without a view.
        viewMode.rankInfo.observe(viewLifecycleOwner, Observer {
            if (it == null) {
                return@Observer
            }
            requireView().findViewById<SimpleDraweeView>(R.id.headerIv).loadImage(it.avatar, 24)

            // index is zero-based, so index 0 becomes rank 1; index -1 still shows "0", and only
            // an index below -1 leaves the previous text.
            val rank = it.index + 1
            if (rank >= 0) {
                requireView().findViewById<TextView>(R.id.rankTv).text = rank.toString()
            }

            // Ranks 1 to 3 each get their own color, and any other rank, including 0, uses
            // classroom_font_color_f4.
            when (rank) {
                1 -> requireView().findViewById<TextView>(R.id.rankTv)
                    .setTextColor(context!!.resources.getColor(R.color.classroom_font_color_ffcc19))
                2 -> requireView().findViewById<TextView>(R.id.rankTv)
                    .setTextColor(context!!.resources.getColor(R.color.classroom_font_color_ff6636))
                3 -> requireView().findViewById<TextView>(R.id.rankTv)
                    .setTextColor(context!!.resources.getColor(R.color.classroom_font_color_f9347D))
                else -> requireView().findViewById<TextView>(R.id.rankTv)
                    .setTextColor(context!!.resources.getColor(R.color.classroom_font_color_f4))
            }

            requireView().findViewById<TextView>(R.id.goldCntTv).text = it.goldCount.toString()
            requireView().findViewById<TextView>(R.id.teach_username).text = it.name
            // The medal is hidden first and only the first honor is checked, so an empty honors
            // list or an unmatched type leaves it hidden.
            requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE
            it.honors.firstOrNull()?.let { honor ->
                if (honor.type == HonorType.HonorTypeContinuousRight.value) {
                    requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.VISIBLE
                    // A combo count from 10 to 1000 shows the king medal and 5 to 9 shows a
                    // numbered one; for example, 4 hides the view again.
                    when (honor.comboCount) {
                        in 10..1000 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_king)
                        }
                        9 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_9)
                        }
                        8 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_8)
                        }
                        7 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_7)
                        }
                        6 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_6)
                        }
                        5 -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv)
                                .setImageResource(R.drawable.classroom_teach_medal_combo_5)
                        }
                        else -> {
                            requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE
                        }
                    }
                } else if (honor.type == HonorType.HonorTypeAccumulative.value) {
                    // A null accumulation gives 0, and the medal is shown only for a positive
                    // resource id.
                    val resId = if (honor.accumulation == null) 0 else MedalResources.accumulativeMedalRes(honor.accumulation.count)
                    if (resId > 0) {
                        requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.VISIBLE
                        requireView().findViewById<ImageView>(R.id.teach_medalIv).setImageResource(resId)
                    }
                }
            }
        })
        viewMode.result.observe(viewLifecycleOwner, Observer {
        })
        viewMode.rankList.observe(viewLifecycleOwner, Observer {
            // INVISIBLE keeps the empty label's layout space, so the panel does not shift when
            // data arrives.
            if (it.isEmpty()) {
                requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.INVISIBLE
            }
            adapter.submitList(it)
        })
        viewMode.loadingLive.observe(viewLifecycleOwner, Observer {
            // When loading ends, the error text is not brought back here; that happens only
            // through errorLive.
            if (it) {
                requireView().findViewById<TextView>(R.id.errorTv).visibility = View.INVISIBLE
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LoadingView>(R.id.progressBar).visibility = View.INVISIBLE
            }
        })
        viewMode.errorLive.observe(viewLifecycleOwner, Observer {
            // The text is shown on every emission whatever its value, and it is hidden again only
            // when the next load starts.
            requireView().findViewById<TextView>(R.id.errorTv).visibility = View.VISIBLE
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
