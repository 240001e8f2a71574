/*
 * Checks how DeepLinkApi filters app links by host. DeepLinkApi is set up with an app-link
 * callback that records every scheme it receives and lists a single host, "applink.example". Two
 * activities are then created from VIEW intents: one for a link on an unlisted host and one for a
 * link on the listed host. After the main looper runs, only the listed link's "scheme" query value
 * has reached the callback, percent-decoded. HostDepend gives the SDK empty lists, empty ids,
 * false results and no-op logging and events.
 */
package com.bytedance.ug.sdk.deeplink;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An app link (zlink) that opens an activity reaches the app's callback with the scheme it carries, but only when
 * its host is one the app lists; links of other hosts are left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkApiTest {
    @Test
    public void appLinkOfAListedHostHandsItsSchemeToTheApp() {
        final List<String> schemes = new ArrayList<>();
        Application app = ApplicationProvider.getApplicationContext();
        // Init must come before open, because the links arrive when the activities are created.
        DeepLinkApi.init(new DeepLinkDependAbility.Builder()
                .withApplication(app)
                .withAutoCheck(false)
                .withCallBackForAppLink(new CallBackForAppLink() {
                    @Override
                    public boolean dealWithSchema(String schema) {
                        // Records each scheme in the order it is handed over, so the final
                        // assertion also proves there was only one call.
                        schemes.add(schema);
                        return true;
                    }

                    @Override
                    public List<String> getHostList() {
                        // This is the only allowed host; the first link's host, other.example, is
                        // not in the list.
                        return Collections.singletonList("applink.example");
                    }
                })
                .withDeepLinkDepend(new HostDepend())
                .build());

        open("https://other.example/z?scheme=daliketang%3A%2F%2Fmine");
        open("https://applink.example/z?scheme=daliketang%3A%2F%2Fqingbei%2Ftab%3Fscene%3Dmine");
        // Runs work posted to the main looper so the callback has been reached before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-item list proves the other host's link added nothing.
        assertEquals(Collections.singletonList("daliketang://qingbei/tab?scene=mine"), schemes);
    }

    /** What the app hands the SDK: no schemes, ids or monitor urls of its own; logs and events are dropped. */
    private static class HostDepend implements IDeepLinkDepend {
        public List<String> getSchemeList() { return Collections.emptyList(); }
        public boolean processCustomParameter(JSONObject result) { return false; }
        public boolean dealWithClipboard(String content) { return false; }
        public void monitorStatusAndDuration(String service, int status, JSONObject metric, JSONObject category) { }
        public void onEvent(String event, JSONObject params) { }
        public void logD(String tag, String content) { }
        public void logE(String tag, String content, Throwable throwable) { }
        public String getAppId() { return ""; }
        public String getDeviceId() { return ""; }
        public List<String> getMonitorConfigUrl() { return Collections.emptyList(); }
        public List<String> getMonitorReportUrl() { return Collections.emptyList(); }
        public long delayMillis() { return 0; }
    }

    /**
     * Only create() is called: the activity gets the link's intent but is never started or
     * resumed.
     */
    private static void open(String link) {
        Robolectric.buildActivity(Activity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).create();
    }
}
