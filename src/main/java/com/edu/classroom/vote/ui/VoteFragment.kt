/*
 * Shows a classroom vote panel with option views and drives it from the vote states that
 * VoteViewModel publishes. onActivityCreated wires the option views, the slide-out animation and
 * the submit button. Through init() it also subscribes onRecordState, which sends each state to
 * onBegin, onEnd, onClose or onHide. A choice goes through onSelectOptions, which records
 * selectOption and restyles the options; submitVote logs the event and sends the choice through
 * the view model. The flags ifShown, isSubmitted and isShrink are shared by these handlers;
 * onBegin and destroy reset them, and injection in onAttach must finish before onActivityCreated
 * reads scene and the factory.
 */
package com.edu.classroom.vote.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.PlaybackConfig
import com.edu.classroom.base.network.ApiServerException
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.utils.TouchAreaUtils
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.ui.widget.ButtonLoadingView
import com.edu.classroom.core.Scene
import com.edu.classroom.vote.VoteCloseState
import com.edu.classroom.vote.EndVoteState
import com.edu.classroom.vote.VoteHideState
import com.edu.classroom.vote.StartVoteState
import com.edu.classroom.vote.VoteState
import com.edu.classroom.vote.api.VoteLogger
import com.edu.classroom.vote.ui.di.VoteComponent
import com.edu.classroom.vote.ui.viewmodel.VoteViewModel

