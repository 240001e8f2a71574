// Stand-in for the Kongming camera SDK (a device): no camera is opened; the view shows a plain preview and a photo is
// that preview drawn to a JPEG; only the members the app calls.
package com.kongming.common.camera.sdk;

import java.io.File;

public interface PhotoSaveCallback {
    /** The saved file, or null when it could not be written. */
    void onFileSaved(File file);
}
