/*
 * Builds a student's group-discussion screen from a layout and views that subclasses supply, all
 * driven by one shared view model. Each group-state emission updates the title and win count. It
 * then puts the current user in the "mine" slot and the first two other members in slots A and B,
 * observing each member's info and messages once per view. Room-teacher and group-teacher messages
 * both go to the teacher bubble container. The camera permission is asked for when the user's own
 * info first arrives, and a denial hides the panel and shows a dialog that retries.
 */
package com.edu.classroom.im.ui.group.trisplit

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.edu.classroom.MicFsmManager
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.widget.GroupRequestDialog
import com.edu.classroom.im.api.ChatLogReporter
import com.edu.classroom.im.api.Operator
import com.edu.classroom.im.api.OperatorListener
import com.edu.classroom.im.ui.group.GroupLog
import com.edu.classroom.im.ui.group.StudentChatGroupUserInfoData
import com.edu.classroom.im.ui.group.GroupMemberView
import com.edu.classroom.im.ui.group.half.viewmodel.HalfGroupStudentChatViewModel
import com.edu.classroom.im.ui.group.view.GroupChatBubbleContainer
import com.edu.classroom.im.ui.group.view.GroupChatBubbleView
import com.edu.classroom.quiz.api.QuizService2
import com.edu.classroom.texture_manager.VideoTextureManager
import edu.drariza.common.GroupState
import edu.drariza.common.UserRoomRole

/**
 * 学生讨论 对应视图
 */
abstract class BaseGroupStudentChatFragment : Fragment(){
    /**
     * Built lazily on the first denial and never set back to null, so the dialog is shown at most
     * once per fragment instance. Later denials from its retry only hide the panel.
     */
    private var requestDialog: GroupRequestDialog? = null
    /**
     * Holds every uid whose member info is already observed, so repeated group-state emissions
     * never add a second observer for the same member. Entries are cleared when the view is
     * destroyed, so each uid is registered at most once per fragment view.
     */
    private val registerUidSet = mutableSetOf<String>()

