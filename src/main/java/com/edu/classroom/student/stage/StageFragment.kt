/*
 * Keeps the list of users on the stage and draws it in a RecyclerView that the fragment builds in
 * code. The rows live in the view model's list. Each stage callback first changes that list in
 * place: it replaces, adds or removes rows keyed by user id. It then calls showStageUsers, which
 * sorts by serial number and gives the adapter a copy. The fragment registers itself as the stage
 * handler's callback once its view exists, and clears that registration when the view goes only if
 * it is still the registered one.
 */
package com.edu.classroom.student.stage

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.clivia.ViewItemAdapter
import com.edu.classroom.ClassroomMessenger
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.board.BoardChangeObserver
import com.edu.classroom.room.RoomStore
import com.edu.classroom.student.stage.di.StageFragmentInjector
import com.edu.classroom.student.stage.userstate.StageUserController
import com.edu.classroom.student.stage.userstate.ViewLocationInfo
import com.edu.classroom.tools.handup.ui.HandsUpViewModel
import com.edu.classroom.user.api.UserController
import edu.drariza.common.ClientType
import edu.drariza.stage.UserStageInfo
import javax.inject.Inject

/**
 * The stage list of the companion class: the users on the stage, in their serial order, as the
 * stage handler of StageViewModel reports them. It is the handler's stage callback, so
 * StageOnScreenFragment moves cards between this list and the screen.
 */
class StageFragment : Fragment(), StageUserController.StageCallback {

    @Inject
    lateinit var clientType: ClientType

    @Inject
    lateinit var roomInfoManager: RoomStore

    /**
     * The one adapter the list uses; showStageUsers is the only place that gives it rows.
     */
    @Inject
    internal lateinit var adapter: ViewItemAdapter

    @Inject
    lateinit var funAuthManager: ClassroomMessenger

    @Inject
    lateinit var boardManager: BoardChangeObserver

    @Inject
    lateinit var userInfoManager: UserController

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<StageViewModel>

    @Inject
    lateinit var handsUpViewModel: HandsUpViewModel

