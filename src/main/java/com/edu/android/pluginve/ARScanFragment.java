/*
 * Runs an AR scanning screen: a camera preview on a SurfaceView feeds a VERecorder, AR effects are
 * fetched through ARService and applied to the recorder, and messages from the effect engine drive
 * vibration, Lottie animations and delayed step hints. onCreate parses the ArGiftBean from the
 * arguments. onViewCreated wires the views and starts the "show" animation. surfaceCreated sizes
 * and builds the recorder and starts the preview. onInfo code 1000 then registers this fragment
 * with ARService and triggers the effect load, and onSuccess applies the first effect. The fields
 * animStatus, msgId, mResponse and currentEffect are shared state that onMessageReceived reads and
 * updates on every engine message.
 */
package com.edu.android.pluginve;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Service;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bef.effectsdk.message.MessageCenter;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.m;
import com.edu.android.daliketang.R;
import com.edu.android.daliketang.mine.bean.ArGiftBean;
import com.edu.android.utils.ClickIntervalChecker;
import com.edu.basecommon.plugincommon.common.ListUtils;
import com.edu.basecommon.plugincommon.common.PluginCommon;
import com.edu.basecommon.plugincommon.ve.ARServicePlugin;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ugc.effectmanager.DownloadableModelSupport;
import com.ss.android.ugc.effectmanager.common.task.TaskError;
import com.ss.android.ugc.effectmanager.EffectManager;
import com.ss.android.ugc.effectmanager.effect.listener.ChannelListener;
import com.ss.android.ugc.effectmanager.effect.listener.EffectListener;
import com.ss.android.ugc.effectmanager.effect.model.Effect;
import com.ss.android.ugc.effectmanager.effect.model.EffectChannelResponse;
import com.ss.android.vesdk.VEAudioEncodeSettings;
import com.ss.android.vesdk.VECameraSettings;
import com.ss.android.vesdk.VEListener;
import com.ss.android.vesdk.VEPreviewSettings;
import com.ss.android.vesdk.VERecorder;
import com.ss.android.vesdk.VESize;
import com.ss.android.vesdk.VEVideoEncodeSettings;
import com.ss.android.vesdk.ai;
import com.ss.android.vesdk.o;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One object receives the gesture, surface, engine-message, effect-channel and recorder-info
 * callbacks, so all of them read and write the same fields below.
 */
