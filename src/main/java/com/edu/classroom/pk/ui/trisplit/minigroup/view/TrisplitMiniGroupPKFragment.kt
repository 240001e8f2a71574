/*
 * Drives one mini-group PK round on screen from the view model's LiveData. A state pair of round
 * and state binds the matching progress bar: PVE for a mission round, PVP otherwise. It also plays
 * start or result transitions, each laid over the root view until its Completable ends. Score
 * updates animate the bar, with an energy fly-in first for the user's own answer. Chat messages
 * pop up for three seconds, and a round at full score plays the all-correct animation once. Every
 * running animation and timer is disposed in onDestroyView.
 */
package com.edu.classroom.pk.ui.trisplit.minigroup.view

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.MiniGroup
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKRoundInfo
import com.edu.classroom.pk.ui.trisplit.minigroup.entity.PKState
import com.edu.classroom.pk.ui.trisplit.minigroup.inject.TrisplitMiniGroupPKFragmentInjector
import com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar.PVEProgressBar
import com.edu.classroom.pk.ui.trisplit.minigroup.view.progressbar.PVPProgressBar
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.DefeatView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.DrawView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PKStartView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PVEDefeatView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PVEStartView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.PVESuccessView
import com.edu.classroom.pk.ui.trisplit.minigroup.view.transition.SuccessView
import com.edu.classroom.pk.ui.trisplit.minigroup.viewmodel.TrisplitMiniGroupPKViewModel
import com.edu.classroom.quiz.ui.callback.QuizPanelApi
import com.edu.classroom.tools.listener.ListenerRegistry
import edu.drariza.pk.CompetitionRule
import edu.drariza.pk.TeamChat
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

