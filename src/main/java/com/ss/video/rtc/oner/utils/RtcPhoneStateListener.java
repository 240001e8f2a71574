/*
 * Pauses the RTC engine's audio while a phone call is active, then restores the audio and the
 * speakerphone route when the call ends. The system call-state callback sends IDLE, OFFHOOK and
 * RINGING to onCallEnd, onCallStart and onCallRinging. These three share the ringing and answered
 * flags and the speaker state captured before the call. That speaker state is taken at ringing, or
 * at off-hook for a call with no ringing phase, and only while no headset is connected. When the
 * call ends, audio is re-enabled and the speaker route is set 1.5 seconds later on a looper
 * thread.
 */
package com.ss.video.rtc.oner.utils;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ss.video.rtc.oner.OnerEngine;

/**
 * 电话状态监听
 */
public class RtcPhoneStateListener extends PhoneStateListener {
    private static final String TAG = "RtcPhoneStateListener";

    private Context applicationContext;

    private OnerEngine mEngine;
    private boolean isSpeakerphoneOn = false;
    private boolean hasAnsweredCall = false;
    private boolean isRinging = false;

    /**
     * Both stay null until their setters run, and null means onCallEnd falls back to the next
     * source.
     */
    private Boolean forceEnableSpeaker;
    private Boolean defaultRouter2Speaker;

    public RtcPhoneStateListener(Context context, OnerEngine engine) {
        applicationContext = context.getApplicationContext();
        mEngine = engine;
    }


    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        super.onServiceStateChanged(serviceState);
        Log.d(TAG, "CustomPhoneStateListener onServiceStateChanged: " + serviceState);
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.d(TAG, "CustomPhoneStateListener state: " + state + " incomingNumber: " + incomingNumber);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                onCallEnd();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                onCallStart();
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                onCallRinging();
                break;
            default:
                break;
        }
    }

    /**
     * 设置默认是否使用扬声器，这种情况是针对：通话结束后恢复音频路由时使用
     */
    public void setSpeakerphoneOn(boolean on) {
        forceEnableSpeaker = on;
    }

    public void setDefaultRouter2Speaker(boolean on) {
        defaultRouter2Speaker = on;
    }

    private void onCallStart() {
        // hasAnsweredCall keeps a later OFFHOOK in the same call from overwriting the speaker
        // state recorded before the call.
        if (null != mEngine && !hasAnsweredCall && !isRinging && !isHeadsetOn()) {
            // Outgoing calls have no ringing state, so their speaker state is recorded here.
            isSpeakerphoneOn = mEngine.isSpeakerphoneEnabled();
        }
        // Marks the call so that onCallEnd knows disableAudio ran and must be balanced by
        // enableAudio.
        hasAnsweredCall = true;
        Log.d(TAG, "CustomPhoneStateListener onCallStateChanged StartCall");
        if (null != mEngine) {
            mEngine.disableAudio();
        }
    }

    private void onCallRinging() {
        Log.d(TAG, "CustomPhoneStateListener onCallStateChanged RING");
        isRinging = true;
        // The state is taken only before the call is answered, and with a headset connected the
        // earlier value is kept.
        if (null != mEngine && !hasAnsweredCall && !isHeadsetOn()) {
            isSpeakerphoneOn = mEngine.isSpeakerphoneEnabled();
        }
    }

    private void onCallEnd() {
        isRinging = false;
        // mEngine.enableAudio must be a counterpart of corresponding mEngine.disableAudio
        if (null != mEngine && hasAnsweredCall) {
            Log.d(TAG, "CustomPhoneStateListener onCallStateChanged END");
            hasAnsweredCall = false;
            mEngine.enableAudio();

            if (!isHeadsetOn()) {
                // The explicit setSpeakerphoneOn value comes first, then setDefaultRouter2Speaker,
                // then the state recorded before the call; e.g. with forceEnableSpeaker null and
                // defaultRouter2Speaker false, the speaker stays off even if it was on before the
                // call.
                final boolean targetSpeakerphoneOn = forceEnableSpeaker != null ? forceEnableSpeaker : (defaultRouter2Speaker != null ? defaultRouter2Speaker : isSpeakerphoneOn);
                // The route is applied 1500 ms after enableAudio, not at once.
                postDelay(() -> mEngine.setEnableSpeakerphone(targetSpeakerphoneOn), 1500);
            }
        }
    }

    /**
     * A Bluetooth SCO link or a wired headset counts as a headset, and without an AudioManager the
     * result is false.
     */
    private boolean isHeadsetOn() {
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            return false;
        } else {
            return audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn();
        }
    }

    private AudioManager getAudioManager() {
        return (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 在主线程（若无则当前线程）的 Looper 上执行 runnable。
     */
    public static void register(Runnable runnable) {
        // When both loopers exist, the main-looper check runs second and overrides the current
        // thread's looper, so the runnable goes to the main looper; nothing runs if neither
        // exists.
        Looper target = null;
        //当前线程
        if (Looper.myLooper() != null) {
            target = Looper.myLooper();
        }
        //主线程
        if (Looper.getMainLooper() != null) {
            target = Looper.getMainLooper();
        }
        if (target == null) {
            return;
        }
        new PhoneCallHandler(target).doExec(runnable);
    }

    private static void postDelay(Runnable runnable, int delayMillis) {
        // Same looper choice as register, then posts with a delay in milliseconds.
        Looper target = null;
        if (Looper.myLooper() != null) {
            target = Looper.myLooper();
        }
        if (Looper.getMainLooper() != null) {
            target = Looper.getMainLooper();
        }
        if (target == null) {
            return;
        }
        new PhoneCallHandler(target).postDelayed(runnable, delayMillis);
    }


    /**
     * 电话状态处理的Handler
     */
    private static class PhoneCallHandler extends Handler {
        private PhoneCallHandler(Looper looper) {
            super(looper);
        }

        /**
         * Posts with no delay and is used by register.
         */
        private void doExec(Runnable runnable) {
            this.post(runnable);
        }
    }

}
