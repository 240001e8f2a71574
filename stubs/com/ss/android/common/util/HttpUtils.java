// Stand-in for the common utilities' HTTP helper (com.ss.android.common.util.HttpUtils): a GET through the app's
// network client (NetworkClient.setDefault), refused when the answer is longer than the given length.
package com.ss.android.common.util;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.common.utility.j;

import java.io.IOException;

public class HttpUtils {
    public static String executeGet(int maxLength, String url) throws Exception {
        j client = NetworkClient.getDefault();
        if (client == null) {
            throw new IOException("no network client");
        }
        String body = client.a(url, null, new j.a_2());
        if (body != null && body.length() > maxLength) {
            throw new IOException("response longer than " + maxLength);
        }
        return body;
    }
}
