/*
 * Activity that receives WeChat SDK callbacks: onCreate and onNewIntent hand the intent to an
 * IWXAPI, which calls back onReq or onResp here. A request just closes the activity, and a
 * response closes it and broadcasts the share result in-process. onStop is routed through
 * WXEntryActivityHook, which calls back into callSuperOnStop.
 */
package com.edu.android.daliketang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public static ChangeQuickRedirect patchRedirect;

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 18298).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);

        // An exception from handleIntent is printed and swallowed, so onCreate still completes.
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, patchRedirect, false, 18299).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (PatchProxy.proxy(new Object[]{baseReq}, this, patchRedirect, false, 18300).isSupported) {
            return;
        }
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (PatchProxy.proxy(new Object[]{baseResp}, this, patchRedirect, false, 18301).isSupported) {
            return;
        }
        // finish() only schedules closing, so the broadcast below is still sent.
        finish();
        sendShareResult(baseResp);
    }

    /**
     * 发广播通知分享结果
     */
    private void sendShareResult(final BaseResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, patchRedirect, false, 18302).isSupported) {
            return;
        }
        final int errCode = resp.errCode;
        final String errMsg = resp.errStr;
        int code;
        // ERR_OK maps to status_code 1, ERR_USER_CANCEL to 2 and every other code to 3.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK: //User click ＜OK＞ in WeChat
                code = 1;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: //User click ＜Cancel＞ in WeChat
                code = 2;
                break;
            default:
                code = 3;
        }
        final Intent intent = new Intent("com.edu.android.daliketang.share.result");
        intent.putExtra("status_code", code);
        intent.putExtra("error_code", errCode);
        intent.putExtra("error_msg", errMsg);
        // Only receivers registered with LocalBroadcastManager in this process for this action get
        // the result.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18303).isSupported) {
            return;
        }
        super.onDestroy();
        // The field is null afterwards, so the API must not be used again on this instance.
        api.detach();
        api = null;
    }

    /**
     * Lets the hook reach Activity.onStop, which the framework requires to run, or it throws
     * SuperNotCalledException.
     */
    public void callSuperOnStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18305).isSupported) {
            return;
        }
        super.onStop();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 18304).isSupported) {
            return;
        }
        WXEntryActivityHook.dispatchPreDraw(this);
    }
}
