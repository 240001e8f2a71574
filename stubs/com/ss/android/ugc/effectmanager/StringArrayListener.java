// Stand-in for the older effect manager's string array listener (com.ss.android.ugc.effectmanager.StringArrayListener):
// a request's answer as an array of strings, or its error.
package com.ss.android.ugc.effectmanager;

public interface StringArrayListener {
    void onSuccess(String[] data);

    void onError(Exception e);
}
