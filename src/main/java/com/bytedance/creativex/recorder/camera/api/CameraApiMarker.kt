/*
 * Declares an empty class with no members or state.
 */
package com.bytedance.creativex.recorder.camera.api

class CameraApiMarker
