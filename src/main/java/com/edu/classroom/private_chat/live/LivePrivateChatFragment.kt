/*
 * Runs the student side of a live private chat invitation. When an open-status message names the
 * current user, it shows a non-cancelable invite dialog and loops a ringtone. That ringtone is
 * loaded into a SoundPool when the view is created, so it only plays if loading finished before
 * the dialog appears. Accepting checks camera and microphone permissions first, and the permission
 * callbacks continue the accept in every case. Refusing goes straight to the view model. Either
 * request re-shows the dialog if it fails while the chat is still open. In-progress and close
 * messages dismiss the dialog. The view's teardown disposes pending requests and releases the
 * pool.
 */
package com.edu.classroom.private_chat.live

import com.edu.classroom.private_chat.analytics.invitePrivateChatResult
import com.edu.classroom.private_chat.analytics.onAcceptResult
import com.edu.classroom.private_chat.analytics.onInviteDialogShowEvent
import com.edu.classroom.private_chat.analytics.onPermissionResultEvent
import com.edu.classroom.private_chat.analytics.onRefuseResult
import com.edu.classroom.private_chat.analytics.onShowPermissionDialogEvent
import com.edu.classroom.private_chat.analytics.onStudentAcceptEvent
import com.edu.classroom.private_chat.analytics.onStudentRefuseEvent
import com.edu.classroom.private_chat.analytics.switchCamera
import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.SoundPool
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import com.edu.android.daliketang.R
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.player.SoundEffectPlayer
import com.edu.classroom.base.rx.subscribe
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.dialog.CustomDialog
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.LifecycleUtils
import com.edu.classroom.base.utils.SoundPlayer
import com.edu.classroom.private_chat.BasePrivateChatFragment
import com.edu.classroom.private_chat.PrivateChatMessage
import com.edu.classroom.private_chat.PrivateChatStatus
import com.edu.classroom.private_chat.PrivateChatView
import com.edu.classroom.report.ApertureLogger
import edu.drariza.common.ErrNo
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch

