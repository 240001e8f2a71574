/*
 * Runs a tap-to-collect envelope overlay. The view model is registered as a lifecycle observer and
 * as this view's listener, and it calls back through the EnvelopeBatterView methods to show the
 * envelope, tick the countdown, report results and honors, and feed barrage items. Each show
 * builds a fresh BatterEnvelopeView and BarrageLayout inside envelopeLayout on the main thread.
 * Each close tears them down, clears the view model's data and rewinds the looping background
 * music. Sounds and vibrations run on two HandlerThreads created in onActivityCreated, and
 * exitRoom, reached from onDestroy, quits both threads and releases the player.
 */
package com.edu.classroom.envelope.batter.ui

import android.Manifest
import com.edu.classroom.base.config.ClassroomConfig2
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresPermission
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.n
import com.edu.android.daliketang.R
import com.edu.classroom.base.applog.EventSink
import com.edu.classroom.base.config.ClassroomConfig
import com.edu.classroom.base.ntp.NtpClock
import com.edu.classroom.base.ui.TouchGestureDispatcher
import com.edu.classroom.base.ui.UiConfig
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.envelope.api.EnvelopeLogger
import com.edu.classroom.envelope.barrage.layout.BarrageLayout
import com.edu.classroom.envelope.barrage.controller.BarrageController
import com.edu.classroom.envelope.barrage.controller.DefaultBarrageController
import com.edu.classroom.envelope.barrage.view.AbsBarrage
import com.edu.classroom.envelope.batter.di.EnvelopeFragmentInjector
import com.edu.classroom.envelope.batter.view.BatterEnvelopeView
import com.edu.classroom.envelope.batter.view.EnvelopeViewCallback
import com.edu.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel
import com.edu.classroom.envelope.batter.viewmodel.EnvelopeBatterView
import com.edu.classroom.envelope.sound.SoundHelper
import javax.inject.Inject

class BatterEnvelopeFragment : Fragment(), EnvelopeBatterView {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory<BatterAndOtherEnvelopeViewModel>
    @Inject
    lateinit var appLog: EventSink

    private lateinit var envelopeLayout: ConstraintLayout
    private lateinit var viewModel: BatterAndOtherEnvelopeViewModel
    private var mBarrageLayout: BarrageLayout? = null
    private var mEnvelopeView: BatterEnvelopeView? = null
    private var mBarrageController: BarrageController? = null
    /**
     * Bound to the main looper, so all view building and teardown is queued here and runs in
     * posting order.
     */
    private lateinit var mViewHandler: Handler
    /**
     * The sound and vibrator handlers are nullable because exitRoom sets them to null. Every use
     * goes through ?., so requests that arrive after exit are dropped.
     */
    private var mVibratorHandler: Handler? = null
    private var mSoundHandler: Handler? = null
    private lateinit var mSoundThread: HandlerThread
    private lateinit var mVibratorThread: HandlerThread
    /**
     * Stays null if create returns null or throws, and every use is guarded with ?., so the
     * overlay then simply runs without music.
     */
    private var mediaPlayer: MediaPlayer? = null
    private lateinit var rootView: View
    @Inject
    lateinit var gestureDetectHelper: TouchGestureDispatcher
    private lateinit var soundHelper: SoundHelper
    private var vibrator: Vibrator? = null

    override fun onAttach(context: Context) {
        // Injection runs here so that viewModelFactory, appLog and gestureDetectHelper are set
        // before onActivityCreated and the touch handling use them.
        ComponentFinder.findComponent(EnvelopeFragmentInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.batter_envelope_fragment, container, false)
        envelopeLayout = rootView.findViewById<View>(R.id.envelopeLayout) as ConstraintLayout
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The threads are lateinit and are quit in exitRoom, so onActivityCreated must run before
        // exitRoom or playSound can touch them.
        mVibratorThread = HandlerThread("vibrator_thread")
        mVibratorThread.start()
        mVibratorHandler = Handler(mVibratorThread.looper)
        mSoundThread = HandlerThread("sound_thread")
        mSoundThread.start()
        mSoundHandler = Handler(mSoundThread.looper)
        mViewHandler = Handler(Looper.getMainLooper())

        soundHelper = SoundHelper()
        try {
            mediaPlayer = MediaPlayer.create(context, R.raw.hb_background)?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setVolume(1f, 1f)
                isLooping = true
            }
        } catch (e: RuntimeException) {
            EnvelopeLogger.error(e.message.toString())
        }

        // viewModel must be assigned before any closeEnvelope call, because the private
        // closeEnvelope starts with viewModel.clearData.
        viewModel = ViewModelProviders.of(this, viewModelFactory)[BatterAndOtherEnvelopeViewModel::class.java]
        lifecycle.addObserver(viewModel)
        viewModel.setEnvelopeListener(this)
        viewModel.observeEnvelope(this)

