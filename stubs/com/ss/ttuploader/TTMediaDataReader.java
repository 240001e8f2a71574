// Stand-in for the ttuploader SDK (com.ss.ttuploader): a reader the app may hand the video uploader, through which
// the uploader reads the file to upload instead of opening it itself.
package com.ss.ttuploader;

public interface TTMediaDataReader {
    /** Opens the file; returns 0 on success, a negative value on failure. */
    int open(String path);

    /** Reads up to size bytes at offset into data; returns the count read, or -1 at the end or on failure. */
    int read(long offset, byte[] data, int size);

    /** Closes the file opened last. */
    void close();
}
