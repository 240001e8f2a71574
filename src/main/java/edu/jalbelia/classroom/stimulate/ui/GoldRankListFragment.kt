/*
 * Shows a gold ranking panel: the current user's rank card on top, a list of ranked entries below,
 * and empty, loading and error states. Dependencies are injected in onAttach, the view model is
 * obtained in onActivityCreated, and its LiveData streams then drive the private update methods
 * that change views looked up from requireView(). A touch anywhere on the root layout closes the
 * panel, either through a callback set by the host or through FragmentUtils.close. Tapping the
 * error text asks the view model to refresh.
 */
package edu.jalbelia.classroom.stimulate.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import com.android.clivia.ViewItemAdapter
import com.android.clivia.g
import com.edu.android.daliketang.R
import com.facebook.drawee.view.SimpleDraweeView

import edu.jalbelia.classroom.base.ui.HonorDrawableMapper
import edu.jalbelia.classroom.base.ui.di.Injector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.base.ui.widget.LoadingView
import edu.jalbelia.classroom.base.utils.FragmentUtils
import edu.jalbelia.classroom.stimulate.di.StimulateComponent
import edu.jalbelia.classroom.stimulate.viewmodule.GoldRankListViewModel
import edu.drariza.common.HonorType
import edu.drariza.stimulate.AwardRankItem
import edu.drariza.stimulate.GetAwardRankResponse

import javax.inject.Inject

class GoldRankListFragment: Fragment(){
    @Inject
    lateinit var viewModeFactory: ViewModelFactory<GoldRankListViewModel>
    @Inject
    lateinit var adapter: ViewItemAdapter
    /**
     * Close callback from the host; while it is null, handleClose falls back to
     * FragmentUtils.close.
     */
    private var mOnClose: (() -> Unit)? = null

