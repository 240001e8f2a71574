package com.edu.classroom.teach.live;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.ui.permission.PermissionManager;
import com.edu.classroom.base.ui.utils.ClickFilter;
import com.edu.classroom.base.utils.DeviceUtils;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteDownloadListener;
import com.edu.classroom.courseware.api.provider.keynote.KeynoteDownloadResult;
import com.edu.classroom.follow.ui.contract.FollowOwner;
import com.edu.classroom.gold.contract.GoldRankOwner;
import com.edu.classroom.im.api.entity.ImChatInfo;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.contract.PkOwner;
import com.edu.classroom.pk.contract.PkRoundOwner;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.rtc.ui.SpeechMicOwner;
import com.edu.classroom.rtc.ui.mic.SpeechMicBuilder;
import com.edu.classroom.signin.contract.SignInOwner;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.component.LiveStudentComponent;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.widget.LiveCoverView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, SpeechMicOwner, SignInOwner {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView pkLiveCount;
    private ImageView hotkeyShowBtn;
    private PkPanelViewModel mPkPanelViewModel;
    private ImSectionViewModel imSectionViewModel;
    /**
     * Marked volatile so that a write from another thread is seen by the UI code that reads it.
     */
    private volatile LessonInfo lessonInfo;
    private LiveStudentComponent liveStudentComponent;
    private LiveCoverView statusLayout;
    private String mixQuizType = "";
    private String mixQuizId = "";
    /**
     * All three modes start at 1, the state in which the PK entry stays closed.
     */
    @FSMFuncMode
    private int quizMode = 1;
    @FSMFuncMode
    private int followMode = 1;
    @FSMFuncMode
    private int pkMode = 1;

    @Override
    @NotNull
    public SpeechMicBuilder getSpeechMicBuilder() {
        // When a redirect is installed for this method, the call is dispatched through PatchProxy
        // and the body is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17006, new Class[0], SpeechMicBuilder.class)) {
            return (SpeechMicBuilder) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17006, new Class[0], SpeechMicBuilder.class);
        } else {
            // liveStudentComponent must be set before this is called. There is no null check.
            return this.liveStudentComponent.getSpeechMicBuilder();
        }
    }

    private void updateTeacherStatus(boolean videoFlag, boolean microphoneFlag) {
        // Boolean arguments are passed to the dispatcher boxed as Byte 1 or 0.
        if (PatchProxy.isSupport(new Object[]{new Byte(videoFlag ? (byte) 1 : (byte) 0), new Byte(microphoneFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17007, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(videoFlag ? (byte) 1 : (byte) 0), new Byte(microphoneFlag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17007, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // The cover's own answer decides visibility: VISIBLE when updateCoverStatus returns true,
        // GONE otherwise.
        boolean teacherPresent = this.statusLayout.updateCoverStatus(videoFlag, microphoneFlag);
        if (teacherPresent) {
            this.statusLayout.setVisibility(View.VISIBLE);
        } else {
            this.statusLayout.setVisibility(View.GONE);
        }
    }

    private void upLoadLinkMicTea(String mediaType) {
        if (PatchProxy.isSupport(new Object[]{mediaType}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mediaType}, this, changeQuickRedirect, false, 17008, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // lessonInfo, its lesson detail and its course info must all be non-null here.
        Map<String, Object> params = getTeaParams();
        params.put("lesson_name", this.lessonInfo.getLessonDetail().getName());
        params.put("media_type", mediaType);
        params.put("course_id", this.lessonInfo.getCourseInfo().getCourseId());
        params.put("teacher_id", this.lessonInfo.getLessonDetail().getTeacherId());
        params.put("os", DeviceUtils.isPad(getContext()) ? "android_pad" : "android");
        EventReporter.onEvent("random_microphone_show", params);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 17009, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 17009, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE);
            return;
        }
        // requestCode is not forwarded. PermissionManager receives only the activity, permissions
        // and results.
        PermissionManager.getInstance().onRequestPermissionsResult(getActivity(), permissions, grantResults);
    }

    private void setHotkeyVisible(boolean isPkFuncOpen, boolean report) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isPkFuncOpen ? (byte) 1 : (byte) 0), new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17010, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isPkFuncOpen ? (byte) 1 : (byte) 0), new Byte(report ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17010, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // A pkMode of 4 overrides everything else. Both the button and the count badge are hidden
        // and the click listener is cleared, whatever isPkFuncOpen says.
        if (this.pkMode == 4) {
            this.hotkeyShowBtn.setVisibility(View.GONE);
            this.pkLiveCount.setVisibility(View.GONE);
            this.hotkeyShowBtn.setOnClickListener(null);
            return;
        }
        // When follow and quiz are both in mode 1, the PK entry is treated as closed even if the
        // caller passed true.
        if (this.followMode == 1 && this.quizMode == 1) {
            isPkFuncOpen = false;
        }
        if (!isPkFuncOpen) {
            this.hotkeyShowBtn.setVisibility(View.GONE);
            this.pkLiveCount.setVisibility(View.GONE);
            this.hotkeyShowBtn.setOnClickListener(null);
            return;
        }
        // The count badge is shown only when it has text. Otherwise its visibility is left as it
        // was.
        if (!TextUtils.isEmpty(this.pkLiveCount.getText())) {
            this.pkLiveCount.setVisibility(View.VISIBLE);
        }
        this.hotkeyShowBtn.setVisibility(View.VISIBLE);
        if (report) {
            Map<String, Object> params = this.getTeaParams();
            // Unlike the click handler below, this report dereferences lessonInfo and its class
            // info without a null check, so both must be set when report is true.
            params.put("xiaoban_id", this.lessonInfo.getClassInfo().getClassId());
            params.put("question_type", this.mixQuizType);
            params.put("question_id", this.mixQuizId);
            EventReporter.onEvent("pk_msg_icon_show", params);
        }
        this.hotkeyShowBtn.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 17013, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 17013, new Class[]{View.class}, Void.TYPE);
                return;
            }
            // Rapid repeat taps rejected by ClickFilter do nothing: no animation, no panel and no
            // event.
            boolean clickable = ClickFilter.isValidClick();
            if (!clickable) {
                return;
            }
            // Tapping clears the badge, pulses the button from 1.0 to 0.8 and back, then opens the
            // panel if the view model exists.
            this.pkLiveCount.setVisibility(View.GONE);
            scaleView(this.hotkeyShowBtn, 1.0f, 0.8f);
            if (this.mPkPanelViewModel != null) {
                this.mPkPanelViewModel.showPanel(true);
            }
            // Falls back to an empty class id when lesson or class info is not yet available.
            String xiaobanId = this.lessonInfo != null && this.lessonInfo.getClassInfo() != null ? this.lessonInfo.getClassInfo().getClassId() : "";
            Map<String, Object> params = this.getTeaParams();
            params.put("xiaoban_id", xiaobanId);
            params.put("question_type", this.mixQuizType);
            params.put("question_id", this.mixQuizId);
            EventReporter.onEvent("pk_msg_icon_click", params);
        });
    }

    private void postFakeSysMsg(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17011, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17011, new Class[]{String.class}, Void.TYPE);
            return;
        }
        ImChatInfo info = new ImChatInfo();
        info.senderName = this.getResources().getString(com.edu.android.daliketang.R.string.teach_system_info);
        info.msgType = 1002;
        info.extraList = new ArrayList<>();
        // targetIds stays unset when there is no class info.
        if (lessonInfo != null && lessonInfo.getClassInfo() != null) {
            info.targetIds = new String[]{lessonInfo.getClassInfo().getClassId()};
        }
        // The id is the current time in milliseconds, so two messages posted in the same
        // millisecond share an id.
        info.msgId = String.valueOf(System.currentTimeMillis());
        info.content = message;
        // Without the IM view model, the message is built and then dropped.
        if (imSectionViewModel != null) {
            imSectionViewModel.submitInfos(new ImChatInfo[]{info});
        }
    }

    /**
     * Plays two 120 ms linear phases in sequence, scaleFrom to scaleTo and then back, so the view
     * ends at scaleFrom after 240 ms. A null view is ignored.
     */
    private void scaleView(View view, float scaleFrom, float scaleTo) {
        if (PatchProxy.isSupport(new Object[]{view, new Float(scaleFrom), new Float(scaleTo)}, this, changeQuickRedirect, false, 17012, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Float(scaleFrom), new Float(scaleTo)}, this, changeQuickRedirect, false, 17012, new Class[]{View.class, Float.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        if (view != null) {
            // Only a view Animation attached to the view is cancelled here. Property animators
            // started by earlier calls are not tracked.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
            }
            AnimatorSet animatorSetEnlarge = new AnimatorSet();
            animatorSetEnlarge.setDuration(120L);
            animatorSetEnlarge.setInterpolator(new LinearInterpolator());
            animatorSetEnlarge.setTarget(view);
            ObjectAnimator enlargeX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleFrom, scaleTo);
            ObjectAnimator enlargeY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleFrom, scaleTo);
            animatorSetEnlarge.playTogether(enlargeX, enlargeY);
            AnimatorSet animatorSetShrink = new AnimatorSet();
            animatorSetShrink.setDuration(120L);
            animatorSetShrink.setInterpolator(new LinearInterpolator());
            animatorSetShrink.setTarget(view);
            ObjectAnimator shrinkX = ObjectAnimator.ofFloat(view, View.SCALE_X, scaleTo, scaleFrom);
            ObjectAnimator shrinkY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleTo, scaleFrom);
            animatorSetShrink.playTogether(shrinkX, shrinkY);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorSetEnlarge, animatorSetShrink);
            animatorSet.start();
        }
    }

    private String getKeshiTypeStr(int keshiType) {
        // Maps 1 to "core", 2 to "tutor" and 4 to "answer". Any other value, including 3, maps to
        // "unknown".
        return keshiType == 1 ? "core": (keshiType == 2 ? "tutor": (keshiType == 4 ? "answer": "unknown"));
    }

    /**
     * Being a static nested class, it holds no reference to the fragment, only the params map it
     * was given.
     */
    private static class KeynoteDownloadCallback implements KeynoteDownloadListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private KeynoteDownloadCallback(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public void onDownloadSuccess(KeynoteDownloadResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17230, new Class[]{KeynoteDownloadResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17230, new Class[]{KeynoteDownloadResult.class}, Void.TYPE);
                return;
            }
            // Each callback works on its own copy, so the keys added below never leak into the
            // shared params or into later events.
            Map<String, Object> params = new HashMap<>(this.params);
            // A full download and a single page download are logged under different event names.
            // Only the page case carries page_id.
            if (result.isFullDownload) {
                params.put("sub_system", "cw_download");
                EventLogger.logEvent("pdf_full_download", result.metric, params);
            } else {
                params.put("sub_system", "cw_page_download");
                params.put("page_id", result.pageId);
                EventLogger.logEvent("pdf_download", result.metric, params);
            }
        }

        @Override
        public void onDownloadFailed(KeynoteDownloadResult result, Throwable t) {
            if (PatchProxy.isSupport(new Object[]{result, t}, this, changeQuickRedirect, false, 17231, new Class[]{KeynoteDownloadResult.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result, t}, this, changeQuickRedirect, false, 17231, new Class[]{KeynoteDownloadResult.class, Throwable.class}, Void.TYPE);
                return;
            }
            Map<String, Object> params = new HashMap<>(this.params);
            // t is dereferenced here, so a failure must always be reported with a non-null
            // Throwable.
            params.put("error_msg", t.toString());
            if (result.isFullDownload) {
                // Error code 1 is used for a full download and 2 for a page download.
                EventLogger.logError(1, params);
            } else {
                params.put("page_id", result.pageId);
                EventLogger.logError(2, params);
            }
        }

        private Map<String, Object> params;
    }
}
