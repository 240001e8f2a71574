/*
 * Wraps the chat network service for the classroom. submitMessage returns the post request as a
 * Single for the caller to subscribe to, while fetchRoomCallInfo subscribes itself and passes only
 * the call id, or the error, to a ResultCallback. Both requests run on the io scheduler, report on
 * the Android main thread, and share one service instance built with the provider. Both request
 * methods, and the result and error handlers inside fetchRoomCallInfo, first ask PatchProxy
 * whether a replacement is registered; if one is, its dispatched result is returned and the body
 * is skipped.
 */
package com.edu.classroom.im.api.provider;

import com.edu.classroom.base.config.ClassroomConfig2;
import com.edu.classroom.base.network.ResultCallback;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.classroom.im.api.entity.ImPostResponse;
import com.edu.classroom.im.api.entity.RoomCallInfo;
import com.edu.classroom.im.api.provider.apiservice.ImApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ImProvider";

    /**
     * Created from the global config's network executor when the provider is constructed, then
     * reused for every request.
     */
    private ImApiService apiService = ClassroomConfig2.get().getNetworkExecutor().create(ImApiService.class);

    public Single<ImPostResponse> submitMessage(String roomId, String content) {
        if (PatchProxy.isSupport(new Object[]{roomId, content}, this, changeQuickRedirect, false, 14440, new Class[]{String.class, String.class}, Single.class)) {
            return (Single) PatchProxy.accessDispatch(new Object[]{roomId, content}, this, changeQuickRedirect, false, 14440, new Class[]{String.class, String.class}, Single.class);
        }
        // Nothing is sent until the caller subscribes; the request then runs on the io pool and
        // the caller's observer is called on the main thread.
        return apiService.submitMyMessage(roomId, content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public void fetchRoomCallInfo(String roomId, final ResultCallback<Long> callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, callback}, this, changeQuickRedirect, false, 14441, new Class[]{String.class, ResultCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomId, callback}, this, changeQuickRedirect, false, 14441, new Class[]{String.class, ResultCallback.class}, Void.TYPE);
            return;
        }
        // Unlike submitMessage, this subscribes at once, so the request starts as soon as the
        // method is called.
        apiService.getRoomCallInfo(roomId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<RoomCallInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(RoomCallInfo o) {
                handleCallInfo(o);
            }

            @Override
            public void onError(Throwable e) {
                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, 14445, new Class[]{Throwable.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, 14445, new Class[]{Throwable.class}, Void.TYPE);
                    return;
                }
                // The throwable is passed to the caller unchanged, on the main thread.
                callback.onError(e);
            }

            public void handleCallInfo(RoomCallInfo callInfo) {
                if (PatchProxy.isSupport(new Object[]{callInfo}, this, changeQuickRedirect, false, 14444, new Class[]{RoomCallInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{callInfo}, this, changeQuickRedirect, false, 14444, new Class[]{RoomCallInfo.class}, Void.TYPE);
                    return;
                }
                // Only the callId of the response reaches the caller; the rest of RoomCallInfo is
                // dropped.
                callback.onSuccess(callInfo.callId);
            }
        });

    }

    /**
     * Extends ResultCallback with two extra notifications: a chat info tagged with its call id,
     * and an integer status change.
     */
    public interface MessageCallback<T> extends ResultCallback<T> {
        void onChatInfoReceived(long callId, ImChatInfo chatInfo);

        void onStatusChanged(int status);
    }

    /**
     * Source retention means the annotation is discarded at compile time; it declares no elements.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MSG_TYPE {
    }
}
