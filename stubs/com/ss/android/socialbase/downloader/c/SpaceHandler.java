// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.c;

/** Asked when the disk has less room than the download needs; true when it made room. */
public interface SpaceHandler {
    boolean onSpaceNotEnough(long byteAvailable, long byteRequired, p spaceCheck);
}
