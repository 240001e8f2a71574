package com.edu.classroom.teach.live;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.airbnb.lottie.LottieAnimationView;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.log.core.ClassroomLogger;
import com.edu.classroom.base.ui.eye.EyeProtectHolder;
import com.edu.classroom.base.ui.file.FileUtils;
import com.edu.classroom.base.utils.AppDirUtils;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.classvideo.ui.VideoView;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.feedback.ui.FeedbackDialog;
import com.edu.classroom.follow.api.AudioFollowManager;
import com.edu.classroom.follow.api.log.FollowLogger;
import com.edu.classroom.follow.api.model.ReadContent;
import com.edu.classroom.follow.ui.AudioFollowFragment;
import com.edu.classroom.follow.ui.contract.FollowOwner;
import com.edu.classroom.gold.contract.GoldRankOwner;
import com.edu.classroom.gold.ui.GoldRankListFragment;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.pk.contract.PkOwner;
import com.edu.classroom.pk.contract.PkRoundOwner;
import com.edu.classroom.pk.ui.PkRoundListFragment;
import com.edu.classroom.pk.ui.viewmodel.PkPanelViewModel;
import com.edu.classroom.rtc.api.LinkMicModel;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.rtc.ui.VideoLinkMicView;
import com.edu.classroom.signin.contract.SignInOwner;
import com.edu.classroom.teach.ClassroomSettingFragment;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.provider.tag.ICallback;
import com.edu.classroom.teach.provider.tag.TagPptProvider;
import com.edu.classroom.teach.view.ClassGameView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * 上课Fragment
 */
