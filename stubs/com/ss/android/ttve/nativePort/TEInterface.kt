// Stand-in for the video engine's native port (com.ss.android.ttve.nativePort.TEInterface), the native engine that
// can't be had: the handle an editor hands to its bindings; no native call is made and no member is called.
package com.ss.android.ttve.nativePort

class TEInterface
