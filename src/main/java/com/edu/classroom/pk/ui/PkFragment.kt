/*
 * Drives the in-class PK (team competition) overlay inside a parent fragment. Its setup arguments
 * are read lazily from the Bundle built by newInstance. onAttach injects the view model factory,
 * and onActivityCreated then scopes PkPanelViewModel to the parent fragment and subscribes to its
 * streams. Score and chat messages are handled one at a time through concatMapCompletable, while
 * LiveData observers drive the board, hotkey, match views and a dimmed background. endRoundIndex,
 * endRoundPkId and lastHotkeyIsClosed are shared between the widget listeners and the score
 * handler, and host-facing events go out through PkProcessListener.
 */
package com.edu.classroom.pk.ui

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.edu.android.daliketang.R
import com.edu.classroom.base.di.CommonUtils
import com.edu.classroom.base.log.EventLogger
import com.edu.classroom.base.rx.disposeBy
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.utils.JsonUtils
import com.edu.classroom.pk.api.bean.PkAction
import com.edu.classroom.pk.api.bean.PkMessage
import com.edu.classroom.pk.api.bean.PkResult
import com.edu.classroom.pk.api.bean.PkTeamChatMessage
import com.edu.classroom.pk.api.bean.PkUserInfo
import com.edu.classroom.pk.di.DaggerPkComponent
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel
import com.edu.classroom.pk.ui.widget.PkBoardView
import com.edu.classroom.pk.ui.widget.PkHotKeyView
import com.edu.classroom.pk.ui.widget.PkMatchView
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiPredicate
import kotlinx.android.synthetic.main.fragment_pk_anim.*
import org.json.JSONObject
import org.jetbrains.anko.AnkoLogger
import javax.inject.Inject

class PkFragment : Fragment(), AnkoLogger {

    // PK 模块入参
    private val roomId: String by lazy {
        // Lazy, so a missing key only throws on first read, which happens when onActivityCreated
        // passes the ids to the view model.
        arguments?.getString("room_id") ?: throw IllegalArgumentException("room_id is null")
    }
    private val isPlayback: Boolean by lazy {
        // Reads with get plus a safe cast, so a value stored under this key that is not a Boolean
        // also throws.
        arguments?.get("is_playback") as? Boolean ?: throw IllegalArgumentException("is_playback is null")
    }
    // 当前登录用户id
    private val curUserId: String by lazy {
        arguments?.getString("user_id") ?: throw IllegalArgumentException("user_id is null")
    }
    private val curUserName: String by lazy {
        arguments?.getString("user_name") ?: throw IllegalArgumentException("user_name is null")
    }
    // 当前登录用户所在的小班 id
    private val xiaobanId: String by lazy {
        arguments?.getString("xiaoban_id") ?: throw IllegalArgumentException("xiaoban_id is null")
    }
    private val avatar: String by lazy {
        arguments?.getString("user_avatar") ?: throw IllegalArgumentException("user_avatar is null")
    }

    /**
     * Highest round index whose end-of-round animation has already played for endRoundPkId; -1
     * means none yet, so round 0 still passes the greater-than test.
     */
    private var endRoundIndex: Int = -1
    // PK id that endRoundIndex belongs to
    private var endRoundPkId: Any? = null
    // 记录展开 PK 面板时 hotkey 面板是否已关闭
    private var lastHotkeyIsClosed: Boolean = true

    /**
     * Filled by the Dagger component in onAttach, which runs before onActivityCreated reads it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<PkPanelViewModel>

    private lateinit var viewModel: PkPanelViewModel

    /**
     * Nulled in onDestroyView, so widget callbacks arriving after the view is gone reach no host.
     */
    private var processListener: PkProcessListener? = null

    /**
     * Holds the score and chat subscriptions; onDestroyView calls clear rather than dispose, so
     * the same container accepts new subscriptions if the view is created again.
     */
    private val disposable by lazy { CompositeDisposable() }

