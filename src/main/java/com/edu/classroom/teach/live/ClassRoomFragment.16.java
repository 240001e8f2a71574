package com.edu.classroom.teach.live;

import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.follow.ui.api.FollowOwner;
import com.edu.classroom.gold.api.GoldRankOwner;
import com.edu.classroom.pk.api.PkRoundOwner;
import com.edu.classroom.pk.api.PkOwner;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.api.entity.ServerLinkMicBean;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.api.SignInOwner;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.widget.LiveCoverView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import java.util.Map;

/**
 * Live classroom screen. It hosts the teacher video, the audio and video link-mic panels, and the
 * owner roles for follow, gold rank, PK, RTC and sign-in.
 */
public class ClassRoomFragment extends Fragment
        implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner,
        PkRoundOwner, PkOwner, RtcOwner, SignInOwner {

    /**
     * Passed to every PatchProxy check below. Each guarded method first asks PatchProxy whether to
     * forward the call, and runs its own body only when the answer is no.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ViewGroup rootView;
    private TextureView teacherView;
    private RelativeLayout teacherLayout;
    private LinkMicView linkMicView;
    private VideoLinkMicView videoLinkMicView;
    private ClassRoomEnterMonitor classRoomEnterMonitor;
    private LinkMicModel linkMicModel;
    /**
     * Starts at 4 and becomes 0 when the callback reports either onJoinChannelSuccess or
     * onChannelReady.
     */
    private int state_join_rtc = 4;
    /**
     * Posted on the audio panel 2000 ms after an audio user update whose first user has give-mic
     * way 1.
     */
    private Runnable dismissAnimRunnable;

    /**
     * Builds a new LinkMicModel on each call and routes all its callbacks to the two link-mic
     * panels and the teacher layout. The callback is set before initGroupMicFragment runs.
     */
    private void initLinkMic() {
        // If PatchProxy reports a replacement for this method, the call goes there and the body is
        // skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16990, new Class[0], Void.TYPE);
            return;
        }
        linkMicModel = new LinkMicModel();
        linkMicModel.setCallback(new LinkMicModel.Callback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConnectionStateChanged(int state) {
            }

            // The audio panel's visibility picks the target. Whenever it is not visible, the video
            // panel gets the update, even if that panel is hidden too.
            @Override
            public void onRankChanged(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17185, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17185, new Class[]{Long.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    // View.post queues the change on the UI thread, whatever thread the model
                    // calls back on.
                    linkMicView.post(() -> updateAudioLinkMicLevel(rank));
                } else {
                    videoLinkMicView.post(() -> updateVideoLinkMicLevel(rank));
                }
            }

            private void updateAudioLinkMicLevel(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17211, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17211, new Class[]{Long.TYPE}, Void.TYPE);
                } else {
                    linkMicView.showRank(rank);
                }
            }

            private void updateVideoLinkMicLevel(long rank) {
                if (PatchProxy.isSupport(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17210, new Class[]{Long.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(rank)}, this, changeQuickRedirect, false, 17210, new Class[]{Long.TYPE}, Void.TYPE);
                } else {
                    videoLinkMicView.updateRank(rank);
                }
            }

            // With keepVisible set, the panel is reset but stays on screen. Otherwise it is reset
            // and then set to GONE.
            @Override
            public void onLinkMicStop(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17186, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17186, new Class[]{Boolean.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.post(() -> hideAudioLinkMicView(keepVisible));
                } else {
                    videoLinkMicView.post(() -> hideVideoLinkMicView(keepVisible));
                }
            }

            private void hideAudioLinkMicView(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17209, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17209, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.reset();
                if (!keepVisible) {
                    linkMicView.setVisibility(View.GONE);
                }
            }

            private void hideVideoLinkMicView(boolean keepVisible) {
                if (PatchProxy.isSupport(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17208, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(keepVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17208, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.reset();
                if (!keepVisible) {
                    videoLinkMicView.setVisibility(View.GONE);
                }
            }

            // Type 1 means audio. Every other value, not only 2, goes to the video panel. The
            // report is sent after the toggle is queued, so it goes out before the panel changes.
            @Override
            public void onLinkMicShow(int type, String micId) {
                if (PatchProxy.isSupport(new Object[]{new Integer(type), micId}, this, changeQuickRedirect, false, 17187, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(type), micId}, this, changeQuickRedirect, false, 17187, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                } else if (type == 1) {
                    linkMicView.post(() -> toggleAudioLinkMicView());
                } else {
                    videoLinkMicView.post(() -> toggleVideoLinkMicView());
                }
                // micro_type follows the same rule: "audio" only for type 1.
                Map<String, Object> params = getTeaParams();
                params.put("mic_id", micId);
                params.put("micro_type", type == 1 ? "audio" : "video");
                EventReporter.report("micro_show", params);
            }

            // On first show, the panel is made visible and slides in horizontally over 200 ms. If
            // it is already visible, only its user state is reset and it is not animated again.
            private void toggleAudioLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17207, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17207, new Class[0], Void.TYPE);
                } else if (linkMicView.getVisibility() != View.VISIBLE) {
                    linkMicView.setVisibility(View.VISIBLE);
                    // The start offset comes from m.b with -350, so the panel enters from the left
                    // and ends at its resting position.
                    TranslateAnimation animation = new TranslateAnimation(com.bytedance.common.utility.m.b(getContext(), -350.0f), 0.0f, 0.0f, 0.0f);
                    animation.setDuration(200);
                    linkMicView.startAnimation(animation);
                } else {
                    linkMicView.resetUserState();
                }
            }

            // Calling this a second time while the panel is visible stops the link mic instead of
            // animating again.
            private void toggleVideoLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17206, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17206, new Class[0], Void.TYPE);
                } else if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                    videoLinkMicView.setVisibility(View.VISIBLE);
                    // The panel starts left by the m.b(-148) offset and low by rootView height
                    // plus panel height minus the m.b(49) offset. It moves to 0,0. Both heights
                    // are read when the task runs, so a panel not yet laid out gives a smaller
                    // drop.
                    TranslateAnimation animation = new TranslateAnimation(com.bytedance.common.utility.m.b(getContext(), -148.0f), 0.0f,
                            (float) (rootView.getHeight() + videoLinkMicView.getHeight() - com.bytedance.common.utility.m.b(getContext(), 49.0f)), 0.0f);
                    animation.setDuration(200);
                    videoLinkMicView.startAnimation(animation);
                } else {
                    videoLinkMicView.stopLinkMic();
                }
            }

            // Type 1 means audio and any other value means video, matching onLinkMicShow.
            @Override
            public void onLinkMicStart(ServerLinkMicBean result, boolean success, int type) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17188, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17188, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (type == 1) {
                    linkMicView.post(() -> showAudioLinkMicUser(result, success));
                } else {
                    videoLinkMicView.post(() -> showVideoLinkMicUser(result, success));
                }
            }

            // The audio panel is always made visible and bound again, even if it is already
            // showing.
            private void showAudioLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17205, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17205, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.setVisibility(View.VISIBLE);
                linkMicView.showLinkMicUser(result, success);
            }

            // The video panel binds only on its first show. A start that arrives while it is
            // visible is ignored.
            private void showVideoLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17204, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17204, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                } else if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                    videoLinkMicView.setVisibility(View.VISIBLE);
                    videoLinkMicView.bindServerLinkMic(result, success);
                }
            }

            // The teacher view replaces whatever the layout holds, so it keeps a single child at
            // wrap_content size (-2). A non-teacher view is used only while the video panel is
            // visible and is otherwise dropped.
            @Override
            public void onVideoViewReady(boolean isTeacher, String uid, TextureView view) {
                if (PatchProxy.isSupport(new Object[]{new Byte(isTeacher ? (byte) 1 : (byte) 0), uid, view}, this, changeQuickRedirect, false, 17189, new Class[]{Boolean.TYPE, String.class, TextureView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(isTeacher ? (byte) 1 : (byte) 0), uid, view}, this, changeQuickRedirect, false, 17189, new Class[]{Boolean.TYPE, String.class, TextureView.class}, Void.TYPE);
                } else if (isTeacher) {
                    teacherLayout.removeAllViews();
                    teacherView = view;
                    teacherLayout.addView(teacherView, -2, -2);
                } else if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    videoLinkMicView.setVideoView(view);
                }
            }

            // The uid is not used. The volume goes to whichever panel the audio panel's visibility
            // selects.
            @Override
            public void onVolumeChanged(long uid, int volume) {
                if (PatchProxy.isSupport(new Object[]{new Long(uid), new Integer(volume)}, this, changeQuickRedirect, false, 17190, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Long(uid), new Integer(volume)}, this, changeQuickRedirect, false, 17190, new Class[]{Long.TYPE, Integer.TYPE}, Void.TYPE);
                } else if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.post(() -> enableAudioLinkMicUser(volume));
                } else {
                    videoLinkMicView.post(() -> enableVideoLinkMicUser(volume));
                }
            }

            private void enableAudioLinkMicUser(int volume) {
                if (PatchProxy.isSupport(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17203, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17203, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    linkMicView.setVolume(volume, true);
                }
            }

            private void enableVideoLinkMicUser(int volume) {
                if (PatchProxy.isSupport(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17202, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(volume)}, this, changeQuickRedirect, false, 17202, new Class[]{Integer.TYPE}, Void.TYPE);
                } else {
                    videoLinkMicView.updateVolume(volume, true);
                }
            }

            // The event is reported only for the "apply_link_mic" path. Its micro_type is taken
            // from the audio panel's visibility, not from a type argument.
            @Override
            public void onRequestResult(String path, String micId, boolean success) {
                if (PatchProxy.isSupport(new Object[]{path, micId, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17191, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{path, micId, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17191, new Class[]{String.class, String.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (TextUtils.equals("apply_link_mic", path)) {
                    Map<String, Object> params = getTeaParams();
                    params.put("status", success ? "success" : "fail");
                    params.put("mic_id", micId);
                    params.put("micro_type", linkMicView.getVisibility() == View.VISIBLE ? "audio" : "video");
                    EventReporter.report("ask_micro", params);
                }
                // Loading is hidden right away. Re-enabling the controls is posted to the view.
                if (linkMicView.getVisibility() == View.VISIBLE) {
                    linkMicView.hideLoading();
                    linkMicView.post(() -> setAudioLinkMicMuted(success));
                    return;
                }
                videoLinkMicView.hideLoading();
                videoLinkMicView.post(() -> setVideoLinkMicMuted(success));
            }

            // The link-mic button is always enabled again. On failure its state is also updated,
            // so the user can try again.
            private void setAudioLinkMicMuted(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17201, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17201, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                linkMicView.setLinkMicEnabled(true);
                if (!success) {
                    linkMicView.updateLinkMicButton();
                }
            }

            // Same rule for video: apply is always re-enabled, and a failed request also toggles
            // the apply state.
            private void setVideoLinkMicMuted(boolean success) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17200, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17200, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.setApplyEnabled(true);
                if (!success) {
                    videoLinkMicView.toggleApplyState();
                }
            }

            // Type 2 means video. Every other type takes the audio branch, which acts only when
            // the first user's give-mic way is 1. Audio updates with other values leave the panel
            // unchanged.
            @Override
            public void onLinkMicUserUpdate(ServerLinkMicBean serverLinkMicBean, boolean success, int type) {
                if (PatchProxy.isSupport(new Object[]{serverLinkMicBean, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17192, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{serverLinkMicBean, new Byte(success ? (byte) 1 : (byte) 0), new Integer(type)}, this, changeQuickRedirect, false, 17192, new Class[]{ServerLinkMicBean.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE);
                    return;
                }
                if (success) {
                    Map<String, Object> params = getTeaParams();
                    // The reported mic_id is the meta's userId turned into a string.
                    params.put("mic_id", String.valueOf(serverLinkMicBean.getLinkMicMeta().userId));
                    params.put("micro_type", type == 1 ? "audio" : "video");
                    EventReporter.report("get_micro", params);
                }
                if (type == 2) {
                    // The video panel is rebound on every update. The upload is an extra step,
                    // only for give-mic way 1.
                    videoLinkMicView.post(() -> updateVideoLinkMicUser(serverLinkMicBean, success));
                    // Only the first entry of the user list is checked. An empty list skips the
                    // upload.
                    if (serverLinkMicBean.getLinkMicMeta() != null && serverLinkMicBean.getLinkMicMeta().getUsers().size() > 0 && serverLinkMicBean.getLinkMicMeta().getUsers().get(0).getGiveMicWay() == 1) {
                        upLoadLinkMicTea("video");
                    }
                } else if (serverLinkMicBean != null && serverLinkMicBean.getLinkMicMeta() != null && serverLinkMicBean.getLinkMicMeta().getUsers().size() > 0 && serverLinkMicBean.getLinkMicMeta().getUsers().get(0).getGiveMicWay() == 1) {
                    upLoadLinkMicTea("audio");
                    // The random-process state is shown first. Then dismissAnimRunnable runs 2000
                    // ms later on the same view queue.
                    linkMicView.post(() -> resetAudioLinkMicView());
                    linkMicView.postDelayed(dismissAnimRunnable, 2000);
                }
            }

            private void updateVideoLinkMicUser(ServerLinkMicBean result, boolean success) {
                if (PatchProxy.isSupport(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17199, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result, new Byte(success ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17199, new Class[]{ServerLinkMicBean.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                videoLinkMicView.bindLinkMic(result, success);
            }

            private void resetAudioLinkMicView() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17198, new Class[0], Void.TYPE);
                    return;
                }
                linkMicView.showRandomProcess(true);
            }

            // This and onChannelReady do the same thing. If both fire, onRtcJoined is called
            // twice.
            @Override
            public void onJoinChannelSuccess(String roomId, String uId, int elapsed) {
                if (PatchProxy.isSupport(new Object[]{roomId, uId, new Integer(elapsed)}, this, changeQuickRedirect, false, 17193, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{roomId, uId, new Integer(elapsed)}, this, changeQuickRedirect, false, 17193, new Class[]{String.class, String.class, Integer.TYPE}, Void.TYPE);
                    return;
                }
                state_join_rtc = 0;
                // The monitor may be null. The join is then recorded only in state_join_rtc.
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.onRtcJoined();
                }
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onChannelReady() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17194, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17194, new Class[0], Void.TYPE);
                    return;
                }
                state_join_rtc = 0;
                if (classRoomEnterMonitor != null) {
                    classRoomEnterMonitor.onRtcJoined();
                }
            }

            // The teacher video is swapped for a cover view on the UI thread.
            @Override
            public void onTeacherOffline() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17195, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17195, new Class[0], Void.TYPE);
                    return;
                }
                teacherLayout.post(() -> showLiveCoverOnTeacherLayout());
            }

            private void showLiveCoverOnTeacherLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17197, new Class[0], Void.TYPE);
                } else if (getContext() != null) {
                    teacherLayout.removeAllViews();
                    // The cover fills the layout (-1 means match_parent) and replaces the teacher
                    // video.
                    teacherLayout.addView(new LiveCoverView(getContext()), -1, -1);
                }
            }

            // A remote view is used only while the video panel is visible. The uid is not checked.
            @Override
            public void onRemoteVideoView(String uid, TextureView view) {
                if (PatchProxy.isSupport(new Object[]{uid, view}, this, changeQuickRedirect, false, 17196, new Class[]{String.class, TextureView.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{uid, view}, this, changeQuickRedirect, false, 17196, new Class[]{String.class, TextureView.class}, Void.TYPE);
                } else if (videoLinkMicView.getVisibility() == View.VISIBLE) {
                    videoLinkMicView.setVideoView(view);
                }
            }
        });
        initGroupMicFragment();
    }
}
