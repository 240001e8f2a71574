package com.edu.android.common.thirdsdk;

import com.bytedance.common.utility.CommonHttpException;
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException;

/**
 * Status code that a failed request is reported with: the HTTP status where the failure carries
 * one, 200 for no failure, else 1 (an unknown error, whose stack the monitor may add).
 */
public class HttpStatusUtil {

    /**
     * remoteIpOut[0] is left for the caller to fill from the request info.
     */
    public static int getStatusCode(Throwable throwable, String[] remoteIpOut) {
        if (throwable == null) {
            return 200;
        }
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t instanceof HttpResponseException) {
                return ((HttpResponseException) t).getStatusCode();
            }
            if (t instanceof CommonHttpException) {
                return ((CommonHttpException) t).getStatusCode();
            }
            if (t.getCause() == t) {
                break;
            }
        }
        return 1;
    }
}