    /**
     * Subclasses supply the layout, services and slot views. Each view and container is nullable
     * and every use is null-safe, so a layout may leave out any slot.
     */
    abstract val videoTextureManager: VideoTextureManager
    abstract val layoutId: Int
    abstract val quizManager: QuizService2
    abstract val micFsmManager: MicFsmManager
    /**
     * Called again on every group-state emission, so implementations must tolerate repeated calls
     * with the same value.
     */
    abstract fun setGroupTitle(groupName: String)
    abstract fun setGroupWinCount(winnerCnt: Int)
    abstract val teacherBubbleContainer: GroupChatBubbleContainer?
    abstract val mineInfoView: GroupMemberView?
    abstract val aInfoView: GroupMemberView?
    abstract val bInfoView: GroupMemberView?
    abstract val mineBubbleContainer: GroupChatBubbleContainer?
    abstract val memberABubbleContainer: GroupChatBubbleContainer?
    abstract val memberBBubbleContainer: GroupChatBubbleContainer?
    abstract val viewModel: HalfGroupStudentChatViewModel
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return LayoutInflater.from(context).inflate(layoutId, container, false)
    }
    /**
     * Called when the user's own info first arrives and again from the denial dialog's retry, and
     * it routes the result to the overridable granted or denied hooks.
     */
    fun requestCameraPermission(){
        var permissions = arrayOf(Manifest.permission.CAMERA)
        requestIfNecessary(permissions) {
            if (it) {
                onCameraPermissionGranted()
            } else {
                onCameraPermissionDenied()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs first so every bubble container has its view model before any observer can
        // deliver chat items to it.
        initView()
        initObserver()
    }

    open fun initView(){
        teacherBubbleContainer?.viewModel = viewModel
        mineBubbleContainer?.viewModel = viewModel
        memberABubbleContainer?.viewModel = viewModel
        memberBBubbleContainer?.viewModel = viewModel

        // Only the user's own card is highlighted. A and B always hold other members.
        mineInfoView?.setHighlighted(true)
        aInfoView?.setHighlighted(false)
        bInfoView?.setHighlighted(false)

    }
    private fun initObserver(){
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed, and
        // every emission reruns initGroupInfo.
        viewModel.getLatestGroupState().observe(viewLifecycleOwner, object : Observer<GroupState> {
            override fun onChanged(it: GroupState) {
                handleState(it)
            }

            private fun handleState(it: GroupState) {
                initGroupInfo(it)
            }
        })

        // Both teacher roles feed the same container, and the mode tells the bubbles apart. Only
        // Append operators are rendered, while every operator is still passed to the log reporter.
        viewModel.observeRole(UserRoomRole.UserRoomRoleRoomTeacher, object : OperatorListener {
            override fun onOperator(it: Operator) {
                ChatLogReporter.instance.emitOperator(it)
                if (it is Operator.Append) {
                    it.items?.forEach {
                        teacherBubbleContainer?.processChatItem(GroupChatBubbleView.MODE.TEACHER, it)
                    }
                }
            }
        })

        viewModel.observeRole(UserRoomRole.UserRoomRoleGroupTeacher, object : OperatorListener{
            override fun onOperator(it: Operator) {
                ChatLogReporter.instance.emitOperator(it)
                if(it is Operator.Append){
                    it.items?.forEach {
                        teacherBubbleContainer?.processChatItem(GroupChatBubbleView.MODE.GROUP_TEACHER, it)
                    }
                }

            }
        })
    }

    /**
     * Example: user_info_list [X, me, Y, Z] filters to [X, Y], registering "me" as a side effect
     * of the filter. X fills slot A and Y fills slot B, and Z (index 2) is ignored.
     */
    open fun initGroupInfo(state: GroupState){
        var groupName = state.group_basic_info.group_name
        setGroupTitle(groupName)

        var winCnt = state.group_statistic_info.win_cnt
        setGroupWinCount(winCnt)

        var uidList = state.user_info_list
        // When the list is null, only the title and win count change.
        uidList?.let {
            it.filter { data ->
                var id = data.user_basic_info.user_id
                // The filter lambda does two jobs: it registers the user's own observer, and it
                // returns !isMine so the user is dropped from the A/B assignment.
                val isMine = data.user_basic_info.user_id == ClassroomConfig2.get().accountInfo.userId()
                if(isMine){
                    // add returns false for a uid already present, so a repeated group state adds
                    // no second observer.
                    if(registerUidSet.add(id)){
                        viewModel?.getMemberInfo(data.user_basic_info.user_id)?.observe(viewLifecycleOwner, object :
                            Observer<StudentChatGroupUserInfoData?> {
                            // Per-observer flag, so the permission request fires on the first
                            // non-null info only. Because the set is cleared on view destruction,
                            // this happens once per view.
                            private var cameraChecked = false
                            override fun onChanged(memberInfo: StudentChatGroupUserInfoData?) {
                                GroupLog.info("update myself data $memberInfo")
                                memberInfo?.let {
                                    //检查是否有摄像头权限
                                    if (!cameraChecked) {
                                        cameraChecked = true
                                        requestCameraPermission()
                                    }
                                    mineInfoView?.bindUserInfo(it)
                                    mineBubbleContainer?.let {
                                        // A null user_id falls back to an empty string before it
                                        // reaches observeUser.
                                        observeMessage(GroupChatBubbleView.MODE.MINE, data.user_basic_info.user_id ?: "", it)
                                    }
                                }
                            }
                        })
                    }
                }
                !isMine
            }.forEachIndexed { index, data ->

                var id = data.user_basic_info.user_id
                // A slot is fixed by the uid's position when that uid is first seen. A registered
                // uid that later shifts index is skipped, and its old slot is kept.
                if(index == 0){
                    //A
                    if(registerUidSet.add(id)){
                        viewModel.getMemberInfo(id).observe(viewLifecycleOwner, object :
                            Observer<StudentChatGroupUserInfoData?> {
                            override fun onChanged(memberInfo: StudentChatGroupUserInfoData?) {
                                GroupLog.info("update A data $memberInfo")
                                memberInfo?.let {
                                    aInfoView?.bindUserInfo(it)
                                    memberABubbleContainer?.let {
                                        observeMessage(GroupChatBubbleView.MODE.OTHERS, data.user_basic_info.user_id ?: "", it)
                                    }
                                }
                            }
                        })
                    }
                }else if(index == 1){
                    if(registerUidSet.add(id)){
                        //B
                        viewModel.getMemberInfo(id).observe(viewLifecycleOwner, object :
                            Observer<StudentChatGroupUserInfoData?> {
                            override fun onChanged(memberInfo: StudentChatGroupUserInfoData?) {
                                GroupLog.info("update B data $memberInfo")
                                memberInfo?.let {
                                    bInfoView?.bindUserInfo(it)
                                    memberBBubbleContainer?.let {
                                        observeMessage(GroupChatBubbleView.MODE.OTHERS, data.user_basic_info.user_id ?: "", it)
                                    }
                                }
                            }
                        })
                    }

                }
            }
        }
    }

    /**
     * Subscribes to one user's operators, logs each one, and renders only the items of Append
     * operators into the given container with the given mode.
     */
    private fun observeMessage(mode: GroupChatBubbleView.MODE, fromUid: String, bubbleContainer: GroupChatBubbleContainer){
        viewModel.observeUser(fromUid, object : OperatorListener {
            override fun onOperator(it: Operator) {
                ChatLogReporter.instance.emitOperator(it)
                if (it is Operator.Append) {
                    it.items?.forEach {
                        bubbleContainer.processChatItem(mode, it)
                    }
                }
            }
        })
    }
    /**
     * Granting the permission makes the panel visible.
     */
    open fun onCameraPermissionGranted(){
        viewModel.setPanelVisible(true)
    }
    open fun onCameraPermissionDenied(){
        viewModel.setPanelVisible(false)
        // The context check keeps the dialog from being built while the fragment is detached.
        if (requestDialog == null && context != null) {
            requestDialog = GroupRequestDialog(context!!)
            // A transparent window background lets the dialog's own layout define its visible
            // shape.
            requestDialog?.window?.setBackgroundDrawableResource(com.edu.android.daliketang.R.color.transparent)
            // Retry dismisses the dialog first and then asks again. A second denial lands back in
            // onCameraPermissionDenied with requestDialog already set.
            requestDialog?.listen = {
                requestDialog?.dismiss()
                requestCameraPermission()
                false
            }
            requestDialog?.show()
        }
    }

    private fun requestIfNecessary(permissions: Array<String>, action: (Boolean) -> Unit) {
        // Already-granted permissions skip the system prompt and succeed at once. context!! throws
        // if the fragment is detached.
        if (PermissionManager.getInstance().areAllPermissionsGranted(context!!, permissions)) {
            action(true)
        } else {
            // If any requested permission is denied, the callback reports false, even though
            // several permissions could be requested together.
            PermissionManager.getInstance()
                .requestPermissions(this, permissions, object : PermissionRequester2() {
                    override fun onAllPermissionsReady() {
                        action(true)
                    }

                    override fun onPermissionDenied(reason: String?) {
                        action(false)
                    }
                })
        }
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Results are forwarded to PermissionManager through the host activity, without
        // requestCode. super handles them only when there is no activity.
        activity?.let {
            PermissionManager.getInstance().onRequestPermissionsResult(it, permissions, grantResults)
        } ?: super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Earlier observers died with the old viewLifecycleOwner, so clearing the set lets a
        // recreated view register every member again.
        registerUidSet.clear()
    }
}
