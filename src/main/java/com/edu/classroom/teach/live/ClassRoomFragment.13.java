package com.edu.classroom.teach.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.bytedance.common.utility.Logger;
import com.edu.android.daliketang.R;
import com.edu.classroom.base.AppComponent;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.monitor.EventLogger;
import com.edu.classroom.base.network.ApiCallback;
import com.edu.classroom.base.network.ApiServerException;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.TimeUtils;
import com.edu.classroom.classvideo.api.FSMMediaData;
import com.edu.classroom.classvideo.ui.ClassVideoController;
import com.edu.classroom.comment.api.provider.KeciConfigResponseV3;
import com.edu.classroom.comment.api.provider.CommentProvider;
import com.edu.classroom.courseware.api.provider.KeynoteInteractiveApi;
import com.edu.classroom.courseware.api.provider.entity.InteractiveStatusResponse;
import com.edu.classroom.courseware.api.provider.entity.KeynotePage;
import com.edu.classroom.courseware.ui.KeynoteView;
import com.edu.classroom.follow.ui.contract.FollowOwner;
import com.edu.classroom.gold.contract.GoldRankOwner;
import com.edu.classroom.gold.viewmodule.GoldViewModel;
import com.edu.classroom.pk.contract.PkOwner;
import com.edu.classroom.pk.contract.PkRoundOwner;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.contract.SignInOwner;
import com.edu.classroom.teach.EnvelopeFragment;
import com.edu.classroom.teach.api.model.EnvelopeData;
import com.edu.classroom.teach.api.model.FSMFuncMode;
import com.edu.classroom.teach.api.model.FSMParentMeetingData;
import com.edu.classroom.teach.api.model.TeachMessage;
import com.edu.classroom.teach.entity.EnvelopeResult;
import com.edu.classroom.teach.entity.LessonInfo;
import com.edu.classroom.teach.entity.SmallClassroomInfo;
import com.edu.classroom.teach.provider.envelope.EnvelopeApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner,
    GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {

  public static ChangeQuickRedirect changeQuickRedirect;
  private String mRoomId;
  private String mKeciId;
  private String mKeshiId;
  private String mBankeId;
  private volatile LessonInfo lessonInfo;
  private SmallClassroomInfo smallClassroomInfo;
  private CompositeDisposable compositeDisposable;
  private String homeworkNotifyJson = null;
  private KeciConfigResponseV3 keciConfigResponse = null;

  @FSMFuncMode
  private int saleMode = 1;
  @FSMFuncMode
  private int envelopeMode = 1;

  private boolean isViewValid;
  private boolean start;

  Disposable onLineInteractiveStatusDisposable;

  private KeynoteView keynoteView;

  private GoldViewModel mGoldViewModel;

  private ClassVideoController classVideoCtroller;
  private FSMMediaData lastFSMMediaData;
  private int lastMediaMode;

  /**
   * Shows or removes the child fragment tagged "room_envelope". In mode 2 it fetches the envelope
   * and shows it if the mode is still 2 when the reply arrives. Any other mode removes it.
   * Exceptions are printed, never thrown.
   */
  private void handleEnvelopeData(EnvelopeData data) {
    // Every method here opens with this check. When PatchProxy reports a patch for the method, the
    // patch runs instead and the body below is skipped.
    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 16971, new Class[]{EnvelopeData.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 16971, new Class[]{EnvelopeData.class}, Void.TYPE);
      return;
    }
    try {
      // Taken before the fetch, so envelope_show_duration covers the network round trip plus the
      // time until onShow. With a start of 10000 and onShow at 10850, the metric is 850. Uptime
      // does not move when the wall clock changes.
      final long startTime = SystemClock.uptimeMillis();
      // Captured once so every callback below works on the same child manager.
      final FragmentManager supportFragmentManager = getChildFragmentManager();
      if (envelopeMode == 2) {
        // Null data or an empty id returns without removing a shown envelope and without a monitor
        // event.
        if (data == null || TextUtils.isEmpty(data.getEnvelopeId())) {
          return;
        }
        EnvelopeApi.fetchEnvelope(mRoomId, data.getEnvelopeId(), new ApiCallback<EnvelopeResult>() {

          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void onSuccess(EnvelopeResult result) {
            if ( PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 17160, new Class[]{EnvelopeResult.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 17160, new Class[]{EnvelopeResult.class}, Void.TYPE);
              return;
            }
            // The reply may arrive after the view is gone. A null result is dropped without any
            // event.
            if (!isViewValid || result == null) {
              return;
            }
            // envelopeMode is read again because it can change while the fetch is in flight. If it
            // is no longer 2, nothing is shown and envelope_show 2 is logged with "envelope end".
            if (envelopeMode == 2) {
              // A discarded envelope is dropped without a monitor event.
              if (result.isDiscarded()) {
                return;
              }
              Map<String, Object> map = getEnvelopeTeaParam();
              // 0 once the class has started, 1 before
              map.put("status", start ? 0 : 1);
              EventReporter.onEvent("red_envelope_show", map);
              hideClassroomFragment();
              // Any existing envelope is removed before the new one is added, so at most one
              // fragment carries the tag. Both commits allow state loss, so they do not throw
              // after state is saved, but they may be lost then.
              Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
              if (fragment != null) {
                supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
              }
              EnvelopeFragment envelopeFragment =
                  EnvelopeFragment.newInstance(mRoomId, data.getEnvelopeId(), data.getBeginTime(), data.getEndTime()).setEnvelopeListener(
                      new EnvelopeFragment.EnvelopeListener() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onShow() {
                          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17162, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17162, new Class[0], Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          try {
                            // envelope_show carries one of three status values in this method: 0
                            // when the envelope shows, 1 when the fetch fails, and 2 when the mode
                            // changed before the reply arrived.
                            JSONObject status = new JSONObject().put("envelope_show", 0);
                            JSONObject metric = new JSONObject().put("envelope_show_duration", SystemClock.uptimeMillis() - startTime);

                            JSONObject extra = new JSONObject();
                            extra.put("room_id", mRoomId);
                            extra.put("envelope_id", data.getEnvelopeId());
                            EventLogger.monitorEvent("room_envelope", "envelope_show", status, metric, null, extra);
                          } catch (Exception e) {
                            e.printStackTrace();
                          }

                        }

                        @Override
                        public void onDismiss() {
                          if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17163, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17163, new Class[0], Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          // Dismiss and close both remove the fragment. Only close reports amount
                          // and duration.
                          Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
                          if (fragment != null) {
                            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                          }
                        }

                        @Override
                        public void onClose(int amount, long duration) {
                          if (PatchProxy.isSupport(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17164, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17164, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          Map<String, Object> map = getEnvelopeTeaParam();
                          map.put("amount", amount);
                          map.put("duration", duration);
                          EventReporter.onEvent("close_red_envelope_click", map);
                          Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
                          if (fragment != null) {
                            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
                          }

                        }

                        @Override
                        public void onOpen(int amount, long duration) {
                          if (PatchProxy.isSupport(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17165, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{amount, duration}, this, changeQuickRedirect, false, 17165, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE);
                            return;
                          }
                          if (!isViewValid) {
                            return;
                          }
                          Map<String, Object> map = getEnvelopeTeaParam();
                          map.put("amount", amount);
                          map.put("duration", duration);
                          EventReporter.onEvent("open_red_envelope_click", map);
                          // Each onOpen call adds its amount to the local gold count again.
                          mGoldViewModel.setGold(mGoldViewModel.getGold() + amount);
                        }
                      });
              supportFragmentManager.beginTransaction().add(R.id.envelope_frame, envelopeFragment,
                  "room_envelope").commitAllowingStateLoss();
            } else {
              try {
              JSONObject status = new JSONObject().put("envelope_show", 2);
              JSONObject metric = new JSONObject().put("envelope_show_duration", SystemClock.uptimeMillis() - startTime);
              JSONObject error = new JSONObject().put("error_msg", "envelope end");

              JSONObject extra = new JSONObject();
              extra.put("room_id", mRoomId);
              extra.put("envelope_id", data.getEnvelopeId());
              EventLogger.monitorEvent("room_envelope", "envelope_show", status, metric, error, extra);
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }

        @Override
        public void onError(Throwable t) {
          if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 17161, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 17161, new Class[]{Throwable.class}, Void.TYPE);
            return;
          }

          if (!isViewValid) {
            return;
          }
          t.printStackTrace();
          try {
            JSONObject status = new JSONObject().put("envelope_show", 1);
            JSONObject error = new JSONObject();
            error.put("error_msg", t.getMessage());
            // Only server errors carry error_no. A throwable with a null message leaves error_msg
            // out, because org.json drops keys put with null.
            if (t instanceof ApiServerException) {
              error.put("error_no", ((ApiServerException) t).getErrNo());
            }

            JSONObject extra = new JSONObject();
            extra.put("room_id", mRoomId);
            extra.put("envelope_id", data.getEnvelopeId());
            EventLogger.monitorEvent("room_envelope", "envelope_show", status, null, error, extra);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
  } else {
    // Outside mode 2 the data is not used and may be null.
    Fragment fragment = supportFragmentManager.findFragmentByTag("room_envelope");
    if (fragment != null) {
      supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }
  }
      } catch(Exception e)
      {
        e.printStackTrace();
      }
  }

  /**
   * Builds a new map on each call so callers can add their own keys. The id values may be null.
   * teacher_id is present only when both lessonInfo and its teacher are set.
   */
  private Map<String, Object> getEnvelopeTeaParam() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16972, new Class[0], Map.class)) {
      return (Map)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16972, new Class[0], Map.class);
    } else {
      Map<String, Object> map = new HashMap<>();
      map.put("keshi_id", mKeshiId);
      map.put("keci_id", mKeciId);
      map.put("banke_id", mBankeId);

      if (lessonInfo != null) {
        if (lessonInfo.getTeacher() != null) {
          map.put("teacher_id", lessonInfo.getTeacher().getId());
        }
      }
      return map;
    }
  }

  /**
   * The saleMode parameter hides the field of the same name. The branch below tests the parameter,
   * while the timer callback reads this.saleMode when it fires. So the parent meeting fragment is
   * attached only if the field is still 2 after the delay.
   */
  private void handleSaleData(@FSMFuncMode int saleMode, FSMParentMeetingData data) {
    if (PatchProxy.isSupport(new Object[]{saleMode, data}, this, changeQuickRedirect, false, 16973, new Class[]{Integer.TYPE, FSMParentMeetingData.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{saleMode, data}, this, changeQuickRedirect, false, 16973, new Class[]{Integer.TYPE, FSMParentMeetingData.class}, Void.TYPE);
    } else {
      if (saleMode == 2) {
        // open the parent meeting after a random delay to spread the load
        double spreadDelay = AppComponent.getInstance().getSettings().getSpreadDelay();
        // The delay is uniform in [0, spreadDelay) ms and the cast drops the fraction. With
        // spreadDelay 3000 and a random value of 0.4, the timer waits 1200 ms. A spreadDelay of 0
        // fires at once.
        double sleep = Math.random() * spreadDelay;
        Disposable disposable = Single.timer((long) sleep, TimeUnit.MILLISECONDS).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe((Consumer<Long>) (aLong) -> {
          if (PatchProxy.isSupport(new Object[]{data, aLong}, this, changeQuickRedirect, false, 17030, new Class[]{FSMParentMeetingData.class, Long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, aLong}, this, changeQuickRedirect, false, 17030, new Class[]{FSMParentMeetingData.class, Long.class}, Void.TYPE);
          } else {
            if (this.saleMode != 2) {
              return;
            }
            FragmentManager fragmentManager = this.getChildFragmentManager();
            Fragment fragment = (Fragment) AppComponent.getInstance().getParentMeetingFragmentClass().newInstance();
            Bundle args = new Bundle();
            args.putString("room_id", this.mRoomId);
            args.putString("activity_id", data.getActivityId());
            args.putInt("activity_scene", 0);
            // The source list holds only this class's banke id.
            ArrayList<String> sourceBankeIds = new ArrayList<>(Collections.singletonList(this.mBankeId));
            args.putStringArrayList("source_banke_ids", sourceBankeIds);
            args.putStringArrayList("target_banke_ids", data.getTargetBankeIds());
            fragment.setArguments(args);
            // replace swaps out any fragment already in the parent meeting container instead of
            // stacking another.
            fragmentManager.beginTransaction().replace(R.id.parent_meeting, fragment, "parent_meeting").commitAllowingStateLoss();
          }
        }, (Consumer<Throwable>) (throwable) -> {
          if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, 17029, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, 17029, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            Logger.d("ClassRoomFragment", "parent meeting timer fail");
          }
        });
        this.compositeDisposable.a(disposable);
      } else {
        FragmentManager fragmentManager = this.getChildFragmentManager();
        Fragment oldFragment = fragmentManager.findFragmentByTag("parent_meeting");
        // Only a resumed parent meeting fragment is removed. One that is not resumed stays
        // attached.
        if (oldFragment != null && oldFragment.isResumed()) {
          fragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
        }
      }
    }
  }

  /**
   * Applies a media state only when the data or the mode differs from the last one applied. A
   * repeated mode 1 is ignored even when its data changed, and the stored state is not updated
   * then. Mode 2 with null data is recorded but plays nothing. With no controller, nothing is
   * recorded at all.
   */
  private void handleMediaData(TeachMessage fsmData) {
    if ( PatchProxy.isSupport(new Object[]{fsmData}, this, changeQuickRedirect, false, 16974, new Class[]{TeachMessage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{fsmData}, this, changeQuickRedirect, false, 16974, new Class[]{TeachMessage.class}, Void.TYPE);
      return;
    }
    if (this.classVideoCtroller == null) {
      return;
    }
    FSMMediaData mediaData = fsmData.mediaData;
    FSMMediaData lastMediaData = this.lastFSMMediaData;
    if (lastMediaData == null || !lastMediaData.equals(mediaData) || this.lastMediaMode != fsmData.mediaMode) {
      // Stopping happens once per stretch of mode 1: later mode 1 messages fall through here.
      if (fsmData.mediaMode != 1 || this.lastMediaMode != 1) {
        this.lastFSMMediaData = mediaData;
        this.lastMediaMode = fsmData.mediaMode;
        if (fsmData.mediaMode == 2) {
          if (mediaData != null) {
            this.classVideoCtroller.playMedia(mediaData);
          }
        } else if (fsmData.mediaMode == 1) {
          this.classVideoCtroller.stopMedia();
        }
      }
    }
  }

  /**
   * With onlyShow false, the config is prefetched and cached. With onlyShow true, the
   * lesson-complete view is shown from the cache or from a fresh fetch. Null is passed when no
   * evaluation is needed, the config is missing or the fetch fails, so the show path reaches
   * showLessonCompleteV3 in every outcome.
   */
  private void getCommentConfigV3(boolean onlyShow) {
    if (PatchProxy.isSupport(new Object[]{Byte.valueOf((byte) (onlyShow ? 1 : 0))}, this, changeQuickRedirect, false, 16975, new Class[]{Boolean.TYPE}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{Byte.valueOf((byte) (onlyShow ? 1 : 0))}, this, changeQuickRedirect, false, 16975, new Class[]{Boolean.TYPE}, Void.TYPE);
    } else {
      Disposable disposable;
      if (onlyShow) {
        if (this.keciConfigResponse != null) {
          // The evaluation config is checked separately because a cached response can still lack
          // it.
          if (this.keciConfigResponse.getUserNeedEvaluation() && this.keciConfigResponse.getEvaluationConfig() != null) {
            this.showLessonCompleteV3(this.keciConfigResponse);
          } else {
            this.showLessonCompleteV3((KeciConfigResponseV3)null);
          }
        } else {
          disposable = CommentProvider.api.fetchKeciConfig(this.mKeciId).c(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe((Consumer<KeciConfigResponseV3>) (it) -> {
            if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, 17028, new Class[]{KeciConfigResponseV3.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, 17028, new Class[]{KeciConfigResponseV3.class}, Void.TYPE);
            } else {
              if (it.getUserNeedEvaluation() && it.getEvaluationConfig() != null) {
                this.showLessonCompleteV3(it);
              } else {
                this.showLessonCompleteV3((KeciConfigResponseV3)null);
              }

            }
          }, (Consumer<Throwable>) (t) -> {
            if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, 17027, new Class[]{Throwable.class}, Void.TYPE)) {
              PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, 17027, new Class[]{Throwable.class}, Void.TYPE);
            } else {
              t.printStackTrace();
              this.showLessonCompleteV3((KeciConfigResponseV3)null);
            }
          });
          this.compositeDisposable.a(disposable);
        }
      } else {
        disposable = CommentProvider.api.fetchKeciConfig(this.mKeciId).c(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe((Consumer<KeciConfigResponseV3>) (it) -> {
          if (PatchProxy.isSupport(new Object[]{it}, this, changeQuickRedirect, false, 17026, new Class[]{KeciConfigResponseV3.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{it}, this, changeQuickRedirect, false, 17026, new Class[]{KeciConfigResponseV3.class}, Void.TYPE);
          } else if (it.getUserNeedEvaluation()) {
            // Only a response that needs evaluation is cached. Otherwise keciConfigResponse stays
            // null and the show path fetches again.
            this.keciConfigResponse = it;
          }
        }, (Consumer<Throwable>) (t) -> {
          if (PatchProxy.isSupport(new Object[]{t}, null, changeQuickRedirect, true, 17025, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{t}, null, changeQuickRedirect, true, 17025, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            t.printStackTrace();
          }
        });
        this.compositeDisposable.a(disposable);
      }

      if (!onlyShow) {
        return;
      }
      // Missing small class info is sent as empty strings rather than null.
      String smallClassName = smallClassroomInfo != null ? smallClassroomInfo.getClassName() : "";
      String smallClassId = smallClassroomInfo != null ? smallClassroomInfo.getClassId() : "";
      CommentProvider.api.fetchHomeworkNotify(mKeciId, smallClassName, smallClassId).c(TimeUtils.getRequestTimeout(), TimeUnit.MILLISECONDS)
          .b(Schedulers.b()).a(AndroidSchedulers.mainThread())
          .subscribe((Consumer<String>) jsonString -> {
            // The homework notify result is only stored here. It is fetched on the show path
            // alone.
            homeworkNotifyJson = jsonString;
          }, (Consumer<Throwable>) Throwable::printStackTrace);
    }
  }

  private void handleDynamicKeynoteProgress(KeynotePage keynotePage) {
    if (PatchProxy.isSupport(new Object[]{keynotePage}, this, changeQuickRedirect, false, 16976, new Class[]{KeynotePage.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{keynotePage}, this, changeQuickRedirect, false, 16976, new Class[]{KeynotePage.class}, Void.TYPE);
    } else {
      // The previous status request is disposed first, so a slower reply for an earlier page
      // cannot update the view after a page change. This happens even when the new page makes no
      // request.
      if (this.onLineInteractiveStatusDisposable != null && !this.onLineInteractiveStatusDisposable.isDisposed()) {
        this.onLineInteractiveStatusDisposable.dispose();
      }

      // Only pages of type 1 that have at least one interactive item are queried.
      if (keynotePage.type == 1 && keynotePage.interactiveCount > 0L) {
        this.onLineInteractiveStatusDisposable = KeynoteInteractiveApi.getInstance().getInteractiveStatus(this.mRoomId, keynotePage.getCoursewareId(), keynotePage.getPageId()).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe((Consumer<InteractiveStatusResponse>) (interactiveStatus) -> {
          if (PatchProxy.isSupport(new Object[]{keynotePage, interactiveStatus}, this, changeQuickRedirect, false, 17024, new Class[]{KeynotePage.class, InteractiveStatusResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{keynotePage, interactiveStatus}, this, changeQuickRedirect, false, 17024, new Class[]{KeynotePage.class, InteractiveStatusResponse.class}, Void.TYPE);
          } else {
            // The index comes from the page this request was made for, not from whatever page is
            // current when the reply lands.
            this.keynoteView.updateInteractiveStatus(keynotePage.index, interactiveStatus.getInteractiveStatus().getStatus(), interactiveStatus.getInteractiveStatus().getExtra());

          }
        }, (Consumer<Throwable>) (error) -> {
          if (PatchProxy.isSupport(new Object[]{error}, null, changeQuickRedirect, true, 17023, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{error}, null, changeQuickRedirect, true, 17023, new Class[]{Throwable.class}, Void.TYPE);
          } else {
            Logger.e("keynote_dev", "getInteractiveStatus error ", error);
          }
        });
        this.compositeDisposable.a(this.onLineInteractiveStatusDisposable);
      }

    }
  }
}
