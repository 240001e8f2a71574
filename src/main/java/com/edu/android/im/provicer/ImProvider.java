/*
 * Reaches the chat backend through one shared ImApiService. fetchChatInfo polls a room for
 * messages after a cursor and turns their JSON payloads into ImChatInfo entries; sendMessage posts
 * the user's text and reports timing, result and error codes. Both requests run on the RxJava io
 * scheduler and never switch threads again, so every callback fires on a background thread and any
 * UI work must be moved to the main thread by the caller. Several methods first ask PatchProxy
 * whether a registered patch replaces them and, if so, run that instead of their own body.
 */
package com.edu.android.im.provicer;

import com.bytedance.common.utility.Logger;
import android.text.TextUtils;
import android.util.Pair;

import com.edu.android.common.api.ApiServiceHolder;
import com.edu.android.im.entity.ChatFetchResponse;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.android.im.entity.ImPostResponse;
import com.edu.android.im.provicer.apiservice.ImApiService;
import com.edu.android.network.exception.ApiServerException;
import com.edu.android.network.provider.ResultCallback;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImProvider {
    /**
     * PatchProxy checks this hook in each guarded method to decide whether a patch takes over.
     */
    public static ChangeQuickRedirect patchRedirect;
    static final String TAG = "ImProvider";

    /**
     * Looked up once in the constructor and used by both requests.
     */
    private ImApiService apiService;

    private ImProvider() {
        apiService = ApiServiceHolder.getInstance().getService(ImApiService.class);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the provider and its
     * service lookup are created lazily and only once.
     */
    private static class InstanceHolder {
        private static final ImProvider INSTANCE = new ImProvider();
    }

    public static final ImProvider getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, 4085, new Class[0], ImProvider.class)) {
            return (ImProvider) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, 4085, new Class[0], ImProvider.class);
        }
        return InstanceHolder.INSTANCE;
    }


    @Retention(RetentionPolicy.SOURCE)

    public @interface MSG_TYPE {

    }


    /**
     * Polls the room's messages after cursor. The callback gets the next cursor with the chat
     * messages found; invalid answers and errors reach no callback.
     */
    public void fetchChatInfo(String hotsoonRoomId, String cursor, String liveId, final ResultCallback<Pair<String, List<ImChatInfo>>> callback) {
        // Each call builds a new request, and subscribeOn moves the network work off the calling
        // thread.
        apiService.getImChatInfo(hotsoonRoomId, cursor, liveId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver() {
                    public static ChangeQuickRedirect patchRedirect;

                    // The Disposable is dropped, so a started poll cannot be cancelled from here.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Object chatFetchResponse) {
                        // The raw SingleObserver hands over an Object; the cast relies on
                        // getImChatInfo being declared as Single<ChatFetchResponse>.
                        handleFetchResult((ChatFetchResponse) chatFetchResponse);
                    }

                    public void handleFetchResult(ChatFetchResponse chatFetchResponse) {
                        if (PatchProxy.isSupport(new Object[]{chatFetchResponse}, this, patchRedirect, false, 4087, new Class[]{ChatFetchResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{chatFetchResponse}, this, patchRedirect, false, 4087, new Class[]{ChatFetchResponse.class}, Void.TYPE);
                            return;
                        }
                        if (chatFetchResponse.isValid()) {
                            Logger.d(TAG, "ChatInfo Fetch Success");

                            // The cursor is read first, but an empty batch returns below without
                            // calling back, so that cursor is not delivered either.
                            String cursor = chatFetchResponse.extra.cursor;
                            ChatFetchResponse.ChatFetchItem[] items = chatFetchResponse.items;

                            if (items == null || items.length <= 0)
                                return;
                            // A LinkedList keeps server order: items in sequence, and within each
                            // item its data array in sequence.
                            List<ImChatInfo> chatInfos = new LinkedList<>();
                            // Gson fills fields by their SerializedName keys, for example "msg_id"
                            // into messageId.
                            Gson gson = new Gson();
                            for (ChatFetchResponse.ChatFetchItem item : items) {
                                try {
                                    // Items of any other type, or with an empty payload, are
                                    // skipped silently.
                                    if (TextUtils.equals(item.type, "chat") && !TextUtils.isEmpty(item.payload)) {
                                        JSONObject jsonObject = new JSONObject(item.payload);
                                        // optInt falls back to 0, so a payload with a missing or
                                        // non-numeric "type" is skipped;
                                        // {"type":1,"data":[{...},{...}]} yields two entries.
                                        if (jsonObject.optInt("type", 0) == 1) {
                                            // 会话消息
                                            JSONArray data = jsonObject.optJSONArray("data");
                                            if (data != null) {
                                                ImChatInfo[] chatInfo = gson.fromJson(data.toString(), ImChatInfo[].class);
                                                // 添加到待更新列表
                                                for (ImChatInfo info : chatInfo) {
                                                    // Every message parsed here gets view type 1001
                                                    // before it joins the list.
                                                    info.viewType = 1001;
                                                    chatInfos.add(info);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A malformed payload drops only its own item; the loop
                                    // carries on with the next one.
                                    e.printStackTrace();
                                }
                            }
                            // Even when items existed but none qualified, the callback still runs,
                            // with the cursor and an empty list.
                            Pair<String, List<ImChatInfo>> pair = new Pair<>(cursor, chatInfos);
                            callback.onSuccess(pair);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 4088, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 4088, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Fetch failures are only printed; the caller gets no signal and must poll
                        // again by itself.
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Posts mUserText to roomId; callback may be null, in which case replies and errors are
     * ignored.
     */
    public void sendMessage(final String roomId, final String mUserText, final ChatInfoCallback<ImChatInfo> callback) {
        if (PatchProxy.isSupport(new Object[]{roomId, mUserText, callback}, this, patchRedirect, false, 4086, new Class[]{String.class, String.class, ChatInfoCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{roomId, mUserText, callback}, this, patchRedirect, false, 4086, new Class[]{String.class, String.class, ChatInfoCallback.class}, Void.TYPE);
            return;
        }
        // Start time for the elapsed value: sent at 1000 ms and answered at 1350 ms gives 350.
        final long startTime = System.currentTimeMillis();
        apiService.submitMyMessage(roomId, mUserText)
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onSuccess(Object chatInfo) {
                        handleResponse((ImPostResponse) chatInfo);
                    }

                    public void handleResponse(ImPostResponse chatInfo) {
                        if (PatchProxy.isSupport(new Object[]{chatInfo}, this, patchRedirect, false, 4089, new Class[]{ImPostResponse.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{chatInfo}, this, patchRedirect, false, 4089, new Class[]{ImPostResponse.class}, Void.TYPE);
                            return;
                        }
                        // The timed onSuccess runs for every reply that arrives as a success,
                        // before isSuccess is checked, with whatever chatInfo the server sent.
                        if (callback != null)
                            callback.onSuccess(System.currentTimeMillis() - startTime, chatInfo.chatInfo);
                        // isSuccess only decides whether a log line is written.
                        if (chatInfo.isSuccess()) {
                            Logger.d(TAG, "User Message Submit Success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 4090, new Class[]{Throwable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 4090, new Class[]{Throwable.class}, Void.TYPE);
                            return;
                        }
                        // Without a callback an error is dropped before it is even printed.
                        if (callback == null) {
                            return;
                        }
                        // An ApiServerException carries the parsed server body; the cast assumes
                        // it is an ImPostResponse.
                        if (e instanceof ApiServerException) {
                            ImPostResponse result = (ImPostResponse) ((ApiServerException) e).getBaseResponse();
                            // Timing is reported on server errors too, so errNo 2002 gives
                            // onSuccess(ms, chatInfo), then onSuccess(chatInfo marked fallback),
                            // then onErrorCode(2002).
                            callback.onSuccess(System.currentTimeMillis() - startTime, result.chatInfo);
                            // 服务端返回了错误码 需要特殊处理
                            if (result.errNo == 2001) {
                                // For 2001 the chatInfo goes out unchanged, possibly null and
                                // without the fallback flag.
                                callback.onSuccess(result.chatInfo);
                            } else if (result.errNo == 2002 || result.errNo == 2008) {
                                // For 2002 and 2008, the one-argument onSuccess always gets a non-null chatInfo
                                // marked fallback; an empty one is created when the server sent
                                // none.
                                if (result.chatInfo == null) {
                                    result.chatInfo = new ImChatInfo();
                                    result.chatInfo.fallback = true;
                                } else {
                                    result.chatInfo.fallback = true;
                                }
                                callback.onSuccess(result.chatInfo);
                            }
                            // Called for every errNo, after any one-argument onSuccess above.
                            callback.onErrorCode(result.errNo);
                        } else {
                            // Errors without a server body, such as network failures, reach only
                            // onError, with no timing call and no error code.
                            e.printStackTrace();
                            callback.onError(e);
                        }

                    }

                });
    }

    /**
     * Adds a timed success call and an error-code call to ResultCallback's onSuccess and onError,
     * which sendMessage also uses.
     */
    public interface ChatInfoCallback<T> extends ResultCallback<T> {

        /**
         * t is the milliseconds from the start of sendMessage to the reply.
         */
        void onSuccess(long t, ImChatInfo imChatInfo);

        /**
         * Receives the server's errNo for every ApiServerException.
         */
        void onErrorCode(@ImPostResponse.ERROR_TYPE int errorCode);

    }

}
