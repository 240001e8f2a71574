/*
 * Shows a gold-coin leaderboard for one room: the current user's header (avatar, rank, coin count,
 * name, medal), a ranked list, and loading, empty and error states. Dependencies are injected in
 * onAttach from a component built by the parent fragment, which must implement GoldRankOwner. The
 * view model is created in onActivityCreated, and its live data streams drive every view update
 * after that. Each user-data emission also passes the coin count to an optional listener, and each
 * data emission reports a leaderboard view event.
 */
package com.edu.classroom.gold.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.android.clivia.ViewItemAdapter
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.EventReporter
import com.edu.classroom.base.utils.ClassroomPreferences
import com.edu.classroom.gold.di.GoldRankOwner
import com.edu.classroom.gold.viewmodule.GoldRankListViewModel
import com.edu.classroom.stimulate.common.evlog.HonorLogger
import javax.inject.Inject
import kotlinx.android.synthetic.main.teach_fragment_gold_rank.*

class GoldRankListFragment : Fragment() {

    // Called with the user's gold count on every user-data emission, even when the count is
    // unchanged.
    interface OnGoldRefreshListener {
        fun onGoldRefresh(gold: Int)
    }

    @Inject
    internal lateinit var adapter: ViewItemAdapter
    @Inject
    lateinit var honorLogger: HonorLogger
    @Inject
    lateinit var viewModeFactory: ViewModelFactory<GoldRankListViewModel>

    // Read lazily on first access. Throws IllegalArgumentException if the argument is missing or
    // is not a String. It is only used in the reported event.
    private val keshiId: String by lazy {
        arguments?.get("keshi_id") as? String
                ?: throw IllegalArgumentException("keshi_id is null")
    }

    // Read in onAttach to build the component, so a missing room_id fails as soon as the fragment
    // attaches.
    private val roomId: String by lazy {
        arguments?.get("room_id") as? String
                ?: throw IllegalArgumentException("room_id is null")
    }

    private lateinit var viewMode: GoldRankListViewModel
    private var onGoldRefreshListener: OnGoldRefreshListener? = null

