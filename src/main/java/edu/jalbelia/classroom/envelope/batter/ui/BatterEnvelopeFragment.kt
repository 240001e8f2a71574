/*
 * Runs a rapid-tap red envelope screen. It places a tap-driven envelope view over a barrage layer
 * inside envelopeLayout, loops background music with MediaPlayer, plays effect sounds on one
 * HandlerThread and vibrates on another. The fragment passes itself to the view model as
 * BatterEnvelopeListener, and the view model's calls (showEnvelope, onEndTick, onEnd,
 * updateResult, addBarrage and others) drive the views. Clicks, countdown start and the close
 * button go back to the view model through the envelope view's BatterViewListener. Injection in
 * onAttach and thread, handler and view model setup in onActivityCreated must happen before any of
 * these callbacks, and onDestroy tears everything down through exitRoom.
 */
package edu.jalbelia.classroom.envelope.batter.ui

import android.Manifest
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
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresPermission
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.bytedance.common.utility.DisplayUtils
import com.edu.android.daliketang.R
import edu.jalbelia.classroom.base.applog.AppLog
import edu.jalbelia.classroom.base.config.ClassroomConfig
import edu.jalbelia.classroom.base.ntp.NtpClock
import edu.jalbelia.classroom.base.ui.GestureDetectHelper
import edu.jalbelia.classroom.base.ui.ToastHelper
import edu.jalbelia.classroom.base.ui.di.FragmentInjector
import edu.jalbelia.classroom.base.ui.viewmodel.ViewModelFactory
import edu.jalbelia.classroom.envelope.api.EnvelopeLogger
import edu.jalbelia.classroom.envelope.barrage.controller.BarrageController
import edu.jalbelia.classroom.envelope.barrage.controller.BarrageControllerImpl
import edu.jalbelia.classroom.envelope.barrage.view.AbsBarrage
import edu.jalbelia.classroom.envelope.barrage.widget.BarrageLayout
import edu.jalbelia.classroom.envelope.batter.di.BatterEnvelopeComponent
import edu.jalbelia.classroom.envelope.batter.view.BatterEnvelopeView
import edu.jalbelia.classroom.envelope.batter.view.BatterViewListener
import edu.jalbelia.classroom.envelope.batter.viewmodel.BatterAndOtherEnvelopeViewModel
import edu.jalbelia.classroom.envelope.batter.viewmodel.BatterEnvelopeListener
import edu.jalbelia.classroom.envelope.sound.SoundHelper
import edu.drariza.common.RoomInfo
import javax.inject.Inject

/**
 * 狂点红包
 */
@Suppress("NAME_SHADOWING", "unused")
class BatterEnvelopeFragment : Fragment(), BatterEnvelopeListener {

