/*
 * Shows and hides a speaking-microphone panel (rl_speech) in a classroom screen, checks and
 * requests the audio permissions, and turns microphone volume samples into two wave bars and a
 * silence prompt. The room source calls showSpeechMic and hideSpeechMic through SpeechMicListener
 * and supplies volume through onVolumeLiveData. volumeObservable routes each sample to
 * showWaveAnimation and then isNoVoiceCheck. Entry and exit are chains of view animations whose
 * listeners run the next step: permission check, delayed runnables, popups and hiding the panel.
 * Shared flags and one RxJava timer in disposables coordinate these steps, and silence detection
 * starts only after the entry chain and its 200 ms runnable have cleared isSpeechMicOver.
 */
package com.edu.classroom

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.animation.PathInterpolatorCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.edu.android.daliketang.R
import com.edu.classroom.base.permission.PermissionManager
import com.edu.classroom.base.permission.PermissionRequester2
import com.edu.classroom.base.ui.di.ComponentFinder
import com.edu.classroom.base.ui.viewmodel.ViewModelFactory
import com.edu.classroom.base.log.ClassroomLogger
import com.edu.classroom.student.mic.SpeechMicInjector
import com.edu.classroom.student.linkmic.SpeechMicListener
import com.edu.classroom.view.VoiceWaveView
import com.bytedance.common.utility.ToastUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import edu.drariza.stage.OnMicUser

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlin.Unit

/**
 * Registers itself as the room source's speechMicListener in onViewCreated, and receives show,
 * hide and volume-source calls from there.
 */
class SpeechMicFragment : Fragment(), SpeechMicListener {
    /**
     * Every method below first passes its arguments, this field and a number to PatchProxy.proxy,
     * and returns at once when the result reports isSupported; methods that return a value return
     * the proxy's result in that case.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Filled by the injector in onAttach, and must be set before viewModel is first read.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory<SpeechViewModel>

    /**
     * Lazy, so the provider runs on first use, which is in onViewCreated, after onAttach has
     * injected the factory.
     */
    private val viewModel: SpeechViewModel by lazy {
        ViewModelProviders.of(this, viewModelFactory)
                .get(SpeechViewModel::class.java)
    }

    /**
     * True while a run of quiet samples is being timed; a loud sample or resetVoiceFlag clears it.
     */
    private var startTimerFlag = false
    // 上次接收到音量的时间
    private var volumeReceiveTime: Long = 0L
    /**
     * Holds at most one pending two-second popup-dismiss timer, shared by the no-permission and
     * no-voice popups; each new timer replaces the previous one.
     */
    var disposables: Disposable? = null

    /**
     * Set when the no-voice popup is shown, and blocks a second one until resetVoiceFlag clears
     * it.
     */
    private var isPopupShow =  false

    /**
     * Makes a loud sample hide the current no-voice popup only once.
     */
    private var isHide =  false

    /**
     * Starts as an empty MutableLiveData so removeObserver is valid before onVolumeLiveData
     * supplies the real source.
     */
    private var volumeLiveData: LiveData<Int> = MutableLiveData()

