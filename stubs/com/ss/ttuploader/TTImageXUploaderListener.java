// Stand-in for the ttuploader SDK (com.ss.ttuploader): listener of the ImageX uploader.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    /** code 3: one image stored, 4: one image failed, 0: all files ended. */
    void onNotify(int code, long arg, TTImageXInfo info);
}
