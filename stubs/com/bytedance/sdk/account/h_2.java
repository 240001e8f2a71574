// Stand-in for the account host SDK (sign-in service, not served): a plain stand-in that lets the project's code run;
// the network the host lends the SDK (com.bytedance.sdk.account.h_2): GET, form POST, file POST, error codes.
package com.bytedance.sdk.account;

import android.content.Context;

import com.ss.android.h;
import com.ss.android.i;

import java.util.List;
import java.util.Map;

public interface h_2 {
    i a(int timeoutMs, String url, List<h> headers) throws Exception;

    i a(int timeoutMs, String url, Map<String, String> params, List<h> headers) throws Exception;

    i a(int timeoutMs, String url, Map<String, String> fileMap, String filePath, String fileName,
        List<h> headers) throws Exception;

    /** the SDK's error code for a failed request */
    int a(Context context, Throwable throwable);
}
