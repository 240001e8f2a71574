// Stand-in for the effect manager's status listener (com.ss.android.ugc.effectmanager.common.status), outside code
// that can't be had: told each status line a file step (hashing, unzipping) reports.
package com.ss.android.ugc.effectmanager.common.status;

public interface StatusListener {
    void onStatus(String status);
}
