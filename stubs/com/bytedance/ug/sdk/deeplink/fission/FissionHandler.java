// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// Recognises invitation (fission) texts on the clipboard: a text that holds the fission mark and a token.
package com.bytedance.ug.sdk.deeplink.fission;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.deeplink.DeepLinkHandler;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FissionHandler implements DeepLinkHandler {
    private static final Pattern TOKEN = Pattern.compile("#([A-Za-z0-9]{6,})#");

    private String fissionToken;

    @Override
    public boolean checkClipboardTexts(List<String> clipboardText, long time) {
        if (clipboardText == null) {
            return false;
        }
        for (String text : clipboardText) {
            if (matches(text)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean matches(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Matcher matcher = TOKEN.matcher(text);
        if (!matcher.find()) {
            return false;
        }
        fissionToken = matcher.group(1);
        return true;
    }

    @Override
    public boolean matchesWithContext(Context context, String text) {
        return matches(text);
    }

    public String getFissionToken() {
        return fissionToken;
    }

    /** The text when it is an invitation text, else "". */
    public String extractFissionText(String text) {
        return matches(text) ? text : "";
    }
}