class LivePrivateChatFragment : BasePrivateChatFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<LivePrivateChatViewModel>

    /**
     * Lazy so the factory is read only after onAttach has injected it; touching viewModel before
     * attach would hit an uninitialized lateinit.
     */
    override val viewModel: LivePrivateChatViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(LivePrivateChatViewModel::class.java)
    }

    /**
     * Stays null until the ringtone load callback reports success, so every play and pause call on
     * it is skipped until then.
     */
    private var mediaPlayer: SoundPool? = null
    /**
     * Stream ID returned by SoundPool.play, used to pause the looping ring; it is distinct from
     * the sample ID in loadResourceID.
     */
    private var playResourceID: Int? = null
    /**
     * Sample ID of the loaded ringtone; it is set only when the load status is 0.
     */
    private var loadResourceID: Int? = null

    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Both outcomes call acceptPrivateChat, so a denied camera or microphone permission still
     * accepts the chat; only the logged result differs.
     */
    private val permissionAction = object : PermissionRequester2() {
        override fun onAllPermissionsReady() {
            acceptPrivateChat()

            ApertureLogger.onPermissionResultEvent(true)
        }

        override fun onPermissionDenied(label: String?) {
            acceptPrivateChat()

            ApertureLogger.onPermissionResultEvent(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val assetFileDescriptor: AssetFileDescriptor? = activity?.assets?.openFd("private_chat_ring.mp3")
        viewLifecycleOwner.lifecycleScope.launch {
            ApertureLogger.i("lazy init ---->1 $assetFileDescriptor")
            ApertureLogger.i("lazy init ---->2")
            // Suspends until the load callback fires. If status is nonzero the continuation is
            // never resumed, so mediaPlayer stays null and no ringtone plays. The coroutine then
            // waits until the view lifecycle scope is cancelled.
            val loadStatus = suspendCoroutine<SoundPool> { continuation ->
                SoundPlayer.load(assetFileDescriptor, { soundPool, sampleId, status ->
                    ApertureLogger.i("lazy init ---->3")
                    ApertureLogger.i("status $status sampleId $sampleId")
                    if (status == 0) {
                        loadResourceID = sampleId
                        continuation.resume(soundPool)
                    }
                })
            }
            mediaPlayer = loadStatus
            ApertureLogger.i("lazy init ---->4 pool $mediaPlayer")
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so viewModelFactory is set before any base-class
        // code can reach viewModel.
        ComponentFinder.findComponent(LivePrivateChatComponent::class.java, this).inject(this)
        super.onAttach(context)
    }

    private val cameraManagerLazy: Lazy<CameraManager?> = lazy {
        // The camera2 CameraManager service needs API 21 (Lollipop), so older devices get null.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            null
        } else {
            context?.getSystemService(Context.CAMERA_SERVICE) as? CameraManager
        }

    }

    private val cameraManager: CameraManager? get() = cameraManagerLazy.value

    private val inviteDialogTag = "invite_dialog"

    override fun initView() {
        super.initView()
        view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.let {
            it.canShowSwitchCameraBtn = canShowSwitchCameraBtn()
            // The logged value is read after refreshMirrorMode, so it reflects the mirror state
            // the tap just produced.
            it.setSwitchBtnClickCallback {
                viewModel.refreshMirrorMode()

                applog.switchCamera(viewModel.isMirrorOpen())
            }
        }
    }

    /**
     * Shows the switch only when both a back-facing and a front-facing lens are found. For
     * example, a device listing just one front camera gives true && false = false. Below Lollipop
     * the check is skipped and the button shows. A null manager leaves both flags false. Any
     * exception while querying cameras hides the button.
     */
    private fun canShowSwitchCameraBtn(): Boolean = try {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            true
        } else {
            var hasBackCamera = false
            var hasFrontCamera = false
            cameraManager?.let { manager ->
                manager.cameraIdList?.forEach { s ->
                    manager.getCameraCharacteristics(s)?.let { characteristics ->
                        characteristics.get(CameraCharacteristics.LENS_FACING)?.takeIf { facing ->
                            facing == CameraCharacteristics.LENS_FACING_BACK }?.let {
                            hasBackCamera = true
                        }
                        characteristics.get(CameraCharacteristics.LENS_FACING)?.takeIf { facing ->
                            facing == CameraCharacteristics.LENS_FACING_FRONT }?.let {
                            hasFrontCamera = true
                        }
                    }
                }
            }
            hasBackCamera && hasFrontCamera
        }
    } catch (e: Exception) {
        false
    }

    override fun onShowPrivateChatAnimationEnd() {
        view?.findViewById<PrivateChatView>(R.id.private_chat_view)?.let {
            // Measured after the show animation ends, so the size passed on is the view's final
            // laid-out size.
            viewModel.setVideoSize(it.width, it.height)
        }
    }

    override fun onHidePrivateChatAnimationEnd() {
        UiConfig.get().toast.showToast(ClassroomConfig2.get().context, R.string.class_room_private_chat_close)
    }

    override fun receiveOpenStatus(message: PrivateChatMessage) {
        // Invitations are broadcast with a receiver; only the student whose uid matches the
        // logged-in account is prompted.
        if (message.receiver.uid == ClassroomConfig2.get().accountInfo.userId()) {
            showPrivateChatInviteDialog()
        }
    }

    override fun receiveInProgressStatus(message: PrivateChatMessage) {
        dismissPrivateChatInviteDialog()
    }

    override fun receiveCloseStatus(message: PrivateChatMessage) {
        dismissPrivateChatInviteDialog()
        // Leaves mirror mode open after a chat closes, toggling only when it is currently off.
        switchFrontCamera()
    }

    private fun switchFrontCamera() {
        if (!viewModel.isMirrorOpen()) {
            viewModel.refreshMirrorMode()
        }
    }

    /**
     * 展示私聊邀请对话框, 如果已存在对话框, 则展示
     */
    private fun showPrivateChatInviteDialog() {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val dialog = fm.findFragmentByTag(inviteDialogTag)
        // An existing tagged dialog is re-shown and the method returns early, so the ring is not
        // restarted in this case. commitAllowingStateLoss lets this run even after state has been
        // saved.
        if (dialog != null) {
            fm.beginTransaction().show(dialog).commitAllowingStateLoss()
            return
        }
        val customDialog = CustomDialog()
        customDialog.isCancelable = false
        customDialog.setTitle(getString(R.string.class_room_private_chat_inviting))
        customDialog.setDescription(getString(R.string.class_room_private_chat_inviting_hint))
        customDialog.setLeftBtn(getString(R.string.class_room_private_chat_refuse)) {
            // Every exit from the dialog pauses the ring by its stream ID; if the ring never
            // started, playResourceID is null and nothing happens.
            playResourceID?.let { cessationFlowId ->
                mediaPlayer?.pause(cessationFlowId)
            }
            SoundEffectPlayer.getInstance().playSound(R.raw.private_chat_refuse)
            applog.invitePrivateChatResult(false)
            ApertureLogger.onStudentRefuseEvent()
            refusePrivateChat()
        }
        customDialog.setRightBtn(getString(R.string.class_room_private_chat_accept)) {
            playResourceID?.let { cessationFlowId ->
                mediaPlayer?.pause(cessationFlowId)
            }
            SoundEffectPlayer.getInstance().playSound(R.raw.private_chat_accept)
            applog.invitePrivateChatResult(true)
            ApertureLogger.onStudentAcceptEvent()
            // When a permission request is started, the accept is deferred to permissionAction's
            // callbacks instead of being sent here.
            if (checkNeedChatPermission()) {
                ApertureLogger.onShowPermissionDialogEvent()
            } else {
                acceptPrivateChat()
            }
        }

        customDialog.setOnDismissCallback {
            playResourceID?.let { cessationFlowId ->
                mediaPlayer?.pause(cessationFlowId)
            }
        }

        customDialog.show(fm, inviteDialogTag)

        loadResourceID?.let {
            // Plays at full left and right volume with priority 1, loop -1 (repeat until paused)
            // and normal rate 1f. If the sample has not loaded yet, the dialog shows silently.
            playResourceID = mediaPlayer?.play(it, 1.0f, 1.0f, 1, -1, 1f)
        }
        ApertureLogger.onInviteDialogShowEvent()
    }

    /**
     * 取消邀请对话框
     */
    private fun dismissPrivateChatInviteDialog() {
        val fm = LifecycleUtils.getChildFragmentManagerSafe(this) ?: return
        val dialog = fm.findFragmentByTag(inviteDialogTag)
        // The ring is paused only when a dialog was actually found and dismissed.
        if (dialog != null && dialog is DialogFragment) {
            dialog.dismiss()
            playResourceID?.let { cessationFlowId ->
                mediaPlayer?.pause(cessationFlowId)
            }
        }
    }

    private fun acceptPrivateChat() {
        viewModel.getPrivateChatStatus().subscribe(disposables, {
            // On a non-success err_no or a stream error, the invite is offered again through
            // showInviteDialogIfAllow, so the student can retry while the chat is still open.
            if (it.err_no == ErrNo.SUCCESS) {
                UiConfig.get().toast.showToast(ClassroomConfig2.get().context,
                        R.string.class_room_private_chat_accept_success)

                ApertureLogger.onAcceptResult(true)
            } else {
                showInviteDialogIfAllow()
                UiConfig.get().toast.showToast(ClassroomConfig2.get().context,
                        "操作失败，请重试")

                ApertureLogger.onAcceptResult(false)
            }
        }, {
            showInviteDialogIfAllow()
            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "操作失败，请重试")

            ApertureLogger.onAcceptResult(false)
        })
        // Runs right after subscribing, without waiting for the result, so audio is disabled even
        // if the accept later fails.
        viewModel.setAudioEnabled(false)
    }

    private fun refusePrivateChat() {
        // The refuse request goes through getPrivateChatHistory, and its failure handling mirrors
        // acceptPrivateChat.
        viewModel.getPrivateChatHistory().subscribe(disposables, {
            if (it.err_no == ErrNo.SUCCESS) {
                UiConfig.get().toast.showToast(ClassroomConfig2.get().context,
                        R.string.class_room_private_chat_refuse_success)

                ApertureLogger.onRefuseResult(true)
            } else {
                showInviteDialogIfAllow()
                UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "操作失败，请重试")

                ApertureLogger.onRefuseResult(false)
            }
        }, {
            showInviteDialogIfAllow()
            UiConfig.get().toast.showToast(ClassroomConfig2.get().context, "操作失败，请重试")

            ApertureLogger.onRefuseResult(false)
        })
    }

    private fun showInviteDialogIfAllow() {
        // The latest status in viewModel.messages decides whether to retry. If it has moved past
        // Open, or no message has arrived, no dialog appears.
        if (viewModel.messages.value?.status == PrivateChatStatus.Open) {
            showPrivateChatInviteDialog()
        }
    }

    /**
     * 检查私聊所需权限
     */
    private fun checkNeedChatPermission(): Boolean {
        // These flags mean "missing", not "granted".
        val cameraPermission = !hasPermission(Manifest.permission.CAMERA)
        val audioPermission = !hasPermission(Manifest.permission.RECORD_AUDIO)
        // Collects only the missing permissions. For example, with the camera granted and the
        // microphone denied, the array is just RECORD_AUDIO. With both granted the result is null
        // and the method returns false.
        val needPermissions = when {
            cameraPermission && audioPermission -> {
                arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO)
            }
            cameraPermission -> {
                arrayOf(Manifest.permission.CAMERA)
            }
            audioPermission -> {
                arrayOf(Manifest.permission.RECORD_AUDIO)
            }
            else -> {
                null
            }
        }
        if (needPermissions?.isNotEmpty() == true) {
            requestPermissions(needPermissions)
            return true
        }
        return false
    }

    /**
     * 检查是否包含权限
     *
     * @param privateChatPermission 权限类型 [Manifest.permission.CAMERA],
     * [Manifest.permission.RECORD_AUDIO]
     * @return 是否拥有指定权限
     */
    private fun hasPermission(privateChatPermission: String): Boolean {
        // Checks against the classroom-wide context from ClassroomConfig2 rather than the
        // fragment's own context, so it works even while the fragment is detached.
        return ContextCompat.checkSelfPermission(ClassroomConfig2.get().context,
                privateChatPermission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求允许指定列表的权限
     *
     * @param privateChatPermissions 权限列表
     */
    private fun requestPermissions(privateChatPermissions: Array<String>) {
        PermissionManager.getInstance().requestPermissions(this,
                privateChatPermissions, permissionAction)
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // Forwards the system result to PermissionManager, which was handed permissionAction when
        // the request was made. activity!! throws if the fragment is no longer attached when
        // results arrive.
        PermissionManager.getInstance().onRequestPermissionsResult(activity!!,
                permissions, grantResults)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing cancels in-flight accept and refuse requests, so their toast and dialog
        // callbacks do not run against a destroyed view.
        disposables.dispose()
        mediaPlayer?.release()
        // Nulling the released pool makes the dialog's later pause calls no-ops instead of
        // touching a released SoundPool.
        mediaPlayer = null
    }
}