    /**
     * Set by FragmentInjector in onAttach, along with the other injected fields.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<BatterAndOtherEnvelopeViewModel>

    @Inject
    lateinit var appLog: AppLog

    @Inject
    lateinit var gestureDetectHelper: GestureDetectHelper

    /**
     * Assigned in onActivityCreated, so any listener callback that reaches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: BatterAndOtherEnvelopeViewModel
    /**
     * Null if creation failed or threw, and set back to null once exitRoom has released it.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * This field and the two below belong to one showing of the envelope: showEnvelope recreates
     * them and closeEnvelope nulls them.
     */
    private var mBarrageLayout: BarrageLayout? = null
    private var mBarrageController: BarrageController? = null
    private var mEnvelopeView: BatterEnvelopeView? = null
    private lateinit var rootView: View
    private lateinit var envelopeLayout: ConstraintLayout
    /**
     * Nullable so that exitRoom can drop it, which turns later playSound posts into no-ops.
     */
    private var mSoundHandler: Handler? = null
    private var mVibratorHandler: Handler? = null
    /**
     * Main-looper handler that queues all view work, so exitRoom and closeEnvelope can cancel
     * pending UI steps by clearing it.
     */
    private lateinit var mViewHandler: Handler
    private lateinit var mSoundThread: HandlerThread
    private lateinit var mVibratorThread: HandlerThread
    private var vibrator: Vibrator? = null
    private lateinit var soundHelper: SoundHelper

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so the injected fields are set before the fragment
        // goes on.
        FragmentInjector.findComponent(BatterEnvelopeComponent::class.java, this)
            .inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.classroom_batter_envelope_fragment, container, false)
        envelopeLayout = rootView.findViewById(R.id.envelopeLayout)

        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //初始化子线程
        mVibratorThread = HandlerThread("vibrator_thread")
        // A HandlerThread has to be started before its looper is read, because getLooper returns
        // null for a thread that is not alive.
        mVibratorThread.start()
        mVibratorHandler = Handler(mVibratorThread.looper)
        mSoundThread = HandlerThread("sound_thread")
        mSoundThread.start()
        mSoundHandler = Handler(mSoundThread.looper)
        mViewHandler = Handler(Looper.getMainLooper())
        //初始化声音控制类
        soundHelper = SoundHelper()
        try {
            // create may return null, in which case apply is skipped and music calls further down
            // do nothing.
            mediaPlayer = MediaPlayer.create(context, R.raw.classroom_hb_background)?.apply {
                setAudioStreamType(AudioManager.STREAM_MUSIC)
                setVolume(1.0f, 1.0f)
                isLooping = true
            }
        } catch (e: RuntimeException) {
            EnvelopeLogger.error(e.message.toString())
        }
        //初始化viewModel
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(BatterAndOtherEnvelopeViewModel::class.java)
        // Registered as a lifecycle observer so the view model receives this fragment's lifecycle
        // events.
        lifecycle.addObserver(viewModel)
        // Hands this fragment to the view model as the listener for envelope state changes.
        viewModel.handleEnvelopeState(this)
        viewModel.observeData(this)
        //初始化震动控制类Vibrator
        context?.let {
            vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    /**
     * 播放音效
     * @param [soundId]
     */
    private fun playSound(soundId: Int) {
        // Drops any sound still waiting in the queue, so a quick run of calls plays only the
        // newest pending sound. A sound that is already playing is not stopped here.
        mSoundHandler?.removeCallbacksAndMessages(null)

        mSoundHandler?.post(object : Runnable {
            override fun run() {
                soundHelper.play(context, soundId)
            }
        })
    }

    /**
     * 显示红包界面并告知viewModel进入红包状态
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun showEnvelope() {
        EnvelopeLogger.info("batter_envelope_fragment: show envelope ${mediaPlayer?.isPlaying != true}")
        //设置view model 状态为红包界面处于可见状态
        viewModel.setUiVisible(true)
        //触控响应
        envelopeLayout.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(
                    v: View?,
                    event: MotionEvent
            ): Boolean {
                gestureDetectHelper.onTouchEvent(event)
                return true
            }
        })

        //切换到ui线程
        mViewHandler.post(object : Runnable {
            override fun run() {
                // The fragment may have been detached between the post and this run.
                if (context == null) {
                    return
                }
                // Runs synchronously, because exit is false, to remove any earlier envelope's
                // views and data so that a repeated showEnvelope does not stack views.
                closeEnvelope(false, false)

                initEnvelopeView(BatterEnvelopeView(context!!))
                initBarrageLayout(BarrageLayout(context!!))

                // Stays transparent until onStart dims it.
                rootView.setBackgroundColor(Color.parseColor("#00000000"))

                envelopeLayout.apply {
                    // The barrage is added first, so the envelope view is drawn above it.
                    addView(mBarrageLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    addView(mEnvelopeView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                    visibility = View.VISIBLE
                }
                viewModel.enableCountdown()

                mEnvelopeView?.startAnimation()

                playSound(R.raw.classroom_hb_chuxian)

                // Starts the music only when it is not already playing, so it is not restarted on
                // a repeated show.
                if (mediaPlayer?.isPlaying != true) {
                    mediaPlayer?.start()
                }
            }
        })

    }

    /**
     * 初始化弹幕View
     * @param [barrageLayout]
     */
    private fun initBarrageLayout(barrageLayout: BarrageLayout) {
        mBarrageLayout = barrageLayout

        // The dp sizes are converted to pixels for the screen density and truncated, so 40 dp at
        // density 2.0 becomes 80 px.
        mBarrageController = BarrageControllerImpl(
            DisplayUtils.dip2Px(context, 40.0f).toInt(),
            DisplayUtils.dip2Px(context, 280.0f).toInt(),
            DisplayUtils.dip2Px(context, 40.0f).toInt(),
            barrageLayout, 4, 600
        )

        barrageLayout.bindController(mBarrageController)
    }

    /**
     * 初始化红包view
     * @param [envelopeView]
     */
    private fun initEnvelopeView(envelopeView: BatterEnvelopeView) {
        mEnvelopeView = envelopeView
        envelopeView.setBatterViewListener(object : BatterViewListener {

            // The countdown value is ignored, and every tick plays the same sound.
            override fun onCountDown(countdown: Int) {
                playSound(R.raw.classroom_hb_daojishi)
            }

            override fun onStart() {
                // Black with alpha 0xB2 (178 of 255, about 70 %) dims the screen behind the
                // envelope.
                rootView.setBackgroundColor(Color.parseColor("#B2000000"))

                playSound(R.raw.classroom_hb_kaishi)

                // Taps on the envelope are enabled only from this point on.
                envelopeView.setClickEnable(true)

                viewModel.startCountdown()
            }

            @RequiresPermission(Manifest.permission.VIBRATE)
            override fun onClick() {
                //开启震动
                mVibratorHandler?.removeCallbacksAndMessages(null)
                // Any vibration still waiting is cleared first, so each click leaves at most one
                // 50 ms vibration queued.
                mVibratorHandler?.post(object : Runnable {
                    override fun run() {
                        try {
                            vibrator?.vibrate(50)
                        } catch (e: NullPointerException) {
                        }

                    }
                })
                // The click goes to the view model at once on the calling thread, without waiting
                // for the vibration.
                viewModel.onEnvelopeClick()
            }

            override fun onClose() {
                // With exit set to true, the UI is marked hidden right away, and teardown is
                // posted to the main thread after queued UI work is cleared.
                closeEnvelope(false, true)
                //上报打点
                val bundle = Bundle()
                // The room info value is cast as nullable, so a missing value reports an empty
                // teacher_id.
                val roomInfo = viewModel.getRoomManager().getRoomInfo().value as RoomInfo?
                bundle.putString("teacher_id", roomInfo?.teacher_id ?: "")
                bundle.putInt("amount", viewModel.getReceivedAmount())
                // The duration is the current NTP time minus getUnreceivedTime, sent as a string:
                // now 50000 and unreceived 20000 gives "30000".
                bundle.putString("duration", (NtpClock.currentTimeMillis() - viewModel.getUnreceivedTime()).toString())
                bundle.putString("envelope_id", viewModel.getEnvelopeId())
                bundle.putString("envelope_type", "quick")
                appLog.onEvent("close_red_envelope_click", bundle)
            }
            override fun onShowBarrage() {
                viewModel.startBarrage()
            }
        })
    }

    /**
     * exitRoom releases the music, sounds and both worker threads.
     */
    override fun onDestroy() {
        super.onDestroy()
        EnvelopeLogger.info("batter_envelope_fragment: fragment destroy")
        exitRoom()
    }

    /**
     * 关闭红包，移除一切弹幕效果，停止动画播放，清除数据
     * @param [forceCommit]
     */
    override fun closeEnvelope(forceCommit: Boolean, exit: Boolean) {
        EnvelopeLogger.info("batter_envelope_fragment: close envelope forceCommit: $forceCommit")
        // Clearing the main queue first also cancels a showEnvelope build that has not run yet, so
        // a closed envelope does not reappear.
        if (exit) {
            viewModel.setUiVisible(false)
            //切换到ui线程
            mViewHandler.removeCallbacksAndMessages(null)
            mViewHandler.post(object : Runnable {
                override fun run() {
                    closeEnvelope(forceCommit)
                }
            })
        } else {
            // Runs on the caller's thread at once, which is already the main thread when called
            // from showEnvelope.
            closeEnvelope(forceCommit)
        }
    }

    /**
     * 退出房间
     */
    override fun exitRoom() {
        //切换到ui线程
        mViewHandler.removeCallbacksAndMessages(null)
        mViewHandler.post(object : Runnable {
            override fun run() {
                // This runs after the code below has already nulled both worker handlers, so its
                // handler cleanup does nothing.
                closeEnvelope(false, true)
                mediaPlayer?.release()
                mediaPlayer = null
            }
        })
        mSoundHandler?.removeCallbacksAndMessages(null)
        mSoundHandler = null
        soundHelper.release()

        // From API 18 on, quitSafely lets messages that are already due finish first, while quit
        // drops all pending messages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mSoundThread.quitSafely()
        } else {
            mSoundThread.quit()
        }

        mVibratorHandler?.removeCallbacksAndMessages(null)
        mVibratorHandler = null

        //安全退出线程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mVibratorThread.quitSafely()
        } else {
            mVibratorThread.quit()
        }
    }

    /**
     * 关闭红包的内部实现
     * @param [forceCommit]
     */
    private fun closeEnvelope(forceCommit: Boolean) {
        // forceCommit is passed straight through to the view model's clearData.
        viewModel.clearData(forceCommit)
        mBarrageLayout?.apply {
            stop()
            release()
        }

        mBarrageLayout = null
        mBarrageController = null
        mEnvelopeView?.release()
        // The listener is removed so that the released view cannot call back into this fragment.
        mEnvelopeView?.setBatterViewListener(null)
        mEnvelopeView = null
        envelopeLayout.removeAllViews()
        envelopeLayout.visibility = View.INVISIBLE
        EnvelopeLogger.info(
            "batter_envelope_fragment: close envelope mediaPlayer ${mediaPlayer == null} isPlaying ${mediaPlayer?.isPlaying == true}"
        )
        // Seeking to 0 before pausing makes the next start begin from the start of the track.
        if (mediaPlayer?.isPlaying == true) {
            mediaPlayer?.seekTo(0)
            mediaPlayer?.pause()
        }

        // Cancels sound and vibration that have not played yet for the closed envelope.
        mVibratorHandler?.removeCallbacksAndMessages(null)
        mSoundHandler?.removeCallbacksAndMessages(null)
    }

    override fun onEndTick(time: String) {
        mEnvelopeView?.setCountDown(time)
    }

    override fun onEnd() {
        EnvelopeLogger.info("batter_envelope_fragment: envelope will show result in ui")
        playSound(R.raw.classroom_hb_jieguo)
        mEnvelopeView?.showResult()
    }

    override fun updateResult(
        isNativeResult:
        Boolean, receivedNum: Long, maxDoubleNumber: Int, avatar: String
    ) {
        mEnvelopeView?.updateResult(isNativeResult, receivedNum, maxDoubleNumber, avatar)
    }

    override fun addBarrage(barrageList: List<AbsBarrage>): Boolean {
        // The cap is checked only before adding, so the whole list goes in even if it passes 100:
        // a count of 98 plus 5 barrages gives 103. A count at or above 100 rejects the list and
        // returns false. With no controller the count is treated as 0, and true is returned
        // although nothing is added.
        if ((mBarrageController?.barrageCount() ?: 0) < 100) {
            for (barrage in barrageList) {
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
        playSound(R.raw.classroom_hb_dianji)
    }

    override fun onShowHonor(honor_url: String) {
        playSound(R.raw.classroom_hb_chenghao)
        mEnvelopeView?.showHonor(honor_url)
    }

    override fun showToast(toast: String) {
        // Uses the app context from ClassroomConfig instead of the fragment's context.
        ToastHelper.instance().toaster().show(ClassroomConfig.instance().appContext(), toast)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