        context?.let {
            vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    private fun playSound(c: Int) {
        // Dropping queued sounds means only the newest request waits in line. For example, if
        // three click sounds are queued behind a playing one, only the last of them plays.
        mSoundHandler?.removeCallbacksAndMessages(null)
        mSoundHandler?.post(Runnable {
            soundHelper.playSound(context, c)
        })
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun showEnvelope() {
        EnvelopeLogger.info("batter_envelope_fragment: show envelope ${mediaPlayer?.isPlaying != true}")
        viewModel.setUiEnabled(true)
        // The listener forwards each event to gestureDetectHelper and returns true, so the layout
        // consumes every touch.
        envelopeLayout.setOnTouchListener { v, event ->
            gestureDetectHelper.dispatchTouchEvent(event)
            true
        }
        mViewHandler.post {
            context ?: return@post
            // Tears down any envelope that is still shown, so at most one envelope view and one
            // barrage layout exist at a time.
            closeEnvelope(false, false)
            initEnvelopeView(BatterEnvelopeView(context!!))
            initBarrageLayout(BarrageLayout(context!!))
            rootView.setBackgroundColor(Color.parseColor("#00000000"))
            // The barrage layout is added first, so the envelope view, as the later child, draws
            // above it.
            envelopeLayout.addView(mBarrageLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            envelopeLayout.addView(mEnvelopeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
            envelopeLayout.visibility = View.VISIBLE
            viewModel.enableTick()
            mEnvelopeView?.startShowAnimations()
            playSound(R.raw.hb_chuxian)
            // closeEnvelope pauses and rewinds the player, so a repeated show restarts the music
            // from the beginning rather than starting it twice.
            if (mediaPlayer?.isPlaying != true) {
                mediaPlayer?.start()
            }
        }
    }

    private fun initBarrageLayout(c: BarrageLayout) {
        mBarrageLayout = c
        mBarrageController = DefaultBarrageController(n.b(context, 40f).toInt(),
            n.b(context, 280f).toInt(), n.b(context, 40f).toInt(),
            c, 4, 600)
        c.setController(mBarrageController)
    }

    private fun initEnvelopeView(c: BatterEnvelopeView) {
        mEnvelopeView = c
        c.setBatterViewListener(object : EnvelopeViewCallback {

            // The countdown value is not used; each tick plays the same sound.
            override fun setState(countdown: Int) {
                playSound(R.raw.hb_daojishi)
            }

            // Clicks become possible only once the show animation reports start, and the countdown
            // begins at the same moment.
            override fun start() {
                rootView.setBackgroundColor(Color.parseColor("#B2000000"))
                playSound(R.raw.hb_kaishi)
                c.setClickEnable(true)
                viewModel.startCountdown()
            }

            @RequiresPermission(Manifest.permission.VIBRATE)
            override fun stop() {
                val clickCount = viewModel.getClickCount()
                val batterEnvelopeConfig = viewModel.getEnvelopeConfig()
                // Uses batter_second_cnt, or 5 when there is no config, times 14. With the
                // default, the limit is 70, so from the 71st click on, clicks neither vibrate nor
                // reach onEnvelopeClick.
                if (clickCount > (batterEnvelopeConfig?.batter_second_cnt ?: 5) * 14) {
                    // The receiving flag makes the limit toast appear only while the flag is
                    // unset; once it is set, later over-limit clicks return silently.
                    if (!viewModel.isReceiving()) {
                        viewModel.setReceiving(true)
                        // 无效触屏增加提示
                        context?.let {
                            UiConfig.get().toast.showToast(it, "点击次数达上限，让手指休息一下吧")
                        }
                    }
                    return
                }
                // A still-pending vibration is discarded so that fast taps do not queue a backlog
                // of 50 ms buzzes.
                mVibratorHandler?.removeCallbacksAndMessages(null)
                mVibratorHandler?.post {
                    try {
                        vibrator?.vibrate(50)
                    } catch (e: NullPointerException) {
                    }
                }
                viewModel.onEnvelopeClick()
            }

            override fun reset() {
                // The close is posted, with UI disabled first, and then the close event is logged.
                // Its duration is the NtpClock time now minus the view model's start time.
                closeEnvelope(false, true)
                appLog.onEvent("close_red_envelope_click", Bundle().apply {
                    putString("teacher_id", viewModel.roomManager.roomInfo.value?.teacher_id ?: "")
                    putInt("amount", viewModel.getAmount())
                    putString("duration", (NtpClock.currentTimeMillis() - viewModel.getStartTime()).toString())
                    putString("envelope_id", viewModel.getCurrentEnvelopeId())
                    putString("envelope_type", "quick")
                })
            }

            override fun onShowBarrage() {
                viewModel.showBarrage()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EnvelopeLogger.info("batter_envelope_fragment: fragment destroy")
        exitRoom()
    }

    override fun closeEnvelope(isForceCommit: Boolean, isPost: Boolean) {
        EnvelopeLogger.info("batter_envelope_fragment: close envelope forceCommit: $isForceCommit")
        // In posted mode, all pending main-thread work is cleared first, including a queued
        // showEnvelope, so a show cannot run after this close.
        if (isPost) {
            viewModel.setUiEnabled(false)
            mViewHandler.removeCallbacksAndMessages(null)
            mViewHandler.post { closeEnvelope(isForceCommit) }
        } else {
            closeEnvelope(isForceCommit)
        }
    }

    override fun exitRoom() {
        // Clears the main queue, then posts one final close followed by the player release. The
        // sound and vibrator threads are stopped right away, and on API 18 and later quitSafely
        // lets messages that are already due finish first.
        mViewHandler.removeCallbacksAndMessages(null)
        mViewHandler.post {
            closeEnvelope(false, false)
            mediaPlayer?.release()
            mediaPlayer = null
        }
        mSoundHandler?.removeCallbacksAndMessages(null)
        mSoundHandler = null
        soundHelper.release()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mSoundThread.quitSafely()
        } else {
            mSoundThread.quit()
        }
        mVibratorHandler?.removeCallbacksAndMessages(null)
        mVibratorHandler = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVibratorThread.quitSafely()
        } else {
            mVibratorThread.quit()
        }
    }

    /**
     * Runs on the main thread and clears the view model data before the views, so later view-model
     * callbacks find the view fields null and do nothing through ?..
     */
    private fun closeEnvelope(isForceCommit: Boolean) {
        viewModel.clearData(isForceCommit)
        mBarrageLayout?.stop()
        mBarrageLayout?.release()
        mBarrageLayout = null
        mBarrageController = null
        mEnvelopeView?.reset()
        // Detaching the listener before dropping the view stops its callbacks from reaching this
        // fragment afterwards.
        mEnvelopeView?.setBatterViewListener(null)
        mEnvelopeView = null
        envelopeLayout.removeAllViews()
        envelopeLayout.visibility = View.INVISIBLE
        EnvelopeLogger.info("batter_envelope_fragment: close envelope mediaPlayer ${mediaPlayer == null}" +
                " isPlaying ${mediaPlayer?.isPlaying == true}")
        // The player is rewound and paused only while it plays; a null or stopped player is left
        // untouched.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.seekTo(0)
            mediaPlayer?.pause()
        }
        // Pending sounds and vibrations from the closed envelope are dropped so they cannot fire
        // after the close.
        mVibratorHandler?.removeCallbacksAndMessages(null)
        mSoundHandler?.removeCallbacksAndMessages(null)
    }

    override fun onEndTick(time: String) {
        mEnvelopeView?.setCountDown(time)
    }

    override fun onEnd() {
        EnvelopeLogger.info("batter_envelope_fragment: envelope will show result in ui")
        playSound(R.raw.hb_jieguo)
        mEnvelopeView?.resetResultAnimations()
    }

    override fun updateResult(receiveSuccess: Boolean, receiveAmount: Long, batterCount: Int, avatar: String) {
        mEnvelopeView?.showResult(receiveSuccess, receiveAmount, batterCount, avatar)
    }

    override fun addBarrage(barrageList: List<AbsBarrage>): Boolean {
        // The limit is checked once, before adding. With 99 items already shown, a list of 5 is
        // still added in full, giving 104, while any list arriving at a count of 100 or more is
        // rejected with false.
        val currentBarrageCount = mBarrageController?.getBarrageCount() ?: 0
        if (currentBarrageCount < MAX_BARRAGE_COUNT) {
            barrageList.forEach { barrage ->
                mBarrageController?.addBarrage(barrage)
            }
            return true
        }
        return false
    }

    override fun onMultiClick(count: Int) {
        mEnvelopeView?.setMultiClickCount(count)
    }

    override fun onPlayClickSound() {
        playSound(R.raw.hb_dianji)
    }

    override fun onShowHonor(honor_url: String) {
        playSound(R.raw.hb_chenghao)
        mEnvelopeView?.showHonor(honor_url)
    }

    override fun showToast(toast: String) {
        // Uses the context from ClassroomConfig2 rather than the fragment's own, so showing a
        // toast does not depend on the fragment being attached.
        UiConfig.get().toast.showToast(ClassroomConfig2.get().context, toast)
    }

    companion object {

        /**
         * Number of active barrage items at or above which addBarrage refuses new lists.
         */
        private const val MAX_BARRAGE_COUNT = 100
    }
}