public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner,
    PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
  public static ChangeQuickRedirect changeQuickRedirect;

  @Inject
  AudioFollowManager audioFollowManager;
  private LinkMicModel linkMicModel;

  private ClassGameView classGameView;
  /**
   * This is true from the start of a capture until the captureScreenshot callback runs.
   */
  private boolean isInScreenshot;
  /**
   * This is updated only by marks that pass the game and throttle checks.
   */
  private long lastCaptureTime;
  View screenshotAnimView;

  private RelativeLayout teacherLayout;
  private TextureView teacherView;
  private ViewGroup leftBottomLayout;
  private KeynoteView keynoteView;
  private VideoView classVideoView;
  private VideoLinkMicView videoLinkMicView;

  /**
   * These are filled on first capture and reused afterwards.
   */
  private Rect teacherRect;
  private Rect classVideoRect;
  private Rect videoLinkMicRect;

  private volatile LessonInfo lessonInfo;
  private KeynotePage keynotePage;
  private String mRoomId;
  private String mKeshiId;
  private String keshiType = "";
  private String enterFrom;
  private long mTagTime; // 打标签的时间
  private GoldViewModel mGoldViewModel;
  private PkPanelViewModel mPkPanelViewModel;

  @FSMFuncMode
  private int followMode = 1;

  private LottieAnimationView mEyeLottieView;
  /**
   * This is set when eye protection is turned on. It is -1 after stay time was reported and 0
   * before the first enable.
   */
  private long eyesOpenTime;
  /**
   * This is the tag of the side panel last requested through showClassroomFragment, or null if
   * none yet.
   */
  private String mCurFragmentTag;
  private View mClassroomFragmentHideView;
  /**
   * This is handed to each new AudioFollowFragment, which receives the latest message on
   * subscribe.
   */
  private BehaviorSubject<TeachMessage> fsmSubject = BehaviorSubject.create();
  private boolean isFirstEnter, isViewValid;

  private String fsmPayloadJson;
  private long lastFsmMessageTime;

  private boolean mEyeProtectionInitStatus;
  private long startLessonTime;

  private void classroomScreenshot(@NonNull final View view, boolean isMark) {
    // When changeQuickRedirect supports this method, the call is dispatched there and the body
    // below is skipped. The same pattern opens every method in this class.
    if (PatchProxy.isSupport(new Object[]{view, new Byte(isMark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16941, new Class[]{View.class, boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, new Byte(isMark ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16941, new Class[]{View.class, Boolean.TYPE},
          Void.TYPE);
      return;
    }

    // Only one capture runs at a time. The flag is set below and cleared only in the
    // captureScreenshot callback.
    if (isInScreenshot) {
      return;
    }

    if (isMark) {
      if (classGameView.isGameEnabled()) {
        com.bytedance.common.utility.m.a(getActivity(), getResources().getString(R.string.forbid_tagppt_when_game));
        return;
      }
      // Marks are limited to one per 5000 ms. Plain screenshots neither check nor update
      // lastCaptureTime.
      if ((System.currentTimeMillis() - this.lastCaptureTime) < 5000) {
        com.bytedance.common.utility.m.a(getActivity(), getResources().getString(R.string.teach_tag_too_busy));
        return;
      } else {
        this.lastCaptureTime = System.currentTimeMillis();
      }

    }

    // The flag is set only after the mark checks pass, so a rejected mark never blocks later
    // captures.
    isInScreenshot = true;

    Map<String, Object> extraMap = getTeaParams();
    extraMap.put("position", "live");
    EventReporter.onEvent(isMark ? "ppt_mark" : "ppt_screenshot", extraMap);

    onClickMask();

    // The teacher picture is captured only for plain screenshots. Marks send no teacher bitmap.
    final Bitmap teacherBitmap = !isMark && teacherView != null ? teacherView.getBitmap() : null;
    // The rectangles are computed once and then cached, so later layout changes to these views are
    // not reflected in captures.
    if (!isMark && teacherView != null && teacherRect == null) {
      teacherRect = new Rect(teacherLayout.getLeft(), teacherLayout.getTop(),
          teacherLayout.getRight(),
          teacherLayout.getBottom());
    }

    final Bitmap lectureVideoBitmap = classVideoView.getCurBitmap();
    if (lectureVideoBitmap != null && classVideoRect == null) {
      classVideoRect = new Rect(classVideoView.getLeft(), classVideoView.getTop(),
          classVideoView.getRight(), classVideoView.getBottom());
    }
    Bitmap remoteVideoBitmap = null;
    if (videoLinkMicView.getVisibility() == View.VISIBLE) {
      TextureView remoteView = videoLinkMicView.getVideoTextureView();
      Rect remoteRect = videoLinkMicView.getVideoContainerRect();
      if (remoteView != null && remoteRect != null) {
        remoteVideoBitmap = remoteView.getBitmap();
        if (videoLinkMicRect == null) {
          // remoteRect is shifted by leftBottomLayout's left and top. With leftBottomLayout at
          // (20, 600) and remoteRect (10, 10, 170, 130), the result is (30, 610, 190, 730).
          videoLinkMicRect =
              new Rect(leftBottomLayout.getLeft() + remoteRect.left, leftBottomLayout.getTop() + remoteRect.top,
                  leftBottomLayout.getLeft() + remoteRect.right,
                  leftBottomLayout.getTop() + remoteRect.bottom);
        }

      }
    }

    final Bitmap finalRemoteVideoBitmap = remoteVideoBitmap;
    // The bitmaps and rectangles are read now, but captureScreenshot runs later, inside the
    // callback chained on Observable.b(420, TimeUnit.MILLISECONDS) and switched to the main
    // thread.
    Observable.b(420, TimeUnit.MILLISECONDS)
        .a(AndroidSchedulers.mainThread()).c(element -> {
          AppDirUtils.captureScreenshot(view, pair -> {
            // The flag is cleared first, on success and failure alike. If captureScreenshot never
            // calls back, every later screenshot and mark is ignored.
            isInScreenshot = false;
            if (isMark) {
              if (pair.getFirst() && pair.getSecond() != null) {
                try {
                  File imageScreehshotFile = pair.getSecond();
                  if (imageScreehshotFile.exists()) {
                    String currentKeynoteId = null;
                    String compressedUrl = "";
                    KeynotePage keynotePage = keynoteView.getKeynotePage();
                    if (keynotePage != null) {
                      currentKeynoteId = keynotePage.getKeynoteId();
                      compressedUrl = keynotePage.compressedUrl == null ? "" : keynotePage.compressedUrl;
                    }
                    // Without a keynote id the mark is dropped without any toast, although the
                    // throttle time was already consumed.
                    if (currentKeynoteId == null) {
                      return;
                    }
                    String key = "";
                    String uri = imageScreehshotFile.getName();
                    com.bytedance.retrofit2.c.e typedFile =
                        new com.bytedance.retrofit2.c.e(key, FileUtils.readBytes(imageScreehshotFile), uri);
                    TagPptProvider.tagPpt(mKeshiId, currentKeynoteId, compressedUrl, mTagTime, typedFile, new ICallback() {
                      @Override
                      public void onSuccess(@Nullable Object data) {
                        ClassroomLogger.info("tag ppt succeed");
                        // The upload result can arrive after the fragment is detached, so the
                        // toast is skipped when there is no activity.
                        if (getActivity() == null) {
                          return;
                        }
                        com.bytedance.common.utility.m.a(getActivity(), "已加入回放展台");
                      }

                      @Override
                      public void onFailed(Throwable t) {
                        ClassroomLogger.info("tag ppt failed exception=" + t);
                        if (getActivity() != null) {
                          com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
                        }
                      }
                    });
                  }

                } catch (Exception e) {
                  e.printStackTrace();
                  com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
                }
              } else {
                com.bytedance.common.utility.m.a(getActivity(), "出错了，请重试");
              }
            } else {
              // The animator runs 0..1100 over 1100 ms. Alpha stays 0 below 400, rises to 1 at
              // 650, holds to 750, then falls to 0 at 1100. For example, 525 gives 0.5 and 925
              // gives 0.5. The decelerate interpolator makes the fade-in start sooner in real
              // time.
              ValueAnimator va = ValueAnimator.ofInt(0, 1100);
              va.setDuration(1100L).addUpdateListener(
                  animation -> {
                    if (screenshotAnimView == null) {
                      return;
                    }
                    // fade in, hold, then fade out the screenshot flash
                    int value = (int) animation.getAnimatedValue();
                    float v = 0;
                    if (value >= 400 && value < 650) {
                      v = (value - 400) / 250.0f;
                    } else if (value >= 650 && value < 750) {
                      v = 1f;
                    } else if (value >= 750) {
                      v = 1 - (value - 750) / 350.0f;
                    }
                    screenshotAnimView.setAlpha(v);
                  });
              va.addListener(new ValueAnimator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  screenshotAnimView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                  // Resetting alpha and hiding the view here means the next flash starts from
                  // invisible.
                  screenshotAnimView.setAlpha(0);
                  screenshotAnimView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
              });
              va.setInterpolator(new DecelerateInterpolator());
              va.start();
            }
          }, teacherBitmap, teacherRect, lectureVideoBitmap, classVideoRect,
              finalRemoteVideoBitmap, videoLinkMicRect, classGameView.getGameBitmap(),
              classGameView.getGameRect(), !isMark);
        });
  }

  private void tryShowAudioFollowContent(String keynoteId, String coursewareId,
                                         Boolean showCountDownPage) {
    if (PatchProxy.isSupport(new Object[]{keynoteId, coursewareId, showCountDownPage}, this, changeQuickRedirect, false, 16942, new Class[]{String.class, String.class, Boolean.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keynoteId, coursewareId, showCountDownPage}, this, changeQuickRedirect, false, 16942, new Class[]{String.class, String.class, Boolean.class},
          Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    // Any existing follow fragment is removed synchronously before the content check. If
    // getReadContent returns null, the old follow view is gone and nothing replaces it.
    Fragment localPracticeFragment = fm.findFragmentByTag("follow_fragment");
    if (localPracticeFragment != null) {
      fm.beginTransaction().remove(localPracticeFragment).commitNowAllowingStateLoss();
      FollowLogger.info("remove follow component");
    }

    FollowLogger.info("show follow view in classroom, pageId is"
        + keynoteId + ", coursewareId is " + coursewareId + " ,roomid is " + mRoomId + " canShowCountDown is " + showCountDownPage);

    ReadContent content = audioFollowManager.getReadContent(keynoteId, coursewareId);
    if (content == null) {
      return;
    }

    AudioFollowFragment audioFollowFragment = AudioFollowFragment
        .newInstance(mRoomId, keynoteId, false, mKeshiId, enterFrom, coursewareId, keshiType, showCountDownPage);
    audioFollowFragment.setListener(eventKey -> {
      // The listener acts only in follow mode 2 and only once the PK view model exists.
      if (followMode == 2 && mPkPanelViewModel != null) {
        mPkPanelViewModel.setPanelStatus(true, false, false);
        setHotkeyVisible(true, true);
      }
    });
    fm.beginTransaction().add(R.id.audioFollowContainer, audioFollowFragment, "follow_fragment").commitNowAllowingStateLoss();
    // The subject is attached after the synchronous add, so lifecycle callbacks that run during
    // the add see the field unset. A BehaviorSubject still replays its latest message to later
    // subscribers.
    audioFollowFragment.fsmMessageSubject = fsmSubject;
    FollowLogger.info("add follow component: "
        + "text=" + content.getText() + " id=" + content.getContentId());
  }


  private void showFeedbackFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16943, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16943, new Class[0], Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    Fragment dialog = fm.findFragmentByTag("classroom_feedback");
    // The arguments are a snapshot of the room and state-machine state at the moment the dialog
    // opens.
    Bundle args = new Bundle();
    args.putString("room_id", mRoomId);
    args.putLong("start_lesson_time", startLessonTime);
    args.putLong("lastfsm_time", lastFsmMessageTime);
    args.putString("lastfsm", fsmPayloadJson);
    args.putString("rtc_version", linkMicModel.getRtcVersion());
    if (dialog == null) {
      FeedbackDialog feedbackDialog = new FeedbackDialog();
      feedbackDialog.setArguments(args);
      fm.beginTransaction().add(feedbackDialog, "classroom_feedback_dialog").commitAllowingStateLoss();
    } else {
      dialog.setArguments(args);
      fm.beginTransaction().show(dialog).commitAllowingStateLoss();
    }
  }

  /**
   * 显示上课时的右侧面板
   */
  private void showClassroomFragment(int buttonType) {
    if (PatchProxy.isSupport(new Object[]{buttonType}, this, changeQuickRedirect, false, 16944, new Class[]{Integer.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{buttonType}, this, changeQuickRedirect, false, 16944, new Class[]{Integer.TYPE}, Void.TYPE);
      return;
    }

    FragmentManager fm = getChildFragmentManager();
    Fragment containingFragment = null;

    // 1: gold rank, 2: setting, 3: pk rounds
    switch (buttonType) {
      case 1:
        mCurFragmentTag = "gold_rank_fragment";
        break;
      case 2:
        mCurFragmentTag = "setting_fragment";
        break;
      case 3:
        mCurFragmentTag = "pk_round_fragment";
        break;
      // Any type other than 1..3 returns before the fragment manager is touched, leaving
      // mCurFragmentTag as it was.
      default:
        return;
    }
    // mCurFragmentTag is set before the lookup, so hideClassroomFragment and initClassroomFragment
    // act on the most recently requested panel.
    containingFragment = fm.findFragmentByTag(mCurFragmentTag);

    // A panel found under its tag is shown again with its existing state. Otherwise a new one is
    // created below.
    if (containingFragment != null) {
      ClassroomLogger.info("show fragment which is exits:" + mCurFragmentTag);
      fm.beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
          .show(containingFragment).commitAllowingStateLoss();
    } else {
      Bundle args = new Bundle();
      switch (buttonType) {
        case 1:
          containingFragment = new GoldRankListFragment()
              .setOnGoldRefreshListener(status -> {
                // Gold status is forwarded only while the view is valid and only for positive
                // values.
                if (isViewValid && status > 0) {
                  mGoldViewModel.setStatus(status);
                }
              });
          args.putString("room_id", mRoomId);
          args.putString("keshi_id", mKeshiId);
          containingFragment.setArguments(args);
          mCurFragmentTag = "gold_rank_fragment";
          break;
        case 2:
          containingFragment = new ClassroomSettingFragment();
          args.putBoolean("is_eye_protection_mode",
              EyeProtectHolder.EyeProtectInstance.isEnabled());
          containingFragment.setArguments(args);
          ((ClassroomSettingFragment) containingFragment)
              .setOnSettingSwitchChangeListener(enable -> {
                if (enable) {
                  mEyeLottieView.setVisibility(View.VISIBLE);
                  // Enabling eye protection is applied 500 ms after the view is made visible.
                  // Disabling is applied immediately.
                  mEyeLottieView.postDelayed(() -> EyeProtectHolder.EyeProtectInstance.setEnabled(true, true), 500);
                  mEyeLottieView.a();
                  eyesOpenTime = SystemClock.elapsedRealtime();
                } else {
                  mEyeLottieView.setVisibility(View.GONE);
                  EyeProtectHolder.EyeProtectInstance.setEnabled(false, true);
                }

                Map<String, Object> args1 = new HashMap<>();
                args1.put("lesson_id", mKeshiId);
                args1.put("room_id", mRoomId);
                args1.put("is_first_alltime", isFirstEnter ? "yes" : "no");
                args1.put("status", enable ? "on" : "off");
                args1.put("initial_status", mEyeProtectionInitStatus ? "on" : "off");
                // stay_time is reported in whole seconds, for example 95,400 ms gives 95.
                // Resetting eyesOpenTime to -1 means it is reported only once per on/off pair. It
                // is also not reported if protection was never turned on here, since the field
                // starts at 0.
                if (!enable && eyesOpenTime > 0) {
                  long stay = (SystemClock.elapsedRealtime() - eyesOpenTime) / 1000;
                  args1.put("stay_time", stay);
                  eyesOpenTime = -1;
                }
                EventReporter.onEvent("eyes_protect_inside", args1);
              });
          mCurFragmentTag = "setting_fragment";
          break;
        case 3:
          containingFragment = new PkRoundListFragment();
          args.putString("room_id", mRoomId);
          // Case 3 requires lessonInfo and its xiaoban to be non-null at this point.
          args.putString("xiaoban_id", lessonInfo.getXiaoban().getId());
          ArrayList<String> windowText = new ArrayList<>();
          if (mPkPanelViewModel != null && mPkPanelViewModel.getScrollTips() != null) {
            windowText.clear();
            windowText.addAll(mPkPanelViewModel.getScrollTips());
          }
          args.putStringArrayList("scroll_tips", windowText);
          containingFragment.setArguments(args);
          ((PkRoundListFragment) containingFragment)
              .setShowCallback(pageDuration -> {
                // The show callback may run much later, so lessonInfo is checked again here.
                if (lessonInfo == null || lessonInfo.getXiaoban() == null) {
                  return;
                }
                Map<String, Object> extraMap = getTeaParams();
                extraMap.put("xiaoban_id", lessonInfo.getXiaoban().getId());
                extraMap.put("page_duration", pageDuration);
                EventReporter.onEvent("pk_list_show", extraMap);
              });
          mCurFragmentTag = "pk_round_fragment";
          break;
        default:
          break;
      }
      ClassroomLogger.info("show fragment by creating a new one:" + mCurFragmentTag);
      // The overlay is made visible only when a new panel is added. hideClassroomFragment sets it
      // back to INVISIBLE.
      mClassroomFragmentHideView.setVisibility(View.VISIBLE);
      fm.beginTransaction()
          .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
          .add(R.id.classroomFragmentContainer, containingFragment, mCurFragmentTag)
          .commitAllowingStateLoss();
    }
  }

  private void initClassroomFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16945, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16945, new Class[0], Void.TYPE);
      return;
    }

    if (mCurFragmentTag == null) {
      return;
    }
    FragmentManager fm = getChildFragmentManager();
    Fragment containingFragment = fm.findFragmentByTag(mCurFragmentTag);
    if (containingFragment != null) {
      // This removes the current panel without animation and leaves the overlay visibility
      // unchanged.
      fm.beginTransaction().remove(containingFragment).commitAllowingStateLoss();
    }
  }

  private void hideClassroomFragment() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16946, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16946, new Class[0], Void.TYPE);
      return;
    }

    try {
      ClassroomLogger.info("mCurFragmentTag is " + mCurFragmentTag);
      if (mCurFragmentTag == null) {
        return;
      }
      // The panel is removed, not hidden, so the next showClassroomFragment for it may build a new
      // instance.
      mClassroomFragmentHideView.setVisibility(View.INVISIBLE);
      FragmentManager fm = getChildFragmentManager();
      Fragment containingFragment = fm.findFragmentByTag(mCurFragmentTag);
      if (containingFragment != null) {
        fm.beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right)
            .remove(containingFragment).commitAllowingStateLoss();
      }
    } catch (Exception e) {
      // Any exception while hiding is only logged, and the panel state is left as it was.
      com.bytedance.article.common.a.c.a_2.a("hideClassroomFragment exception");
    }
  }

}
