// Stand-in for the Kongming camera SDK (a device): no camera is opened; the view shows a plain preview and a photo is
// that preview drawn to a JPEG; only the members the app calls.
package com.kongming.common.camera.sdk;

public class CameraException extends RuntimeException {
    public CameraException(String message) {
        super(message);
    }
}