import edu.drariza.common.InteractiveScene

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class VoteFragment : Fragment() {

    companion object {

        private const val TAG = "VoteFragment"

        /**
         * Sets no arguments, so onCreate leaves roomId as "" until a StartVoteState supplies it.
         */
        fun newInstance(): VoteFragment {
            return VoteFragment()
        }
    }

    /**
     * Null while no vote is active, so the submit button click does nothing; onBegin sets it and
     * destroy clears it.
     */
    private var voteId: String? = null
    var roomId: String = ""
    /**
     * True once the panel has been set up for the current vote, by onBegin or onEnd, so that onEnd
     * skips the setup a second time.
     */
    private var ifShown = false
    private var isShrink = false
    /**
     * Blocks option clicks, and stops onClose from submitting the choice a second time.
     */
    private var isSubmitted = false
    /**
     * Option numbers match indices in optionViews, 1 and up, and 0 means no option.
     */
    private var rightOption: Int = 0
    private var selectOption: Int = 0
    /**
     * NTP time at which the vote was shown, used by submitVote to work out the answer duration.
     */
    private var startvoteTs = 0L
    private var playbackMode = false
    @Inject
    lateinit var logger: EventSink

    @Inject
    lateinit var scene: Scene

    lateinit var rootView: View

    @Inject
    lateinit var voteViewModelFactory: ViewModelFactory<VoteViewModel>

    private lateinit var viewModel: VoteViewModel
    /**
     * Slides the panel out when started and back when reversed; built once in onActivityCreated.
     */
    private var shrinkAnimation: ObjectAnimator? = null
    private val optionViews: ArrayList<TextView> = ArrayList()

    private var btnShrink: ImageView? = null
    private var btnVoteSubmit: TextView? = null
    private var ivAnswerStatus: ImageView? = null
    private var voteLoadingView: ButtonLoadingView? = null

    private var compositeDisposable = CompositeDisposable()

    /** Listener **/
    private var voteListener: VoteView.VoteListener? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getString("roomId") ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.vote_fragment, container, false)
        return rootView
    }

    @SuppressLint("ObjectAnimatorBinding")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        init()
        // Read after init() and relies on scene having been injected in onAttach.
        playbackMode = (this.scene == Scene.Playback)
        voteLoadingView = requireView().findViewById(R.id.vote_btn_submit_loading)
        // index 0 is a placeholder so that option numbers start at 1
        optionViews.apply {
            add(requireView().findViewById(R.id.vote_option_a))
            add(requireView().findViewById(R.id.vote_option_a))
            add(requireView().findViewById(R.id.vote_option_b))
            add(requireView().findViewById(R.id.vote_option_c))
            add(requireView().findViewById(R.id.vote_option_d))
        }
        // Starts at 1 to skip the placeholder, and each listener captures its own i, so tapping
        // option 2 selects number 2; the 0.9 to 1 scale gives a short press effect.
        for (i in 1 until optionViews.size) {
            TouchAreaUtils.expandTouchAreaDefault(optionViews[i])
            optionViews[i].setOnClickListener(object : View.OnClickListener {

                override fun onClick(view: View) {
                    if (!isSubmitted) {
                        onSelectOptions(i)
                        view.apply {
                            scaleX = 0.9f
                            scaleY = 0.9f
                            animate().scaleX(1f).scaleY(1f).setDuration(200).start()
                        }
                    }
                }
            })
        }

        // Moves the whole panel left along translationX, from 0 to the negated value that n.b
        // returns for 370.
        shrinkAnimation = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.voteView), "translationX", 0f, -n.b(context, 370f))
        shrinkAnimation?.interpolator = AnticipateOvershootInterpolator(0.8f)
        shrinkAnimation?.duration = 300
        // showStretchAnimation disables the button, so it is enabled again here, and the icon
        // follows the new isShrink state.
        shrinkAnimation?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                btnShrink?.isEnabled = true
                btnShrink?.setImageResource(if (isShrink) R.drawable.teach_vote_triangle_right else R.drawable.teach_vote_triangle_left)
            }
        })
        btnShrink = requireView().findViewById(R.id.vote_shrink_btn)
        TouchAreaUtils.expandTouchAreaDefault(btnShrink)
        btnShrink?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Toggled before showStretchAnimation so that it picks start or reverse from the
                // new state.
                isShrink = !isShrink
                showStretchAnimation()
            }
        })
        btnVoteSubmit = requireView().findViewById(R.id.vote_btn_submit)
        btnVoteSubmit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // byHand is true, which logs the submit as "initiative".
                voteId?.let { submitVote(true, it) }
            }
        })
        ivAnswerStatus = requireView().findViewById(R.id.vote_answer_status)
        // Posted so that it runs after layout, when the measured sizes are non-zero; the pivot is
        // set to the centre, so a width of 120 gives pivotX 60 and the scale animations grow from
        // the middle.
        requireView().findViewById<RelativeLayout>(R.id.voteView).post {
            ivAnswerStatus?.run {
                pivotX = (measuredWidth shr 1).toFloat()
                pivotY = (measuredHeight shr 1).toFloat()
            }
            for (j in 1 until optionViews.size) {
                optionViews[j].run {
                    pivotX = (measuredWidth shr 1).toFloat()
                    pivotY = (measuredHeight shr 1).toFloat()
                }
            }
        }
        // swallow clicks on the panel
        requireView().findViewById<RelativeLayout>(R.id.voteView).setOnClickListener { }
        // Stays hidden until a StartVoteState or EndVoteState makes it visible.
        requireView().findViewById<RelativeLayout>(R.id.voteView).visibility = View.INVISIBLE
    }

    private fun init() {
        // The view model is scoped to this fragment, and status is observed with the view's
        // lifecycle, so init must run after onCreateView; a null status throws at the !!.
        viewModel = ViewModelProviders.of(this, voteViewModelFactory).get(VoteViewModel::class.java)
        viewModel.status.observe(viewLifecycleOwner, Observer {
            onRecordState(it!!)
        })
        // Builds a looping playback config that does not start on its own and hands it to the view
        // model.
        val builder = PlaybackConfig.Builder()
        builder.looping = true
        builder.autoPlay = false
        val config = builder.build()
        viewModel.updateConfig(config)
    }

    private fun onRecordState(state: VoteState) {
        // Any state not matched here hides the panel just as VoteHideState does.
        when (state) {
            is StartVoteState -> onBegin(state)
            is EndVoteState -> onEnd(state)
            is VoteCloseState -> onClose()
            is VoteHideState -> onHide()
            else -> onHide()
        }
    }

    /**
     * Only the first entry of selectOptions and rightOption is used. If the panel was not set up
     * for this vote, for example after destroy, it repeats the setup from onBegin first, then
     * locks the options and shows the answers.
     */
    fun onEnd(state: EndVoteState) {
        // The choice from the state overrides the local one, and a null list gives 0, which later
        // shows the miss icon.
        selectOption = state.selectOptions?.get(0) ?: 0  //record the choice that user has made
        if (!ifShown) {
            state.selectOptions?.get(0)?.let { onSelectOptions(it) }
            rightOption = state.rightOption?.get(0) ?: 0
            ifShown = true
            btnVoteSubmit?.visibility = View.VISIBLE
            ivAnswerStatus?.visibility = View.INVISIBLE
            btnShrink?.setImageResource(R.drawable.teach_vote_triangle_left)
            btnShrink?.isEnabled = true
            btnVoteSubmit?.visibility = View.VISIBLE
            btnVoteSubmit?.isEnabled = false
            isShrink = false
            // Cancelling stops a slide in progress, and resetting translationX brings the panel
            // fully back on screen.
            shrinkAnimation?.takeIf { it != null }?.let {
                it.cancel()
                requireView().findViewById<RelativeLayout>(R.id.voteView).translationX = 0f
            }
            isSubmitted = true
            requireView().findViewById<RelativeLayout>(R.id.voteView).visibility = View.VISIBLE
        }
        // Answers are shown from here on, so option clicks and auto-submit stay blocked.
        isSubmitted = true
        showAnswers(state.withAnim)
    }

    private fun onHide() {
        requireView().findViewById<RelativeLayout>(R.id.voteView).visibility = View.GONE
        destroy()
    }

    /**
     * Resets all per-vote state for a new vote; voteId must be non-null because of the !! further
     * down.
     */
    private fun onBegin(state: StartVoteState) {
        roomId = state.roomId
        voteId = state.voteId
        rightOption = state.rightOption?.get(0) ?: 0
        // 0 clears every highlight and, being outside 1..4, leaves the submit button disabled as
        // set below.
        onSelectOptions(0)
        ifShown = true
        btnVoteSubmit?.visibility = View.VISIBLE
        ivAnswerStatus?.visibility = View.INVISIBLE

        btnShrink?.setImageResource(R.drawable.teach_vote_triangle_left)
        btnShrink?.isEnabled = true
        btnVoteSubmit?.visibility = View.VISIBLE
        btnVoteSubmit?.isEnabled = false
        isShrink = false
        shrinkAnimation?.takeIf { it != null }?.let {
            it.cancel()
            requireView().findViewById<RelativeLayout>(R.id.voteView).translationX = 0f
        }
        isSubmitted = false
        VoteLogger.showVoteView(voteId!!)
        val bundle = Bundle()
        bundle.putString("vote_id", voteId)
        bundle.putBoolean("is_replay", playbackMode)
        logger.onEvent("show_vote", bundle)
        startvoteTs = NtpClock.now()
        requireView().findViewById<RelativeLayout>(R.id.voteView).visibility = View.VISIBLE
    }

    /**
     * A chosen but unsent option is submitted on close in live mode only, as "passive". This must
     * run before destroy, which clears voteId and selectOption.
     */
    private fun onClose() {
        VoteLogger.hideVoteView(voteId ?: "")
        requireView().findViewById<RelativeLayout>(R.id.voteView).visibility = View.GONE
        if (!isSubmitted && selectOption != 0 && !playbackMode) {
            voteId?.let { submitVote(false, it) }
        }
        destroy()
    }

    /**
     * With animation, the status icon scales from 0 to 1 over 300 ms and then plays a right or
     * wrong sound, but only if an option was chosen.
     */
    private fun showAnswers(withAnim: Boolean) {
        btnVoteSubmit?.visibility = View.GONE
        ivAnswerStatus?.visibility = View.VISIBLE
        if (withAnim) {
            ivAnswerStatus?.scaleX = 0f
            ivAnswerStatus?.scaleY = 0f
            ivAnswerStatus?.animate()?.scaleX(1f)?.scaleY(1f)?.setDuration(300)?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (selectOption > 0) {
                        if (rightOption == selectOption) {
                            SoundEffectPlayer.getInstance().playSound(R.raw.vote_right)
                        } else {
                            SoundEffectPlayer.getInstance().playSound(R.raw.vote_error)
                        }
                    }
                }
            })?.start()
        } else {
            ivAnswerStatus?.scaleX = 1f
            ivAnswerStatus?.scaleY = 1f
        }
        // The right option always gets the right background, even when it was the one chosen; so
        // with rightOption 2 and selectOption 3, option 2 shows right, option 3 shows wrong, and
        // the icon shows wrong.
        for (i in 1 until optionViews.size) {
            optionViews[i].isSelected = false
            if (i == rightOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_right_bg)
                optionViews[i].setTextColor(Color.WHITE)
            } else if (i == selectOption) {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_wrong_bg)
                optionViews[i].setTextColor(Color.WHITE)
            } else {
                optionViews[i].setBackgroundResource(R.drawable.courseware_option_bg)
                optionViews[i].setTextColor(resources.getColor(R.color.classroom_font_color_f0))
            }
        }
        // 0 or less means the user chose nothing, which gives the miss icon.
        if (selectOption <= 0) {
            ivAnswerStatus?.setImageResource(R.drawable.courseware_answer_miss_icon)
        } else if (rightOption == selectOption) {
            ivAnswerStatus?.setImageResource(R.drawable.courseware_answer_right_icon)
        } else {
            ivAnswerStatus?.setImageResource(R.drawable.courseware_answer_wrong_icon)
        }
    }

    /**
     * Disabled until onAnimationEnd, so a second tap cannot start another slide mid-animation.
     */
    private fun showStretchAnimation() {
        btnShrink?.isEnabled = false
        if (isShrink) {
            shrinkAnimation?.start()
        } else {
            shrinkAnimation?.reverse()
        }
    }

    /**
     * Restyles every option, highlighting only i, so i of 0 clears them all. Only 1 to 4 enable
     * submit, and in playback each non-zero choice is also reported to the listener.
     */
    private fun onSelectOptions(i: Int) {
        selectOption = i
        for (p in 1 until optionViews.size) {
            optionViews[p].setBackgroundResource(R.drawable.courseware_option_bg)
            optionViews[p].isSelected = p == i
            optionViews[p].setTextColor(resources.getColor(if (p == i) R.color.font_color_f4 else R.color.classroom_font_color_f0))
        }
        if (i in 1..4) {
            btnVoteSubmit?.isEnabled = true
        }
        if (playbackMode && voteListener != null && i != 0) {
            voteListener!!.onOptionChosen(voteId, selectOption, false)
        }
    }

    /**
     * Returns early on an empty id. Duration is in whole seconds: start 10000 ms and submit 25500
     * ms give 15.
     */
    private fun submitVote(byHand: Boolean, voteId: String) {
        if (TextUtils.isEmpty(voteId)) {
            return
        }
        val endVoteTs = NtpClock.now()
        val duration = (endVoteTs - startvoteTs) / 1000
        val bundle = Bundle()
        bundle.putString("vote_id", voteId)
        bundle.putLong("duration", duration)
        bundle.putString("submit_way", if (byHand) "initiative" else "passive")
        bundle.putBoolean("is_replay", playbackMode)
        logger.onEvent("submit_vote", bundle)
        // Set before the request, so options stay locked even if it fails; both callbacks hide the
        // loading view and enable the button again.
        isSubmitted = true
        btnVoteSubmit?.isEnabled = false
        voteListener?.onSubmitStart(voteId)
        voteLoadingView?.visibility = View.VISIBLE
        voteLoadingView?.startAnimation()
        val options: ArrayList<Int> = ArrayList()
        options.add(selectOption)
        // Tells the server whether the vote came from playback or from a live class.
        val value = if (playbackMode) InteractiveScene.InteractiveScenePlayback else InteractiveScene.InteractiveSceneLive

        viewModel.submitVote(roomId,
                voteId, options, value,
                {
                    voteListener?.onSubmitSuccess()
                    voteLoadingView?.visibility = View.GONE
                    voteLoadingView?.stopAnimation()
                    btnVoteSubmit?.isEnabled = true
                },
                {
                    voteListener?.onSubmitFailed(it)
                    voteLoadingView?.visibility = View.GONE
                    voteLoadingView?.stopAnimation()
                    btnVoteSubmit?.isEnabled = true
                    // An ApiServerException gets the submit error message and any other failure
                    // gets the no-network message, both passed to n.a.
                    if (it is ApiServerException) {
                        n.a(context, R.string.vote_submit_error)
                        it.errNo
                    } else {
                        n.a(context, R.string.vote_failed_no_network)
                    }
                })
    }

    /**
     * Clears only voteId, the choice and ifShown; rightOption and isSubmitted are reset by the
     * next onBegin.
     */
    private fun destroy() {
        voteId = null
        selectOption = 0
        ifShown = false
        compositeDisposable.clear()
    }

    /**
     * Injects logger, scene and the view model factory before any view callback uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ComponentFinder.findComponent(VoteComponent::class.java, this)
                .inject(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
