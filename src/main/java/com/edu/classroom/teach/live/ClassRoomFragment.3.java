package com.edu.classroom.teach.live;

import android.graphics.Rect;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.log.KeyLogUtil;
import com.edu.classroom.base.log.ClassroomLogger;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.ui.widget.LoadingView;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.JsonUtils;
import com.edu.classroom.base.utils.SoundUtils;
import com.edu.classroom.classvideo.api.FSMMediaData;
import com.edu.classroom.classvideo.api.PlayerException;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.channel.api.watcher.ChannelStatusWatcher;
import com.edu.classroom.channel.api.model.ChannelMessage;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.doodle.api.listener.DoodleListener;
import com.edu.classroom.follow.ui.listener.FollowOwner;
import com.edu.classroom.gold.listener.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.api.entity.ImChatInfo;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.listener.PkOwner;
import com.edu.classroom.pk.listener.PkRoundOwner;
import com.edu.classroom.pk.api.bean.PkTeamChatMessage;
import com.edu.classroom.pk.api.bean.PkMessage;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.quiz.ui.widget.AbsQuizView;
import com.edu.classroom.rtc.api.entity.LinkMicEntity;
import com.edu.classroom.rtc.ui.LinkMicView;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.signin.api.model.SignInResult;
import com.edu.classroom.signin.listener.SignInOwner;
import com.edu.classroom.signin.ui.SignInFragment;
import com.edu.classroom.teach.ClassRoomDurationManger;
import com.edu.classroom.teach.api.model.AiPlayModel;
import com.edu.classroom.teach.api.model.FSMStatus;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.edu.classroom.teach.monitor.ClassRoomEnterMonitor;
import com.edu.classroom.teach.provider.TeachApiProvider;
import com.edu.classroom.teach.provider.apiservice.BoardApiService;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.edu.classroom.vote.ui.VoteView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts one live classroom screen. Each ChannelStatusWatcher field receives one kind of channel
 * message and hands its payload to the view or view model that owns it. Every overridden method
 * starts with a PatchProxy check: when a Robust patch is installed for that method, the call goes
 * to the patch and the body below is skipped.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String mRoomId;
    private String mCurUserId;
    private String mBankeId;

    // 老师音视频状态
    private int state_join_rtc = 4;

    private long fmsUptimeMillis;
    private long serverTimeInterval;

    // fsm 消息列表数据
    private BehaviorSubject<TeachMessage> fsmSubject = BehaviorSubject.create();

    //倒计时器
    private ClassRoomDurationManger mDurationManger = new ClassRoomDurationManger();

    private long mTagTime;
    private GestureDetector.OnGestureListener maskGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            onClickMask();
            return false;
        }

    };
    private boolean isDestroyed = false;
    private boolean isViewValid = false;
    private String fsmPayloadJson;
    /**
     * Stays -1 until the first changed fsm payload is seen. After that it holds the local time of
     * the latest change.
     */
    private long lastFsmMessageTime = -1L;
    private boolean showFollowCountDown = false;
    private ChannelStatusWatcher fsmStatusWatcher = new ChannelStatusWatcher() {
        @Override
        public void onStatusChanged(ChannelMessage channelMessage) {
            String payload;
            TeachMessage fsmObj = null;
            if (PatchProxy.isSupport(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if ((payload = channelMessage.getPayload()) != null) {
                KeyLogUtil.i("ClassRoomFragment", "fsm payload " + payload);
                ClassRoomFragment.this.fmsUptimeMillis = SystemClock.uptimeMillis();
                // 8 is View.GONE. The loading view is hidden after the first payload arrives. The
                // change is posted through rootView so it runs on that view's UI thread.
                if (ClassRoomFragment.this.noMessageLoading.getVisibility() != 8) {
                    ClassRoomFragment.this.rootView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], ClassRoomFragment.this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], ClassRoomFragment.this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE);
                            } else {
                                ClassRoomFragment.this.noMessageLoading.setVisibility(8);
                            }
                        }
                    });
                }
                // Local clock minus the server stamp of the message. For example, a local time of
                // 10,500 and a message timestamp of 10,000 give 500 ms. The result includes both
                // clock skew and delivery delay.
                ClassRoomFragment.this.serverTimeInterval = System.currentTimeMillis() - channelMessage.getTimestamp();
                // Strips the "current_time" field and its 13-digit millisecond value before
                // comparing payloads. Without this, two states that differ only in that timestamp
                // would count as a change and be logged and republished.
                String payloadMonitor = payload.replaceAll("\"current_time\":(\\d{13})", "");
                try {
                    // Parsing uses the full payload, including current_time. Only the comparison
                    // and the monitor event use the stripped copy. If parsing throws, mTagTime
                    // keeps its previous value.
                    fsmObj = (TeachMessage) JsonUtils.INSTANCE.getGson().fromJson(payload, TeachMessage.class);
                    ClassRoomFragment.this.mTagTime = fsmObj.getTagTime();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Only a payload that differs from the last one goes further. The last-seen copy
                // is updated even when parsing failed, so a payload that cannot be parsed is
                // logged once and not on every repeat.
                if (!TextUtils.equals(ClassRoomFragment.this.fsmPayloadJson, payloadMonitor)) {
                    Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                    params.put("payload", payloadMonitor);
                    EventLogger.monitorEvent("classroom_fsm_payload", params);
                    ClassRoomFragment.this.fsmPayloadJson = payloadMonitor;
                    ClassRoomFragment.this.lastFsmMessageTime = System.currentTimeMillis();
                    // fsmSubject is a BehaviorSubject, so a subscriber that arrives late still
                    // gets the most recent parsed state first. A failed parse publishes nothing,
                    // and subscribers keep the previous state.
                    if (fsmObj != null) {
                        try {
                            ClassRoomFragment.this.fsmSubject.onNext(fsmObj);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
    };
    @FSMStatus
    private int fsmStatus = 0;
    private ChannelStatusWatcher exitStatusWatcher = new ChannelStatusWatcher() {
        @Override
        public void onStatusChanged(ChannelMessage channelMessage) {
            if (PatchProxy.isSupport(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{channelMessage}, ClassRoomFragment.this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if (channelMessage.getPayload() != null) {
                try {
                    final String tips;
                    String deviceId = AppLog.h();
                    String userId = AppComponent.getInstance().getAccountProvider().getUserId();
                    JSONObject body = new JSONObject(channelMessage.getPayload());
                    // Only a message naming both this account and this device kicks this client
                    // out. The same account on another device does not match here.
                    if (userId.equals(body.optString("user_id")) && deviceId.equals(body.optString("device_id"))) {
                        Map<String, Object> monitorParams = ClassRoomFragment.this.getMonitorParams();
                        EventLogger.monitorEvent("classroom_kickout", monitorParams);
                        tips = body.optString("tips");
                        // The UI teardown is posted through rootView so the dialog and view calls
                        // run on the UI thread. Order inside: show the tips, dismiss the vote,
                        // detach and release the quiz, then reset.
                        ClassRoomFragment.this.rootView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.isSupport(new Object[]{tips}, ClassRoomFragment.this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{tips}, ClassRoomFragment.this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE);
                                    return;
                                }
                                ClassRoomFragment.this.showErrorDialog(tips);
                                if (ClassRoomFragment.this.voteView != null) {
                                    ClassRoomFragment.this.voteView.dismiss();
                                }
                                if (ClassRoomFragment.this.quizView != null) {
                                    // The quiz view is removed as a lifecycle observer before
                                    // release, so later lifecycle events of this fragment no
                                    // longer reach the released view.
                                    ClassRoomFragment.this.getLifecycle().removeObserver(ClassRoomFragment.this.quizView);
                                    ClassRoomFragment.this.quizView.release();
                                }
                                ClassRoomFragment.this.reset();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private ChannelStatusWatcher mediaDataWatcher = new ChannelStatusWatcher(){
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            Logger.d("ClassRoomFragment", "mediaDataWatcher " + message.getPayload());
            String payloadJson = message.getPayload();
            // Gson returns null for a null or empty payload. The result is passed on as is.
            FSMMediaData fsmMediaData = (FSMMediaData) JsonUtils.INSTANCE.getGson().fromJson(payloadJson, FSMMediaData.class);
            ClassRoomFragment.this.classVideoCtroller.onMediaDataChanged(fsmMediaData);
        }
    };
    long currentReceiveBoardData = -1;
    private ChannelStatusWatcher boardWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            long currentTime = System.currentTimeMillis();
            // currentReceiveBoardData starts at -1, so the first board message logs an interval
            // equal to the current time plus one. The stamp only moves forward when the clock has
            // advanced.
            if (currentTime - currentReceiveBoardData > 0) {
                Logger.d("xDoodle", "receive board interval " + (currentTime- currentReceiveBoardData));
                currentReceiveBoardData = currentTime;
            }
            // Empty or null board payloads are not forwarded to the doodle manager, but they still
            // update the receive stamp above.
            if (!TextUtils.isEmpty(payloadJson)) {
                KeyLogUtil.i("doodle_ClassRoomFragment", "board payloadJson " + payloadJson);
                mDoodleHostManager.onBoardData(payloadJson);
            }
        }
    };

    private ChannelStatusWatcher dynamicKeynoteEventWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            // Payloads are logged only in debug builds. The raw string always goes to the keynote
            // view unparsed.
            if (Logger.debug()) {
                Logger.d("peive", "dynamicKeynoteEventWatcher payloadJson " + payloadJson);
            }

            keynoteView.onDynamicEvent(payloadJson);
        }
    };

    private ChannelStatusWatcher dynamicKeynoteStatusWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            if (Logger.debug()) {
                Logger.d("peive", "dynamicKeynoteStatusWatcher payloadJson " + payloadJson);
            }

            keynoteView.onDynamicStatus(payloadJson);
        }
    };

    private ChannelStatusWatcher pkDataWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            PkMessage pkMessage = (PkMessage) JsonUtils.INSTANCE.getGson().fromJson(payloadJson, PkMessage.class);
            // Messages with state 2 are dropped here. A null message or a missing view model is
            // ignored.
            if (pkMessage != null && pkMessage.getState() != 2 && mPkPanelViewModel != null) {
                mPkPanelViewModel.onPkMessage(pkMessage);
            }
        }
    };

    private ChannelStatusWatcher pkTeamChatWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE);
                return;
            }
            String payloadJson = message.getPayload();
            PkTeamChatMessage teamMessage = (PkTeamChatMessage) JsonUtils.INSTANCE.getGson().fromJson(payloadJson, PkTeamChatMessage.class);
            if (mPkPanelViewModel != null && teamMessage != null && teamMessage.getSender() != null) {
                // Team chat sent by the current user is skipped. Only messages from other senders
                // reach the panel, and always with false as the second argument.
                if (!TextUtils.equals(mCurUserId, teamMessage.getSender().getUserId())) {
                    mPkPanelViewModel.onTeamChat(teamMessage, false);
                }
            }

        }
    };

    /**
     * Recent chat message ids, oldest first, used to drop duplicate deliveries.
     */
    private LinkedList<Long> mBackUpList = new LinkedList<>();
    private ChannelStatusWatcher mChatDataWatcher = new ChannelStatusWatcher() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStatusChanged(ChannelMessage message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE)) {
                // Chat that arrives while the activity is gone or finishing, or after the fragment
                // is destroyed, is dropped before its id is recorded. A redelivery after that is
                // not treated as a duplicate.
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE);
            } else if (ClassRoomFragment.this.getActivity() != null && !ClassRoomFragment.this.getActivity().isFinishing() && !ClassRoomFragment.this.isDestroyed) {
                if (!ClassRoomFragment.this.mBackUpList.contains(message.getMessageId())) {
                    // The size check runs before the add, so the list holds at most 101 ids. For
                    // example, at 101 entries one is evicted and one is added, which leaves 101.
                    // Older ids can be accepted again.
                    if (ClassRoomFragment.this.mBackUpList.size() > 100) {
                        ClassRoomFragment.this.mBackUpList.pollFirst();
                    }

                    // The id is recorded before the payload is checked. An empty payload, a
                    // payload without "data", or a type that returns early still marks the id as
                    // seen.
                    ClassRoomFragment.this.mBackUpList.addLast(message.getMessageId());
                    String chatDataJson = message.getPayload();
                    if (!TextUtils.isEmpty(chatDataJson)) {
                        try {
                            JSONObject jsonObject = new JSONObject(chatDataJson);
                            JSONArray dataArray = jsonObject.optJSONArray("data");
                            if (dataArray == null) {
                                return;
                            }

                            ImChatInfo[] chatInfos = (ImChatInfo[]) JsonUtils.INSTANCE.getGson().fromJson(dataArray.toString(), ImChatInfo[].class);
                            // A missing "type" counts as 0. Unknown types are recorded as seen and
                            // otherwise ignored.
                            int chatType = jsonObject.optInt("type", 0);
                            switch (chatType) {
                                case 0:
                                    // Type 0: every entry is shown as a system entry with the
                                    // "unsupported" text in place of its own content.
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                        chatInfo.content = ClassRoomFragment.this.getResources().getString(R.string.teach_system_msg_unsupport);
                                        chatInfo.viewType = 1002;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 1:
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.viewType = 1001;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 2:
                                case 3:
                                    // Types 2 and 3 change only the current user's state. The loop
                                    // stops at the first entry naming this user, so repeated
                                    // entries cause one change.
                                    boolean isBan = chatType == 2;

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (TextUtils.equals(ClassRoomFragment.this.mCurUserId, chatInfo.userId)) {
                                            if (isBan) {
                                                ClassRoomFragment.this.imSectionViewModel.banUser();
                                                ClassRoomFragment.this.monitorChat(true, "ban");
                                            } else {
                                                ClassRoomFragment.this.imSectionViewModel.unbanUser();
                                                ClassRoomFragment.this.monitorChat(false, "unban");
                                            }
                                            break;
                                        }
                                    }
                                    break;
                                // Type 5 has no break and runs on into case 4. chatInfos is
                                // replaced by the user's own entries first, so only those are
                                // relabeled and submitted. If none match, an empty array is
                                // submitted.
                                case 5: {
                                    // keep only own messages, then show them as system messages below
                                    List<ImChatInfo> chatList = new ArrayList<>();

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (chatInfo.userId.equals(ClassRoomFragment.this.mCurUserId)) {
                                            chatList.add(chatInfo);
                                        }
                                    }

                                    chatInfos = new ImChatInfo[chatList.size()];
                                    chatList.toArray(chatInfos);
                                }
                                // Type 4, and type 5 after filtering: entries keep their content
                                // but are shown under the system-info name with view type 1002.
                                case 4:
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                        chatInfo.viewType = 1002;
                                    }

                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                    }
                                    break;
                                case 6: {
                                    List<ImChatInfo> chatList = new ArrayList<>();
                                    // Small-class types 6 to 8 need smallClassroomInfo. Without it
                                    // the message is dropped, and its id is already recorded.
                                    if (ClassRoomFragment.this.smallClassroomInfo == null) {
                                        return;
                                    }
                                    for (ImChatInfo chatInfo : chatInfos) {
                                        // An entry is kept only when its filter list contains this
                                        // client's xiaoban id. An entry listing that id more than
                                        // once is added once per match.
                                        if (chatInfo.filterXiaobanIds != null && chatInfo.filterXiaobanIds.length > 0) {
                                            for (String xiaobanId : chatInfo.filterXiaobanIds) {
                                                if (TextUtils.equals(xiaobanId, ClassRoomFragment.this.smallClassroomInfo.getXiaobanId())) {
                                                    chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                                    chatInfo.viewType = 1002;
                                                    chatList.add(chatInfo);
                                                }
                                            }
                                        }
                                    }

                                    ImChatInfo[] filteredInfos = new ImChatInfo[chatList.size()];
                                    chatList.toArray(filteredInfos);
                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(filteredInfos);
                                    }
                                    break;
                                }
                                case 7:
                                case 8:
                                    // Type 7 bans the group and type 8 unbans it. Both act only
                                    // for an entry whose filter list contains this client's
                                    // xiaoban id.
                                    boolean isBanGroup = chatType == 7;
                                    if (ClassRoomFragment.this.smallClassroomInfo == null) {
                                        return;
                                    }

                                    for (ImChatInfo chatInfo : chatInfos) {
                                        if (chatInfo.filterXiaobanIds != null && chatInfo.filterXiaobanIds.length > 0) {
                                            for (String xiaobanId : chatInfo.filterXiaobanIds) {
                                                if (TextUtils.equals(xiaobanId, ClassRoomFragment.this.smallClassroomInfo.getXiaobanId())) {
                                                    chatInfo.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                                                    chatInfo.viewType = 1002;
                                                    if (ClassRoomFragment.this.imSectionViewModel != null) {
                                                        ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                                                    }
                                                    if (isBanGroup) {
                                                        ClassRoomFragment.this.imSectionViewModel.banGroup();
                                                    } else {
                                                        ClassRoomFragment.this.imSectionViewModel.unbanGroup();
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    };
    private boolean start = false;
    private boolean firstKeynoteRener;
    private Rect teacherRect;
    private Rect classVideoRect;
    private Rect videoLinkMicRect;
    private ClassVideoController classVideoCtroller;
    private VideoLinkMicView videoLinkMicView;
    private LessonInfo backLessonInfo;
    private volatile LessonInfo lessonInfo;
    private ImSectionViewModel imSectionViewModel;
    private GoldViewModel mGoldViewModel;
    private PkPanelViewModel mPkPanelViewModel;
    private ClassRoomEnterMonitor classRoomEnterMonitor;


    private SignInFragment.SignInListener signinListener = new SignInFragment.SignInListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        private long signStartTime;

        @Override
        public void onSignInClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE);
                return;
            }

            SoundUtils.INSTANCE.play(ClassRoomFragment.this.getContext(), R.raw.signin_finish);
            // Start of the sign-in duration. onSignInSuccess measures from this uptime stamp, so a
            // success without a prior click measures from 0.
            this.signStartTime = SystemClock.uptimeMillis();
            Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
            if (ClassRoomFragment.this.backLessonInfo != null && ClassRoomFragment.this.backLessonInfo.getTimeInfo() != null) {
                // Seconds since the lesson began, using integer division. For example, a current
                // time of 1,000,000 and a begin time of 940,000 give 60. This value is not added
                // when there is no lesson or time info.
                params.put("sign_time", (System.currentTimeMillis() - ClassRoomFragment.this.backLessonInfo.getTimeInfo().getBeginTime()) / 1000L);
            }

            EventReporter.onEvent("class_sign_in", params);
        }

        @Override
        public void onSignInShow() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE);
                return;
            }

            EventReporter.onEvent("class_sign_show", ClassRoomFragment.this.getTeaParams());
        }

        @Override
        public void onSignInSuccess(@Nullable SignInResult result) {
            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE);
            } else {
                Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                params.put("sub_system", "sign");
                EventLogger.monitorDuration("signin_cost_time", SystemClock.uptimeMillis() - this.signStartTime, params);
                Map<String, Object> paramsTea = ClassRoomFragment.this.getTeaParams();
                paramsTea.put("banke_id", ClassRoomFragment.this.mBankeId);
                // fsmStatus 2 is reported as before_class, and every other status as in_class.
                paramsTea.put("sign_in_time", ClassRoomFragment.this.fsmStatus == 2 ? "before_class" : "in_class");
                EventReporter.onEvent("keshi_sign_in",paramsTea);
                // Rewards below 1 gold are not shown, but the events above have already been sent.
                if (result.gold < 1) {
                    return;
                }
                ClassRoomFragment.this.mGoldViewModel.publishDesc(result.gold, result.bonusGold, result.totalGold, 0, ClassRoomFragment.this.fsmStatus == 2, ClassRoomFragment.this.getResources().getString(R.string.pkmsg_sign_in));
            }
        }

        @Override
        public void onSignInError(Throwable throwable) {
            if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE);
            } else {
                Map<String, Object> params = ClassRoomFragment.this.getMonitorParams();
                params.put("error_msg", throwable.toString());
                EventLogger.monitorStatus(201, params);
            }
        }

        @Override
        public void onSignInEnd() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
                return;
            }

            // The PK panel opens after sign-in only when the lesson config enables PK and
            // fsmStatus is 2.
            if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getLessonConfig() != null && ClassRoomFragment.this.lessonInfo.getLessonConfig().isPkEnabled() && ClassRoomFragment.this.fsmStatus == 2 && ClassRoomFragment.this.mPkPanelViewModel != null) {
                ClassRoomFragment.this.mPkPanelViewModel.showPanel(true, false, false);
            }

        }
    };
    private boolean mNetWorkAvailable = true;
    private boolean mLastNetWorkAvailable = true;
    private long noNetDialogShowTime = -1L;
    private NetworkHelper.NetworkListener networkListener = new NetworkHelper.NetworkListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNetworkChanged(boolean isAvailable, NetworkUtils.NetworkType netType) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0), netType}, this, changeQuickRedirect, false, 17130, new Class[]{Boolean.TYPE, NetworkUtils.NetworkType.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isAvailable ? (byte) 1 : (byte) 0), netType}, this, changeQuickRedirect, false, 17130, new Class[]{Boolean.TYPE, NetworkUtils.NetworkType.class}, Void.TYPE);
            } else {
                // Losing the network only shows the error view once the lesson has started. Before
                // that, regaining the network triggers an entry attempt unless one is already in
                // progress.
                mNetWorkAvailable = isAvailable;
                if (lessonStarted && !mNetWorkAvailable) {
                    noNetErrorView.setVisibility(View.VISIBLE);
                    noNetErrorView.startAnim();
                    EventLogger.monitorStatus(404);
                    // elapsedRealtime keeps counting during device sleep, so the recovery time
                    // below includes time asleep.
                    noNetDialogShowTime = SystemClock.elapsedRealtime();
                } else if (mNetWorkAvailable) {
                    if (!lessonStarted && !classentering) {
                        Map<String, Object> extra = new HashMap<>();
                        enterClassRoomImpl(false, null,false);
                    }

                    noNetErrorView.setVisibility(View.GONE);
                    // The recovery time is reported only when the network comes back after being
                    // down during the lesson. It is in whole seconds: 95,000 minus 5,000 gives
                    // 90,000 ms, which becomes 90.
                    if (!mLastNetWorkAvailable && lessonStarted) {
                        Map<String, Object> extra = new HashMap<>();
                        extra.put("net_recover_time", (SystemClock.elapsedRealtime() - noNetDialogShowTime) / 1000L);
                        EventLogger.monitorStatus(406, extra);
                    }
                }

                // This runs on every callback where the network is up and not Wi-Fi, so it repeats
                // on each such change.
                if (netType.isAvailable() && !netType.isWifi()) {
                    com.bytedance.common.utility.m.a(getActivity(), "正在使用移动网络，请注意流量消耗");
                }

                // This is updated only after the comparison above, which needs the previous value.
                mLastNetWorkAvailable = isAvailable;
                if (classVideoCtroller != null) {
                    if (mLastNetWorkAvailable) {
                        classVideoCtroller.onNetworkConnected();
                    } else {
                        classVideoCtroller.onNetworkDisconnected();
                    }
                }

            }
        }
    };
    private KeynoteView keynoteView;
    DoodleListener doodleDepend = new DoodleListener() {
        private String userIdCache;

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void logInfo(String tag, String msg) {
            if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.i(tag, msg);
        }

        @Override
        public void logInfo(String tag, String msg, Throwable tr) {
            if (PatchProxy.isSupport(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg, tr}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.i(tag, msg, tr);
        }

        @Override
        public void logError(String tag, String msg) {
            if (PatchProxy.isSupport(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{tag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE);
                return;
            }

            KeyLogUtil.e(tag, msg);
        }

        @Override
        public void requestImage(String imgId, String url, String boardId, DoodleListener.RequestCallback callback) {
            if (PatchProxy.isSupport(new Object[]{imgId, url, boardId, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.RequestCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{imgId, url, boardId, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.RequestCallback.class}, Void.TYPE);
            } else {
                TeachApiProvider.getInstance().fetchImage(imgId, url, boardId, callback);
            }
        }

        @Override
        public void requestSupplyPackets(String boardId, String boardScore, Map<String, List<Integer>> migParamMap, DoodleListener.RequestCallback callback) {
            List<BoardApiService.SupplyPacket> supplyPackets;
            if (PatchProxy.isSupport(new Object[]{boardId, boardScore, migParamMap, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.RequestCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{boardId, boardScore, migParamMap, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.RequestCallback.class}, Void.TYPE);
                return;
            }

            // Flattens operator to packet-id lists into one packet per pair. For example,
            // {"a":[1,2],"b":[3]} gives three packets. A null map or a null list adds nothing, and
            // the request is still sent with whatever was collected.
            supplyPackets = new ArrayList<>();

            if (migParamMap != null) {
                Iterator iterator = migParamMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, List<Integer>> entry = (Map.Entry)iterator.next();
                    String op = entry.getKey();
                    List<Integer> packetIds = entry.getValue();
                    if (packetIds != null) {
                        Iterator iter = packetIds.iterator();

                        while (iter.hasNext()) {
                            int packetId = (Integer) iter.next();
                            BoardApiService.SupplyPacket packet = new BoardApiService.SupplyPacket();
                            packet.operator = op;
                            packet.packetId = packetId;
                            supplyPackets.add(packet);
                        }
                    }
                }
            }

            TeachApiProvider.getInstance().fetchSupplyPackets(boardId, boardScore, supplyPackets, callback);
        }

        @Override
        public void monitorDoodleError(int state, Map<String, Object> extras) {
            if (PatchProxy.isSupport(new Object[]{state, extras}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, extras}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE);
                return;
            }

            EventLogger.monitorStatus(state, extras);

            // Null extras are logged as a single space. The monitor call above gets them as they
            // are.
            Logger.d("doodle_ClassRoomFragment", "monitorDoodleError state = " + state + " extra = " + (extras == null ? " " : (new JSONObject(extras)).toString()));
        }

        @Override
        public void monitorDoodlePerformance(String state, long value, Map<String, Object> extras) {
            if (PatchProxy.isSupport(new Object[]{state, value, extras}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{state, value, extras}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE);
                return;
            }

            EventLogger.monitorDuration(state, value, extras);
            Logger.d("doodle_ClassRoomFragment", "monitorDoodlePerformance key = " + state + " time = " + value + "extra " + (extras == null ? " " : (new JSONObject(extras)).toString()));
        }

        @Override
        public void sendPackets(String key, List<JSONObject> data, DoodleListener.SendCallback callback) {
            if (PatchProxy.isSupport(new Object[]{key, data, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.SendCallback.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{key, data, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.SendCallback.class}, Void.TYPE);
            } else {
                TeachApiProvider.getInstance().sendBoardPackets(mRoomId, key, data, callback);
            }
        }

        @Override
        public String getUserId() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class)) {
                return (String)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class);
            } else {
                // The id is looked up again while the cache is empty, so an id that is not yet
                // available is retried on the next call.
                if (TextUtils.isEmpty(this.userIdCache)) {
                    this.userIdCache = AppComponent.getInstance().getAccountProvider().getUserId();
                }

                return this.userIdCache;
            }
        }

        @Override
        public long getServerTime() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)) {
                return (Long)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE);
            } else {
                // Doodle timing uses the NTP-corrected clock instead of the device clock.
                return NtpClock.currentTimeMillis();
            }
        }
    };
    private boolean classentering = false;
    private boolean lessonStarted = false;
    boolean canSendWschannelFailed = true;
    boolean isLaunchIn10Second = true;
    private int teachType = 1;
    private DoodleManager mDoodleHostManager;
    private RelativeLayout teacherLayout;
    private TextureView teacherView;
    private SmallClassroomInfo smallClassroomInfo;

    private AbsQuizView quizView;
    private VoteView voteView;
    private NoNetErrorView noNetErrorView;
    private LoadingView noMessageLoading;
    private ViewGroup rootView;
    private int lastMediaMode = -1000;

    private Runnable hideTitleRunnable = () -> {
        this.hideTitleContainer();
    };

    private LinkMicView linkMicView;

    private AiPlayModel.PlaybackListener aiPlayModelListener = new AiPlayModel.PlaybackListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTeacherViewReady(@Nullable TextureView playerView) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{playerView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playerView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE);
                return;
            }
            // Attaching the view is posted to teacherLayout. state_join_rtc and the monitor calls
            // below run first, before the view is in the layout.
            teacherLayout.post(() -> {
                showTeacherView(playerView);
            });
            state_join_rtc = 0;
            if (classRoomEnterMonitor != null) {
                classRoomEnterMonitor.onTeacherVideoShown();
                classRoomEnterMonitor.onTeacherVideoResult(true);
            }
        }

        private void showTeacherView(@Nullable TextureView playerView) {
            if (PatchProxy.isSupport(new Object[]{playerView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{playerView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE);
                return;
            }
            // Old children are removed first, so the layout holds only the latest player view.
            teacherLayout.removeAllViews();
            teacherView = playerView;
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height.
            teacherLayout.addView(playerView, -2, -2);
        }

        @Override
        public void onLinkMicViewReady(@NotNull LinkMicEntity teacherLinkMicEntity, @Nullable TextureView playerView) {
            if (PatchProxy.isSupport(new Object[]{teacherLinkMicEntity, playerView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{teacherLinkMicEntity, playerView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE);
                return;
            }

            videoLinkMicView.post(() -> {
                showLinkMicView(playerView, teacherLinkMicEntity);
            });
        }

        private void showLinkMicView(@Nullable TextureView textureView, @NotNull LinkMicEntity teacherLinkMicEntity) {
            if (PatchProxy.isSupport(new Object[]{textureView, teacherLinkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{textureView, teacherLinkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE);
                return;
            }

            // Visibility is changed in a second post, so the texture view and entity below are
            // bound before the view becomes visible.
            if (videoLinkMicView.getVisibility() != View.VISIBLE) {
                videoLinkMicView.post(() -> {
                    showVideoLinkMicView();
                });
            }

            videoLinkMicView.setTextureView(textureView);
            videoLinkMicView.bindEntity(teacherLinkMicEntity);
        }

        private void showVideoLinkMicView() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE);
                return;
            }

            videoLinkMicView.setVisibility(View.VISIBLE);
        }
    };
    private AiPlayModel.ErrorListener aiPlayListener = new AiPlayModel.ErrorListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onTeacherPlayError(@NotNull PlayerException exception) throws JSONException {
            if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE);
            } else {
                com.bytedance.article.common.a.c.a_2.a(exception, "aiclass onTeacherPlayError PlayerException");
                // classRoomEnterMonitor is used here without the null check that
                // onTeacherViewReady applies.
                classRoomEnterMonitor.onTeacherVideoResult(false);
                com.bytedance.common.utility.m.a(getContext(), R.string.ai_class_teacher_video_error);
            }
        }

        @Override
        public void onLinkMicPlayError(@Nullable LinkMicEntity teacherLinkMicEntity, @NotNull PlayerException exception) {
            if (PatchProxy.isSupport(new Object[]{teacherLinkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{teacherLinkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE);
            } else {
                com.bytedance.article.common.a.c.a_2.a(exception, "aiclass onLinkMicPlayError PlayerException ");
            }
        }
    };
    /**
     * This does nothing when linkMicView has not been set.
     */
    private Runnable dismissAnimRunnable = () -> {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE);
        } else {
            if (linkMicView != null) {
                linkMicView.showAnim(false);
            }
        }
    };

    /**
     * firstKeynoteRener starts true for every new instance. teachType is stored before anything
     * else reads it.
     */
    public ClassRoomFragment(int teachType) {
        this.teachType = teachType;
        ClassroomLogger.INSTANCE.i(" teach type in constructor is:" + teachType);
        this.firstKeynoteRener = true;
    }
}
