/*
 * Keeps a VEEditor, the TEInterface read from it at construction, and a map of integer keys to
 * boolean flags, as an EditorObserver.
 */
package com.ss.android.vesdk;

import androidx.annotation.NonNull;

import com.ss.android.ttve.nativePort.TEInterface;
import com.ss.android.vesdk.editor.EditorObserver;

import java.util.HashMap;
import java.util.Map;

public class EditorStateHolder implements EditorObserver {
    private final VEEditor editor;
    private final TEInterface teInterface;
    /**
     * Starts empty, and get on a key that was never stored returns null, not false.
     */
    private Map<Integer, Boolean> flags = new HashMap<>();

    public EditorStateHolder(@NonNull VEEditor editor) {
        this.editor = editor;
        this.teInterface = editor.getTEInterface();
    }
}
