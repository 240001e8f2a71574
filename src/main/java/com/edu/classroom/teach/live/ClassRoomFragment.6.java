package com.edu.classroom.teach.live;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.article.common.a.b_2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.event.EventLogger;
import com.edu.classroom.base.log.ClassroomLogger;
import com.edu.classroom.base.ui.permission.PermissionCallback;
import com.edu.classroom.base.ui.permission.PermissionManager;
import com.edu.classroom.base.ui.utils.ClickFilter;
import com.edu.classroom.base.ui.utils.TouchFeedback;
import com.edu.classroom.base.utils.AppDirUtils;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.classvideo.ui.VideoView;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteFileStore;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteManager;
import com.edu.classroom.courseware.ui.KeynoteListener;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.doodle.api.DoodleHostManager;
import com.edu.classroom.follow.ui.contract.FollowOwner;
import com.edu.classroom.gold.contract.GoldRankOwner;
import com.edu.classroom.im.api.entity.ImChatInfo;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.contract.PkOwner;
import com.edu.classroom.pk.contract.PkRoundOwner;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.signin.contract.SignInOwner;
import com.edu.classroom.teach.TeachUtils;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.view.ClassGameView;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.edu.classroom.teach.widget.VolumeBarView;
import com.ss.android.socialbase.downloader.exception.DownloadOutOfSpaceException;
import io.reactivex.disposables.CompositeDisposable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

