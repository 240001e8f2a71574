/*
 * Keeps a VEEditor and the TEInterface read from it once at construction, as an EditorCallback
 * implementation that declares no methods of its own.
 */
package com.ss.android.vesdk;

import androidx.annotation.NonNull;

import com.ss.android.ttve.nativePort.TEInterface;
import com.ss.android.vesdk.editor.EditorCallback;

public class EditorBinding implements EditorCallback {

    private final VEEditor editor;
    private final TEInterface teInterface;

    public EditorBinding(@NonNull VEEditor editor) {
        this.editor = editor;
        this.teInterface = editor.getTEInterface();
    }
}