    /**
     * Injection happens before super.onAttach; when the proxy short-circuits, neither injection
     * nor super runs.
     */
    override fun onAttach(context: Context) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 22798).isSupported) return
        ComponentFinder.findComponent(SpeechMicInjector::class.java, this).inject(this)
        super.onAttach(context)
    }

    /**
     * True while the panel is hidden or not yet ready, and isNoVoiceCheck ignores samples while it
     * is set; SpeechStartRunnable clears it and hideSpeechMic sets it again.
     */
    var isSpeechMicOver = true
    /**
     * Set once the no-permission popup has finished appearing, so noPermissionAnimation does not
     * repeat it; hideSpeechMic clears it for the next session.
     */
    var hasShowPermission = false
    /**
     * Set one second after the entry settle phase starts; the first loud sample after that calls
     * reportStop and clears it.
     */
    var firstSpeakThisTime = false

    /**
     * Stored only when checkAudioPermission has to request permissions, then invoked by
     * permissionAction with the outcome.
     */
    private var onPermissionCheckResult: ((Boolean) -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 22799)
        if (result.isSupported) return result.result as View?
        return inflater.inflate(R.layout.fragment_speech, container, false)
    }

    /**
     * Tapping the voice frame asks again only for the permissions still missing; when both are
     * granted, the tap does nothing.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 22800).isSupported) return
        super.onViewCreated(view, savedInstanceState)
        // Registration is skipped when getRoomSource returns null.
        viewModel.getRoomSource()?.speechMicListener = this
        view.findViewById<ImageView>(R.id.iv_voice_frame).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 22849).isSupported) return
                context?.let {
                    val micPermission = ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                    val micSettingPermission = ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
                    if (!micPermission || !micSettingPermission) {
                        requestAudioPermission(micPermission, micSettingPermission)
                    }
                }
            }
        })
    }

    /**
     * Detaches the volume observer, disposes any pending popup timer and stops the frame
     * animation; the safe calls skip the view steps when no view is present.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22801).isSupported) return
        super.onDestroy()
        volumeLiveData.removeObserver(volumeObservable)
        disposables?.let {
            if (!it.isDisposed) {
                disposables?.dispose()
            }
        }
        (view?.findViewById<ImageView>(R.id.iv_voice_frame)?.drawable as? AnimationDrawable)?.stop()
        view?.findViewById<ImageView>(R.id.iv_voice_frame)?.clearAnimation()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22839).isSupported) return
        super.onDestroyView()
    }

    /**
     * Returns when there is no view or the panel is already visible, so repeated calls do not
     * restart the entry. Otherwise it reports start, shows the panel, starts the frame drawable,
     * clears the popup flags and plays the scale-in whose listener continues the setup chain.
     */
    override fun showSpeechMic() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22802).isSupported) return
        if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
            if (requireView().findViewById<RelativeLayout>(R.id.rl_speech).visibility == View.VISIBLE) {
                return
            }
            viewModel.reportStart()
            requireView().findViewById<RelativeLayout>(R.id.rl_speech).visibility = View.VISIBLE
            (requireView().findViewById<ImageView>(R.id.iv_voice_frame).drawable as AnimationDrawable).start()
            resetVoiceFlag()
            showScaleAnimation(requireView().findViewById<ImageView>(R.id.iv_voice_frame), SpeechBeginListener())
            showAlphaAnimation(requireView().findViewById(R.id.view_voice_shadow))
        }
    }

    /**
     * Sets isSpeechMicOver first so samples that arrive during the exit animation are not checked
     * for silence. rl_speech becomes GONE only at the end of the exit animation, in
     * SpeechMicHideListener.
     */
    override fun hideSpeechMic() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22803).isSupported) return
        if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
            isSpeechMicOver = true
            hasShowPermission = false
            volumeLiveData.removeObserver(volumeObservable)
            hideScaleAnimation(requireView().findViewById<ImageView>(R.id.iv_voice_frame), SpeechMicHideListener())
            hideAlphaAnimation(requireView().findViewById(R.id.view_voice_shadow))
            if ((requireView().findViewById<TextView>(R.id.tv_speech_popup)).visibility == View.VISIBLE) {
                hideNoVoiceAnimation()
            }
        }
    }
    /**
     * Samples below 15 count as silence; 15 or more counts as speaking.
     */
    private var volumeThreshold =  15


    /**
     * Example: a quiet sample at 0 ms starts the timer, and a quiet one at 1500 ms does nothing. A
     * quiet one at 2100 ms calls noVoiceAnimation and restarts the clock at 2100, so quiet input
     * retries every two seconds while isPopupShow blocks duplicate popups. A sample of 15 or more
     * ends the run.
     */
    private fun isNoVoiceCheck(volume: Int) {
        if (PatchProxy.proxy(arrayOf(volume), this, changeQuickRedirect, false, 22804).isSupported) return
        if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
            if (isSpeechMicOver) {
                return
            }
            if (volume < volumeThreshold) {
                if (startTimerFlag) {
                    // The time is measured from the first quiet sample, or from the last popup
                    // attempt.
                    if (System.currentTimeMillis() - volumeReceiveTime >= 2 * 1000) {
                        volumeReceiveTime = System.currentTimeMillis()
                        noVoiceAnimation()

                    }
                } else {
                    startTimerFlag = true
                    volumeReceiveTime = System.currentTimeMillis()
                }
            } else {
                startTimerFlag = false
                // RxJava doFinally actions also run on dispose, so this triggers the dismiss
                // action of whichever popup timer is pending.
                disposables?.dispose()
                // Hides only a popup that was shown and not yet hidden by an earlier loud sample.
                if (isPopupShow && !isHide) {
                    hideNoVoiceAnimation()
                    isHide = true
                }
                // Only the first loud sample after FirstSpeakRunnable has run reports stop.
                if (firstSpeakThisTime) {
                    firstSpeakThisTime = false
                    viewModel.reportStop()
                }
            }
        }
    }
    /**
     * Receives PermissionManager's outcome. On success the wave bars are shown before the stored
     * callback runs. On denial the callback runs first, then the bars are hidden and the
     * no-permission popup is shown, so the bars end hidden even though the callback shows them.
     */
    private val permissionAction = object : PermissionRequester2() {
        override fun onAllPermissionsReady() {
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22850).isSupported) return
            changeVoiceUI(true)
            onPermissionCheckResult?.invoke(true)
        }

        override fun onPermissionDenied(denyPermission: String?) {
            if (PatchProxy.proxy(arrayOf(denyPermission), this, changeQuickRedirect, false, 22851).isSupported) return
            onPermissionCheckResult?.invoke(false)
            changeVoiceUI(false)
            noPermissionAnimation()
        }

    }
    /**
     * The same instance is passed to observe and removeObserver, so it can be detached from any
     * source. While the panel is GONE, samples are dropped; otherwise the wave level is updated
     * before the silence check.
     */
    private val volumeObservable: Observer<Int> = object : Observer<Int> {
        override fun onChanged(volume: Int) {
            if (PatchProxy.proxy(arrayOf(volume), this, changeQuickRedirect, false, 22859).isSupported) return
            if (view?.findViewById<RelativeLayout>(R.id.rl_speech)?.visibility == View.GONE) {
                return
            }
            showWaveAnimation(volume)
            isNoVoiceCheck(volume)
        }
    }
    /**
     * Removes the observer from the previous source only when a different source arrives.
     * Observation is bound to the view lifecycle owner, so nothing is observed when this is called
     * while no view exists, and LiveData detaches it when that view is destroyed.
     */
    override fun onVolumeLiveData(volumeLiveData: LiveData<Int>) {
        if (PatchProxy.proxy(arrayOf(volumeLiveData), this, changeQuickRedirect, false, 22805).isSupported) return
        if (this.volumeLiveData != volumeLiveData) {
            this.volumeLiveData.removeObserver(volumeObservable)
        }
        this.volumeLiveData = volumeLiveData
        viewLifecycleOwnerLiveData.value?.let { this.volumeLiveData.observe(it, volumeObservable) }
    }

    /**
     * Lists only the missing permissions; for example, mic=true and micSetting=false requests
     * MODIFY_AUDIO_SETTINGS alone. Boolean arguments reach the proxy as bytes 1 or 0.
     */
    private fun requestAudioPermission(mic: Boolean, micSetting: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (mic) 1 else 0).toByte(), (if (micSetting) 1 else 0).toByte()), this, changeQuickRedirect, false, 22806).isSupported) return
        ClassroomLogger.i("no full permission hasMic : $mic  hasMicSetting $micSetting")
        val requestAudioPermissions = arrayListOf<String>()
        if (!mic) requestAudioPermissions.add(Manifest.permission.RECORD_AUDIO)
        if (!micSetting) requestAudioPermissions.add(Manifest.permission.MODIFY_AUDIO_SETTINGS)
        PermissionManager.getInstance().requestPermissions(this, requestAudioPermissions.toTypedArray(), permissionAction)
    }

    /**
     * Reports false when the fragment has no context.
     */
    private fun hasAudioPermission(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22807)
        if (result.isSupported) return result.result as Boolean
        context?.let {
            return PermissionManager.getInstance().areAllPermissionsGranted(it, arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.MODIFY_AUDIO_SETTINGS))
        }
        return false
    }

    /**
     * When both permissions are held, checkResult(true) runs at once. Otherwise the callback is
     * stored for permissionAction and the missing permissions are requested. Without a context,
     * checkResult is never called.
     */
    fun checkAudioPermission(checkResult: (Boolean) -> Unit) {
        if (PatchProxy.proxy(arrayOf(checkResult), this, changeQuickRedirect, false, 22808).isSupported) return
        context?.let {
            val hasMic = ContextCompat.checkSelfPermission(it, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
            val hasMicSetting = ContextCompat.checkSelfPermission(it, Manifest.permission.MODIFY_AUDIO_SETTINGS) == PackageManager.PERMISSION_GRANTED
            if (hasMic && hasMicSetting) {
                ClassroomLogger.i("all permission valid")
                checkResult(true)
            } else {
                onPermissionCheckResult = checkResult
                requestAudioPermission(hasMic, hasMicSetting)
            }
        }

    }

    /**
     * Forwards results to PermissionManager, which calls back into permissionAction; activity!!
     * requires the fragment to be attached.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (PatchProxy.proxy(arrayOf(requestCode, permissions, grantResults), this, changeQuickRedirect, false, 22809).isSupported) return
        PermissionManager.getInstance().onRequestPermissionsResult(activity!!, permissions, grantResults)
    }

    /**
     * The silence popup needs granted permissions and no popup already shown; it shares
     * tv_speech_popup with the no-permission message.
     */
    private fun noVoiceAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22810).isSupported) return
        if (hasAudioPermission() && !isPopupShow) {
            isPopupShow = true
            requireView().findViewById<TextView>(R.id.tv_speech_popup).text = (getString(R.string.class_room_speech_mic_no_voice))
            showScaleAnimation(requireView().findViewById<TextView>(R.id.tv_speech_popup), NoVoiceListener())
        }
    }

    /**
     * VoiceFlagResetListener resets the detector flags when the hide ends, so a later silence can
     * show the popup again.
     */
    internal fun hideNoVoiceAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22811).isSupported) return
        if (view?.findViewById<TextView>(R.id.tv_speech_popup) != null) {
            hideScaleAnimation(requireView().findViewById<TextView>(R.id.tv_speech_popup), VoiceFlagResetListener())
        }
    }

    /**
     * Returns the popup and silence detector to their initial state; showSpeechMic and the end of
     * hideNoVoiceAnimation use it.
     */
    internal fun resetVoiceFlag() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22812).isSupported) return
        view?.findViewById<TextView>(R.id.tv_speech_popup)?.visibility = View.GONE
        view?.findViewById<TextView>(R.id.tv_speech_popup)?.clearAnimation()
        startTimerFlag = false
        isPopupShow = false
        isHide = false
    }

    /**
     * Shown at most once per session, because hasShowPermission is set when it finishes appearing
     * and cleared only by hideSpeechMic.
     */
    private fun noPermissionAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22813).isSupported) return
        if (hasShowPermission) {
            return
        }
        if (view?.findViewById<TextView>(R.id.tv_speech_popup) != null) {
            requireView().findViewById<TextView>(R.id.tv_speech_popup).text = (getString(R.string.class_room_speech_mic_no_permission))
            showScaleAnimation(requireView().findViewById<TextView>(R.id.tv_speech_popup), NoPermissionListener())
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the bars' layout space while they are hidden.
     */
    internal fun changeVoiceUI(canUse: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>((if (canUse) 1 else 0).toByte()), this, changeQuickRedirect, false, 22814).isSupported) return
        view?.findViewById<VoiceWaveView>(R.id.voice_view_left)?.visibility = if (canUse) View.VISIBLE else View.INVISIBLE
        view?.findViewById<VoiceWaveView>(R.id.voice_view_right)?.visibility = if (canUse) View.VISIBLE else View.INVISIBLE
    }

    /**
     * Clamps to 0..100 and scales to 0..1: 130 gives 1.0, -5 gives 0.0 and 42 gives 0.42. Without
     * both permissions the bars are left unchanged, and if either bar is missing or not visible,
     * both are made visible first.
     */
    internal fun showWaveAnimation(volume: Int) {
        if (PatchProxy.proxy(arrayOf(volume), this, changeQuickRedirect, false, 22815).isSupported) return
        if (!hasAudioPermission()) return
        var finalVolume = if (volume < 0) {
            0
        } else if (volume > 100) {
            100
        } else {
            volume
        }

        val fVolume = finalVolume.toFloat() / 100
        if (view?.findViewById<VoiceWaveView>(R.id.voice_view_left) != null
                && view?.findViewById<VoiceWaveView>(R.id.voice_view_left)?.visibility == View.VISIBLE
                && view?.findViewById<VoiceWaveView>(R.id.voice_view_right) != null
                && view?.findViewById<VoiceWaveView>(R.id.voice_view_right)?.visibility == View.VISIBLE) {
        } else {
            changeVoiceUI(true)
        }
        view?.findViewById<VoiceWaveView>(R.id.voice_view_left)?.setVolumeLevel(fVolume)
        view?.findViewById<VoiceWaveView>(R.id.voice_view_right)?.setVolumeLevel(fVolume)
    }

    /**
     * Runs in two phases. First it grows from 0 to 1.05 while fading in, over 200 ms with
     * ease-in-out. When that ends, it settles from 1.05 to 1.0 over 200 ms. The caller's listener
     * is attached only to the settle phase, so its onAnimationStart fires about 200 ms after this
     * call.
     */
    private fun showScaleAnimation(target: View, listener: Animation.AnimationListener? = null) {
        if (PatchProxy.proxy(arrayOf(target, listener), this, changeQuickRedirect, false, 22816).isSupported) return
        if (target.visibility == View.GONE) {
            target.visibility = View.VISIBLE
        }
        target.clearAnimation()

        // Pivot values of 0.5 relative to self scale the view around its centre.
        val scaleAnimation = ScaleAnimation(0f, 1.05f, 0f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.duration = 200

        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22852).isSupported) return
                // The settle phase is skipped when the panel is gone, and the caller's listener
                // then never fires.
                if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                    val scaleAnimation2 = ScaleAnimation(1.05f, 1f, 1.05f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    scaleAnimation2.duration = 200
                    listener?.let {
                        scaleAnimation2.setAnimationListener(listener)
                    }
                    target.startAnimation(scaleAnimation2)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.duration = 200

        // With true, both child animations use the set's ease-in-out interpolator.
        val animationSet = AnimationSet(true)
        animationSet.interpolator = getEaseInOutInterpolator()
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)

        target.startAnimation(animationSet)
    }

    /**
     * A 300 ms linear fade-in of the shadow view, played alongside the scale-in.
     */
    private fun showAlphaAnimation(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 22818).isSupported) return
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = 300
        view.startAnimation(alphaAnimation)
    }

    /**
     * No fillAfter is set, so the view's alpha returns to its own value after the fade; the panel
     * is hidden by its GONE visibility at the end of the exit.
     */
    private fun hideAlphaAnimation(view: View) {
        if (PatchProxy.proxy(arrayOf(view), this, changeQuickRedirect, false, 22819).isSupported) return
        val alphaAnimation = AlphaAnimation(1f, 0f)
        alphaAnimation.interpolator = LinearInterpolator()
        alphaAnimation.duration = 300
        view.startAnimation(alphaAnimation)
    }

    /**
     * First grows from 1.0 to 1.05 over 200 ms, then shrinks from 1.05 to 0 while fading out over
     * 200 ms. The caller's listener is attached to the second phase, so it starts about 200 ms in
     * and ends about 400 ms in.
     */
    internal fun hideScaleAnimation(target: View, listener: Animation.AnimationListener? = null) {
        if (PatchProxy.proxy(arrayOf(target, listener), this, changeQuickRedirect, false, 22820).isSupported) return
        target.clearAnimation()
        val scaleAnimation = ScaleAnimation(1f, 1.05f, 1f, 1.05f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        scaleAnimation.interpolator = LinearInterpolator()
        scaleAnimation.duration = 200

        scaleAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22841).isSupported) return
                if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {

                    val scaleAnimation2 = ScaleAnimation(1.05f, 0f, 1.05f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
                    scaleAnimation2.interpolator = LinearInterpolator()
                    scaleAnimation2.duration = 200

                    val alphaAnimation = AlphaAnimation(1f, 0f)
                    alphaAnimation.interpolator = getEaseInOutInterpolator()
                    alphaAnimation.duration = 200
                    // With false, each child keeps its own interpolator: linear for the scale and
                    // ease-in-out for the fade.
                    val animationSet = AnimationSet(false)
                    animationSet.addAnimation(scaleAnimation2)
                    animationSet.addAnimation(alphaAnimation)
                    listener?.let {
                        animationSet.setAnimationListener(listener)
                    }
                    target.startAnimation(animationSet)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })

        target.startAnimation(scaleAnimation)
    }

    /**
     * Cubic Bézier with control points (0.42, 0) and (0.58, 1), the standard ease-in-out curve.
     */
    private fun getEaseInOutInterpolator(): Interpolator {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22822)
        if (result.isSupported) return result.result as Interpolator
        return PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)
    }

    /**
     * Returns false when the fragment has no activity, because both safe-call comparisons are then
     * false.
     */
    internal fun isActivityFinish(): Boolean {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22823)
        if (result.isSupported) return result.result as Boolean
        return (activity?.isFinishing == true) || (activity?.isDestroyed == true)
    }

    /**
     * Only delegates to the interface's own implementation.
     */
    override fun addMicUserConnected(user: OnMicUser) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 22824).isSupported) return
        super.addMicUserConnected(user)
    }

    override fun removeMicUser(user: OnMicUser) {
        if (PatchProxy.proxy(arrayOf(user), this, changeQuickRedirect, false, 22825).isSupported) return
        super.removeMicUser(user)
    }

    /**
     * No-op base, so each listener below overrides only the callbacks it needs.
     */
    private abstract inner class SimpleAnimationListener : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {

        }

        override fun onAnimationEnd(animation: Animation?) {
        }

        override fun onAnimationStart(animation: Animation?) {

        }
    }

    /**
     * Attached to the settle phase of the panel's entry, so its start is about 200 ms and its end
     * about 400 ms after showSpeechMic.
     */
    private inner class SpeechBeginListener : SimpleAnimationListener() {
        override fun onAnimationStart(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22854).isSupported) return
            viewModel.removeResource("speech_begin")
            if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                // One second after the settle phase starts, FirstSpeakRunnable arms the reportStop
                // on the next loud sample.
                view?.findViewById<RelativeLayout>(R.id.rl_speech)?.postDelayed(FirstSpeakRunnable(), 1000)
            }
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22853).isSupported) return
            // The permission check starts only after the entry animation has finished.
            checkAudioPermission(PermissionResultCallback())
        }

        /**
         * Runs for both outcomes: it shows the bars and a near-zero level (1 becomes 0.01), then
         * schedules SpeechStartRunnable 200 ms later. The wave call has no effect without
         * permission.
         */
        private inner class PermissionResultCallback : (Boolean) -> Unit {
            override fun invoke(granted: Boolean) {
                if (PatchProxy.proxy(arrayOf<Any>((if (granted) 1 else 0).toByte()), this, changeQuickRedirect, false, 22855).isSupported) return
                if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                    changeVoiceUI(true)
                    showWaveAnimation(1)
                    requireView().findViewById<ImageView>(R.id.iv_voice_frame)
                            .postDelayed(SpeechStartRunnable(), 200)
                }
            }

            /**
             * Sets the level to zero and clears isSpeechMicOver, which enables silence detection
             * from the next sample on.
             */
            private inner class SpeechStartRunnable : Runnable {
                override fun run() {
                    if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22856).isSupported) return
                    // Skips this state change when the activity is finishing or destroyed.
                    if (isActivityFinish()) {
                        return
                    }
                    showWaveAnimation(0)
                    isSpeechMicOver = false
                }
            }
        }

        /**
         * When it runs, it skips setting the flag if the activity is finishing or destroyed.
         */
        private inner class FirstSpeakRunnable : Runnable {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22857).isSupported) return
                if (isActivityFinish()) {
                    return
                }
                firstSpeakThisTime = true
            }
        }
    }

    /**
     * Attached to the shrink phase of the exit. At the start it hides and cancels the wave bars;
     * at the end it hides the panel, stops the frame drawable and shows a closing toast.
     */
    private inner class SpeechMicHideListener : SimpleAnimationListener() {
        override fun onAnimationStart(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22843).isSupported) return
            if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                changeVoiceUI(false)
                requireView().findViewById<VoiceWaveView>(R.id.voice_view_left).cancelAnimations()
                requireView().findViewById<VoiceWaveView>(R.id.voice_view_right).cancelAnimations()
                viewModel.removeResource("speech_end")
            }
        }

        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22842).isSupported) return
            if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                requireView().findViewById<RelativeLayout>(R.id.rl_speech).visibility = View.GONE
                (requireView().findViewById<ImageView>(R.id.iv_voice_frame).drawable as AnimationDrawable).stop()
                requireView().findViewById<ImageView>(R.id.iv_voice_frame).clearAnimation()
                context?.let { ToastUtils.show(it, R.string.class_room_speech_mic_close) }
            }
        }
    }

    /**
     * Resets the popup and detector flags once the no-voice popup has finished hiding.
     */
    private inner class VoiceFlagResetListener : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22840).isSupported) return
            resetVoiceFlag()
        }
    }

    /**
     * After the no-permission popup settles, it marks the popup as shown and replaces any pending
     * timer with a two-second one that hides it.
     */
    private inner class NoPermissionListener : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22844).isSupported) return
            if (view?.findViewById<TextView>(R.id.tv_speech_popup) != null) {
                hasShowPermission = true
                // Disposing the old timer also runs that timer's doFinally action.
                disposables?.let {
                    if (!it.isDisposed) {
                        disposables?.dispose()
                        disposables = null
                    }
                }
                // The emitted 0 is ignored. The delay runs on RxJava's computation scheduler and
                // observeOn moves its success to the main thread, where doFinally then runs on
                // normal expiry.
                disposables = Single.just(0)
                        .delay(2L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(NoPermissionDismissAction()).subscribe()
            }
        }

        private inner class NoPermissionDismissAction : Action {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22845).isSupported) return
                // Does nothing if the fragment view is gone when the timer fires or is disposed.
                view?.findViewById<TextView>(R.id.tv_speech_popup)?.let { hideScaleAnimation(it, PopupHideListener()) }
            }

            /**
             * Only sets the popup to GONE and leaves the silence flags untouched, unlike
             * VoiceFlagResetListener.
             */
            private inner class PopupHideListener : SimpleAnimationListener() {
                override fun onAnimationEnd(animation: Animation?) {
                    if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22846).isSupported) return
                    view?.findViewById<TextView>(R.id.tv_speech_popup)?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Same two-second dismiss timer as the no-permission popup, but its action goes through
     * hideNoVoiceAnimation, so the flags are reset afterwards.
     */
    private inner class NoVoiceListener : SimpleAnimationListener() {
        override fun onAnimationEnd(animation: Animation?) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeQuickRedirect, false, 22847).isSupported) return
            if (view?.findViewById<RelativeLayout>(R.id.rl_speech) != null) {
                disposables?.let {
                    if (!it.isDisposed) {
                        disposables?.dispose()
                        disposables = null
                    }
                }

                disposables = Single.just(0)
                        .delay(2000L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(NoVoiceDismissAction()).subscribe()
            }
        }

        /**
         * Runs on expiry and also when a loud sample disposes the timer, because doFinally covers
         * both.
         */
        private inner class NoVoiceDismissAction : Action {
            override fun run() {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22848).isSupported) return
                hideNoVoiceAnimation()
            }
        }
    }

}
