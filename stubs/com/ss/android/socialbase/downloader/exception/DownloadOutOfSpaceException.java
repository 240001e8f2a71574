// Stand-in for the downloader SDK (com.ss.android.socialbase.downloader): a small working downloader over the
// network the app hands in (network.j) or java.net. Only the members the app calls, under the names it calls.
package com.ss.android.socialbase.downloader.exception;

public class DownloadOutOfSpaceException extends BaseException {
    public DownloadOutOfSpaceException(long available, long required) {
        super(NO_SPACE, "space not enough: available " + available + ", required " + required);
    }
}
