package com.edu.android.im.provicer;

import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.Logger;
import com.edu.android.im.entity.ChatFetchResponse;
import com.edu.android.im.entity.ImChatInfo;
import com.edu.android.network.provider.ResultCallback;
import com.google.gson.Gson;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.b.c_2;
import io.reactivex.w;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns a fetch response into ImChatInfo objects and hands them to callback together with the
 * cursor.
 */
public class ImProvider$1 implements w {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void a(c_2 disposable) {

    }

    @Override
    public void c_(Object chatFetchResponse) {
        handleFetchResult((ChatFetchResponse) chatFetchResponse);
    }

    public void handleFetchResult(ChatFetchResponse chatFetchResponse) {
        if (PatchProxy.isSupport(new Object[]{chatFetchResponse}, this, patchRedirect, false, 4087, new Class[]{ChatFetchResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{chatFetchResponse}, this, patchRedirect, false, 4087, new Class[]{ChatFetchResponse.class}, Void.TYPE);
            return;
        }
        // Invalid responses are dropped without calling callback.
        if (chatFetchResponse.isValid()) {
            Logger.d(ImProvider.TAG, "ChatInfo Fetch Success");

            String cursor = chatFetchResponse.extra.cursor;
            ChatFetchResponse.ChatFetchItem[] items = chatFetchResponse.items;

            // With no items callback is never called, so the cursor is not passed on.
            if (items == null || items.length <= 0)
                return;
            List<ImChatInfo> chatInfos = new LinkedList<>();
            Gson gson = new Gson();
            // An item is kept only if its type is "chat" and its payload has "type" 1 and a "data"
            // array. A malformed payload skips only that item.
            for (ChatFetchResponse.ChatFetchItem item : items) {
                try {
                    if (TextUtils.equals(item.type, "chat") && !TextUtils.isEmpty(item.payload)) {
                        JSONObject jsonObject = new JSONObject(item.payload);
                        if (jsonObject.optInt("type", 0) == 1) {
                            // 会话消息
                            JSONArray data = jsonObject.optJSONArray("data");
                            if (data != null) {
                                ImChatInfo[] chatInfo = gson.fromJson(data.toString(), ImChatInfo[].class);
                                // 添加到待更新列表
                                for (ImChatInfo info : chatInfo) {
                                    // viewType is not part of the JSON, so each parsed message
                                    // gets it here.
                                    info.viewType = 1001;
                                    chatInfos.add(info);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The list can be empty when no item held chat data; callback still receives the
            // cursor.
            Pair<String, List<ImChatInfo>> pair = new Pair<>(cursor, chatInfos);
            callback.onResult(pair);
        }
    }

    ResultCallback callback;

    @Override
    public void a(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, patchRedirect, false, 4088, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, patchRedirect, false, 4088, new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        e.printStackTrace();
    }

}
