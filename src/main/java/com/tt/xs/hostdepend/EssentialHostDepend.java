package com.tt.xs.hostdepend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tt.xs.miniapphost.entity.InitParams;

import java.util.HashMap;
import java.util.List;

/**
 * What the host app must give the mini-game host: its start parameters, its login screen, image
 * loading and preview, and the invite panel. The host app provides it (a provider listed under
 * META-INF/services).
 */
public interface EssentialHostDepend {
    boolean openLoginActivity(Activity activity, HashMap<String, Object> eventParams);

    InitParams createInitParams();

    void loadImage(Context context, ImageLoadRequest request);

    boolean handleActivityLoginResult(int requestCode, int resultCode, Intent data);

    boolean startImagePreviewActivity(Activity activity, String url, List<String> list, int index);

    void createInvitePanel();
}
