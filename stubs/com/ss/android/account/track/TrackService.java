// Stand-in for the account SDK's network config (com.ss.android.account.track.TrackService, the name its caller uses),
// outside code that can't be had: the type an AppEnvironment hands out as its network config; no member of it is
// called.
package com.ss.android.account.track;

public interface TrackService {
}
