package com.edu.android.daliketang.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.test.core.app.ApplicationProvider;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** WeChat answers a share by opening WXEntryActivity; the result goes to the share screen as a local broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    @Test
    public void shareResultFromWeChatIsBroadcast() {
        Application app = ApplicationProvider.getApplicationContext();
        assertEquals(1, shareAnswered(app, BaseResp.ErrCode.ERR_OK, null).getIntExtra("status_code", 0));
        Intent cancel = shareAnswered(app, BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertEquals(2, cancel.getIntExtra("status_code", 0));
        Intent denied = shareAnswered(app, BaseResp.ErrCode.ERR_AUTH_DENIED, "denied");
        assertEquals(3, denied.getIntExtra("status_code", 0));
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, denied.getIntExtra("error_code", 0));
        assertEquals("denied", denied.getStringExtra("error_msg"));
    }

    /** WeChat's answer as the OpenSDK's own channel sends it, handed to the entry activity. */
    private static Intent shareAnswered(Application app, int errCode, String errStr) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Intent fromWeChat = shadowOf(app).getNextStartedActivity();

        List<Intent> seen = new ArrayList<>();
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, new IntentFilter("com.edu.android.daliketang.share.result"));
        ActivityController<WXEntryActivity> controller = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat).setup();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        LocalBroadcastManager.getInstance(app).unregisterReceiver(receiver);
        assertEquals(1, seen.size());
        return seen.get(0);
    }
}
