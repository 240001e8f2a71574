/*
 * Shows a gold rank panel: a header with the current user's rank, avatar, gold count and medal,
 * plus a list of rank entries. Injection in onAttach supplies the factory. onActivityCreated then
 * obtains the GoldRankListViewModel and binds its rankInfo, rankList, loading and error streams to
 * views through the bind methods. Touching rootView closes the panel, and tapping the error text
 * retries the load.
 */
package edu.jalbelia.classroom.stimulate.half.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.RankListItem
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.core.entity.GoldRankItem
import edu.jalbelia.classroom.entity.HonorType
import edu.jalbelia.classroom.stimulate.MedalResources
import edu.jalbelia.classroom.stimulate.common.base.ui.EVBaseGoldRankListFragment
import edu.jalbelia.classroom.stimulate.common.viewmodule.GoldRankListViewModel
import edu.jalbelia.classroom.stimulate.half.di.HalfGoldRankComponent
import kotlinx.android.synthetic.main.classroom_ev_half_fragment_gold_rank.*

class EVHalfGoldRankListFragment : EVBaseGoldRankListFragment() {

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and fills viewModeFactory, which onActivityCreated
        // needs to build the view model.
        FragmentInjector.getComponent(
            HalfGoldRankComponent::class.java, this
        ).inject(this@EVHalfGoldRankListFragment)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.classroom_ev_half_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // adapter comes from the base class, and bindRankList later feeds it through submitList.
        listView.adapter = adapter

        // Returning true consumes every touch that reaches rootView, so each such touch closes the
        // panel through handleClose.
        rootView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                handleClose()
                return true
            }

        })

        // Consumes clicks so taps on the content don't close the panel
        content_layout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })

        errorTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Retries the load, and bindLoading then hides this error text while the request
                // runs.
                viewMode.load()
            }
        })
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The view model is scoped to this fragment, so it and its manager error observer live
        // until the fragment itself is destroyed. The observers below use viewLifecycleOwner and
        // are dropped with the view.
        viewMode = ViewModelProviders.of(this@EVHalfGoldRankListFragment, viewModeFactory)[GoldRankListViewModel::class.java]

        viewMode.rankInfo.observe(viewLifecycleOwner, Observer {
            bindRankInfo(it)
        })

        viewMode.result.observe(viewLifecycleOwner, Observer {

        })

        viewMode.rankList.observe(viewLifecycleOwner, Observer {
            bindRankList(it)
        })

        viewMode.loadingLive.observe(viewLifecycleOwner, Observer {
            bindLoading(it)
        })

        viewMode.errorLive.observe(viewLifecycleOwner, Observer {
            bindError(it)
        })
    }

    private fun bindRankInfo(it: GoldRankItem?) {
        if (it == null) {
            return
        }
        headerIv.setImageURI(it.avatarUrl)
        // it.rank is zero-based: a rank of 0 shows as 1 in the first colour, and a rank of 2 shows
        // as 3 in the third. A value of -2 or lower gives a negative rank and leaves rankTv's text
        // unchanged, though the fallback colour is still applied.
        val rank = it.rank + 1
        if (rank >= 0) {
            rankTv.text = "$rank"
        }

        when (rank) {
            1 -> {
                rankTv.setTextColor(
                    context!!.resources.getColor(R.color.classroom_font_color_ffd419)
                )
            }
            2 -> {
                rankTv.setTextColor(
                    context!!.resources.getColor(R.color.classroom_font_color_9d8df7)
                )
            }
            3 -> {
                rankTv.setTextColor(
                    context!!.resources.getColor(R.color.classroom_font_color_ff9b42)
                )
            }
            else -> {
                rankTv.setTextColor(
                    context!!.resources.getColor(R.color.classroom_font_color_f4)
                )
            }
        }

        goldCntTv.text = it.goldCount.toString()
        teach_username.text = it.userName

        val medalIv = teach_medalIv
        // The medal is hidden first so a previous user's medal doesn't stay visible when this item
        // has no honors. Only the first honor is shown.
        medalIv.visibility = View.GONE
        val honor = it.honors.firstOrNull()
        if (honor != null) {
            medalIv.visibility = View.VISIBLE
            if (honor.type == HonorType.HonorTypeContinuousRight.value) {   // 连续答对
                // Combo counts 5 to 9 each have their own drawable, and 10 to 1000 share the king
                // drawable. For example, a combo of 12 shows the king medal, while 4 or 1001 hide
                // the medal.
                when (honor.comboCount) {
                    5 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_5)
                    }
                    6 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_6)
                    }
                    7 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_7)
                    }
                    8 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_8)
                    }
                    9 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_9)
                    }
                    in 10..1000 -> {
                        medalIv.setImageResource(R.drawable.classroom_teach_medal_combo_king)
                    }
                    else -> {
                        medalIv.visibility = View.GONE
                    }
                }
            } else if (honor.type == HonorType.HonorTypeAccumulative.value) {
                // A missing accumulative entry maps to 0, and any non-positive id hides the medal
                // instead of loading an invalid resource.
                val resId = honor.accumulative?.let { accumulative ->
                    MedalResources.getMedalResId(accumulative.level)
                } ?: 0
                if (resId > 0) {
                    medalIv.visibility = View.VISIBLE
                    medalIv.setImageResource(resId)
                } else {
                    medalIv.visibility = View.GONE
                }
            } else {
                medalIv.visibility = View.GONE
            }
        }
    }

    private fun bindRankList(rankList: List<RankListItem>) {
        // An empty list shows emptyTv, but the list is still submitted so that old rows are
        // cleared.
        if (rankList.isEmpty()) {
            emptyTv.visibility = View.VISIBLE
        } else {
            emptyTv.visibility = View.GONE
        }
        adapter.submitList(rankList)
    }


    private fun bindLoading(it: Boolean) {
        if (it) {
            errorTv.visibility = View.INVISIBLE
            progressBar.visibility = View.VISIBLE
        } else {
            // Ending a load hides only the progress bar, so errorTv keeps whatever state bindError
            // left it in.
            progressBar.visibility = View.INVISIBLE
        }
    }

    private fun bindError(it: Throwable) {
        // The throwable's content isn't shown; any error just reveals the retry text.
        errorTv.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
