/*
 * Recognizes clipboard text that carries a deep link whose scheme the host app registered, and
 * starts handling it. matches only answers whether the text qualifies. matchesWithContext also
 * skips text that the clipboard manager's matchUri accepts, records the link as a clipboard
 * action, reports it and saves its zlink data in the background, and may fetch deep-link data.
 * checkClipboardTexts hands a batch of texts to the clipboard manager's scheme check.
 */
package com.bytedance.ug.sdk.deeplink;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.report.DeepLinkReporter;
import com.bytedance.ug.sdk.deeplink.config.DeepLinkInitializer;
import com.bytedance.ug.sdk.deeplink.utils.BackgroundExecutor;
import com.bytedance.ug.sdk.deeplink.utils.EventReporter;
import com.bytedance.ug.sdk.deeplink.utils.UriExtractor;
import com.bytedance.ug.sdk.deeplink.fission.FissionStore;

import java.util.List;

import org.json.JSONObject;

public class ClipboardDeepLinkHandler implements DeepLinkHandler {

    ClipboardDeepLinkHandler() {}

    @Override
    public boolean matchesWithContext(final Context context, final String text) {
        boolean dispatched = false;
        if (isCandidate(text)) {
            final String uri = UriExtractor.extract(text, "");
            // When matchUri accepts this text and uri, nothing is dispatched and false is
            // returned.
            if (DeepLinkClipboardManager.getInstance().matchUri(text, uri)) {
                return false;
            }

            if (isSchemeSupported(uri)) {
                // dispatched becomes true as soon as the scheme is supported, even when the fetch
                // below is skipped.
                dispatched = true;
                DeepLinkApi.setUriType(UriType.CLIPBOARD);
                DeepLinkApi.setActionUri(uri);
                EventReporter.report("", EventDataBuilder.buildActionEventData(UriType.CLIPBOARD));

                dispatchClipboardUri(uri, text);

                if (DeepLinkInitializer.shouldFetchDeepLink(context)) {
                    DeepLinkDataFetcher.getInstance().fetchDeepLink(DeepLinkApi.getApplication(), uri);
                }
            }
        }
        return dispatched;
    }

    private void dispatchClipboardUri(final String uri, final String text) {
        IDeepLinkDepend depend = DeepLinkDependProvider.getDeepLinkDepend();
        // zlink data is parsed on the calling thread; only the report and the save to the fission
        // store run on the background executor.
        final JSONObject zlinkData = DeepLinkClipboardManager.getInstance().parseZlinkData(uri);
        BackgroundExecutor.execute( (depend != null) ? new Runnable() {

            @Override
            public void run() {
                DeepLinkReporter.report(uri, text);
                FissionStore.getInstance().save(text, zlinkData);
            }
        } : new Runnable() {
            @Override
            public void run() {
                DeepLinkReporter.report(uri, text);
                FissionStore.getInstance().save(text, zlinkData);
            }
        } );
    }

    @Override
    public boolean matches(String text) {
        boolean schemeSupported = false;
        if (isCandidate(text)) {
            String uri = UriExtractor.extract(text, "");
            schemeSupported = isSchemeSupported(uri);
        }
        return schemeSupported;
    }

    private boolean isCandidate(String text) {
        return !TextUtils.isEmpty(text) && text.startsWith("");
    }

    /**
     * Returns true only when the text parses to a uri, DeepLinkApi.isDeepLink accepts it, and its
     * scheme equals one entry of the depend's scheme list, case-sensitively. For example, with the
     * list ["app", "demo"], scheme "demo" passes but "Demo" does not.
     */
    public boolean isSchemeSupported(String uriText) {
        if (!TextUtils.isEmpty(uriText)) {
            Uri uri = null;
            try {
                uri = Uri.parse(uriText);
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (uri == null) {
                return false;
            } else {
                String scheme = uri.getScheme();
                List<String> schemeList = DeepLinkApi.getDeepLinkDepend().getSchemeList();
                if (!DeepLinkApi.isDeepLink(uri, scheme)) {
                    return false;
                } else if (!TextUtils.isEmpty(scheme) && schemeList != null && !schemeList.isEmpty()) {
                    int size = schemeList.size();
                    for (int i = 0; i < size; ++i) {
                        if (scheme.equals(schemeList.get(i))) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    @Override
    public boolean checkClipboardTexts(List<String> texts, long currentTime) {
        boolean matched = false;
        try {
            matched = DeepLinkClipboardManager.getInstance().checkSchemeTexts(texts, currentTime);
        } catch (Throwable e) {
            DeepLinkReporter.report("", "");
            e.printStackTrace();
        }
        return matched;
    }
}
