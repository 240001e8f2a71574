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
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.log.KeyLogUtil;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.network.NetworkHelper;
import com.edu.classroom.base.ntp.NtpClock;
import com.edu.classroom.base.ui.widget.LoadingView;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.JsonUtils;
import com.edu.classroom.base.utils.SoundUtils;
import com.edu.classroom.channel.message.model.ChannelMessage;
import com.edu.classroom.channel.message.watcher.ChannelStatusWatcher;
import com.edu.classroom.classvideo.api.FSMMediaData;
import com.edu.classroom.classvideo.api.PlayerException;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.doodle.api.DoodleManager;
import com.edu.classroom.doodle.api.depend.DoodleListener;
import com.edu.classroom.follow.ui.listener.FollowOwner;
import com.edu.classroom.gold.listener.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.im.api.entity.ImChatInfo;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.api.bean.PkMessage;
import com.edu.classroom.pk.api.bean.PkTeamChatMessage;
import com.edu.classroom.pk.listener.PkOwner;
import com.edu.classroom.pk.listener.PkRoundOwner;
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
import com.edu.classroom.teach.provider.BoardProvider;
import com.edu.classroom.teach.provider.apiservice.BoardApiService;
import com.edu.classroom.teach.widget.NoNetErrorView;
import com.edu.classroom.vote.ui.VoteView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.common.applog.AppLog;
import io.reactivex.subjects.BehaviorSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The live classroom screen. Each ChannelStatusWatcher handles one kind of channel message, and
 * the listeners wire sign-in, network, doodle and player events into the UI and event logging.
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider,
    FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
  public static ChangeQuickRedirect changeQuickRedirect;
  @FSMStatus
  private int fsmStatus;
  private long fmsUptimeMillis;
  private int state_join_rtc;
  private GoldViewModel mGoldViewModel;
  private KeynoteView keynoteView;
  private BehaviorSubject<TeachMessage> fsmSubject;
  private ImSectionViewModel imSectionViewModel;
  private long mTagTime;
  private SmallClassroomInfo smallClassroomInfo;
  private ChannelStatusWatcher fsmStatusWatcher = (ChannelStatusWatcher)(message -> {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17079, new Class[]{ChannelMessage.class}, Void.TYPE);
    } else {
      String payload = message.getPayload();
      if (payload == null) return;
      KeyLogUtil.log("ClassRoomFragment", "fsm payload " + payload);
      this.fmsUptimeMillis = SystemClock.uptimeMillis();
      // Only the visibility read happens on the calling thread. The change itself is posted so it
      // runs on the UI thread.
      if (this.noMessageLoading.getVisibility() != View.GONE) {
        this.rootView.post((Runnable)(() -> {
          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17080, new Class[0], Void.TYPE);
          } else {
            this.noMessageLoading.setVisibility(View.GONE);
          }
        }));
      }
      // Local clock minus the message timestamp. It is positive when the local clock runs ahead or
      // the message arrived late.
      this.serverTimeInterval = System.currentTimeMillis() - message.getTimestamp();
      // the server time changes with every message, so it is left out when comparing payloads
      String payloadJson = payload.replaceAll("\"current_time\":(\\d{13})", "");
      TeachMessage teachMessage = null;
      // On a parse failure teachMessage stays null and mTagTime keeps its previous value. The full
      // payload, current_time included, is what gets parsed.
      try {
        teachMessage = JsonUtils.Companion.getGson().fromJson(payload, TeachMessage.class);
        this.mTagTime = teachMessage.getTagTime();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // A payload is forwarded only when it differs from the last one seen. fsmPayloadJson is
      // updated even when parsing failed, so a repeat of an unparseable payload is not retried.
      if (!TextUtils.equals(this.fsmPayloadJson, payloadJson)) {
        Map<String, Object> extra = this.getMonitorParams();
        extra.put("payload", payloadJson);
        EventLogger.log("classroom_fsm_payload", extra);
        this.fsmPayloadJson = payloadJson;
        // Wall-clock time of the last payload change. It stays at -1 until the first message
        // arrives; fmsUptimeMillis, by contrast, is refreshed on every message.
        this.lastFsmMessageTime = System.currentTimeMillis();
        if (teachMessage != null) {
          try {
            TeachMessage it = teachMessage;
            // fsmSubject is a BehaviorSubject, so a subscriber added later still receives this
            // latest TeachMessage.
            this.fsmSubject.onNext(it);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  });
  private String fsmPayloadJson;
  private ChannelStatusWatcher exitStatusWatcher = (ChannelStatusWatcher)(message -> {
    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17077, new Class[]{ChannelMessage.class}, Void.TYPE);
    } else {
      String payloadJson = message.getPayload();
      if (payloadJson == null) return;

      try {
        String deviceId = AppLog.h();
        String curUserId = AppComponent.getInstance().getUser().getUserId();
        JSONObject jsonObject = new JSONObject(payloadJson);
        // The kick-out applies only when both user_id and device_id in the payload match this user
        // and the value from AppLog.h(). The same user on a different device stays in the room.
        if (curUserId.equals(jsonObject.optString("user_id")) && deviceId.equals(jsonObject.optString("device_id"))) {
          EventLogger.log("classroom_kickout", this.getMonitorParams());
          String tips = jsonObject.optString("tips");
          // Runs on the UI thread. The dialog is shown first, then the vote and quiz are torn
          // down, then reset() runs.
          this.rootView.post((Runnable)(() -> {
            if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false, 17078, new Class[]{String.class}, Void.TYPE);
            } else {
              this.showErrorDialog(tips);
              if (this.voteView != null) {
                this.voteView.reset();
              }

              if (this.quizView != null) {
                // The observer is removed before release() so that later lifecycle events do not
                // reach a released quiz view.
                this.getLifecycle().removeObserver(this.quizView);
                this.quizView.release();
              }

              this.reset();
            }
          }));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
  });
  private ChannelStatusWatcher mediaDataWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17109, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        Logger.d("ClassRoomFragment", "mediaDataWatcher " + message.getPayload());
        String payloadJson = message.getPayload();
        FSMMediaData mediaData = JsonUtils.Companion.getGson().fromJson(payloadJson, FSMMediaData.class);
        ClassRoomFragment.this.classVideoCtroller.updateMedia(mediaData);
      }
    }
  });
  private ClassVideoController classVideoCtroller;
  private LinkMicView linkMicView;
  private AbsQuizView quizView;
  private VoteView voteView;
  private volatile LessonInfo lessonInfo;
  private TextureView teacherView;
  long currentReceiveBoardData = -1L;
  private boolean showFollowCountDown = false;
  private ChannelStatusWatcher boardWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17148, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        long now = System.currentTimeMillis();
        // currentReceiveBoardData starts at -1, so the first logged interval is the current time
        // plus 1. If the clock moves backwards, the stored time is left unchanged.
        if (now - ClassRoomFragment.this.currentReceiveBoardData > 0) {
          Logger.d("xDoodle", "receive board interval " + (now - ClassRoomFragment.this.currentReceiveBoardData));
          ClassRoomFragment.this.currentReceiveBoardData = now;
        }

        // The receive time is updated even for empty payloads; only non-empty payloads are passed
        // to the doodle manager.
        if (!TextUtils.isEmpty(payloadJson)) {
          KeyLogUtil.log("doodle_ClassRoomFragment", "board payloadJson " + payloadJson);
          ClassRoomFragment.this.mDoodleHostManager.handlePayload(payloadJson);
        }
      }
    }
  });
  private RelativeLayout teacherLayout;
  private NoNetErrorView noNetErrorView;
  private ChannelStatusWatcher dynamicKeynoteEventWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17179, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        if (Logger.debug()) {
          Logger.d("peive", "dynamicKeynoteEventWatcher payloadJson " + payloadJson);
        }

        ClassRoomFragment.this.keynoteView.sendJsAck(payloadJson);
      }
    }
  });
  private ChannelStatusWatcher dynamicKeynoteStatusWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17225, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        if (Logger.debug()) {
          Logger.d("peive", "dynamicKeynoteStatusWatcher payloadJson " + payloadJson);
        }

        ClassRoomFragment.this.keynoteView.sendJsMessage(payloadJson);
      }
    }
  });
  private ChannelStatusWatcher pkDataWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17226, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        PkMessage pkMessage = JsonUtils.Companion.getGson().fromJson(payloadJson, PkMessage.class);
        if (pkMessage != null) {
          // PkMessage type 2 is never forwarded to the panel from this watcher.
          if (pkMessage.getType() != 2) {
            if (ClassRoomFragment.this.mPkPanelViewModel != null) {
              ClassRoomFragment.this.mPkPanelViewModel.onPkMessage(pkMessage);
            }

          }
        }
      }
    }
  });
  private ChannelStatusWatcher pkTeamChatWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onStatusChanged(ChannelMessage message) {
      if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17227, new Class[]{ChannelMessage.class}, Void.TYPE);
      } else {
        String payloadJson = message.getPayload();
        PkTeamChatMessage teamChatMessage = JsonUtils.Companion.getGson().fromJson(payloadJson, PkTeamChatMessage.class);
        if (ClassRoomFragment.this.mPkPanelViewModel != null) {
          if (teamChatMessage.getSender() != null) {
            // Team chat sent by the current user is skipped; everyone else's is passed on with the
            // flag false.
            if (!TextUtils.equals(ClassRoomFragment.this.mCurUserId, teamChatMessage.getSender().getUserId())) {
              ClassRoomFragment.this.mPkPanelViewModel.onPkTeamChat(teamChatMessage, false);
            }

          }
        }
      }
    }
  });
  private ClassRoomDurationManger mDurationManger;
  private String mCurUserId;
  private LinkedList<Long> mBackUpList;
  private ChannelStatusWatcher mChatDataWatcher;
  private long serverTimeInterval;
  private String mBankeId;
  private boolean start = false;
  private boolean firstKeynoteRener = true;
  private LessonInfo backLessonInfo;
  private Rect teacherRect = null;
  private Rect classVideoRect = null;
  private Rect videoLinkMicRect = null;
  private long noNetDialogShowTime;
  private ClassRoomEnterMonitor classRoomEnterMonitor;
  private DoodleManager mDoodleHostManager;
  private PkPanelViewModel mPkPanelViewModel;
  private String mRoomId;
  private LoadingView noMessageLoading;
  private ViewGroup rootView;
  private VideoLinkMicView videoLinkMicView;
  private Runnable hideTitleRunnable;
  private GestureDetector.OnGestureListener maskGestureListener;
  private boolean isDestroyed = false;
  private boolean isViewValid = false;
  private long lastFsmMessageTime;
  private SignInFragment.SignInListener signinListener;
  private boolean mNetWorkAvailable;
  private boolean mLastNetWorkAvailable;
  private NetworkHelper.NetworkListener networkListener;
  DoodleListener doodleDepend;
  private boolean classentering;
  private boolean lessonStarted;
  boolean canSendWschannelFailed;
  boolean isLaunchIn10Second;
  private int lastMediaMode;
  private AiPlayModel.PlaybackListener aiPlayModelListener;
  private AiPlayModel.ErrorListener aiPlayListener;
  private Runnable dismissAnimRunnable;

  /**
   * Creates the subject, listeners and runnables before any view exists, so the watchers and
   * listeners can be registered as soon as the fragment is set up.
   */
  public ClassRoomFragment() {
    this.fsmStatus = 0;
    // state_join_rtc starts at 4 and is set to 0 once the teacher view is ready.
    this.state_join_rtc = 4;
    this.fsmSubject = BehaviorSubject.create();
    this.hideTitleRunnable = (Runnable)(() -> {
      this.hideTitleContainer();
    });
    this.mDurationManger = new ClassRoomDurationManger();
    this.lastFsmMessageTime = -1L;
    this.maskGestureListener = (GestureDetector.OnGestureListener)(new GestureDetector.SimpleOnGestureListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
          return ((Boolean) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 17081, new Class[]{MotionEvent.class}, Boolean.TYPE));
        } else {
          ClassRoomFragment.this.onClickMask();
          // Returning false leaves the tap unconsumed after the mask click is handled.
          return false;
        }
      }
    });
    this.mBackUpList = new LinkedList<>();
    this.mChatDataWatcher = (ChannelStatusWatcher)(new ChannelStatusWatcher() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onStatusChanged(ChannelMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17228, new Class[]{ChannelMessage.class}, Void.TYPE);
        } else {
          // Messages are dropped once the activity is finishing or the fragment is destroyed, and
          // such messages are not recorded as seen.
          if (ClassRoomFragment.this.getActivity() != null && !ClassRoomFragment.this.getActivity().isFinishing() && !ClassRoomFragment.this.isDestroyed) {
            // skip messages already handled, remembering only the latest ones
            if (ClassRoomFragment.this.mBackUpList.contains(message.getMessageId())) {
              return;
            }

            // Keeps the id history bounded: at 101 entries the oldest is dropped before the new id
            // is added, so the list never holds more than 101 ids.
            if (ClassRoomFragment.this.mBackUpList.size() > 100) {
              ClassRoomFragment.this.mBackUpList.pollFirst();
            }

            // The id is recorded before the payload is checked, so an empty or invalid payload
            // still marks that id as handled.
            ClassRoomFragment.this.mBackUpList.addLast(message.getMessageId());
            String payloadJson = message.getPayload();
            if (TextUtils.isEmpty(payloadJson)) return;

            try {
              JSONObject jsonObject = new JSONObject(payloadJson);
              JSONArray jsonArray = jsonObject.optJSONArray("data");
              if (jsonArray == null) {
                return;
              }

              ImChatInfo[] chatInfos = JsonUtils.Companion.getGson().fromJson(jsonArray.toString(), ImChatInfo[].class);
              boolean ban;
              boolean banGroup = true;
              int every;
              int i;
              // A missing "type" field counts as 0. Types not listed below are ignored.
              switch (jsonObject.optInt("type", 0)) {
              // Type 0: every entry's name and content are overwritten with the system strings, so
              // the original text is never shown.
              case 0: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                  it.content = ClassRoomFragment.this.getResources().getString(R.string.teach_system_msg_unsupport);
                  it.viewType = 1002;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              // Type 1: entries are shown as they arrived, with viewType 1001.
              case 1: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  chatInfos[i].viewType = 1001;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              case 2:
                ban = true;
                break;
              case 3:
                ban = false;
                break;
              // Type 5: only entries whose userId equals mCurUserId are kept. With no match, type
              // 4 below receives an empty array.
              case 5: {
                List<ImChatInfo> filtered = new ArrayList<>();
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.userId.equals(ClassRoomFragment.this.mCurUserId)) {
                    filtered.add(it);
                  }
                }

                chatInfos = new ImChatInfo[filtered.size()];
                filtered.toArray(chatInfos);
              }
              // falls through: the current user's messages are shown as system messages
              case 4: {
                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                  it.viewType = 1002;
                }

                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                }

                return;
              }
              // Type 6 needs smallClassroomInfo. An entry whose filterXiaobanIds lists this
              // classroom more than once is added once per listing.
              case 6: {
                List<ImChatInfo> filtered = new ArrayList<>();
                if (ClassRoomFragment.this.smallClassroomInfo == null) {
                  return;
                }

                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.filterXiaobanIds != null && it.filterXiaobanIds.length > 0) {
                    for (String classroomId : it.filterXiaobanIds) {
                      if (TextUtils.equals(classroomId, ClassRoomFragment.this.smallClassroomInfo.getClassroomId())) {
                        it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                        it.viewType = 1002;
                        filtered.add(it);
                      }
                    }
                  }
                }

                ImChatInfo[] filteredInfos = new ImChatInfo[filtered.size()];
                filtered.toArray(filteredInfos);
                if (ClassRoomFragment.this.imSectionViewModel != null) {
                  ClassRoomFragment.this.imSectionViewModel.submitInfos(filteredInfos);
                }

                return;
              }
              case 8:
                banGroup = false;
              // falls through
              case 7: {
                if (ClassRoomFragment.this.smallClassroomInfo == null) {
                  return;
                }

                every = chatInfos.length;

                for (i = 0; i < every; ++i) {
                  ImChatInfo it = chatInfos[i];
                  if (it.filterXiaobanIds != null && it.filterXiaobanIds.length > 0) {
                    for (String classroomId : it.filterXiaobanIds) {
                      if (TextUtils.equals(classroomId, ClassRoomFragment.this.smallClassroomInfo.getClassroomId())) {
                        it.userName = ClassRoomFragment.this.getResources().getString(R.string.teach_system_info);
                        it.viewType = 1002;
                        if (ClassRoomFragment.this.imSectionViewModel != null) {
                          ClassRoomFragment.this.imSectionViewModel.submitInfos(chatInfos);
                        }

                        if (banGroup) {
                          ClassRoomFragment.this.imSectionViewModel.banGroup();
                        } else {
                          ClassRoomFragment.this.imSectionViewModel.unbanGroup();
                        }
                      }
                    }
                  }
                }

                return;
              }
              default:
                return;
              }

              // types 2 and 3: ban or unban the current user
              every = chatInfos.length;

              for (i = 0; i < every; ++i) {
                ImChatInfo it = chatInfos[i];
                if (TextUtils.equals(ClassRoomFragment.this.mCurUserId, it.userId)) {
                  if (ban) {
                    ClassRoomFragment.this.imSectionViewModel.banUser();
                    ClassRoomFragment.this.monitorChat(true, "ban");
                    return;
                  }
                  ClassRoomFragment.this.imSectionViewModel.unbanUser();
                  ClassRoomFragment.this.monitorChat(false, "unban");
                  return;
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }

          }
        }
      }
    });
    this.signinListener = (SignInFragment.SignInListener)(new SignInFragment.SignInListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private long signInStartTime;

      @Override
      public void onSignInSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17125, new Class[0], Void.TYPE);
        } else {
          SoundUtils.Companion.play(ClassRoomFragment.this.getContext(), R.raw.signin_finish);
          this.signInStartTime = SystemClock.uptimeMillis();
          Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
          if (ClassRoomFragment.this.backLessonInfo != null) {
            if (ClassRoomFragment.this.backLessonInfo.getStartInfo() != null) {
              // Seconds since the lesson start, truncated: 90500 ms gives 90. The value is left
              // out when there is no start info.
              params.put("sign_time", (System.currentTimeMillis() - ClassRoomFragment.this.backLessonInfo.getStartInfo().getStartTime()) / (long)1000);
            }
          }

          EventReporter.report("class_sign_in", params);
        }
      }

      @Override
      public void onSignInShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17126, new Class[0], Void.TYPE);
        } else {
          EventReporter.report("class_sign_show", ClassRoomFragment.this.getTeaParams());
        }
      }

      @Override
      public void onSignInResult(@Nullable SignInResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17127, new Class[]{SignInResult.class}, Void.TYPE);
        } else {
          Map<String, Object> extra = ClassRoomFragment.this.getMonitorParams();
          extra.put("sub_system", "sign");
          // Measured from the latest onSignInSuccess in this listener. If that callback never
          // fired, the start is 0 and the whole uptime is logged.
          EventLogger.log("signin_cost_time", SystemClock.uptimeMillis() - this.signInStartTime, extra);
          Map<String, Object> params = ClassRoomFragment.this.getTeaParams();
          params.put("banke_id", ClassRoomFragment.this.mBankeId);
          // fsmStatus 2 is reported as "before_class" and any other status as "in_class". The same
          // test sets the flag passed to publishDesc.
          params.put("sign_in_time", ClassRoomFragment.this.fsmStatus == 2 ? "before_class" : "in_class");
          EventReporter.report("keshi_sign_in", params);
          // A score below 1 publishes no gold, although the event is still reported above.
          if (result.score < 1) return;
          ClassRoomFragment.this.mGoldViewModel.publishDesc(result.score, result.rank, result.message, 0, ClassRoomFragment.this.fsmStatus == 2, ClassRoomFragment.this.getResources().getString(R.string.pkmsg_sign_in));
        }
      }

      @Override
      public void onSignInError(Throwable error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 17128, new Class[]{Throwable.class}, Void.TYPE);
        } else {
          Map<String, Object> extra = ClassRoomFragment.this.getMonitorParams();
          extra.put("error_msg", error.toString());
          EventLogger.log(201, extra);
        }
      }

      @Override
      public void onSignInDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17129, new Class[0], Void.TYPE);
        } else {
          // The PK panel is restored only when PK is enabled for the room and fsmStatus is 2.
          if (ClassRoomFragment.this.lessonInfo != null && ClassRoomFragment.this.lessonInfo.getRoomInfo() != null && ClassRoomFragment.this.lessonInfo.getRoomInfo().isPkEnabled() && ClassRoomFragment.this.fsmStatus == 2) {
            PkPanelViewModel pkPanelViewModel = ClassRoomFragment.this.mPkPanelViewModel;
            if (pkPanelViewModel != null) {
              pkPanelViewModel.updatePanelState(true, false, false);
            }
          }

        }
      }
    });
    this.mNetWorkAvailable = true;
    // Both flags start as online, so the first offline callback counts as a change.
    this.mLastNetWorkAvailable = true;
    // Stays at -1 until the offline view is first shown.
    this.noNetDialogShowTime = -1L;
    this.networkListener = (NetworkHelper.NetworkListener)(new NetworkHelper.NetworkListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onNetworkChanged(boolean connect, NetworkUtils.NetworkType networkType) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (connect ? 1 : 0)), networkType}, this, changeQuickRedirect, false, 17130, new Class[]{boolean.class, NetworkUtils.NetworkType.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (connect ? 1 : 0)), networkType}, this, changeQuickRedirect, false, 17130, new Class[]{boolean.class, NetworkUtils.NetworkType.class}, Void.TYPE);
        } else {
          ClassRoomFragment.this.mNetWorkAvailable = connect;
          // The offline view is shown only once the lesson has started. Before that, losing the
          // network changes nothing on screen.
          if (ClassRoomFragment.this.lessonStarted && !ClassRoomFragment.this.mNetWorkAvailable) {
            ClassRoomFragment.this.noNetErrorView.setVisibility(0);
            ClassRoomFragment.this.noNetErrorView.showSettingsHint();
            EventLogger.log(404);
            ClassRoomFragment.this.noNetDialogShowTime = SystemClock.elapsedRealtime();
          } else if (ClassRoomFragment.this.mNetWorkAvailable) {
            // Coming back online before the lesson has started retries entering the room, unless
            // an entry is already in progress.
            if (!ClassRoomFragment.this.lessonStarted && !ClassRoomFragment.this.classentering) {
              new HashMap<>();
              ClassRoomFragment.this.enterClassRoomImpl(false, null, false);
            }

            ClassRoomFragment.this.noNetErrorView.setVisibility(8);
            // This must be checked before mLastNetWorkAvailable is overwritten below, because it
            // detects the offline-to-online transition. The recovery time is in whole seconds
            // since the offline view appeared.
            if (ClassRoomFragment.this.mLastNetWorkAvailable != true && ClassRoomFragment.this.lessonStarted == true) {
              Map<String, Object> extra = new HashMap<>();
              extra.put("net_recover_time", (SystemClock.elapsedRealtime() - ClassRoomFragment.this.noNetDialogShowTime) / (long)1000);
              EventLogger.log(406, extra);
            }
          }

          // The mobile-network notice is shown on every callback that reports a non-Wi-Fi network,
          // not only on a change.
          if (networkType.isAvailable() && !networkType.isWifi()) {
            com.bytedance.common.utility.m.a(ClassRoomFragment.this.getActivity(), "\u6b63\u5728\u4f7f\u7528\u79fb\u52a8\u7f51\u7edc\uff0c\u8bf7\u6ce8\u610f\u6d41\u91cf\u6d88\u8017");
          }

          // The video controller is told about every callback, repeated states included.
          ClassRoomFragment.this.mLastNetWorkAvailable = connect;
          if (ClassRoomFragment.this.mLastNetWorkAvailable) {
            if (ClassRoomFragment.this.classVideoCtroller != null) {
              ClassRoomFragment.this.classVideoCtroller.onNetworkRecovered();
            }
          } else if (ClassRoomFragment.this.classVideoCtroller != null) {
            ClassRoomFragment.this.classVideoCtroller.onNetworkLost();
          }

        }
      }
    });
    this.doodleDepend = (DoodleListener)(new DoodleListener() {
      public static ChangeQuickRedirect changeQuickRedirect;
      private String userId;

      @Override
      public void logInfo(String logTag, String msg) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17131, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
          KeyLogUtil.log(logTag, msg);
        }
      }

      @Override
      public void logError(String logTag, String msg, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg, th}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg, th}, this, changeQuickRedirect, false, 17132, new Class[]{String.class, String.class, Throwable.class}, Void.TYPE);
        } else {
          KeyLogUtil.logError(logTag, msg, th);
        }
      }

      @Override
      public void logWarning(String logTag, String msg) {
        if (PatchProxy.isSupport(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{logTag, msg}, this, changeQuickRedirect, false, 17133, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
          KeyLogUtil.logWarning(logTag, msg);
        }
      }

      @Override
      public void sendBoardData(String roomId, String dataType, String payloadJson, DoodleListener.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, dataType, payloadJson, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.Callback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{roomId, dataType, payloadJson, callback}, this, changeQuickRedirect, false, 17134, new Class[]{String.class, String.class, String.class, DoodleListener.Callback.class}, Void.TYPE);
        } else {
          BoardProvider.getInstance().sendBoard(roomId, dataType, payloadJson, callback);
        }
      }

      @Override
      public void sendBoardPackets(String roomId, String dataType, Map<String, List<Integer>> packetIdList, DoodleListener.Callback callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, dataType, packetIdList, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.Callback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{roomId, dataType, packetIdList, callback}, this, changeQuickRedirect, false, 17135, new Class[]{String.class, String.class, Map.class, DoodleListener.Callback.class}, Void.TYPE);
        } else {
          // Flattens operator to id lists into one SupplyPacket per id, so {"a":[1,2],"b":[3]}
          // gives three packets. A null map or a null list contributes nothing, and an empty
          // result is still sent.
          List<BoardApiService.SupplyPacket> packetList = new ArrayList<>();
          if (packetIdList != null) {
            for (Map.Entry<String, List<Integer>> entry : packetIdList.entrySet()) {
              String operator = entry.getKey();
              List<Integer> list = entry.getValue();
              if (list != null) {
                for (Integer packetId : list) {
                  BoardApiService.SupplyPacket packet = new BoardApiService.SupplyPacket();
                  packet.operator = operator;
                  packet.packetId = packetId.intValue();
                  packetList.add(packet);
                }
              }
            }
          }

          BoardProvider.getInstance().sendBoardPackets(roomId, dataType, packetList, callback);
        }
      }

      @Override
      public void monitorError(int code, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), extra}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{new Integer(code), extra}, this, changeQuickRedirect, false, 17136, new Class[]{Integer.TYPE, Map.class}, Void.TYPE);
        } else {
          EventLogger.log(code, extra);
          Logger.d("doodle_ClassRoomFragment", "monitorDoodleError state = " + code + " extra = " + (extra == null ? " " : (new JSONObject(extra)).toString()));
        }
      }

      @Override
      public void monitorPerformance(String eventName, long time, Map<String, Object> extra) {
        if (PatchProxy.isSupport(new Object[]{eventName, new Long(time), extra}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{eventName, new Long(time), extra}, this, changeQuickRedirect, false, 17139, new Class[]{String.class, Long.TYPE, Map.class}, Void.TYPE);
        } else {
          EventLogger.log(eventName, time, extra);
          Logger.d("doodle_ClassRoomFragment", "monitorDoodlePerformance key = " + eventName + " time = " + time + "extra " + (extra == null ? " " : (new JSONObject(extra)).toString()));
        }
      }

      @Override
      public void sendOperations(String opt, List<JSONObject> operateList, DoodleListener.ResultCallback callback) {
        if (PatchProxy.isSupport(new Object[]{opt, operateList, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.ResultCallback.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{opt, operateList, callback}, this, changeQuickRedirect, false, 17140, new Class[]{String.class, List.class, DoodleListener.ResultCallback.class}, Void.TYPE);
        } else {
          BoardProvider.getInstance().sendOperations(ClassRoomFragment.this.mRoomId, opt, operateList, callback);
        }
      }

      @Override
      public String getUserId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class)) {
          return ((String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17141, new Class[0], String.class));
        } else {
          // The user id is cached after the first non-empty read; while it is empty, every call
          // fetches it again.
          if (TextUtils.isEmpty(this.userId)) {
            this.userId = AppComponent.getInstance().getUser().getUserId();
          }

          return this.userId;
        }
      }

      @Override
      public long getServerTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)) {
          return ((Long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17142, new Class[0], Long.TYPE)).longValue();
        } else {
          // Board timestamps use NtpClock rather than the device clock, so they line up with other
          // clients.
          return NtpClock.now();
        }
      }
    });
    this.classentering = false;
    this.lessonStarted = false;
    this.canSendWschannelFailed = true;
    this.isLaunchIn10Second = true;
    this.lastMediaMode = -1000;
    this.aiPlayModelListener = (AiPlayModel.PlaybackListener)(new AiPlayModel.PlaybackListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onTeacherViewReady(@Nullable TextureView textureView) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{textureView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView}, this, changeQuickRedirect, false, 17218, new Class[]{TextureView.class}, Void.TYPE);
        } else {
          Runnable showTask = (Runnable)(() -> {
            this.showTeacherView(textureView);
          });
          // Attaching the view is posted to the UI thread, but state_join_rtc and the enter
          // monitor are updated right away, before the view is actually added.
          ClassRoomFragment.this.teacherLayout.post(showTask);
          ClassRoomFragment.this.state_join_rtc = 0;
          if (ClassRoomFragment.this.classRoomEnterMonitor != null) {
            ClassRoomFragment.this.classRoomEnterMonitor.markTeacherViewReady();
            ClassRoomFragment.this.classRoomEnterMonitor.setTeacherPlayResult(true);
          }

        }
      }

      private void showTeacherView(@Nullable TextureView textureView) {
        if (PatchProxy.isSupport(new Object[]{textureView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView}, this, changeQuickRedirect, false, 17222, new Class[]{TextureView.class}, Void.TYPE);
        } else {
          // Any previous teacher view is removed first, so the layout holds a single TextureView.
          // -2 by -2 is WRAP_CONTENT for both width and height.
          ClassRoomFragment.this.teacherLayout.removeAllViews();
          ClassRoomFragment.this.teacherView = textureView;
          ClassRoomFragment.this.teacherLayout.addView((View)textureView, -2, -2);
        }
      }

      @Override
      public void onLinkMicViewReady(@NotNull LinkMicEntity linkMicEntity, @Nullable TextureView textureView) {
        if (PatchProxy.isSupport(new Object[]{linkMicEntity, textureView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{linkMicEntity, textureView}, this, changeQuickRedirect, false, 17219, new Class[]{LinkMicEntity.class, TextureView.class}, Void.TYPE);
        } else {
          Runnable showTask = (Runnable)(() -> {
            this.showLinkMic(textureView, linkMicEntity);
          });
          ClassRoomFragment.this.videoLinkMicView.post(showTask);
        }
      }

      private void showLinkMic(@Nullable TextureView textureView, @NotNull LinkMicEntity linkMicEntity) {
        if (PatchProxy.isSupport(new Object[]{textureView, linkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{textureView, linkMicEntity}, this, changeQuickRedirect, false, 17220, new Class[]{TextureView.class, LinkMicEntity.class}, Void.TYPE);
        } else {
          // Making the view visible is posted separately, so it takes effect after the video view
          // and info below are already bound.
          if (ClassRoomFragment.this.videoLinkMicView.getVisibility() != View.VISIBLE) {
            Runnable showTask = (Runnable)(() -> {
              this.showVideoLinkMic();
            });
            ClassRoomFragment.this.videoLinkMicView.post(showTask);
          }

          ClassRoomFragment.this.videoLinkMicView.setVideoView(textureView);
          ClassRoomFragment.this.videoLinkMicView.bindLinkMicInfo(linkMicEntity);
        }
      }

      private void showVideoLinkMic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17221, new Class[0], Void.TYPE);
        } else {
          ClassRoomFragment.this.videoLinkMicView.setVisibility(View.VISIBLE);
        }
      }
    });
    this.aiPlayListener = (AiPlayModel.ErrorListener)(new AiPlayModel.ErrorListener() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public void onTeacherError(@NotNull PlayerException exception) throws JSONException {
        if (PatchProxy.isSupport(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{exception}, this, changeQuickRedirect, false, 17223, new Class[]{PlayerException.class}, Void.TYPE);
        } else {
          com.bytedance.article.common.a.c.a_2.a(exception, "aiclass onTeacherPlayError PlayerException");
          // classRoomEnterMonitor is read without a null check here, unlike in onTeacherViewReady.
          ClassRoomFragment.this.classRoomEnterMonitor.setTeacherPlayResult(false);
          com.bytedance.common.utility.m.a(ClassRoomFragment.this.getContext(), R.string.ai_class_teacher_video_error);
        }
      }

      @Override
      public void onLinkMicError(@Nullable LinkMicEntity linkMicEntity, @NotNull PlayerException exception) {
        if (PatchProxy.isSupport(new Object[]{linkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE)) {
          PatchProxy.accessDispatch(new Object[]{linkMicEntity, exception}, this, changeQuickRedirect, false, 17224, new Class[]{LinkMicEntity.class, PlayerException.class}, Void.TYPE);
        } else {
          com.bytedance.article.common.a.c.a_2.a(exception, "aiclass onLinkMicPlayError PlayerException ");
        }
      }
    });
    this.dismissAnimRunnable = (Runnable)(() -> {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17014, new Class[0], Void.TYPE);
      } else {
        // The field is read once into a local, so the null check and the call use the same
        // instance.
        LinkMicView linkMicView = this.linkMicView;
        if (linkMicView != null) {
          linkMicView.showRandomProcess(false);
        }

      }
    });
  }
}
