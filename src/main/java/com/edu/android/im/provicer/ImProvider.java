package com.edu.android.im.provicer;

import com.bytedance.common.utility.Logger;
import com.edu.android.common.service.ServiceFactory;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.android.im.entity.ImPostResponse;
import com.edu.android.im.provicer.apiservice.ImApiService;
import com.edu.android.network.exception.ApiException;
import com.edu.android.network.provider.ResultCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.b.c_2;
import io.reactivex.w;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ImProvider {
    public static ChangeQuickRedirect patchRedirect;
    static final String TAG = "ImProvider";

    private ImApiService apiService;

    /**
     * Builds the API service once; only InstanceHolder calls this.
     */
    private ImProvider() {
        apiService = ServiceFactory.getInstance().create(ImApiService.class);
    }

    /**
     * The holder class makes the singleton lazy and thread-safe: INSTANCE is built on the first
     * getInstance() call.
     */
    private static class InstanceHolder {
        private static final ImProvider INSTANCE = new ImProvider();
    }

    public static final ImProvider getInstance() {
        // When isSupport returns true, accessDispatch answers the call and the body below is
        // skipped; the same guard heads the other methods.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 4085, new Class[0], ImProvider.class)) {
            return (ImProvider) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 4085, new Class[0], ImProvider.class);
        }
        return InstanceHolder.INSTANCE;
    }


    @Retention(RetentionPolicy.SOURCE)

    public @interface MSG_TYPE {

    }


    /**
     * Posts mUserText to roomId. Results are dropped when callback is null, and onSuccess receives
     * the milliseconds elapsed since this call.
     */
    public void sendMessage(final String roomId, final String mUserText, final ChatInfoCallback<ImChatInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, mUserText, callback}, this, patchRedirect, false, 4086, new Class[]{String.class, String.class, ChatInfoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomId, mUserText, callback}, this, patchRedirect, false, 4086, new Class[]{String.class, String.class, ChatInfoCallback.class}, Void.TYPE);
            return;
        }
        final long startTime = System.currentTimeMillis();
        apiService.submitMyMessage(roomId, mUserText)
                .b(io.reactivex.i.a_2.b())
                .a(new w() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void a(c_2 disposable) {

                    }

                    @Override
                    public void c_(Object chatInfo) {
                        handleResponse((ImPostResponse) chatInfo);
                    }

                    public void handleResponse(ImPostResponse chatInfo) {
                        if (PatchProxy.isSupport(new Object[]{chatInfo}, this, patchRedirect, false, 4089, new Class[]{ImPostResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{chatInfo}, this, patchRedirect, false, 4089, new Class[]{ImPostResponse.class}, Void.TYPE);
                            return;
                        }
                        // onSuccess fires for any response body, even when isSuccess() is false.
                        if (callback != null)
                            callback.onSuccess(System.currentTimeMillis() - startTime, chatInfo.chatInfo);
                        if (chatInfo.isSuccess()) {
                            Logger.d(TAG, "User Message Submit Success");
                        }
                    }

                    @Override
                    public void a(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 4090, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 4090, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        if (callback == null) {
                            return;
                        }
                        if (e instanceof ApiException) {
                            // The failed response carries errNo and maybe chatInfo; onSuccess is
                            // still called with the elapsed time before the error codes are
                            // handled.
                            ImPostResponse result = (ImPostResponse) ((ApiException) e).getResult();
                            callback.onSuccess(System.currentTimeMillis() - startTime, result.chatInfo);
                            // 服务端返回了错误码 需要特殊处理
                            if (result.errNo == 2001) {
                                callback.onResult(result.chatInfo);
                            } else if (result.errNo == 2002 || result.errNo == 2008) {
                                // For 2002 and 2008, onResult always gets a non-null chatInfo
                                // marked fallback; an empty one is created when the server sent
                                // none.
                                if (result.chatInfo == null) {
                                    result.chatInfo = new ImChatInfo();
                                    result.chatInfo.fallback = true;
                                } else {
                                    result.chatInfo.fallback = true;
                                }
                                callback.onResult(result.chatInfo);
                            }
                            // Called for every errNo, after any onResult above.
                            callback.onErrorCode(result.errNo);
                        } else {
                            // Other throwables go only to onError, and onSuccess is not called.
                            e.printStackTrace();
                            callback.onError(e);
                        }

                    }

                });
    }

    public interface ChatInfoCallback<T> extends ResultCallback<T> {

        void onSuccess(long t, ImChatInfo imChatInfo);

        void onErrorCode(@ImPostResponse.ERROR_TYPE int errorCode);

    }

}