@Keep
public class ARScanFragment extends Fragment
        implements GestureDetector.OnGestureListener, SurfaceHolder.Callback, MessageCenter.Listener,
        ChannelListener, VEListener.z {
    /**
     * Passed to each PatchProxy.proxy call at the top of every method; when the returned result
     * reports isSupported, the method returns at once, using result.result as its return value
     * where it has one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = ARScanFragment.class.getSimpleName();
    private static final int REQ_CODE = 1;
    /**
     * animStatus starts here; playAnimInner lets "show" start only from ANIM_INIT or ANIM_HIDE.
     */
    private static final int ANIM_INIT = -1;
    /**
     * ANIM_HIDE, ANIM_SHOW and ANIM_LOOP are also reused in onMessageReceived as plain numbers 0,
     * 1 and 2, which become step-hint keys for ScanHandler.
     */
    private static final int ANIM_HIDE = 0;
    private static final int ANIM_SHOW = 1;
    private static final int ANIM_LOOP = 2;

    private GestureDetector mGestureDetector;
    private VERecorder mRecorder;
    private SurfaceView mSurfaceView;

    private Handler mHandler;
    private TextView mARHint;
    private View back;
    private Surface mSurface;
    /**
     * Stays 0 until surfaceCreated, and onSingleTapUp requires the width to be above 0, so taps
     * that arrive before a surface exists are never forwarded or divided by zero.
     */
    private float mSurfaceWidth = 0.f;
    private float mSurfaceHeight = 0.f;
    private int animStatus = ANIM_INIT;
    private View showARCard;
    private EffectManager mEffectManager;

    private LottieAnimationView flashPointAnim;
    private LottieAnimationView circleAnim;
    /**
     * Width and height for the camera, encode and preview settings; surfaceCreated overwrites the
     * 720x1280 default with the view's pixel size before initRecord reads it.
     */
    private int[] size = {720, 1280};
    /**
     * Last message id seen for engine message type 70; it starts at 0 and is used to drop repeats
     * and to choose which transitions are allowed.
     */
    private int msgId;
    private ArGiftBean mBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19015).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The fragment has to be created with arguments that hold the bean's JSON under "bean";
        // the bean later supplies step hints, effect ids, video ids and the intro image.
        mBean = new Gson().fromJson(getArguments().getString("bean"), ArGiftBean.class);
        // Handler() with no arguments binds to the looper of the calling thread, here the main
        // thread, so the delayed hint messages run where views can be touched; the weak reference
        // keeps queued messages from holding the fragment.
        mHandler = new ScanHandler(new WeakReference<>(this));
    }

    /**
     * Hides the hint view for null or empty text and shows it otherwise; calls made before the
     * view exists are ignored.
     */
    private void setHintText(String hintText) {
        if (PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 19016).isSupported) {
            return;
        }
        if (mARHint == null) {
            return;
        }
        mARHint.setText(TextUtils.isEmpty(hintText) ? "" : hintText);
        mARHint.setVisibility(TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE);
    }

    /**
     * Maps a message's what value to a hint: the number is turned into a string key for the bean's
     * step-hint map, so what 2 looks up "2". A missing key yields null, which hides the hint.
     */
    private static class ScanHandler extends Handler {
        public static ChangeQuickRedirect redirect;
        private WeakReference<ARScanFragment> fragmentRef;

        public ScanHandler(WeakReference<ARScanFragment> fragmentRef) {
            this.fragmentRef = fragmentRef;
        }

        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, redirect, false, 19056).isSupported) {
                return;
            }
            super.handleMessage(msg);
            try {
                // Once the fragment has been collected, get() returns null and the message is
                // dropped; any exception while looking up or showing the hint is only printed.
                if (fragmentRef.get() != null) {
                    if (fragmentRef.get().mBean == null) {
                        return;
                    }
                    Map<String, String> hints = fragmentRef.get().mBean.getStepHints();
                    if (hints != null) {
                        fragmentRef.get().setHintText(hints.get(msg.what + ""));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this,
                changeQuickRedirect, false, 19017);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated without a parent, so the root's own layout parameters are not applied from the
        // XML.
        return inflater.inflate(R.layout.ve_activity_record, null, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 19018).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mSurfaceView = (SurfaceView) view.findViewById(R.id.ar_scan_surface);
        // Returning true consumes every touch, so the gesture detector sees each full down-to-up
        // sequence; of its callbacks, only onSingleTapUp acts.
        mSurfaceView.setOnTouchListener((v, event) -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 19049);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            Logger.d(TAG, "ontouchevent");
            if (mGestureDetector != null) {
                mGestureDetector.onTouchEvent(event);
            }

            return true;
        });
        //  AR文案
        mARHint = (TextView) view.findViewById(R.id.ar_scan_hint);
        // Adds a soft shadow behind the hint text in black with alpha 0x3D and no horizontal
        // offset.
        mARHint.setShadowLayer(m.b(getContext(), 2.0f), 0, m.b(getContext(), 1.0f), Color.parseColor("#3D000000"));

        back = view.findViewById(R.id.ve_back);

        // surfaceCreated, which builds the recorder, runs only after this registration and once
        // the surface exists.
        mSurfaceView.getHolder().addCallback(this);
        mGestureDetector = new GestureDetector(getContext(), this);

        // consume clicks on the failure background
        getView().findViewById(R.id.ar_fail_bg).setOnClickListener((View v) -> {
        });

        flashPointAnim = view.findViewById(R.id.ar_anim_flash);
        flashPointAnim.setAnimation("flash_point.json");
        circleAnim = view.findViewById(R.id.ar_anim_circle);
        circleAnim.setAnimation("circle.json");
        circleAnim.setImageAssetsFolder("images");
        // Chains the show segment into the loop when an update reports fraction 1 while the status
        // is still ANIM_SHOW. playCancelAnim sets ANIM_HIDE before cancelling, so a hide does not
        // restart the loop.
        circleAnim.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect redirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 19052).isSupported) {
                    return;
                }
                if (animation.getAnimatedFraction() == 1 && animStatus == ANIM_SHOW) {
                    playAnim("loop");
                }
            }
        });


        // The back button is debounced by ClickIntervalChecker, logs an exit event, and then
        // leaves through the activity's own back handling.
        back.setOnClickListener(v -> {


            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19048).isSupported) {
                return;
            }

            if (!ClickIntervalChecker.isIntervalElapsed()){
                return;
            }
            PluginCommon.getContext().getMonitor().teaEvent("scan_exit_click", new JSONObject());
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }

        });

        showARCard = view.findViewById(R.id.mine_show_ar_card);
        // Debounced like back: it logs a landing-page click carrying the button name, then opens
        // the bean's intro image through ARServicePlugin.
        showARCard.setOnClickListener(v -> {

            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19047).isSupported) {
                return;
            }

            if (!ClickIntervalChecker.isIntervalElapsed()){
                return;
            }

            try{
                JSONObject eventParams = new JSONObject();
                eventParams.put("button_name","了解ar卡片");
                PluginCommon.getContext().getMonitor().teaEvent("argift_landingpage_click",eventParams);
            }catch (JSONException jsonException){
                jsonException.printStackTrace();
            }


            String bigImg = mBean.getScanIntroduce();


            ARServicePlugin.INSTANCE.gotoBigImg(bigImg);
        });
        // animStatus is still ANIM_INIT here, so the show animation starts as soon as the view is
        // ready.
        playAnim("show");
    }



    /**
     * Engine callbacks can arrive off the main thread, and the Lottie views must be changed on it,
     * so those calls are posted to the fragment's view. If the view is already gone, the request
     * is dropped.
     */
    private void playAnim(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 19019).isSupported) {
            return;
        }
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (getView() != null) {
                getView().post(() -> {
                    if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 19046).isSupported) {
                        return;
                    }
                    playAnimInner(action);
                });
            }
        } else {
            playAnimInner(action);
        }
    }

    /**
     * A small state machine. "show" runs only from INIT or HIDE, so repeats while showing or
     * looping are ignored. "hide" always runs. "loop" runs only if not already looping. Example:
     * INIT, then show gives SHOW, the update listener then gives LOOP, message 1001 gives HIDE,
     * and message 1000 gives SHOW again.
     */
    private void playAnimInner(String action) {
        if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 19020).isSupported) {
            return;
        }
        switch (action) {
            case "show":
                if (animStatus == ANIM_HIDE || animStatus == ANIM_INIT) {
                    playShowAnim();
                }
                break;
            case "hide":
                playCancelAnim();
                break;
            case "loop":
                if (animStatus != ANIM_LOOP) {
                    playLoopAnim();
                }
                break;
            default:
        }
    }

    private void playShowAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19021).isSupported) {
            return;
        }
        // The status is set before the animation starts so that the update listener sees ANIM_SHOW
        // when the segment ends.
        animStatus = ANIM_SHOW;
        circleAnim.setVisibility(View.VISIBLE);
        // Frames 0 to 17 of circle.json are played for show, and frames 18 to 598 for the loop;
        // these ranges must stay within the asset's frames.
        circleAnim.setMinAndMaxFrame(0, 17);
        circleAnim.setRepeatCount(1);
        circleAnim.playAnimation();
    }

    private void playLoopAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19022).isSupported) {
            return;
        }
        animStatus = ANIM_LOOP;
        circleAnim.setMinAndMaxFrame(18, 598);
        // The loop runs until playCancelAnim or onDestroy.
        circleAnim.setRepeatCount(ValueAnimator.INFINITE);
        circleAnim.playAnimation();

        // The flash-point animation appears only in the loop phase and repeats with the circle
        // until cancelled.
        flashPointAnim.setVisibility(View.VISIBLE);
        flashPointAnim.setRepeatCount(ValueAnimator.INFINITE);
        flashPointAnim.playAnimation();
    }

    /**
     * Resets both Lottie views to hidden and sets ANIM_HIDE, which is the state that lets "show"
     * start again.
     */
    private void playCancelAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19023).isSupported) {
            return;
        }
        animStatus = ANIM_HIDE;
        circleAnim.cancelAnimation();
        flashPointAnim.cancelAnimation();
        circleAnim.setVisibility(View.GONE);
        flashPointAnim.setVisibility(View.GONE);
    }

    /**
     * True only when the current effect lists the type "TouchGes"; false when there is no effect
     * or its type list is empty. onSingleTapUp uses this to decide whether a tap is forwarded.
     */
    private boolean checkTouchSign() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19024);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (currentEffect == null ||
                ListUtils.isEmpty(currentEffect.getTypes())) {
            return false;
        }
        for (String effectType : currentEffect.getTypes()) {
            if ("TouchGes".equals(effectType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the camera, video, audio and preview settings from size[], creates mCapture and the
     * recorder in files/vesdk, and registers this fragment for recorder info and engine messages.
     * It returns false when there is no activity, when the directory can't be made, or when
     * recorder init returns non-zero, and surfaceCreated then finishes the activity.
     */
    private boolean initRecord() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19025);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (getActivity() == null) {
            return false;
        }
        ai.a(true);
        VECameraSettings cameraSettings = new VECameraSettings.a_2()
                .a(VECameraSettings.CAMERA_TYPE.TYPE1)
                .a(VECameraSettings.CAMERA_FACING_ID.FACING_BACK)
                .a(size[0], size[1])
                .a();
        VEVideoEncodeSettings videoEncodeSettings =
                new VEVideoEncodeSettings.a_2(1)
                        .a(size[0], size[1])
                        .a(true)
                        .a();

        VEAudioEncodeSettings audioEncodeSettings =
                new VEAudioEncodeSettings.a_2().a();
        VEPreviewSettings previewSettings =
                new VEPreviewSettings.a_2().a(new VESize(size[0], size[1]))
                        .e(true)
                        .b(true)
                        .d(false)
                        .f(true)
                        .i(true)
                        .a();

        mCapture = new o();
        mCapture.a(getActivity().getApplicationContext(), cameraSettings);
        File dir = new File(getActivity().getFilesDir(), "vesdk");
        // The directory counts as usable if it already exists as a directory or mkdirs creates it;
        // a plain file at that path makes both checks fail.
        if ((dir.exists() && dir.isDirectory()) || dir.mkdirs()) {
            mRecorder = new VERecorder(dir.getAbsolutePath(), getActivity().getApplicationContext());
            mRecorder.a(true);
            mCapture.b();
            // Init receives null where an o is accepted; mCapture is handed to the recorder later,
            // in onInfo when the info code is 1000.
            if (mRecorder.a((o) null, videoEncodeSettings, audioEncodeSettings, previewSettings) != 0) {
                Logger.d(TAG, "recorder init failed!");
                return false;
            }
            // These registrations route recorder info to onInfo and engine messages to
            // onMessageReceived.
            mRecorder.a((VEListener.aa) this);
            mRecorder.a((MessageCenter.Listener) this);

            return true;
        }
        Logger.d(TAG, "vesdk directory mkdir failed!");
        return false;
    }

    /**
     * Logs the "B" button click, then passes the bean's video id list to ARServicePlugin; the cast
     * requires getVidList to return an ArrayList at runtime.
     */
    private void onClickButtonB() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19026).isSupported) {
            return;
        }
        Map<String,String> map = new HashMap<>();
        map.put("button_name", "按钮B");
        JSONObject jsonObject = new JSONObject(map);
        PluginCommon.getContext().getMonitor().teaEvent("argift_landingpage_click",jsonObject);
        ArrayList<String> list = (ArrayList<String>) mBean.getVidList();
        ARServicePlugin.INSTANCE.gotoARVideo(list);
    }

    /**
     * Pops the ar_succ_circle view by scaling it from 0 to 1 on both axes over 180 ms, then hides
     * it. It returns below Lollipop because PathInterpolator needs API 21, and returns when there
     * is no view.
     */
    private void playWhitePointAnim() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19027).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        if (getView() == null) {
            return;
        }
        View view = getView().findViewById(R.id.ar_succ_circle);
        view.post(() -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 19045).isSupported) {
                return;
            }
            // The control points (0,0) and (0.58,1) form the usual ease-out cubic curve.
            PathInterpolator interpolator = new PathInterpolator(0, 0, 0.58f, 1);
            view.setVisibility(View.VISIBLE);
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0, 1);
            oa1.setDuration(180);
            oa1.setInterpolator(interpolator);
            oa1.start();
            // Only the Y animator carries the end listener; both animators share the duration and
            // curve, so hiding on its end also ends the X scale.
            ObjectAnimator oa2 = ObjectAnimator.ofFloat(view, "scaleY", 0, 1);
            oa2.setDuration(180);
            oa2.setInterpolator(interpolator);
            oa2.addListener(new Animator.AnimatorListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 19053).isSupported) {
                        return;
                    }
                    if (view == null) {
                        return;
                    }
                    view.setVisibility(View.GONE);
                }
            });
            oa2.start();
        });
    }

    /**
     * mCapture is created in initRecord, so an onStart that comes before the first surface does
     * nothing here.
     */
    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19028).isSupported) {
            return;
        }
        super.onStart();

        if (mCapture != null) {
            mCapture.b();
        }
    }

    /**
     * Keeps the screen on only while resumed, and onPause clears the flag; the recorder calls here
     * are paired with the ones in onPause.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19029).isSupported) {
            return;
        }
        super.onResume();

        if (getActivity() != null) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (mRecorder != null) {
            mRecorder.l();
            mRecorder.g(false);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19030).isSupported) {
            return;
        }
        super.onPause();

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        if (mRecorder != null) {
            mRecorder.m();
            mRecorder.g(true);
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19031).isSupported) {
            return;
        }
        super.onStop();

        if (mCapture != null) {
            mCapture.e();
        }
    }

    /**
     * Clears pending hint messages, releases mCapture and the recorder and nulls them, removes
     * this fragment as ARService's effect listener so channel callbacks stop arriving, and stops
     * any running Lottie loops.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19032).isSupported) {
            return;
        }
        super.onDestroy();

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mCapture != null) {
            mCapture.f();
            mCapture = null;
        }
        mSurfaceView.getHolder().removeCallback(this);
        if (mRecorder != null) {
            mRecorder.n();
            mRecorder = null;
        }
        if (ARService.getIns() != null) {
            ARService.getIns().setEffectListener(null);
        }
        if (circleAnim != null && circleAnim.isAnimating()) {
            circleAnim.cancelAnimation();
        }
        if (flashPointAnim != null && flashPointAnim.isAnimating()) {
            flashPointAnim.cancelAnimation();
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Forwards a tap only when the recorder exists, the surface size is known and the effect takes
     * touch. Coordinates become fractions of the surface: a tap at (360, 640) on a 720x1280
     * surface gives (0.5, 0.5).
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 19033);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Logger.d(TAG, "onSingleTapUp");
        if (mRecorder != null && mSurfaceWidth > 0 &&
                checkTouchSign()) {
            Logger.d(TAG, "测试坐标: " + e.getX() + "  " + e.getY() + "  " + mSurfaceWidth + "  " +
                    mSurfaceHeight);
            mRecorder.a(e.getX() / mSurfaceWidth, e.getY() / mSurfaceHeight);
        }

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Records the surface and its size, copies the size into size[] so the recorder matches the
     * view, then builds the recorder. Any failure, whether at init or a non-zero result from the
     * asynchronous preview start, finishes the activity.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 19034).isSupported) {
            return;
        }
        mSurface = holder.getSurface();
        mSurfaceWidth = mSurfaceView.getWidth();
        mSurfaceHeight = mSurfaceView.getHeight();

        size[0] = (int) mSurfaceWidth;
        size[1] = (int) mSurfaceHeight;

        if (!initRecord()) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        mRecorder.a(holder.getSurface(),
                result -> {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 19044).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "startPreviewAsync result: " + result);
                    if (result != 0) {
                        Logger.e(TAG, "startPreviewAsync error");
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Passes a new surface to the recorder only when the surface object or its size differs from
     * what is stored. The first call after surfaceCreated usually matches and does nothing. The
     * int width and height are compared with the float fields by widening.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (PatchProxy.proxy(new Object[]{holder, format, width, height}, this, changeQuickRedirect, false, 19035).isSupported) {
            return;
        }
        boolean surfaceChanged =
                !(holder.getSurface() == mSurface && width == mSurfaceWidth &&
                        height == mSurfaceHeight);
        if (surfaceChanged) {
            mRecorder.a(holder.getSurface());
            mSurface = holder.getSurface();
            mSurfaceWidth = width;
            mSurfaceHeight = height;
        }
    }

    /**
     * Stops the preview asynchronously; the result is only logged.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (PatchProxy.proxy(new Object[]{holder}, this, changeQuickRedirect, false, 19036).isSupported) {
            return;
        }
        mRecorder.d(
                result -> {
                    if (PatchProxy.proxy(new Object[]{result}, null, changeQuickRedirect, true, 19043).isSupported) {
                        return;
                    }
                    Logger.d(TAG, "stopPreviewAsync result: " + result);
                });
    }

    /**
     * Ignored until there is an activity and a non-empty effect list from onSuccess. Type 0x1a
     * with id 2 is only logged. Type 0x35 with id 1 switches to the effect whose id equals arg3,
     * and with id 2 returns to the first effect. Type 70 drives logging, vibration, animations and
     * step hints.
     */
    @Override
    public void onMessageReceived(int type, int msgId, int arg2, String arg3) {
        if (PatchProxy.proxy(new Object[]{type, msgId, arg2, arg3}, this, changeQuickRedirect, false, 19037).isSupported) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        if (mResponse == null) {
            return;
        }
        if (ListUtils.isEmpty(mResponse.getAllCategoryEffects())) {
            return;
        }

        Logger.d(TAG, String.format(Locale.getDefault(),
                "thread:%s, messageType:%d, arg1:%d, arg2:%d, arg3:%s",
                Thread.currentThread().getName(), type, msgId, arg2, arg3));
        switch (type) {
            case 0x1a:
                if (msgId == 2) {
                    Logger.d(TAG, "model-tap:" + arg3);
                }
                break;
            case 0x35:
                if (msgId == 1) {
                    Effect selectEffect = null;
                    // The first effect whose id equals arg3 is chosen; if none matches, the
                    // message has no effect.
                    for (Effect e : mResponse.getAllCategoryEffects()) {
                        if (e.getEffectId().equals(arg3)) {
                            selectEffect = e;
                            break;
                        }
                    }
                    if (selectEffect != null) {
                        if (mEffectManager != null) {
                            File dir = new File(selectEffect.getUnzipPath());
                            // An effect is applied only if its unzip directory exists with at
                            // least one entry and the model support reports it ready; otherwise it
                            // is queued for download.
                            if (dir.exists() && dir.listFiles() != null && dir.listFiles().length > 0 && DownloadableModelSupport.getInstance().isEffectReady(mEffectManager, selectEffect)) {
                                currentEffect = selectEffect;
                                // The effect id has to parse as an int, or parseInt throws; each
                                // apply passes a fresh random int taken from a UUID's hash code.
                                mRecorder.a(currentEffect.getUnzipPath(), Integer.parseInt(currentEffect.getEffectId()),
                                        UUID.randomUUID().hashCode(), null);
                            } else {
                                Logger.d(TAG, "ar卡片包加入下载队列...");

                                // A finished download is only logged and does not apply the
                                // effect; it is used when a later message selects it again and the
                                // readiness check passes.
                                mEffectManager.fetchEffect(selectEffect, new EffectListener() {
                                    public static ChangeQuickRedirect redirect;

                                    @Override
                                    public void onSuccess(Effect effect) {
                                        if (PatchProxy.proxy(new Object[]{effect}, this, redirect, false, 19055).isSupported) {
                                            return;
                                        }
                                        Logger.d(TAG, "ar卡片包下载成功");
                                    }

                                    @Override
                                    public void onEffectResult(@Nullable Effect effect, @NonNull TaskError effectException) {
                                        if (PatchProxy.proxy(new Object[]{effect, effectException}, this, redirect, false, 19054).isSupported) {
                                            return;
                                        }
                                        Logger.e(TAG, "ar卡片包下载失败:" + effectException.getErrorCode(), effectException.getException());
                                    }

                                    @Override
                                    public void onEffectUpdate(Effect effect) {
                                    }
                                });
                            }
                        }
                    }
                } else if (msgId == 2) {
                    // Returns to the first effect in the list, the one onSuccess applied at the
                    // start.
                    currentEffect = mResponse.getAllCategoryEffects().get(0);
                    mRecorder.a(currentEffect.getUnzipPath(), Integer.parseInt(currentEffect.getEffectId()),
                            UUID.randomUUID().hashCode(), null);
                }
                break;
            case 70:
                Logger.d(TAG, "46:" + msgId + "," + arg2 + "," + arg3);
                // Button clicks are logged only when arg2 is 0, and before the duplicate check, so
                // a repeated id is still logged.
                if (msgId == 1003 && arg2 == 0) {
                    Map<String,String> map = new HashMap<>();
                    map.put("button_name", "按钮A");
                    JSONObject jsonObject = new JSONObject(map);
                    PluginCommon.getContext().getMonitor().teaEvent("argift_landingpage_click",jsonObject);
                }
                else if (msgId == 1002 && arg2 == 0){
                    onClickButtonB();
                }
                // A repeat of the last id stops here, so vibration, animations and hints run once
                // for each change of id.
                if (this.msgId == msgId) {
                    return;
                }

                // A 1005 that follows 1006 or 1004 is recorded but skips vibration, hint clearing
                // and the delayed hint.
                if (msgId == 1005 && (this.msgId == 1006 || this.msgId == 1004)) {
                    this.msgId = msgId;
                    return;
                }
                // 1001 plays the white-point pop and vibrates for 500 ms; 1004 only vibrates.
                if (msgId == 1001) {
                    Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(
                            Service.VIBRATOR_SERVICE);
                    playWhitePointAnim();
                    vibrator.vibrate(500);
                }
                if (msgId == 1004) {
                    Vibrator vibrator = (Vibrator) getActivity().getApplication().getSystemService(
                            Service.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);
                }
                // For any id other than 1005, 1006 and 1007, pending hints are dropped and the
                // current hint is hidden; posting to the hint view runs setHintText on the main
                // thread.
                if (msgId != 1005 && msgId != 1006 && msgId != 1007) {
                    mHandler.removeCallbacksAndMessages(null);
                    mARHint.post(() -> {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19042).isSupported) {
                            return;
                        }
                        setHintText(null);
                    });
                }
                // Stored before the switch so the next message compares against this one.
                this.msgId = msgId;
                // index of the step hint shown after the delay, -1 for none
                int nextType = -1;
                switch (msgId) {
                    case 1000:
                        if (animStatus == ANIM_HIDE) {
                            playAnim("show");
                        }
                        // 1000 shows hint step 0 and re-shows the circle if it was hidden; 1005
                        // gives step 2, 1006 step 3, 1007 step 1, and 1001 hides the animation
                        // without a hint.
                        nextType = ANIM_HIDE;
                        break;
                    case 1001:
                        playAnim("hide");
                        break;
                    case 1005:
                        nextType = ANIM_LOOP;
                        break;
                    case 1006:
                        nextType = 3;
                        break;
                    case 1007:
                        nextType = ANIM_SHOW;
                        break;
                    default:
                }
                // Only one hint is ever pending. For example, msgId 1006 makes ScanHandler receive
                // what 3 after 2000 ms and show the hint keyed "3", unless another message clears
                // it first.
                if (nextType != -1) {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(nextType, 2000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int error, String msg) {

    }

    @Override
    public void onNativeInit(int code, String msg) {

    }

    @Override
    public void onHardEncoderInit(boolean result) {

    }

    /**
     * Called when the effect channel fails to load: the animation is hidden and the failure hint
     * and background are shown. The retry button hides the hint, replays "show" and loads the
     * bean's effect ids again; the background stays until onSuccess hides it.
     */
    @Override
    public void onError(TaskError effectException) {
        if (PatchProxy.proxy(new Object[]{effectException}, this, changeQuickRedirect, false, 19038).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        this.playAnim("hide");
        getView().findViewById(R.id.ar_fail_hint_wrapper).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.ar_fail_bg).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.ar_fail_hint_btn).setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19041).isSupported) {
                return;
            }
            if (getView() == null) {
                return;
            }
            getView().findViewById(R.id.ar_fail_hint_wrapper).setVisibility(View.GONE);
            playAnim("show");
            ARService.getIns().load(mBean == null ? null : mBean.getEffectIds());
        });
        Logger.d(TAG, "IFetchEffectChannelListener.onFail+" + effectException.toString());
    }

    /**
     * Null until onSuccess, and onMessageReceived ignores every message until this holds effects.
     */
    private EffectChannelResponse mResponse;
    /**
     * The effect most recently applied to the recorder; checkTouchSign reads its types.
     */
    private Effect currentEffect;
    private o mCapture;

    /**
     * Hides the failure background and keeps the response. When a recorder exists and there are
     * effects, it applies the first effect and then feeds itself type 70 with id 1000, so step
     * hint 0 and the show animation run as if the engine had sent that message.
     */
    @Override
    public void onSuccess(EffectChannelResponse response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 19039).isSupported) {
            return;
        }
        if (getView() == null) {
            return;
        }
        Logger.d(TAG, "IFetchEffectChannelListener.onSucc");
        getView().findViewById(R.id.ar_fail_bg).setVisibility(View.GONE);
        mResponse = response;
        if (mRecorder != null && !ListUtils.isEmpty(mResponse.getAllCategoryEffects())) {
            currentEffect = mResponse.getAllCategoryEffects().get(0);
            mRecorder.a(currentEffect.getUnzipPath(), Integer.parseInt(currentEffect.getEffectId()),
                    UUID.randomUUID().hashCode(), null);
            onMessageReceived(70, 1000, 0, null);
        }
    }

    /**
     * Info code 1000 attaches mCapture to the recorder, takes ARService's EffectManager, registers
     * this fragment for channel results and starts loading the bean's effect ids, so effects are
     * fetched only after this code arrives. Code 1001 calls mCapture.d().
     */
    @Override
    public void onInfo(int infoCode, int arg, String msg) {
        if (PatchProxy.proxy(new Object[]{infoCode, arg, msg}, this, changeQuickRedirect, false, 19040).isSupported) {
            return;
        }
        if (infoCode == 1000) {
            if (mRecorder != null) {
                mRecorder.a(mCapture);
            }
            mEffectManager = ARService.getIns().getEffectManager();
            ARService.getIns().setEffectListener(this);
            ARService.getIns().load(mBean == null ? null : mBean.getEffectIds());
        } else if (infoCode == 1001) {
            if (mCapture != null) {
                mCapture.d();
            }
        }
    }
}
