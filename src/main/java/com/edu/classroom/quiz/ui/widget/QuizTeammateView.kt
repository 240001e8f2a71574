/*
 * Shows up to three teammates of a quiz group: a header with the group score and rank, one slot
 * per student with live video, and per-student authorization highlighting. Nothing updates until
 * setController registers a QuizViewCallback, which then drives score, roster, authorization,
 * texture release and camera-tip changes. Video for each user is requested through the controller
 * and cached as LiveData that fills in when the texture arrives. Authorization updates apply only
 * between setLoading(true) and setLoading(false), and handleAuthStatus turns the local user's
 * authorization start and end into an end event with its duration.
 */
package com.edu.classroom.quiz.ui.widget

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.edu.android.daliketang.R
import com.edu.classroom.authorize.state.AuthState
import com.edu.classroom.base.config.ClassroomConfig2
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.quiz.api.QuizLogger
import com.edu.classroom.texture_manager.TextureCallback
import edu.drariza.common.AuthStatus
import edu.drariza.common.AuthType
import edu.drariza.common.GroupAuth
import edu.drariza.common.GroupUserInfo
import edu.drariza.common.UserCurStatus

class QuizTeammateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val groupNameTv: AppCompatTextView
    private val groupScoreTv: TextView
    private val studentLayout: ConstraintLayout

    /**
     * Fixed slot order filled in init; index i of the roster list is shown in studentList[i].
     */
    private val studentList = mutableListOf<QuizTeammateItemView>()
    private val studentOne: QuizTeammateItemView
    private val studentTwo: QuizTeammateItemView
    private val studentThree: QuizTeammateItemView

    /**
     * Set to the slot bound to selfUserId in updateStudents and kept across later updates; used
     * for the position query and the keep-on-fighting animation.
     */
    private var myView: QuizTeammateItemView? = null

    /**
     * Number of slots filled by the last updateStudents, starting at 0, so the background height
     * is only changed when this count changes.
     */
    private var visibleCount = 0

    private val teammateBaseBg: ConstraintLayout

    private var controller: QuizVideoListener? = null
    private var gestureCallback: QuizEventListener? = null

    /**
     * True while the local user held full quiz authorization with time left at the last update;
     * authStartTime holds the millisecond clock value when it turned true.
     */
    private var authActive = false
    private var authStartTime = 0L

    private var roomId = ""
    private var quizId = ""

    /**
     * Gate set by setLoading; authorization pushes arriving while false are dropped.
     */
    private var canReceiveAuth = false

    private val selfUserId: String =
        ClassroomConfig2.get().accountInfo.userId.invoke()

    /**
     * One LiveData per user id, so repeated roster updates reuse the texture instead of requesting
     * it again.
     */
    private val textureViewCache = mutableMapOf<String, LiveData<TextureView>>()

    init {
        val view = View.inflate(context, R.layout.layout_quiz_teammate_view, this)
        groupNameTv = view.findViewById(R.id.quiz_group_name_tv)
        groupScoreTv = view.findViewById(R.id.quiz_group_score_tv)
        studentLayout = view.findViewById(R.id.quiz_teammate_student_layout)
        teammateBaseBg = view.findViewById(R.id.quiz_teammate_base_bg)

        studentOne = view.findViewById(R.id.quiz_teammate_student_one)
        studentTwo = view.findViewById(R.id.quiz_teammate_student_two)
        studentThree = view.findViewById(R.id.quiz_teammate_student_three)
        studentList.add(studentOne)
        studentList.add(studentTwo)
        studentList.add(studentThree)

        val drawable =
            ContextCompat.getDrawable(context, R.drawable.quiz_teammate_group_score_icon)
        // Compound drawables are drawn with the bounds set here, so they are given in pixels; at
        // density 3, 21.33 dp becomes 64 px and 16 dp becomes 48 px.
        drawable?.setBounds(0, 0, dpToPx(21.33f), dpToPx(16f))
        groupScoreTv.setCompoundDrawables(drawable, null, null, null)

        // Alpha is out of 255, so 30 is about 12% and 51 is 20% opacity.
        teammateBaseBg.background.alpha = 30
        groupScoreTv.background.alpha = 51
    }

    fun getStudentList() = studentList

    fun setGestureCallback(callback: QuizEventListener) {
        gestureCallback = callback
    }

    fun setController(controller: QuizVideoListener) {

        this.controller = controller

        controller.setDataListener(object : QuizViewCallback {
            override fun onUserStatus(totalScore: String?, totalRank: Int?) {
                // A null score becomes an empty string and a null rank becomes 0; the score text
                // goes into groupNameTv and the rank into groupScoreTv.
                updateGroupScore(totalScore ?: "", totalRank ?: 0)
            }

            override fun onGroupUsers(groupUserInfoList: List<GroupUserInfo>?) {
                updateStudents(groupUserInfoList?.toMutableList())
            }

            override fun onAuthorizeInfo(authState: AuthState?) {
                if (canReceiveAuth) {
                    updateAuth(authState)
                }
            }

            override fun setLoading(start: Boolean) {
                // Turning loading off also clears every slot's authorization state through
                // updateAuth(null).
                canReceiveAuth = start
                if (!start) {
                    updateAuth(null)
                }
                QuizLogger.logInfo("QuizTeammateView, startReceiveAuthStatus, start=$start")
            }

            override fun setMuted(isMuted: Boolean) {
                // Textures are released when isMuted is false, and the cache is emptied so the
                // next roster update requests them again.
                if (!isMuted) {
                    releaseTextureViews()
                }
            }

            override fun setVisible(visible: Boolean) {
                QuizLogger.logInfo("QuizTeammateView-onTeacherCloseCameraTipsShow $visible")
                setSelfCameraTips(visible)
            }
        })
    }


    fun setSelfCameraTips(visible: Boolean) {
        getSelfView()?.setGestureTipsHidden(visible)
    }

    fun setRoomInfo(roomId: String, quizId: String) {
        this.roomId = roomId
        this.quizId = quizId
    }

    fun getMyPositionInTeam(): Pair<Int, Int>? {
        // Returns the bottom-right corner of the local user's slot in window coordinates, e.g.
        // location (100, 200) and size 80×60 give (180, 260); null before layout gives it a width
        // or when no slot is the local user.
        return if (myView != null && myView?.width != 0) {
            myView?.let {
                val location = IntArray(2)
                it.getLocationInWindow(location)
                Pair(location[0] + it.width, location[1] + it.height)
            }
        } else {
            null
        }
    }

    private fun updateGroupScore(totalScore: String, rank: Int) {
        groupNameTv.text = totalScore
        groupScoreTv.text = rank.toString()
    }

    private fun updateStudents(groupUserInfoList: MutableList<GroupUserInfo>?) {
        // Local count that shadows the field until compared below.
        var visibleCount = 0
        groupUserInfoList?.forEachIndexed { index, userInfo ->
            if (index >= 3) {
                return@forEachIndexed
            }
            visibleCount++
            val userId = userInfo.user_basic_info.user_id
            val textureVideoLiveData = getTextureLiveData(userId)
            // The elvis return leaves the whole method if a slot is missing, skipping the height
            // update.
            studentList.getOrNull(index)?.let {
                it.setViewInfo(TeammateViewInfo(roomId, userId, quizId))
                it.visibility = View.VISIBLE
                it.viewUserId = userId
                if (selfUserId == userId) {
                    it.bindUser(textureVideoLiveData, userInfo, true)
                    myView = it
                } else {
                    it.bindUser(textureVideoLiveData, userInfo, false)
                }

                // A teammate who has left is reported to the gesture callback by user id.
                if (userInfo.user_current_state?.user_cur_status == UserCurStatus.Leave) {
                    gestureCallback?.onQuizIdChanged(userId)
                }

                // A new listener is attached on every roster update, bound to this slot and user.
                it.setOnMutedClick(CameraListener(it, userId, this))
            } ?: return
        }

        // 可见控件数量改变才需要更新 UI
        if (this.visibleCount != visibleCount) {
            updateTeamHeight(visibleCount)
        }
    }

    private fun updateTeamHeight(visibleCount: Int) {
        this.visibleCount = visibleCount
        // With three or more visible slots the height becomes 0, which under ConstraintLayout
        // means match constraints; otherwise it is fixed at 45 dp. post defers the change until
        // queued layout work has run.
        if (visibleCount >= 3) {
            teammateBaseBg.post {
                teammateBaseBg.layoutParams = teammateBaseBg.layoutParams?.apply {
                    height = 0
                }
            }
        } else {
            teammateBaseBg.post {
                teammateBaseBg.layoutParams = teammateBaseBg.layoutParams?.apply {
                    height = dpToPx(45f)
                }
            }
        }
    }

    private fun updateAuth(authState: AuthState?) {
        if (authState != null) {
            val authUids = getAuthorizedUserIds(authState.groupAuth)
            val uid = ClassroomConfig2.get().accountInfo.userId.invoke()
            // The local user counts as authorized only with full quiz authorization and a positive
            // timeCount.
            val myAuth = authUids.contains(uid) && authState.timeCount > 0
            handleAuthStatus(authState.switchOn, myAuth, authState.timeCount)
            studentList.forEachIndexed { _, view ->
                val viewUserId = view.viewUserId ?: ""
                view.updateAuthState(
                    authUids.contains(viewUserId) && authState.timeCount > 0,
                    authState.userInfoList?.firstOrNull { viewUserId == it.user_basic_info?.user_id }
                        ?.user_competition_info?.auth_index,
                    authState.roundIndex,
                    authState.timeCount
                )
            }
        } else {
            resetStudents()
            authActive = false
        }
    }

    private fun handleAuthStatus(open: Boolean, start: Boolean, timeCount: Int) {
        // Only transitions matter: off to on records the start time, on to off sends the end
        // event.
        if (start && !authActive) {
            authStartTime = System.currentTimeMillis()
        } else if (!start && authActive) {
            val durationSec = (System.currentTimeMillis() - authStartTime) / 1000
            controller?.onAuthEndEvent(Bundle().apply {
                // Duration is included only for 0 to 14 seconds, so a 20-second authorization
                // sends only the status; status is "timeout" when timeCount reached 0, otherwise
                // "right".
                if (durationSec in 0..14) {
                    putLong("duration", durationSec)
                }
                putString("status", if (timeCount == 0) "timeout" else "right")
            })
        }
        // The keep-on-fighting animation plays only when the switch is on, authorization just
        // ended and the timer ran out.
        if (open && !start && authActive && timeCount == 0) {
            myView?.playKeepOnFighting()
        }
        authActive = start
    }

    private fun resetStudents() {
        studentList.forEach { it.updateAuthState(false, 0, 0, 0) }
    }

    private fun getTextureLiveData(userId: String): LiveData<TextureView> {
        // On a miss the new LiveData is cached before the texture arrives; postValue can be called
        // from any thread.
        return textureViewCache[userId]
            ?: MutableLiveData<TextureView>().apply {
                acquireTexture(userId, object : TextureCallback {
                    override fun onTextureReady(textureView: TextureView) {
                        postValue(textureView)
                    }
                })
            }.also { textureViewCache[userId] = it }
    }

    private fun acquireTexture(userId: String, callback: TextureCallback) {
        controller?.acquireTextureView(userId, callback)
    }

    private fun releaseTextureViews() {
        // Every cached user is released through the controller before the map is cleared.
        textureViewCache.keys.forEach {
            controller?.releaseTextureView(it)
        }
        textureViewCache.clear()
    }

    private fun muteVideo(
        muted: Boolean,
        callback: (Boolean) -> Unit
    ) {
        controller?.muteVideo(muted, callback)
    }

    private fun dpToPx(dp: Float): Int {
        // Adding 0.5 rounds to the nearest pixel, e.g. 45 dp at density 2.75 is 123.75 + 0.5,
        // truncated to 124.
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun showToast(stringId: Int) {
        context?.let {
            UiConfig.get().toast.showToast(it, context.resources.getString(stringId))
        }
    }

    private fun getAuthorizedUserIds(groupAuth: GroupAuth?): List<String> {
        groupAuth ?: return emptyList()
        val userIds = mutableListOf<String>()
        // Collects user ids whose quiz-type entry is AuthStatusFullAuth; null values and missing
        // quiz entries are skipped.
        for ((k, v) in groupAuth.UserAuthMap) {
            val status = v?.AuthMap?.get(AuthType.AuthTypeQuiz.value)?.auth_status
            if (status == AuthStatus.AuthStatusFullAuth) {
                userIds.add(k)
            }
        }
        return userIds
    }

    fun getSelfView(): QuizTeammateItemView? {
        // Returns the first slot reporting isSelf, or null when none does.
        studentList.forEachIndexed { _, view ->
            if (view.isSelf()) {
                return view
            }
        }
        return null
    }

    /**
     * Per-slot camera handler: mute toggles go through the controller, and open and visibility
     * events are forwarded with this slot's user id.
     */
    private inner class CameraListener(
        private val itemView: QuizTeammateItemView,
        private val userId: String,
        val teammateView: QuizTeammateView
    ) : QuizStateListener {

        override fun onPlaybackChanged(muted: Boolean) {
            teammateView.muteVideo(muted, MuteToggleCallback(muted))
        }

        override fun onQuizData(data: Bundle) {
            teammateView.controller?.onCameraOpenEvent(data)
        }

        override fun onVisibilityChanged(isOpened: Boolean) {
            QuizLogger.logInfo("onCameraStatus isOpened$isOpened")
            gestureCallback?.onQuizStateChanged(this.userId, isOpened)
        }

        /**
         * Applies the mute result to the slot: on failure it shows the matching error toast and
         * sets the camera back to its state before the request (on if muting failed); on success
         * it sets the camera to the requested state.
         */
        private inner class MuteToggleCallback(private val muted: Boolean) : (Boolean) -> Unit {
            override fun invoke(success: Boolean) {
                when {
                    !success -> {
                        val resId = if (!muted) {
                            R.string.quiz_failed_open_video
                        } else {
                            R.string.quiz_failed_close_video
                        }
                        showToast(resId)
                        itemView.setCameraOn(muted)
                    }
                    else -> {
                        itemView.setCameraOn(!muted)
                        QuizLogger.logInfo("onOpenCamera")
                    }
                }
            }
        }
    }

    companion object
}
