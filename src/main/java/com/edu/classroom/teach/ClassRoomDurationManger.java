/*
 * Tracks how long a user stays in a classroom and reports that time in slices to room_status,
 * labelled foreground or background. enterClassroom stores the room id and starts a repeating
 * timer. Each tick, each ON_STOP/ON_START callback and leaveClassroom reports the milliseconds
 * since startTime, and each except leave then moves the slice start, either directly or through
 * restartPolling. Replies can carry a new polling interval, which applyConfig adopts by restarting
 * the timer unless the user has left. An empty roomId means no room, so the lifecycle callbacks
 * and leave only log.
 */
package com.edu.classroom.teach;

import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bytedance.common.utility.Logger;
import com.edu.classroom.base.log.EventLogger;
import com.edu.classroom.teach.entity.RoomStatus;
import com.edu.classroom.teach.provider.ReportRepository;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassRoomDurationManger implements LifecycleObserver {
    private static final String LOG_TAG = ClassRoomDurationManger.class.getSimpleName();

    /**
     * Each method first asks PatchProxy whether this redirect handles it. If it does, the call is
     * dispatched there and the method's own body is skipped. Each anonymous observer below
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Room being tracked. enterClassroom sets it and leaveClassroom clears it to the empty string,
     * and leave and the lifecycle callbacks test it for emptiness before reporting.
     */
    private String roomId;

    /**
     * Length in milliseconds of the slice measured last, computed as now minus startTime. Each
     * poll, each lifecycle callback and leave overwrite it.
     */
    private long duration;

    /**
     * Start of the current unreported slice. startPolling and every poll tick set it, so
     * restartPolling also resets it.
     */
    private long startTime;

    /**
     * Subscription to the interval timer; null until startPolling first runs.
     */
    private Disposable pollDisposable;

    /**
     * Tick period in milliseconds. It starts at 30000 and is replaced by the interval a server
     * reply carries.
     */
    private long pollInterval = 30000L;

    /**
     * Whether the slice now being measured is a background one. The lifecycle callbacks read it
     * into the params before flipping it, so duration_type labels the slice that just ended.
     */
    private boolean inBackground = false;

    /**
     * leaveClassroom sets it and enterClassroom clears it. applyConfig checks it so that a reply
     * arriving after leaving cannot start the timer again.
     */
    private volatile boolean left = false;

    public void enterClassroom(String roomId) {
        if (PatchProxy.isSupport(new Object[]{roomId}, this, patchRedirect, false, 16519, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{roomId}, this, patchRedirect, false, 16519, new Class[]{String.class}, void.class);
            return;
        }
        Logger.d(LOG_TAG, "进入教室---" + roomId);
        // This is cleared before the empty-id check, so even a rejected enter lets applyConfig act
        // again.
        this.left = false;
        if (TextUtils.isEmpty(roomId)) {
            Logger.w(LOG_TAG, "enterClassroom failed, room id is empty");
            return;
        }
        this.roomId = roomId;
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.roomId);
            params.put("event", "enter");
            // Enter always reports zero. The first measured slice begins when restartPolling below
            // resets startTime.
            params.put("duration", 0);
            params.put("duration_type", this.inBackground ? "background" : "foreground");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.log("enter_classroom", "", this.roomId, params.toString());
        // Report type 2 is used for one-off events here, in leave and in the lifecycle callbacks,
        // while poll uses 1. On success applyConfig may restart the timer with the server's
        // interval, and a failure is only logged.
        ReportRepository.getInstance().report("room_status", 2, params.toString()).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RoomStatus>() {

            public static ChangeQuickRedirect patchRedirect;

            public void onSubscribe(Disposable d) {
            }

            @Override // io.reactivex.SingleObserver
            public void onSuccess(RoomStatus roomStatus) {
                if (PatchProxy.isSupport(new Object[]{roomStatus}, this, patchRedirect, false, 16530, new Class[]{RoomStatus.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{roomStatus}, this, patchRedirect, false, 16530, new Class[]{RoomStatus.class}, void.class);
                    return;
                }
                ClassRoomDurationManger.this.applyConfig(roomStatus);
            }

            @Override // io.reactivex.SingleObserver
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16531, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16531, new Class[]{Throwable.class}, void.class);
                    return;
                }
                Logger.e(ClassRoomDurationManger.LOG_TAG, "---onError " + throwable);
            }
        });
        // This runs while the report is still pending and whatever its outcome. It disposes any
        // earlier timer and starts a fresh slice from now.
        restartPolling();
    }

    public void leaveClassroom() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16520, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16520, new Class[0], void.class);
            return;
        }
        // The timer is stopped even when no room id is set, so no tick keeps running after
        // leaving.
        stopPolling();
        // This is set before the empty check so that replies still in flight from earlier reports
        // are ignored by applyConfig.
        this.left = true;
        if (TextUtils.isEmpty(this.roomId)) {
            Logger.w(LOG_TAG, "leaveClassroom, but room id is empty");
            return;
        }
        // The value covers only the time since the last tick or restart. For example, with
        // startTime at 60000 and leave at 75000 the report says 15000.
        this.duration = System.currentTimeMillis() - this.startTime;
        Logger.d(LOG_TAG, "离开教室---" + this.roomId + "，duration = " + this.duration);
        String leftRoomId = this.roomId;
        // Clearing the id makes later lifecycle callbacks skip reporting until the next
        // enterClassroom, and leftRoomId keeps the id for the params and log.
        this.roomId = "";
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", leftRoomId);
            params.put("event", "leave");
            params.put("duration", this.duration);
            params.put("duration_type", this.inBackground ? "background" : "foreground");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventLogger.log("leave_classroom", "", leftRoomId, params.toString());
        // Unlike the other reports, the result is not observed on the main thread and a successful
        // reply is ignored, so a leave never changes the interval.
        ReportRepository.getInstance().report("room_status", 2, params.toString()).b(Schedulers.b()).subscribe(new SingleObserver<RoomStatus>() {

            public static ChangeQuickRedirect patchRedirect;

            public void onSubscribe(Disposable d) {
            }

            @Override // io.reactivex.SingleObserver
            public void onSuccess(RoomStatus roomStatus) {
            }

            @Override // io.reactivex.SingleObserver
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16532, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16532, new Class[]{Throwable.class}, void.class);
                    return;
                }
                Logger.e(ClassRoomDurationManger.LOG_TAG, "---onError " + throwable);
            }
        });
    }

    public void startPolling() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16521, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16521, new Class[0], void.class);
            return;
        }
        // startPolling does not dispose a previous subscription. restartPolling calls stopPolling
        // first, so going through it keeps a single timer alive.
        this.startTime = System.currentTimeMillis();
        // The first tick fires after a full interval, not immediately. Flowable.interval emits on
        // the main thread scheduler, so poll runs on the same thread as the lifecycle callbacks. The error
        // consumer keeps errors away from the global RxJava error handler.
        this.pollDisposable = Flowable.interval(this.pollInterval, this.pollInterval, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()).subscribe(tick -> poll(tick), throwable -> logPollError(throwable));
    }

    /**
     * Each tick reports the time since the previous tick or restart, then moves startTime to now
     * so that slices do not overlap. For example, with startTime 100000 a tick at 130050 reports
     * 30050 and sets startTime to 130050.
     */
    private void poll(Long tick) throws Exception {
        if (PatchProxy.isSupport(new Object[]{tick}, this, patchRedirect, false, 16529, new Class[]{Long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{tick}, this, patchRedirect, false, 16529, new Class[]{Long.class}, void.class);
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        this.duration = currentTimeMillis - this.startTime;
        this.startTime = currentTimeMillis;
        Logger.d(LOG_TAG, "-------" + tick + "-->duration=" + this.duration + (this.inBackground ? " 后台" : " 前台"));
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.roomId);
            params.put("event", "polling");
            params.put("duration", this.duration);
            params.put("duration_type", this.inBackground ? "background" : "foreground");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventLogger.log("monitor_polling", "", this.roomId, params.toString());
        // Polls use report type 1. A reply can still change the interval through applyConfig,
        // which restarts the timer and its slice.
        ReportRepository.getInstance().report("room_status", 1, params.toString()).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RoomStatus>() {

            public static ChangeQuickRedirect patchRedirect;

            public void onSubscribe(Disposable d) {
            }

            @Override // io.reactivex.SingleObserver
            public void onSuccess(RoomStatus roomStatus) {
                if (PatchProxy.isSupport(new Object[]{roomStatus}, this, patchRedirect, false, 16533, new Class[]{RoomStatus.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{roomStatus}, this, patchRedirect, false, 16533, new Class[]{RoomStatus.class}, void.class);
                    return;
                }
                ClassRoomDurationManger.this.applyConfig(roomStatus);
            }

            @Override // io.reactivex.SingleObserver
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16534, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16534, new Class[]{Throwable.class}, void.class);
                    return;
                }
                Logger.e(ClassRoomDurationManger.LOG_TAG, "---onError " + throwable);
            }
        });
    }

    /**
     * This is the error consumer for the timer subscription and only logs. An RxJava subscription
     * ends after onError, so ticks stop until a later restartPolling.
     */
    private static void logPollError(Throwable throwable) throws Exception {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, patchRedirect, true, 16528, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, patchRedirect, true, 16528, new Class[]{Throwable.class}, void.class);
            return;
        }
        Logger.w(LOG_TAG, "poll error " + throwable);
    }

    /**
     * Does nothing when no timer was ever started or it is already disposed, so repeated calls
     * have no effect.
     */
    public void stopPolling() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16522, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16522, new Class[0], void.class);
        } else if (this.pollDisposable != null && !this.pollDisposable.isDisposed()) {
            this.pollDisposable.dispose();
        }
    }

    /**
     * On ON_STOP it reports the foreground slice just ended, marks the app as in background, and
     * restarts the timer so the next slice is measured as background. For example, enter at 0, a
     * tick at 30000 and a stop at 42000 report 12000 labelled foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16523, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16523, new Class[0], void.class);
            return;
        }
        if (TextUtils.isEmpty(this.roomId)) {
            Logger.w(LOG_TAG, "onAppBackground, but room id is empty");
            return;
        }
        this.duration = System.currentTimeMillis() - this.startTime;
        Logger.d(LOG_TAG, "切后台==前台时间=" + this.duration);
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.roomId);
            params.put("event", "background");
            // duration_type is read before inBackground becomes true below, so it names the slice
            // that ended.
            params.put("duration_type", this.inBackground ? "background" : "foreground");
            params.put("duration", this.duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.inBackground = true;
        EventLogger.log("enter_background", "", this.roomId, params.toString());
        ReportRepository.getInstance().report("room_status", 2, params.toString()).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RoomStatus>() {

            public static ChangeQuickRedirect patchRedirect;

            public void onSubscribe(Disposable d) {
            }

            @Override // io.reactivex.SingleObserver
            public void onSuccess(RoomStatus roomStatus) {
                if (PatchProxy.isSupport(new Object[]{roomStatus}, this, patchRedirect, false, 16535, new Class[]{RoomStatus.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{roomStatus}, this, patchRedirect, false, 16535, new Class[]{RoomStatus.class}, void.class);
                    return;
                }
                ClassRoomDurationManger.this.applyConfig(roomStatus);
            }

            @Override // io.reactivex.SingleObserver
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16536, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16536, new Class[]{Throwable.class}, void.class);
                    return;
                }
                // Failures here go to handleError, which also records an analytics event, unlike
                // the enter and poll paths.
                ClassRoomDurationManger.this.handleError(throwable);
            }
        });
        // This resets startTime at once, without waiting for the report's reply.
        restartPolling();
    }

    /**
     * The mirror of onAppBackground for ON_START reports the background slice, clears inBackground
     * only after the params are built, then restarts. If ON_START arrives without a prior ON_STOP,
     * the slice is labelled foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForeground() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16524, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16524, new Class[0], void.class);
            return;
        }
        if (TextUtils.isEmpty(this.roomId)) {
            Logger.w(LOG_TAG, "onAppForeground, but room id is empty");
            return;
        }
        this.duration = System.currentTimeMillis() - this.startTime;
        Logger.d(LOG_TAG, "切前台==后台时间=" + this.duration);
        JSONObject params = new JSONObject();
        try {
            params.put("room_id", this.roomId);
            params.put("event", "foreground");
            params.put("duration_type", this.inBackground ? "background" : "foreground");
            params.put("duration", this.duration);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.log("enter_foreground", "", this.roomId, params.toString());
        this.inBackground = false;
        ReportRepository.getInstance().report("room_status", 2, params.toString()).b(Schedulers.b()).a(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RoomStatus>() {

            public static ChangeQuickRedirect patchRedirect;

            public void onSubscribe(Disposable d) {
            }

            @Override // io.reactivex.SingleObserver
            public void onSuccess(RoomStatus roomStatus) {
                if (PatchProxy.isSupport(new Object[]{roomStatus}, this, patchRedirect, false, 16537, new Class[]{RoomStatus.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{roomStatus}, this, patchRedirect, false, 16537, new Class[]{RoomStatus.class}, void.class);
                    return;
                }
                ClassRoomDurationManger.this.applyConfig(roomStatus);
            }

            @Override // io.reactivex.SingleObserver
            public void onError(Throwable throwable) {
                if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16538, new Class[]{Throwable.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16538, new Class[]{Throwable.class}, void.class);
                    return;
                }
                ClassRoomDurationManger.this.handleError(throwable);
            }
        });
        restartPolling();
    }

    // The server response may carry a new polling interval; restart polling when it changes.
    private void applyConfig(RoomStatus roomStatus) {
        if (PatchProxy.isSupport(new Object[]{roomStatus}, this, patchRedirect, false, 16525, new Class[]{RoomStatus.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{roomStatus}, this, patchRedirect, false, 16525, new Class[]{RoomStatus.class}, void.class);
        } else if (roomStatus != null && !this.left && roomStatus.config != null && roomStatus.config.interval != this.pollInterval) {
            this.pollInterval = roomStatus.config.interval;
            Logger.d(LOG_TAG, "间隔更改");
            EventLogger.log("polling_change_config", "", this.roomId, "interval=" + this.pollInterval);
            restartPolling();
        }
    }

    /**
     * Logs the error and records a monitor_duration_error event for the current room, using an
     * empty message when the throwable is null.
     */
    private void handleError(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, patchRedirect, false, 16526, new Class[]{Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, patchRedirect, false, 16526, new Class[]{Throwable.class}, void.class);
            return;
        }
        Logger.e(LOG_TAG, "handleError " + throwable);
        EventLogger.log("monitor_duration_error", "", this.roomId, throwable != null ? throwable.toString() : "");
    }

    /**
     * Stop must come before start. startPolling overwrites pollDisposable, so starting first would
     * lose the reference to the running timer and leave two timers ticking.
     */
    private void restartPolling() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, 16527, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, 16527, new Class[0], void.class);
            return;
        }
        stopPolling();
        startPolling();
    }
}