    companion object {

        // 创建一个PkFragment
        @JvmStatic
        @JvmOverloads
        fun newInstance(roomId: String,
                        isPlayback: Boolean,
                        xiaobanId: String,
                        userName: String,
                        userId: String,
                        avatar: String): PkFragment {
            // Every key written here matches one read by the lazy argument properties above.
            val fm = PkFragment()
            val args = Bundle().apply {
                putString("room_id", roomId)
                putBoolean("is_playback", isPlayback)
                putString("xiaoban_id", xiaobanId)
                putString("user_id", userId)
                putString("user_name", userName)
                putString("user_avatar", avatar)
            }
            fm.arguments = args
            return fm
        }
    }

    // Fragment生命周期，依赖注入
    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModelFactory is ready before any later
        // lifecycle step uses it.
        DaggerPkComponent.builder()
                .commonComponent(CommonUtils.getCommonComponent())
                .build().inject(this)
        super.onAttach(context)
    }

    // Fragment生命周期，layout加载，并没有挂载到父布局上
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val root = inflater.inflate(R.layout.fragment_pk_anim, container, false)
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // viewModel，通过 ViewModelFactory 创建
        viewModel = ViewModelProviders.of(parentFragment!!, viewModelFactory)[PkPanelViewModel::class.java]
        // The ids are pushed before initViews and the subscriptions below, so they are already set
        // when the first score or chat message is handled.
        viewModel.setXiaobanId(xiaobanId)
        viewModel.setCurUserId(curUserId)
        viewModel.setAvatar(avatar)
        viewModel.setRoomId(roomId)
        viewModel.setCurUserName(curUserName)
        initViews()
        // 比分消息
        viewModel.scoreSubject().distinctUntilChanged(TeamRoundPredicate).concatMapCompletable { score ->
            updateTeamData(score)
        }.disposeBy(disposable)
        // 展示队员聊天消息
        viewModel.chatSubject().concatMapCompletable { chatBean ->
            showTeamChatMsg(chatBean)
        }.disposeBy(disposable)
        // 控制 PK 面板的显隐
        viewModel.boardVisibility().observe(this, Observer {
            // The Triple's first value picks show or hide, and the other two are passed straight
            // to showBoard.
            it ?: return@Observer
            if (it.first) {
                pkBoard.showBoard(it.second, it.third)
            } else {
                // Hiding resets the board, marks the hotkey panel as closed and tells the view
                // model, the same steps updateTeamData takes at round end.
                EventLogger.logEvent("pk", "hidePkBoardFinally", null, null, null, null)
                pkBoard.reset()
                pkBoard.visibility = View.GONE
                lastHotkeyIsClosed = true
                viewModel.onBoardHidden()
            }
        })
        // 控制 hotKeyWords 展示隐藏
        viewModel.hotKeyWords().observe(this, Observer {
            it ?: return@Observer
            if (it.first) {
                pkHotKey.showHotWords(it.second)
            } else {
                // ensurePanelVisible is only called when the hotkey view was showing before it is
                // hidden.
                if (pkHotKey?.visibility == View.VISIBLE) {
                    pkHotKey.ensurePanelVisible()
                }
                pkHotKey.visibility = View.GONE
            }
        })
        // PK的结果展示
        viewModel.matchResult().observe(this, Observer {
            it ?: return@Observer
            // The match view may still be GONE from layout, so it is made visible before the
            // result is drawn.
            if (pkMatchView.visibility == View.GONE) {
                pkMatchView.visibility = View.VISIBLE
            }
            pkMatchView.showMatchResult(it, xiaobanId)
        })
        // 一小轮PK的结果展示
        viewModel.roundResult().observe(this, Observer {
            it ?: return@Observer
            pkMatchView.showTeamRoundResult(it, xiaobanId)
            // The view model is told after the round result has been handed to the match view.
            viewModel.onRoundResultShown(it)
        })

        viewModel.pkResult().observe(this, Observer {
            it ?: return@Observer
            processListener?.onPkResult(it)
        })
        viewModel.phraseMap().observe(this, Observer {
            pkBoard?.setPhraseMap(it)
        })
        // 背景渐变动画
        viewModel.timer().observe(this, Observer {
            it ?: return@Observer
            // Pair of (run, holdMs). For example (true, 3000) fades in over 250 ms and starts a
            // 150 ms fade-out after 3000 ms; (true, 0) fades in and stays dimmed; false fades out
            // at once.
            if (it.first) {
                if (it.second > 0) {
                    commonBackgroundAnim(250, 150, it.second)
                } else {
                    fadeInBg(250)
                }
            } else {
                fadeOutBg(150, 0)
            }
        })
        viewModel.boardHide().observe(this, Observer {
            // Only acts on a visible board, expanding it if it is collapsed.
            if (pkBoard != null && pkBoard.visibility == View.VISIBLE) {
                pkBoard.expandIfCollapsed()
            }
        })
    }

    private fun initViews() {
        pkHotKey.setOnHotKeyClickListener(object : PkHotKeyView.HotKeyListener {
            // 点击 hotkey
            override fun onHotKeyClicked(type: Int, content: String, teamId: Int, comboType: String) {
                // Type 0 always sends an action. Type 1 with teamId below 1 returns without
                // telling the listener; 1 to 9 sends a team chat addressed only to the user's own
                // xiaoban; 10 and above sends an action. For example teamId 5 goes to team chat
                // and 12 to sendAction. Any other type only notifies the listener.
                if (type == 0) {
                    viewModel.sendAction(PkAction(1, content))
                } else if (type == 1) {
                    if (teamId < 1) {
                        return
                    }
                    if (teamId < 10) {
                        val action = PkTeamChatMessage(roomId, PkAction(1, content),
                                PkUserInfo(curUserId, xiaobanId, avatar, curUserName), mutableListOf(xiaobanId), -1)
                        viewModel.sendTeamChat(action, true)
                    } else {
                        viewModel.sendAction(PkAction(1, content))
                    }
                }
                processListener?.onHotKeyClick(type, content, teamId, comboType)
            }

            override fun onPanelToggled(visible: Boolean) {
                processListener?.onHotKeyVisibilityChanged(visible)
            }
        })
        pkBoard.setOnPkBoardListener(object : PkBoardView.PkBoardListener {
            // PK 面板展开或收起
            override fun onExpandChanged(isExpand: Boolean) {
                if (isExpand) {
                    // Saves what ensurePanelVisible returns, so the collapse branch knows whether
                    // to bring the hotkey panel back.
                    lastHotkeyIsClosed = pkHotKey.ensurePanelVisible()
                    processListener?.onBoardVisibilityChanged(true)
                } else {
                    if (!lastHotkeyIsClosed) {
                        pkHotKey.showPanelIfReady()
                    }
                    processListener?.onBoardVisibilityChanged(false)
                    if (!lastHotkeyIsClosed) {
                        processListener?.onHotKeyVisibilityChanged(false)
                    }
                }
            }

            // The board hid itself, so the hotkey panel counts as closed and a later collapse will
            // not reopen it.
            override fun onAutoHide() {
                lastHotkeyIsClosed = true
                viewModel.onBoardHidden()
            }
        })
        pkMatchView.setOnAnimListener(object : PkMatchView.AnimListener {
            override fun onFadeEnd(teamRoundData: PkMessage) {
                processListener?.onRoundAnimEnd()
            }

            // Clears the round result, then picks the first team whose xiaobanId differs from the
            // user's; with no such team no tip is shown. The tip text is the first phrase under
            // key "12" in the phrase map when there is one, otherwise the string resource, and the
            // bracketed placeholder is replaced with the opponent team's name.
            override fun onResultEnd(teamRoundData: PkMessage) {
                viewModel.clearRoundResult()
                val otherTeamInfo = teamRoundData.teams()?.firstOrNull {
                    it.xiaobanId() != xiaobanId
                }
                otherTeamInfo ?: return
                val tip = if (viewModel.phraseMap().value?.get("12")?.phrases()?.isNotEmpty() == true) {
                    viewModel.phraseMap().value?.get("12")?.phrases()!![0]
                } else {
                    resources.getString(R.string.pk_match_sys_tip)
                }
                viewModel.showTip(tip.replace("【对手小班名称】", otherTeamInfo.name(), false))
            }
        })
    }

    // 展示队员聊天消息
    private fun showTeamChatMsg(c: PkTeamChatMessage): Completable {
        // Completes at once after updating the board, so concatMapCompletable only moves to the
        // next chat message after this one is handled.
        return Completable.create { emitter: CompletableEmitter->
            pkBoard.updateTeamChat(c, xiaobanId, curUserId)
            // 展示自己队员上送的消息
            if (c.user().xiaobanId() == xiaobanId && c.count() > 0) {
                // A positive count is shown only for the user's own team; a count of 0 shows the
                // default text for any team; other cases show no count message.
                viewModel.showCountMsg(String.format(getString(R.string.pk_live_count_msg), c.count().toString()))
            } else if (c.count() == 0) {
                viewModel.showCountMsg(getString(R.string.pk_live_count_msg_default))
            }
            emitter.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { }
                .doOnDispose { }
                .doOnSubscribe { }
    }

    /**
     * Status 2 ends the round: the board and hotkey panel are closed, a result code is set and the
     * round animation plays. Any other status only refreshes a visible board.
     */
    private fun updateTeamData(c: PkMessage): Completable {
        return Completable.create { emitter: CompletableEmitter->
            // status 为 2 时收起面板并展示结果
            if (c.status() == 2) {
                if (pkBoard != null && pkBoard.visibility == View.VISIBLE) {
                    pkBoard.reset()
                    pkBoard.visibility = View.GONE
                    lastHotkeyIsClosed = true
                    viewModel.onBoardHidden()
                }

                if (pkHotKey != null && pkHotKey.visibility == View.VISIBLE) {
                    pkHotKey.ensurePanelVisible()
                }
                pkHotKey.visibility = View.GONE
                processListener?.onHotKeyVisibilityChanged(true)

                // userResults entries are matched by comparing userId with the xiaoban id. Both
                // found gives 2, only ours gives 1, only the other gives 3, and a null or empty
                // list gives 0. For example [ours] sets 1, and [ours, other] sets 2.
                if (c.userResults() != null && c.userResults()?.isNotEmpty() == true) {
                    val myData = c.userResults()?.firstOrNull { it.userId() == xiaobanId }
                    val otherData = c.userResults()?.firstOrNull { it.userId() != xiaobanId }
                    val hasMyData = myData != null
                    val hasOtherData = otherData != null
                    if (hasMyData && hasOtherData) {
                        c.setResult(2)
                    } else if (hasMyData) {
                        c.setResult(1)
                    } else if (hasOtherData) {
                        c.setResult(3)
                    }
                } else {
                    c.setResult(0)
                }

                // Each round index plays the round animation once per PK. endRoundIndex starts at -1
                // for each PK, so round 0 also shows; a repeated or older round only logs.
                if (c.pkId() != endRoundPkId) {
                    endRoundPkId = c.pkId()
                    endRoundIndex = -1
                }
                if (c.round() > endRoundIndex) {
                    // Fades in over 250 ms, holds, and starts a 150 ms fade-out 4000 ms after
                    // starting.
                    commonBackgroundAnim(250, 150, 4000)
                    pkMatchView.showRoundResult(c, xiaobanId)
                    endRoundIndex = c.round()
                }
                // Completable.create reports an exception thrown in its body as onError, which
                // would end the score stream, so logging failures are caught here and the round
                // still completes.
                try {
                    val javaSceneData = JSONObject()
                    javaSceneData.put("scene", if (isPlayback)"playback" else "live")
                    javaSceneData.put("pk_result", c.pkResult())
                    javaSceneData.put("origin_data", JsonUtils.gson().toJson(c))
                    val xdata = JSONObject()
                    xdata.put("room_id", roomId)
                    xdata.put("xiaoban_id", xiaobanId)
                    EventLogger.logEvent("pk", "result_show", null, null, javaSceneData, xdata)
                } catch (e: Exception) {
                }

            } else {
                // Mid-round updates are dropped while the board is hidden.
                if (pkBoard != null && pkBoard.visibility == View.VISIBLE) {
                    pkBoard.updateTeamData(c, xiaobanId)
                }
            }
            emitter.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
                .doOnComplete { }
                .doOnDispose { }
                .doOnSubscribe { }
    }


    // 同一场 PK 内分数或轮次回退、或前后两条均已结束时视为重复，不再处理
    private object TeamRoundPredicate : BiPredicate<PkMessage, PkMessage> {

        /**
         * distinctUntilChanged drops a message when this returns true. A new pkId always passes.
         * Within the same PK a message passes only if both teams' score and rounds did not go down
         * and the two messages are not both status 2. For example, previous scores 3 and 2
         * followed by equal scores with status 1 still pass, while two status-2 messages in a row
         * are dropped. Both messages need at least two teams.
         */
        override fun test(t1: PkMessage, t2: PkMessage): Boolean {
            if(t2.pkId() != t1.pkId()) {
                return false
            }
            val check =
                    t2.teams()!![0].score() >= t1.teams()!![0].score()
                            && t2.teams()!![0].rounds() >= t1.teams()!![0].rounds()
                    && t2.teams()!![1].score() >= t1.teams()!![1].score()
                            && t2.teams()!![1].rounds() >= t1.teams()!![1].rounds()
                    && (t2.status() == 2 && t1.status() == 2).not()
            return !check
        }
    }

    /**
     * The fade-out is scheduled with a delay of lastTime while the fade-in is still running, so
     * the overlay stays dimmed for roughly lastTime ms.
     */
    private fun commonBackgroundAnim(fadeInDuration: Long, fadeOutDuration: Long, lastTime: Long) {
        fadeInBg(fadeInDuration)
        fadeOutBg(fadeOutDuration, lastTime)
    }

    private fun fadeInBg(duration: Long) {
        // Animates the alpha of a black background from 0 to 179, and the listener uses a safe
        // call in case it fires after the view is gone.
        val va = ValueAnimator.ofInt(0, 179).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                wholeBg?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
            }
        }
        va.duration = duration
        va.start()
        // The overlay is made visible here and never set to GONE by this class; fadeOutBg only
        // brings its alpha back to 0.
        wholeBg.visibility = View.VISIBLE
    }

    private fun fadeOutBg(duration: Long, delay: Long) {
        val va = ValueAnimator.ofInt(179, 0).apply {
            interpolator = LinearInterpolator()
            addUpdateListener {
                wholeBg?.setBackgroundColor(Color.argb(it.animatedValue as Int, 0, 0, 0))
            }
        }
        va.duration = duration
        // With a delay of 0, as from the timer observer, the fade-out starts immediately.
        va.startDelay = delay
        va.start()
    }

    /**
     * The host registers here to receive the callbacks below; the field is cleared again in
     * onDestroyView.
     */
    fun setPkProcessListener(listener: PkProcessListener) {
        processListener = listener
    }

    override fun onDestroyView() {
        // clear disposes the score and chat subscriptions before the widgets they update are reset
        // and released.
        disposable.clear()
        pkBoard?.reset()
        pkHotKey?.release()
        processListener = null
        viewModel.boardVisibility().removeObservers(this)
        viewModel.hotKeyWords().removeObservers(this)
        viewModel.matchResult().removeObservers(this)
        viewModel.roundResult().removeObservers(this)
        viewModel.pkResult().removeObservers(this)
        wholeBg?.animate()?.cancel()
        super.onDestroyView()
    }


    /**
     * Callbacks to the hosting code about results, panel visibility, round animations and hotkey
     * clicks.
     */
    interface PkProcessListener {

        fun onPkResult(c: PkResult)

        fun onBoardVisibilityChanged(isVisible: Boolean)

        fun onHotKeyVisibilityChanged(isVisible: Boolean)

        fun onRoundAnimEnd()

        /**
         * The value passed as enterChat is the comboType from the hotkey click.
         */
        fun onHotKeyClick(type: Int, content: String, teamId: Int, enterChat: String)
    }
}
