// Stand-in for the AppLog SDK's host description (com.ss.android.common, the app context the SDK is handed): the
// app implements it; only the members the app calls.
package com.ss.android.common;

import android.content.Context;

public interface HostAppInfo {
    Context getContext();

    String getChannel();

    String getVersionName();

    int getVersionCode();
}