/**
 * This is the live classroom screen. It hosts courseware, video, link-mic, chat, gold and PK
 * views, and reports enter and render metrics.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
        FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {

    private ClassGameView classGameView;
    private ClassRoomEnterMonitor classRoomEnterMonitor;
    private VideoView classVideoView;
    private CompositeDisposable compositeDisposable;
    private ImageView hotkeyShowBtn;
    private ImSectionViewModel imSectionViewModel;
    private ImageView ivBack;
    private KeynoteView keynoteView;
    private ViewGroup leftBottomLayout;
    /**
     * This is volatile because keynote and timer callbacks read it, and it can be replaced at any
     * time.
     */
    private volatile LessonInfo lessonInfo;
    private LinkMicModel linkMicModel;
    private LinkMicView linkMicView;
    private View mClassroomFragmentHideView;
    private String mCurUserId;
    private DoodleHostManager mDoodleHostManager;
    private LottieAnimationView mEyeLottieView;
    private View mGoldGroupView;
    private ImageView mGoldRankIv;
    private String mKeciId;
    private ImageView mPkRoundList;
    private String mRoomId;
    private TextView mTotalGoldCountTv;
    private LessonInfo nextLessonInfo;
    private NoNetErrorView noNetErrorView;
    private TextView pkLiveCount;
    private View pptContainerView;
    private ViewGroup rootView;
    private View screenShotBg;
    View screenshotAnimView;
    private ImageView screenshotIv;
    private ImageView tagPptIv;
    // 截屏标记相关
    private View tagScreenshotGroup;
    private RelativeLayout teacherLayout;
    private TextureView teacherView;
    private View titleContainerBottom;
    private View titleContainerTop;
    private View titleContentTop;
    private VideoLinkMicView videoLinkMicView;
    private VolumeBarView volumeBarView;
    private int teachType = 1;
    /**
     * A value of 3 turns on doodle page sync and PPT tagging, and 5 also allows tagging.
     */
    @FSMStatus
    private int fsmStatus = 0;
    // 10秒 event 计数
    private int state_enter_api = 1;
    private int state_ppt = 2;
    private int state_join_rtc = 4;
    private GestureDetector.OnGestureListener maskGestureListener;
    private boolean isViewValid;
    private boolean firstKeynoteRener;
    //网络错误重连
    private boolean mNetWorkAvailable;
    /**
     * This is cleared by the 10-second enter-state timer started in initView.
     */
    boolean isLaunchIn10Second;

    /**
     * This wires link-mic permission flows, error retry, keynote render monitoring, chat metrics,
     * the gold and PK panels, feedback screenshots and screenshot tagging. Views used before the
     * findViewById calls here must already be bound.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        linkMicView.setLinkMicViewListener(new com.edu.classroom.rtc.ui.LinkMicView.LinkMicViewListener() {
            @Override
            public void onLinkMicApply() {
                PermissionManager.getInstance().requestPermissions(ClassRoomFragment.this, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                // The apply is reset and loading shown only while the panel is
                                // visible. The grant event is logged either way.
                                if (linkMicView.getVisibility() == View.VISIBLE) {
                                    if (linkMicModel != null) {
                                        linkMicModel.resetApply();
                                    }
                                    linkMicView.showLoading();
                                }
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 1);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }

                            @Override
                            public void onDenied(String permission) {
                                // The button is re-enabled so the user can ask again after a
                                // denial.
                                linkMicView.setLinkMicEnabled(true);
                                if (linkMicView.getVisibility() == View.VISIBLE) {
                                    linkMicView.updateLinkMicButton();
                                }
                                com.bytedance.common.utility.m.a(getContext(), "要麦失败");

                                // 关闭loading动画
                                linkMicView.hideLoading();

                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }
                        });
            }

            @Override
            public void onLinkMicCancel() {
                linkMicModel.cancelLinkMic();
                linkMicView.setContent("");
                linkMicView.showLoading();
            }
        });

        videoLinkMicView.setLinkMicViewListener(new VideoLinkMicView.LinkMicViewListener() {
            @Override
            public void onLinkMicApply() {
                PermissionManager.getInstance().requestPermissions(ClassRoomFragment.this, new String[]{
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.MODIFY_AUDIO_SETTINGS,
                                Manifest.permission.CAMERA},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    metric.put("authorization_type", 1);
                                    metric.put("authorization_status", 1);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                    // The same metric object is logged twice. The first event has
                                    // authorization_type 1 (microphone) and the second has 0
                                    // (camera), both with status 1.
                                    metric.put("authorization_type", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                                if (linkMicModel != null) {
                                    linkMicModel.applyDeviceType(0);
                                }
                                videoLinkMicView.showLoading();
                            }

                            @Override
                            public void onDenied(String permission) {
                                // A microphone denial aborts the request and re-enables the apply
                                // button. A denial of any other requested permission still
                                // applies, with device type 1 instead of the 0 used when
                                // everything is granted.
                                if (Manifest.permission.RECORD_AUDIO.equals(permission)) {//麦克风权限
                                    videoLinkMicView.setApplyEnabled(true);
                                    videoLinkMicView.toggleApplyState();
                                    com.bytedance.common.utility.m.a(getContext(), "要麦失败");
                                    videoLinkMicView.hideLoading();
                                } else {//摄像头权限
                                    if (linkMicModel != null) {
                                        linkMicModel.applyDeviceType(1);
                                    }
                                    videoLinkMicView.showLoading();
                                }
                                try {
                                    JSONObject query = new JSONObject();
                                    query.put("scene", "live");
                                    JSONObject metric = new JSONObject();
                                    metric.put("room_id", mRoomId);
                                    // Type 1 marks the microphone and type 0 marks any other
                                    // permission, matching the granted branch above.
                                    if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                                        metric.put("authorization_type", 1);
                                    } else {
                                        metric.put("authorization_type", 0);
                                    }
                                    metric.put("authorization_status", 0);
                                    EventLogger.logEvent("widgets", "device_authorization_status",
                                            null, null, query, metric);
                                } catch (Exception ignore) {
                                }
                            }
                        });
            }

            @Override
            public void onLinkMicCancel() {
                linkMicModel.cancelLinkMic();
                videoLinkMicView.updateRank(-1L);
                videoLinkMicView.showLoading();
            }
        });

        noNetErrorView.setClickListener(new NoNetErrorView.ErrorActionListener() {
            @Override
            public void onRetry() {
                // Retry does nothing while mNetWorkAvailable is false, and the error view stays
                // visible.
                if (!mNetWorkAvailable) {
                    return;
                }
                noNetErrorView.setVisibility(View.GONE);
                Map<String, Object> params = getMonitorParams();
                params.put("is_next_lesson", false);
                // preloaded records whether next lesson info was already held when the current
                // lesson is entered again.
                params.put("preloaded", nextLessonInfo != null);
                enterClassRoomImpl(false, params, false);
            }

            @Override
            public void onBack() {
                requireActivity().finish();
            }
        });


        /* 标题栏 start */
        titleContainerTop = rootView.findViewById(R.id.title_container_top);
        titleContainerBottom = rootView.findViewById(R.id.title_container_bottom);
        TouchFeedback.applyFeedback(ivBack);
        ivBack.setOnClickListener(view -> {
            // Leaving may first need a confirmation dialog. Otherwise the activity finishes at
            // once.
            if (needShowLeaveDialog()) {
                showLeaveDialog();
            } else {
                requireActivity().finish();
            }
        });
        /* 标题栏 end */

        // keynote
        keynoteView = rootView.findViewById(R.id.keynote_view);
        keynoteView.setKeynoteViewListener(new KeynoteListener() {

            @Override
            public void onPageRendered(String requestId, long firstRenderDuration, long totalDuration, int isDownloadPdf) {
                super.onPageRendered(requestId, firstRenderDuration, totalDuration, isDownloadPdf);

                notifyPageChanged(requestId);
                // This clears the courseware bit of the 10-second enter state. Pages rendered
                // later clear it again, which has no further effect.
                state_ppt = 0;
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.markRendered();
                }
                // pdf_render is logged before sub_system is added, so that event carries only mode
                // and page_id on top of the monitor params.
                Map<String, Object> params = getMonitorParams();
                params.put("mode", KeynoteManager.getInstance().getMode());
                params.put("page_id", requestId);
                EventLogger.logDuration("pdf_render", totalDuration, params);
                params.put("sub_system", "flip_page");
                // Only the render that finds this flag set is logged as the first turn. The flag
                // is then cleared, so every later render goes to keynote_turning.
                if (firstKeynoteRener) {
                    firstKeynoteRener = false;
                    EventLogger.logDuration("keynote_turning_first", firstRenderDuration, params);
                } else {
                    EventLogger.logDuration("keynote_turning", firstRenderDuration, params);
                }
                EventLogger.logState("courseware_display_state", 1, params);
            }

            @Override
            public void onPageError(String requestId, int errorType, int isDownloadPdf, Throwable throwable) {
                super.onPageError(requestId, errorType, isDownloadPdf, throwable);

                notifyPageChanged(requestId);
                Map<String, Object> params = getMonitorParams();
                params.put("page_id", requestId);
                // Calling toString here requires the callback to pass a non-null throwable.
                params.put("error_msg", throwable.toString());
                params.put("mode", KeynoteManager.getInstance().getMode());
                EventLogger.logCode(errorType, params);
                // The specific error code is always logged. The generic code 5 is skipped when the
                // cause is DownloadOutOfSpaceException, so a full disk is not counted as a render
                // failure.
                if (!(throwable.getCause() instanceof DownloadOutOfSpaceException)) {
                    EventLogger.logCode(5, params);
                }

                // map the render error type to a display state code
                int state;
                // Render error types map to display states as 2 -> 5, 4 -> 6 and 3 -> 4. Any other
                // type becomes 10000.
                if (errorType == 2) {
                    state = 5;
                } else if (errorType == 4) {
                    state = 6;
                } else if (errorType == 3) {
                    state = 4;
                } else {
                    state = 10000;
                }

                EventLogger.logState("courseware_display_state", state, params);
                ClassroomLogger.INSTANCE.logError("keynote onError ", throwable);
            }

            @Override
            public void onPdfDownload(String requestId, long pdfDownloadCost) {
                super.onPdfDownload(requestId, pdfDownloadCost);

                // A cost of -1 means no download time was measured, so only the duration event is
                // skipped. The cache is still cleared and the page is requested again.
                if (pdfDownloadCost != -1L) {
                    Map<String, Object> params = getMonitorParams();
                    params.put("sub_system", "cw_page_download");
                    params.put("page_id", requestId);
                    EventLogger.logDuration("pdf_download", pdfDownloadCost, params);
                }
                ClassroomLogger.INSTANCE.logInfo("onPDFDownload " + requestId);
                KeynoteFileStore.clearCache();
                // This reads lessonInfo without a null check, so a PDF download callback must only
                // arrive after lesson info is set.
                KeynoteManager.getInstance().download(lessonInfo.getLessonId(), requestId, false, new KeynoteDownloadCallback(getMonitorParams()));
            }

            private void notifyPageChanged(String pageId) {
                // The doodle layer follows page changes only while fsmStatus is 3. The loading
                // view is hidden on both render and error, so a failed page does not leave it
                // showing.
                if (fsmStatus == 3) {
                    mDoodleHostManager.onPageChanged(pageId);
                    if (isViewValid) {
                        new b_2(getContext().getApplicationContext(), "doodle_invalid").b();
                    }
                }

                hiddenLoadingView();
                Logger.d("doodle_ClassRoomFragment", "keynote changed pageId " + pageId);
            }

            @NotNull
            @Override
            public Map<String, String> getLogParams() {
                Map<String, String> map = new HashMap<>();
                map.put("scene", "live");
                map.put("room_id", mRoomId);
                return map;
            }
        });

        // This hides the loading view after 10 seconds even if no page has rendered or failed yet.
        rootView.postDelayed(this::hiddenLoadingView, 10000L);
        // This runs once, 10 seconds after initView. It ends the launch window first, even when
        // the view is no longer valid, and only then checks validity before reporting the enter
        // state.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isLaunchIn10Second = false;
                if (!isViewValid) {
                    return;
                }
                // Each stage flag is a bit (1, 2 and 4) that stays set until the stage finishes
                // and clears it. Rendering the first page clears state_ppt, so if only that stage
                // has finished, 1 | 0 | 4 = 5 is reported. If all three are finished, 0 is
                // reported.
                int time = state_enter_api | state_ppt | state_join_rtc;
                // A result of 7 means no stage finished within 10 seconds. If the network check
                // also fails, 15 is reported instead, so offline launches stay apart from other
                // stalls.
                if (time == 7 && !NetworkUtils.c(getContext())) {
                    //无网络特异报错
                    time = 15;
                }
                EventLogger.logCode("classroom_enter_state", time);
            }
        }, 10000L);

        compositeDisposable = new CompositeDisposable();
        KeynoteManager.getInstance().init();

        // Taps on the root and on both title bars all go to onClickMask.
        rootView.setOnClickListener((view -> {
            onClickMask();
        }));
        titleContainerTop.setOnClickListener(v -> onClickMask());
        titleContainerBottom.setOnClickListener(v -> onClickMask());

        // IM聊天
        imSectionViewModel.setGestureListener(maskGestureListener);
        //添加聊天需要的Callback
        imSectionViewModel.setListener(new ImSectionViewModel.SectionListener() {

            // A single map is shared by all the chat callbacks. Each callback clears it first so
            // keys such as msg_id from an earlier post do not leak into failure codes.
            HashMap<String, Object> params = new HashMap<>();

            @Override
            public void onInfoLoaded(long cost, ImChatInfo imChatInfo) {
                params.clear();
                params.put("sub_system", "post_chat");
                if (imChatInfo != null) {
                    params.put("msg_id", imChatInfo.messageId);
                }
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logDuration("post_chat_cost_time", cost, params);
            }

            @Override
            public void onLoadFailed() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(350, params);
            }

            @Override
            public void onSendTooFrequent() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(351, params);
            }

            @Override
            public void onSendRejected() {
                params.clear();
                params.put("keci_id", mKeciId);
                params.put("room_id", mRoomId);
                EventLogger.logCode(352, params);
            }

            @Override
            public void onTeacherOnlyToggled(boolean isOpen) {
                Map<String, Object> map = getTeaParams();
                if (isOpen) {
                    map.put("status", "on");
                } else {
                    map.put("status", "off");
                }
                EventReporter.report("only_see_teacher", map);
            }
        });
        // The second argument is the logged-in account's user id from AppComponent.
        final String teacherUserId = AppComponent.getInstance().getAccountInfo().getUserId();
        imSectionViewModel.setUserInfo(mCurUserId, teacherUserId);


        titleContentTop = rootView.findViewById(R.id.title_content_top);
        volumeBarView = rootView.findViewById(R.id.volume_bar);

        volumeBarView.setListener(() -> {
            // Using the volume bar restores full opacity on the top title content.
            titleContentTop.setAlpha(1.0f);
            TeachUtils.reportVolumeClick(mRoomId, "live");
        });


        /*start  金币相关*/
        this.initGoldAnimFragment();
        mTotalGoldCountTv = rootView.findViewById(R.id.coinCountTv);
        mGoldRankIv = rootView.findViewById(R.id.goldRankIv);
        mPkRoundList = rootView.findViewById(R.id.pkRoundListIv);
        TouchFeedback.applyFeedback(mGoldRankIv, 25);
        TouchFeedback.applyFeedback(mPkRoundList, 25);
        mGoldRankIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mRoomId)) {
                return;
            }
            // The gold rank panel does not open when teachType is 2, when lesson info is missing,
            // or when the room type is 4.
            if (teachType == 2 || lessonInfo == null || lessonInfo.getRoomInfo().getType() == 4) {
                return;
            }
            onClickMask();
            showClassroomFragment(1);

        });

        mPkRoundList.setOnClickListener(v -> {
            if (TextUtils.isEmpty(mRoomId)) {
                return;
            }
            // The PK list opens only when lesson info exists and PK is open. xiaoban_id falls back
            // to an empty string when there is no xiaoban info.
            boolean pkIsOpen = lessonInfo != null && lessonInfo.getPkInfo().isPkOpen();
            if (pkIsOpen) {
                Map<String, Object> params = getTeaParams();
                params.put("xiaoban_id", lessonInfo.getXiaobanInfo() != null ? lessonInfo.getXiaobanInfo().getId() : "");
                EventReporter.report("pk_list_click", params);
                onClickMask();
                showClassroomFragment(3);
            }

        });

        mGoldGroupView = rootView.findViewById(R.id.goldGroup);
        /* end 金币相关*/

        /* Settings Layout teach_classroom_setting start */
        View settingBtn = rootView.findViewById(R.id.teach_classroom_setting);
        mEyeLottieView = rootView.findViewById(R.id.eye_protection_anim);
        // The eye-protection animation is visible only while it plays. INVISIBLE afterwards keeps
        // its layout space.
        mEyeLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                mEyeLottieView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                mEyeLottieView.setVisibility(View.INVISIBLE);

            }
        });
        settingBtn.setOnClickListener(v -> {
            onClickMask();
            showClassroomFragment(2);
        });

        View feedBackBtn = rootView.findViewById(R.id.teach_classroom_feedback);
        // When feedback is disabled in config, the button is hidden and gets no click listener.
        if (AppComponent.getInstance().getConfig().isFeedbackEnabled()) {

            feedBackBtn.setOnClickListener(v -> {
                // Repeated clicks that ClickFilter rejects do nothing, so one tap cannot open
                // feedback or capture screenshots twice.
                if (!ClickFilter.isValidClick()) {
                    return;
                }
                onClickMask();
                showFeedbackFragment();
                Bitmap guestBitmap = null;
                Rect guestRect = null;
                Bitmap mainBitmap = null;
                Rect mainRect = null;
                Bitmap linkBitmap = null;
                Rect linkRect = null;
                if (teacherView != null) {
                    guestBitmap = teacherView.getBitmap();
                    // The bitmap comes from teacherView, but its placement uses the bounds of the
                    // enclosing teacherLayout.
                    guestRect = new Rect(teacherLayout.getLeft(), teacherLayout.getTop(), teacherLayout.getRight(), teacherLayout.getBottom());
                }
                Bitmap temp = classVideoView.getCurBitmap();
                if (temp != null) {
                    mainBitmap = temp;
                    mainRect = new Rect(classVideoView.getLeft(), classVideoView.getTop(), classVideoView.getRight(), classVideoView.getBottom());
                }
                if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    TextureView videoTextureView = videoLinkMicView.getVideoTextureView();
                    Rect videoContainerRect = videoLinkMicView.getVideoContainerRect();
                    if (videoTextureView != null && videoContainerRect != null) {
                        linkBitmap = videoTextureView.getBitmap();
                        // The container rect is relative to leftBottomLayout, so it is shifted by
                        // that layout's position. For example, a layout at (20, 600) and a
                        // container of (10, 10, 170, 130) give (30, 610, 190, 730).
                        linkRect = new Rect(leftBottomLayout.getLeft() + videoContainerRect.left,
                                leftBottomLayout.getTop() + videoContainerRect.top,
                                leftBottomLayout.getLeft() + videoContainerRect.right,
                                leftBottomLayout.getTop() + videoContainerRect.bottom);
                    }
                }
                // Each bitmap and rect pair stays null when its source is absent or hidden.
                AppDirUtils.shareScreenshot(rootView, pair -> {
                }, guestBitmap, guestRect, mainBitmap, mainRect, linkBitmap, linkRect,
                        classGameView.getGameBitmap2(), classGameView.getViewBounds(), false, true);
            });
        } else {
            feedBackBtn.setVisibility(View.GONE);
        }

        /* Settings Layout teach_classroom_setting end */


        mClassroomFragmentHideView = rootView.findViewById(R.id.classroomFragmentHideView);
        mClassroomFragmentHideView.setOnClickListener((v -> {
            hideClassroomFragment();
        }));
        pptContainerView = rootView.findViewById(R.id.ppt_container);
        screenshotAnimView = rootView.findViewById(R.id.screenshotAnimView);
        tagScreenshotGroup = rootView.findViewById(R.id.tagScreenshotGroup);
        // The screenshot tag group, PK live count and hotkey button all start hidden.
        tagScreenshotGroup.setVisibility(View.GONE);
        screenshotIv = rootView.findViewById(R.id.screenshotIv);
        screenshotIv.setOnClickListener(v -> {
            classroomScreenshot(rootView, false);
        });
        pkLiveCount = rootView.findViewById(R.id.pk_live_count);
        pkLiveCount.setVisibility(View.GONE);
        hotkeyShowBtn = rootView.findViewById(R.id.pk_hotkey_btn);
        hotkeyShowBtn.setVisibility(View.GONE);
        screenShotBg = rootView.findViewById(R.id.userOperationBg);
        tagPptIv = rootView.findViewById(R.id.tagPptIv);
        tagPptIv.setOnClickListener(v -> {
            // Tagging the PPT is allowed only in FSM states 3 and 5. In any other state the user
            // sees a not-permitted toast.
            if (fsmStatus == 3 || fsmStatus == 5) {
                classroomScreenshot(pptContainerView, true);
            } else {
                com.bytedance.common.utility.m.a(getActivity(), R.string.teach_tag_not_permitted);
            }

        });
    }
}