// 三分屏小组 PK: the round's progress bar (two groups online, the own group in a mission) follows the round's scores;
// a round's start and result play their transitions over the room
class TrisplitMiniGroupPKFragment : Fragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<TrisplitMiniGroupPKViewModel>

    @Inject
    lateinit var quizUIManager: QuizPanelApi

    @Inject
    lateinit var pkUIManager: ListenerRegistry

    /**
     * Created on first use, which must come after onAttach has injected viewModelFactory; an
     * earlier read throws because the lateinit field is still unset.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(TrisplitMiniGroupPKViewModel::class.java)
    }

    /** The progress bar the round shows, the target of the energy animation. */
    var pkProgressbar: View? = null

    /**
     * The running bar animation. It is disposed on every rebind, on the round's stop and when the
     * view is destroyed, so a stale animation never moves a bar after it is reset.
     */
    var progressChangeAnimationDisposable: Disposable? = null

    /**
     * clear rather than dispose in onDestroyView keeps this composite usable when the fragment
     * builds a new view.
     */
    private val transitionDisposables = CompositeDisposable()

    /**
     * The round whose all-correct animation has already played, so it plays at most once per round
     * id.
     */
    private var allCorrectRoundId: String? = null

    /**
     * The timer of the popup showing now. Disposing it removes that popup through doFinally.
     */
    private var chatPopupDisposable: Disposable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must run here, before onViewCreated touches the view model.
        ComponentFinder.findComponent(TrisplitMiniGroupPKFragmentInjector::class.java, this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_trisplit_minigroup_pk, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val contentView = view.findViewById<ConstraintLayout>(R.id.content_view)
        // The pair's first value is the round and its second the state. Only PKStop hides the
        // content.
        viewModel.pkStateLiveData.observe(viewLifecycleOwner, Observer {
            contentView.visibility = if (it.second == PKState.PKStop) View.GONE else View.VISIBLE
            when (it.second) {
                PKState.PKStart -> {
                    bindProgress(it.first)
                    transitionDisposables.add(playStartTransition(it.first).subscribe())
                }
                // Restoring binds the bar at its current scores without a start transition.
                PKState.PKRestore -> bindProgress(it.first)
                PKState.PKStop -> {
                    // Stops the bar animation so the result transition does not play over a moving
                    // bar.
                    progressChangeAnimationDisposable?.dispose()
                    transitionDisposables.add(playResultTransition(it.first).subscribe())
                }
            }
        })
        viewModel.pkUpdateLiveData.observe(viewLifecycleOwner, ProgressChangeObserver<Pair<PKRoundInfo, Boolean>>(this))
        viewModel.pkChatLiveData.observe(viewLifecycleOwner, Observer { showChatPopup(it) })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressChangeAnimationDisposable?.dispose()
        chatPopupDisposable?.dispose()
        transitionDisposables.clear()
    }

    /** The user's own answer moved the bar: the energy flies to the bar, then the bar moves. */
    fun updateSelfProgress(round: PKRoundInfo): Completable {
        // requireView throws if there is no view; animateProgress below returns complete in that
        // case instead.
        val root = requireView() as ViewGroup
        // The energy starts at the centre of the room's area (by guess: the fragment has no other origin)
        return Single.create(EnergyAnimationSubscriber(this, root.width / 2 to root.height / 2))
            .flatMapCompletable { energy ->
                root.addView(energy)
                // The energy view is removed whether its animation ends, fails or is disposed.
                // onErrorComplete then lets the bar move even if the fly-in failed.
                Completable.create(AnimationCompletableSubscriber(energy, null)).doFinally { root.removeView(energy) }
            }
            .onErrorComplete()
            .andThen(animateProgress(round))
    }

    /**
     * The other side's score change moves the bar with no fly-in.
     */
    fun updateOtherProgress(round: PKRoundInfo): Completable = animateProgress(round)

    /** Once a round, when the user's group completes it (round score 100), the group's all-correct animation shows. */
    fun checkShowAllCorrectPopup(round: PKRoundInfo): Completable {
        // groupInfo.second is the user's group throughout this class, and groupInfo.first is the
        // other one.
        val self = round.groupInfo.second
        // A null score counts as 0. A score of 100 on a new round id plays the animation, and a
        // second call for that round returns complete at once.
        if ((self.competeInfo.round_score ?: 0) < 100 || allCorrectRoundId == round.roundId) return Completable.complete()
        // Set before the animation starts, so calls that arrive while it plays do not start it
        // again.
        allCorrectRoundId = round.roundId
        return playTransition(AllCorrectView(requireContext()).apply { updateMembers(MiniGroup.FACTORY.create(self)) },
            NoOpClickListener8) { it.playCorrectAnimation() }
    }

    /**
     * A system message of the round (another member's news) pops up with the sender's avatar for a while (3 s, by
     * guess, as long as the all-correct animation holds); one from the other group stays neutral.
     */
    private fun showChatPopup(chat: TeamChat) {
        // Messages that arrive with no view are dropped.
        val root = view as? ViewGroup ?: return
        // Disposing the previous timer runs its doFinally, so the old popup is gone before the new
        // one is added.
        chatPopupDisposable?.dispose()
        val popup = CorrectPopup(requireContext()).apply {
            // The flag is true when the sender's group differs from the user's. A message with no
            // sender_info also counts as another group unless viewModel.groupId is null.
            bindPopup(chat.sender_info?.avatar_url ?: "", chat.chat_msg?.content ?: "",
                chat.sender_info?.group_id != viewModel.groupId)
        }
        root.addView(popup, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER_HORIZONTAL))
        // The timer fires on the main thread, so removeView runs on the UI thread. Disposal before
        // it fires also removes the popup.
        chatPopupDisposable = Completable.timer(3, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .doFinally { root.removeView(popup) }
            .subscribe()
    }

    private fun isMission(round: PKRoundInfo) = round.competitionRule == CompetitionRule.CompetitionRuleMission

    /**
     * Shows exactly one of the two bars at the round's scores without animation, and records it in
     * pkProgressbar. Any running bar animation is disposed first.
     */
    private fun bindProgress(round: PKRoundInfo) {
        val view = requireView()
        val pvp = view.findViewById<PVPProgressBar>(R.id.pk_progressbar)
        val pve = view.findViewById<PVEProgressBar>(R.id.pve_progressbar)
        progressChangeAnimationDisposable?.dispose()
        if (isMission(round)) {
            pvp.visibility = View.GONE
            pve.visibility = View.VISIBLE
            pve.setInitialProgress(round.selfScore())
            pkProgressbar = pve
        } else {
            pve.visibility = View.GONE
            pvp.visibility = View.VISIBLE
            pvp.setProgressWithoutAnimation(round.otherScore(), round.selfScore(), winnerState(round))
            pkProgressbar = pvp
        }
    }

    /**
     * Looks the bar up by id on each call. A mission round moves only the user's score on the PVE
     * bar; otherwise both scores and the winner state go to the PVP bar.
     */
    private fun animateProgress(round: PKRoundInfo): Completable {
        val view = view ?: return Completable.complete()
        return if (isMission(round)) {
            view.findViewById<PVEProgressBar>(R.id.pve_progressbar).animateProgress(round.selfScore())
        } else {
            view.findViewById<PVPProgressBar>(R.id.pk_progressbar)
                .animateProgress(round.otherScore(), round.selfScore(), winnerState(round))
        }
    }

    /**
     * A null round_score counts as 0.
     */
    private fun PKRoundInfo.selfScore() = groupInfo.second.competeInfo.round_score ?: 0

    private fun PKRoundInfo.otherScore() = groupInfo.first.competeInfo.round_score ?: 0

    /**
     * Index 0 is the other group and 1 the user's group. A null winnerList means no winner.
     */
    private fun PKRoundInfo.isWinner(groupInfoIndex: Int): Boolean {
        val groupId = (if (groupInfoIndex == 0) groupInfo.first else groupInfo.second).competeInfo.group_id
        return winnerList?.any { it.group_id == groupId } == true
    }

    /** The progress bar's state: 0 running, 1 the user's group won, 2 the other group won. */
    private fun winnerState(round: PKRoundInfo): Int = when {
        // Both groups in the winner list, or neither, gives 0. So a winner list with only the
        // user's group gives 1, and one with both gives 0.
        round.isWinner(1) && !round.isWinner(0) -> 1
        round.isWinner(0) && !round.isWinner(1) -> 2
        else -> 0
    }

    /**
     * A mission round introduces only the user's group; otherwise both groups are shown, the other
     * group first.
     */
    private fun playStartTransition(round: PKRoundInfo): Completable {
        val context = requireContext()
        return if (isMission(round)) {
            playTransition(PVEStartView(context).apply {
                bindGroup(MiniGroup.FACTORY.create(round.groupInfo.second), round.cooperationMode)
            }, NoOpClickListener1) { it.playEnterAnimation() }
        } else {
            playTransition(PKStartView(context).apply {
                setGroups(MiniGroup.FACTORY.create(round.groupInfo.first), MiniGroup.FACTORY.create(round.groupInfo.second),
                    round.cooperationMode)
            }, NoOpClickListener2) { it.startAnimation() }
        }
    }

    /**
     * A mission round shows success only when the user's group is in the winner list. A PVP round
     * picks from winnerState, and its 0 (no winner, or both) shows the draw.
     */
    private fun playResultTransition(round: PKRoundInfo): Completable {
        val context = requireContext()
        val other = MiniGroup.FACTORY.create(round.groupInfo.first)
        val self = MiniGroup.FACTORY.create(round.groupInfo.second)
        if (isMission(round)) {
            return if (round.isWinner(1)) {
                playTransition(PVESuccessView(context).apply { bindGroup(self) }, NoOpClickListener3) { it.playEntrance() }
            } else {
                playTransition(PVEDefeatView(context).apply { bindGroup(self) }, NoOpClickListener4) { it.playDefeatAnimation() }
            }
        }
        return when (winnerState(round)) {
            1 -> playTransition(SuccessView(context).apply { bindGroups(other, self) }, NoOpClickListener5) { it.playAnimation() }
            2 -> playTransition(DefeatView(context).apply { showResults(other, self) }, NoOpClickListener6) { it.playDefeatAnimation() }
            else -> playTransition(DrawView(context).apply { bindGroups(other, self) }, NoOpClickListener7) { it.playDrawAnimation() }
        }
    }

    /** Lays the transition over the room (taking its taps) while it plays, and takes it away when it ends. */
    private fun <T : View> playTransition(transition: T, noOp: View.OnClickListener, play: (T) -> Completable): Completable {
        // The root is read when the Completable is built. Without a view, the transition is never
        // added and the result completes at once.
        val root = view as? ViewGroup ?: return Completable.complete()
        // defer adds the view only on subscribe, so a Completable that is built but never
        // subscribed leaves nothing on screen.
        return Completable.defer {
            // A click listener makes the view clickable, so taps on the full-screen transition
            // stop there instead of reaching the views below.
            transition.setOnClickListener(noOp)
            root.addView(transition, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Removal runs on completion, error or disposal, so clearing transitionDisposables
            // also takes any transition off the screen.
            play(transition)
        }.doFinally { root.removeView(transition) }
    }
}
