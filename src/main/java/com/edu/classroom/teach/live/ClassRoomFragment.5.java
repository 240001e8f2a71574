package com.edu.classroom.teach.live;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import com.edu.classroom.base.BuilderProvider;
import com.edu.classroom.base.ui.eyeprotect.EyeProtectHolder;
import com.edu.classroom.base.utils.EventReporter;
import com.edu.classroom.base.utils.FileDirUtils;
import com.edu.classroom.follow.ui.api.FollowOwner;
import com.edu.classroom.gold.api.GoldRankOwner;
import com.edu.classroom.im.ui.model.ImSectionViewModel;
import com.edu.classroom.pk.api.PkOwner;
import com.edu.classroom.pk.api.PkRoundOwner;
import com.edu.classroom.rtc.ui.RtcOwner;
import com.edu.classroom.signin.api.SignInOwner;
import com.edu.classroom.teach.entity.LessonInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.ttvideoengine.TTVideoEngine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ClassRoomFragment extends Fragment implements View.OnKeyListener, BuilderProvider, FollowOwner, GoldRankOwner, PkRoundOwner, PkOwner, RtcOwner, SignInOwner {
  public static ChangeQuickRedirect changeQuickRedirect;

  private LessonInfo backLessonInfo;
  private String enterFrom;
  private String mKeshiId;
  private String mRoomId;
  private boolean mEyeProtectionInitStatus;
  private ImSectionViewModel imSectionViewModel;

  private boolean isViewValid;
  private boolean isFirstEnter;

  private boolean start;
  private int keciEnterCount;

  private long resumeUptimeMillis;
  private long stopUptimeMillis;
  private String leaveType = "backstage";

  private long eyesOpenTime;

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    // When PatchProxy reports support, the call is dispatched through it and the local body is
    // skipped; every method here follows this pattern.
    if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16934, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 16934, new Class[]{View.class, Bundle.class}, Void.TYPE);
    } else {
      super.onViewCreated(view, savedInstanceState);
      this.isViewValid = true;
    }
  }

  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16935, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16935, new Class[0], Void.TYPE);
    } else {
      super.onStart();
      this.start = true;
      // This is paired with removeObserver in onStop, so the view model observes only between
      // start and stop.
      this.getLifecycle().addObserver(this.imSectionViewModel);

      if (EyeProtectHolder.EyeProtectInstance.isEnabled()) {
        this.eyesOpenTime = SystemClock.elapsedRealtime();
      }

    }
  }

  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16936, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16936, new Class[0], Void.TYPE);
    } else {
      super.onResume();
      // stopUptimeMillis stays 0 until the first onStop, so the first resume sends no enter event
      // here and only returns from the background do.
      if (this.stopUptimeMillis != 0L) {
        this.isFirstEnter = false;
        this.onEventEnter();
      }

      this.resumeUptimeMillis = SystemClock.uptimeMillis();
    }
  }

  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16937, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16937, new Class[0], Void.TYPE);
    } else {
      super.onStop();
      this.start = false;
      this.getLifecycle().removeObserver(this.imSectionViewModel);

      this.onEventLeave();
      // This must come after onEventLeave: the first leave has to see 0 so it reports enterFrom
      // rather than "backstage".
      this.stopUptimeMillis = SystemClock.uptimeMillis();
      if (EyeProtectHolder.EyeProtectInstance.isEnabled() && this.eyesOpenTime > 0L) {
        // seconds spent with eye protection on
        long stayTime = (SystemClock.elapsedRealtime() - this.eyesOpenTime) / 1000L;
        // Resetting to -1 fails the > 0 check, so a second stop without a new start reports
        // nothing.
        this.eyesOpenTime = -1L;
        Map<String, Object> params = new HashMap<>();
        params.put("lesson_id", this.mKeshiId);
        params.put("room_id", this.mRoomId);
        params.put("is_first_alltime", this.isFirstEnter ? "yes" : "no");
        params.put("status", "on");
        params.put("initial_status", this.mEyeProtectionInitStatus ? "on" : "off");
        params.put("stay_time", stayTime);
        EventReporter.report("eyes_protect_inside", params);
      }

    }
  }

  private void initTTVideoEngine() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16933, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16933, new Class[0], Void.TYPE);
    } else {
      // Failures, including a null context, are only printed so that video setup cannot crash the
      // screen; the result of mkdirs is not checked.
      try {
        File preloaderDir = new File(FileDirUtils.getStorageDir(this.getContext(), true), "ttpreloader");
        preloaderDir.mkdirs();
        TTVideoEngine.setStringValue(0, preloaderDir.getAbsolutePath());
        TTVideoEngine.startDataLoader(this.getContext().getApplicationContext());
      } catch (Exception exception) {
        exception.printStackTrace();
      }

    }
  }

  private void onEventEnter() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16938, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16938, new Class[0], Void.TYPE);
    } else {
      if (!TextUtils.isEmpty(this.mRoomId)) {
        if (this.backLessonInfo == null) {
          return;
        }

        // The count rises only when an event is sent, and leave events reuse it to pair with the
        // last enter.
        ++this.keciEnterCount;
        Map<String, Object> teaParams = this.getTeaParams();
        if (this.stopUptimeMillis == 0L) {
          teaParams.put("enter_from", this.enterFrom);
        } else {
          // This is the time spent in the background, measured from the last onStop.
          teaParams.put("stay_time", SystemClock.uptimeMillis() - this.stopUptimeMillis);
          teaParams.put("enter_from", "backstage");
        }

        teaParams.put("times", Integer.valueOf(this.keciEnterCount));
        if (this.backLessonInfo != null && this.backLessonInfo.getRoomInfo() != null) {
          // The start time is subtracted from currentTimeMillis, so it must be epoch milliseconds;
          // the result is whole seconds since the room started.
          teaParams.put("enter_time", (System.currentTimeMillis() - this.backLessonInfo.getRoomInfo().getStartTime()) / 1000L);
        }
        EventReporter.report("enter_classroom", teaParams);
      }

    }
  }

  private void onEventLeave() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16939, new Class[0], Void.TYPE)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16939, new Class[0], Void.TYPE);
    } else if (this.backLessonInfo != null) {
      Map<String, Object> teaParams = this.getTeaParams();
      if (this.stopUptimeMillis == 0L) {
        teaParams.put("enter_from", this.enterFrom);
      } else {
        teaParams.put("enter_from", "backstage");
      }

      teaParams.put("type", this.leaveType);
      // This is measured from the latest resume, so it covers one foreground stretch only.
      teaParams.put("stay_time", SystemClock.uptimeMillis() - this.resumeUptimeMillis);
      teaParams.put("times", Integer.valueOf(this.keciEnterCount));
      if (this.backLessonInfo != null && this.backLessonInfo.getRoomInfo() != null) {
        teaParams.put("leave_time", (System.currentTimeMillis() - this.backLessonInfo.getRoomInfo().getStartTime()) / 1000L);
      }

      EventReporter.report("leave_classroom", teaParams);
    }
  }

}