    // Injection runs before super.onAttach. requireParentFragment throws if there is no parent
    // fragment, and the cast throws if the parent is not a GoldRankOwner.
    override fun onAttach(context: Context) {
        (requireParentFragment() as GoldRankOwner)
                .getGoldRankBuilder().roomId(roomId).build().inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.teach_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listView.adapter = adapter
        rootView.setOnTouchListener(ConsumeTouchListener)
        // Tapping the error text retries by calling load on the view model again.
        errorTv.setOnClickListener {
            viewMode.load()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to this fragment, so the same view model instance is returned for this fragment's
        // ViewModelStore.
        viewMode = ViewModelProviders.of(this, viewModeFactory)[GoldRankListViewModel::class.java]
        viewMode.userData.observe(this, Observer {
            // update header
            headerIv.setImageURI(it.avatar)
            // A rank of 0 or below leaves the previous rank text in place but still falls to the
            // default colour.
            if (it.rank > 0) {
                rankTv.text = it.rank.toString()
            }
            // Ranks 1 to 3 each get their own colour. Any other rank, including 0, gets the
            // default.
            rankTv.setTextColor(when (it.rank) {
                1 -> context!!.resources.getColor(R.color.font_color_ffd419)
                2 -> context!!.resources.getColor(R.color.font_color_9d8df7)
                3 -> context!!.resources.getColor(R.color.font_color_ff9b42)
                else -> context!!.resources.getColor(R.color.font_color_f4)
            })
            goldCntTv.text = it.goldCount.toString()
            onGoldRefreshListener?.onGoldRefresh(it.goldCount)
            teach_username.text = it.name
            // Hidden first, so a null medal or an unmatched value leaves no stale image from an
            // earlier emission.
            teach_medalIv.visibility = View.GONE
            it.medal?.let {
                // show teach_medal
                teach_medalIv.visibility = View.VISIBLE
                if (it.type == 1) { // combo medal
                    // Example: comboCount 12 shows the king image and 7 shows combo_7. A value of
                    // 4 or below, or above 1000, hides the medal.
                    when (it.comboCount) {
                        in 10..1000 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_king)
                        9 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_9)
                        8 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_8)
                        7 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_7)
                        6 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_6)
                        5 -> teach_medalIv.setImageResource(R.drawable.teach_medal_combo_5)
                        else -> teach_medalIv.visibility = View.GONE
                    }
                    // Reported for every type-1 medal, even when its image was just hidden.
                    honorLogger.reportOpenLeaderboard(it.comboCount.toString())
                } else {
                    // Only the codes 1–4, 11–14 and 21–25 have drawables. Any other level hides
                    // the medal.
                    when (it.level) {
                        1 -> teach_medalIv.setImageResource(R.drawable.common_honor_level_1)
                        2 -> teach_medalIv.setImageResource(R.drawable.common_honor_level_2)
                        3 -> teach_medalIv.setImageResource(R.drawable.common_honor_level_3)
                        4 -> teach_medalIv.setImageResource(R.drawable.common_honor_level_4)
                        11 -> teach_medalIv.setImageResource(R.drawable.middle_yuwen_level_1)
                        12 -> teach_medalIv.setImageResource(R.drawable.middle_yuwen_level_2)
                        13 -> teach_medalIv.setImageResource(R.drawable.middle_yuwen_level_3)
                        14 -> teach_medalIv.setImageResource(R.drawable.middle_yuwen_level_4)
                        21 -> teach_medalIv.setImageResource(R.drawable.primary_yuwen_level_1)
                        22 -> teach_medalIv.setImageResource(R.drawable.primary_yuwen_level_2)
                        23 -> teach_medalIv.setImageResource(R.drawable.primary_yuwen_level_3)
                        24 -> teach_medalIv.setImageResource(R.drawable.primary_yuwen_level_4)
                        25 -> teach_medalIv.setImageResource(R.drawable.primary_yuwen_level_5)
                        else -> teach_medalIv.visibility = View.GONE
                    }
                }
            }
        })
        viewMode.data.observe(this, Observer {
            // Defaults to true when the key is absent, so the event reports "yes" unless the
            // preference was stored as false.
            val isFirstEnter = ClassroomPreferences.getClassroomPreferences(context!!).getBoolean("lesson_first_enter", true)
            EventReporter.onEventWithParams("view_coin_leaderboard", mapOf(
                    "lesson_id" to keshiId,
                    "coin" to it.myCoinRank.goldCount,
                    "rank" to it.myCoinRank.rank,
                    "room_id" to roomId,
                    "is_first_alltime" to if (isFirstEnter) "yes" else "no"
            ))
        })
        viewMode.rankList.observe(this, Observer {
            // The list is submitted even when it is empty, so the adapter clears its old rows
            // while the empty text shows.
            if (it.isEmpty()) {
                emptyTv.visibility = View.VISIBLE
            } else {
                emptyTv.visibility = View.GONE
            }
            adapter.submitList(it)
        })
        viewMode.loading.observe(this, Observer {
            // Starting a load hides any earlier error text. Finishing one hides only the progress
            // bar.
            if (it) {
                errorTv.visibility = View.INVISIBLE
                progressBar.visibility = View.VISIBLE
            } else {
                progressBar.visibility = View.INVISIBLE
            }
        })
        viewMode.error.observe(this, Observer {
            // Only shows the error text. It stays visible until the next emission of loading as
            // true.
            errorTv.visibility = View.VISIBLE
        })
    }

    // Replaces any earlier listener and returns this so calls can be chained.
    fun setOnGoldRefreshListener(listener: OnGoldRefreshListener): GoldRankListFragment {
        onGoldRefreshListener = listener
        return this
    }

    // Swallows every touch on the root view
    object ConsumeTouchListener : View.OnTouchListener {
        /**
         * Returning true marks every touch event as handled at the root view.
         */
        override fun onTouch(v: View, event: MotionEvent) = true
    }
}