    private lateinit var viewModel: GoldRankListViewModel

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModeFactory and adapter are set before
        // onActivityCreated reads them.
        Injector.from(StimulateComponent::class.java, this).inject(this)
        super.onAttach(context)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.classroom_teach_fragment_gold_rank, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.listView).adapter = adapter
        // Every touch on the root layout closes the panel, and returning true consumes it, so no
        // gesture reaches views behind it.
        requireView().findViewById<RelativeLayout>(R.id.rootView).setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                handleClose()
                return true
            }
        })
        requireView().findViewById<TextView>(R.id.errorTv).setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                // viewModel is assigned in onActivityCreated, which runs after this listener is
                // installed but before any tap can reach it.
                viewModel.refresh()
            }
        })
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Passing the fragment as owner scopes the view model to this fragment, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(this, viewModeFactory)
            .get(GoldRankListViewModel::class.java)

        // Each observer uses the fragment as lifecycle owner, so updates arrive only while it is
        // started and stop once it is destroyed.
        viewModel.awardRankItemLiveData.observe(this, object: Observer<AwardRankItem>{
            override fun onChanged(t: AwardRankItem) {
                updateRank(t)
            }

        })

        viewModel.responseLiveData.observe(this, object: Observer<GetAwardRankResponse>{
            override fun onChanged(t: GetAwardRankResponse) {
                handleResponse(t)
            }

            // The raw response is not used by this screen
            fun handleResponse(t: GetAwardRankResponse) {

            }
        })

        viewModel.rankListLiveData.observe(this, object: Observer<List<g>>{
            override fun onChanged(t: List<g>) {
                updateList(t)
            }

        })

        viewModel.loadingLiveData.observe(this, object: Observer<Boolean>{
            override fun onChanged(t: Boolean) {
                updateLoading(t)
            }

        })

        viewModel.errorLiveData.observe(this, object: Observer<Throwable>{
            override fun onChanged(t: Throwable) {
                updateError(t)
            }

        })


    }

    private fun updateRank(awardRankItem: AwardRankItem) {
        requireView().findViewById<SimpleDraweeView>(R.id.headerIv).setImageURI(awardRankItem.avatar_url)

        // The raw index is zero-based, so 0 becomes rank 1. A raw index of -2 or lower gives a
        // negative value: the old rank text stays, and the text still gets the default colour from
        // the else branch.
        val index = awardRankItem.index.toInt() + 1;
        if (index >= 0) {
            requireView().findViewById<TextView>(R.id.rankTv).text = "${index}"
        }
        // Ranks 1 to 3 each get their own colour, and any other value gets the default one. For
        // example, a raw index of 2 gives rank 3 and the third colour.
        when (index) {
            1 -> requireView().findViewById<TextView>(R.id.rankTv).setTextColor(context!!.resources.getColor(R.color.classroom_font_color_ffd419))
            2 -> requireView().findViewById<TextView>(R.id.rankTv).setTextColor(context!!.resources.getColor(R.color.classroom_font_color_9d8df7))
            3 -> requireView().findViewById<TextView>(R.id.rankTv).setTextColor(context!!.resources.getColor(R.color.classroom_font_color_ff9b42))
            else -> requireView().findViewById<TextView>(R.id.rankTv).setTextColor(context!!.resources.getColor(R.color.classroom_font_color_f4))
        }

        requireView().findViewById<TextView>(R.id.goldCntTv).text = awardRankItem.number.toInt().toString()

        requireView().findViewById<TextView>(R.id.teach_username).text = awardRankItem.user_name

        //勋章
        requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.GONE
        // The medal is hidden first, so a medal from an earlier update never stays. Only the first
        // honor counts, and a null or empty list leaves the medal hidden.
        awardRankItem.honors?.firstOrNull()?.let { currentHonor ->
            if (currentHonor.honor_type == HonorType.HonorTypeContinuousRight) {
                requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility = View.VISIBLE
                // A streak of 10 to 1000 shows the king medal, and 5 to 9 show their own combo
                // images. A count below 5 or above 1000 hides the medal again. For example, 7
                // shows combo_7 and 3 shows nothing.
                when (currentHonor.continuous_right_cnt) {
                    in 10..1000 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_king) // 10以上点亮国王的皇冠
                    9 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_9)
                    8 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_8)
                    7 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_7)
                    6 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_6)
                    5 -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(R.drawable.classroom_teach_medal_combo_5)
                    else -> requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .visibility = View.GONE
                }
            } else if (currentHonor.honor_type == HonorType.HonorTypeAccumulative) {
                // A missing accumulative level gives 0, which the check below treats as no medal.
                val medalResId: Int = if (currentHonor.accumulative_honor_level != null) {
                    HonorDrawableMapper.getMedalResId(currentHonor.accumulative_honor_level.honor_level)
                } else {
                    0
                }
                // Only a positive resource id is shown, so an id of 0 or less keeps the medal
                // hidden.
                if (medalResId > 0) {
                    requireView().findViewById<ImageView>(R.id.teach_medalIv).visibility =
                        View.VISIBLE
                    requireView().findViewById<ImageView>(R.id.teach_medalIv)
                        .setImageResource(medalResId)
                }
            }
        }
    }

    private fun updateList(giftList: List<g>) {
        // An empty list shows the empty hint, but it is still passed to the adapter so old rows
        // are cleared.
        if (giftList.isEmpty()) {
            requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.VISIBLE
        } else {
            requireView().findViewById<TextView>(R.id.emptyTv).visibility = View.GONE
        }
        // submitList hands the new list to the adapter, which replaces the rows shown.
        adapter.submitList(giftList)
    }

    private fun updateLoading(loading: Boolean) {
        // When loading starts, the error text is hidden. When loading ends, only the spinner is
        // hidden, so an error shown by updateError stays visible.
        if (loading) {
            requireView().findViewById<TextView>(R.id.errorTv).visibility = View.INVISIBLE
            requireView().findViewById<LoadingView>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LoadingView>(R.id.progressBar).visibility = View.INVISIBLE
        }
    }

    private fun updateError(e: Throwable) {
        // The throwable itself is not shown; the visible error text works as the retry button set
        // up in onViewCreated.
        requireView().findViewById<TextView>(R.id.errorTv).visibility = View.VISIBLE
    }

    fun setOnClose(onClose: () -> Unit) {
        // The host should call this before the first touch on the root layout, or the default
        // close path is used.
        mOnClose = onClose
    }

    private fun handleClose() {
        // invoke() returns Unit, which is never null, so the fallback runs only when no callback
        // was set.
        mOnClose?.invoke() ?: FragmentUtils.close(this)
    }
}
