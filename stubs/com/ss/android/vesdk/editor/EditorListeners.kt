// Stand-ins for the video SDK's editor listener markers (com.ss.android.vesdk.editor), outside code that can't be had:
// what an editor's callback binding and state holder are registered as; no member is called.
package com.ss.android.vesdk.editor

interface EditorCallback

interface EditorObserver