    /**
     * Lazy because the factory is injected in onAttach; the first use is in onViewCreated, after
     * injection.
     */
    private val viewModel: StageViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory).get(StageViewModel::class.java)
    }

    /**
     * Set only while the view exists, so scroll checks and location lookups see null before
     * onCreateView and after onDestroyView.
     */
    private var stageList: RecyclerView? = null

    override fun onAttach(context: Context) {
        // Injection runs before the superclass call, so every injected field is set for all later
        // lifecycle steps.
        ComponentFinder.findComponent(StageFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return RecyclerView(inflater.context).also {
            it.layoutManager = LinearLayoutManager(inflater.context)
            it.adapter = adapter
            stageList = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // From here on the handler's stage events reach this fragment. The first render follows
        // straight away, so rows already in the view model show without waiting for an event.
        viewModel.getStageHandler().stageCallback = this
        showStageUsers()
    }

    override fun onDestroyView() {
        // The identity check keeps a callback registered by another instance in place when this
        // view is torn down.
        if (viewModel.getStageHandler().stageCallback === this) {
            viewModel.getStageHandler().stageCallback = null
        }
        stageList = null
        super.onDestroyView()
    }

    /**
     * The shared list can also hold rows of other types; only user rows are returned.
     */
    private fun userItems() = viewModel.getStageUsers().filterIsInstance<StageUserViewItem>()

    /**
     * Returns -1 when no user row has this uid. Every caller tests for that before using the
     * index.
     */
    private fun indexOf(uid: String) = viewModel.getStageUsers().indexOfFirst {
        (it as? StageUserViewItem)?.userInfoWrapper?.userInfo?.user_id == uid
    }

    // The view model's list is the stage (its chat filter and private chat read it); the adapter
    // shows a copy of it, or the empty row when nobody is on the stage. A list at its top stays
    // there when a user comes before the first one shown.
    private fun showStageUsers() {
        val users = viewModel.getStageUsers()
        // The shared list is sorted in place, and rows that are not user rows sort last. For
        // example, serial numbers 3, 1 and one other row become 1, 3, then the other row.
        users.sortBy { (it as? StageUserViewItem)?.userInfoWrapper?.userInfo?.serial_number ?: Int.MAX_VALUE }
        // True when the list cannot scroll up, meaning it is at its top; with no view yet, that
        // counts as the top too.
        val atTop = stageList?.canScrollVertically(-1) != true
        // The adapter gets a new ArrayList, so later in-place edits of the view model's list
        // cannot change what the adapter is comparing against.
        adapter.submitList(if (users.isEmpty()) listOf(StageEmptyViewItem(viewModel)) else ArrayList(users)) {
            // The scroll runs in submitList's commit callback, after the new rows are applied.
            if (atTop) stageList?.scrollToPosition(0)
        }
    }

    override fun goStage(users: List<UserStageInfo>) {
        // An empty batch returns early, which also skips the user-info fetch.
        if (users.isEmpty()) {
            return
        }
        for (user in users) {
            val index = indexOf(user.user_id)
            val item = StageUserViewItem(UserInfoWrapper(user), viewModel)
            // A user already listed has their row replaced in place, so a repeated goStage never
            // makes two rows for one uid.
            if (index >= 0) viewModel.getStageUsers()[index] = item else viewModel.getStageUsers().add(item)
        }
        // User infos are requested once for the whole batch, including users whose rows were only
        // replaced.
        viewModel.fetchUserInfos(users.map { it.user_id })
        showStageUsers()
    }

    override fun leaveStage(user: UserStageInfo) {
        val index = indexOf(user.user_id)
        if (index < 0) {
            return
        }
        (viewModel.getStageUsers().removeAt(index) as StageUserViewItem).notifyStateChanged(true, false)
        showStageUsers()
    }

    override fun updateUserState(user: UserStageInfo) {
        val index = indexOf(user.user_id)
        if (index < 0) {
            // A user not yet listed goes through goStage, which adds the row and fetches the
            // user's info.
            goStage(listOf(user))
            return
        }
        // The row is rebuilt from the new state; no user-info fetch is made on this path.
        viewModel.getStageUsers()[index] = StageUserViewItem(UserInfoWrapper(user), viewModel)
        showStageUsers()
    }

    override fun updateAllStageUser(lastUserState: List<UserStageInfo>) {
        val uids = lastUserState.map { it.user_id }
        // Users missing from the new state are notified before the list is cleared, while their
        // rows still exist.
        userItems().filter { it.userInfoWrapper.userInfo.user_id !in uids }.forEach { it.notifyStateChanged(true, false) }
        viewModel.getStageUsers().clear()
        // The list is rebuilt in the order given, and showStageUsers then re-sorts it. Unlike
        // goStage, this path requests no user infos.
        lastUserState.forEach { viewModel.getStageUsers().add(StageUserViewItem(UserInfoWrapper(it), viewModel)) }
        showStageUsers()
    }

    override fun getUserViewLocationOnScreen(uid: String): ViewLocationInfo? {
        val index = indexOf(uid)
        // Null when the row has no view holder, for example an unknown uid (index -1) or a row
        // scrolled off screen.
        val itemView = stageList?.findViewHolderForAdapterPosition(index)?.itemView ?: return null
        val location = IntArray(2)
        itemView.getLocationOnScreen(location)
        // The screen x and y of the row's top-left corner, then its width and height.
        return ViewLocationInfo(location[0], location[1], itemView.width, itemView.height)
    }

    override fun moveStageToOutScreenDefault(user: UserStageInfo) {
        // Moving to the default place off the list is only a state update of the user's row.
        updateUserState(user)
    }

    // The card leaves the list's place for the screen: the screen's callback gets where it starts,
    // and the row shows the user's new state.
    override fun moveStageToOutScreenPosition(user: UserStageInfo) {
        // All -1 values are sent when the row has no view on screen. If no screen callback is set,
        // nothing is sent, but the row is still updated below.
        viewModel.getStageHandler().positionScreenCallback?.goOutScreenPosition(
            user,
            getUserViewLocationOnScreen(user.user_id) ?: ViewLocationInfo(-1, -1, -1, -1)
        )
        // The location is read before this update resubmits the list, so it describes the row as
        // it was shown.
        updateUserState(user)
    }
}
