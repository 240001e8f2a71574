package com.tt.xs.miniapp.media.api;

/**
 * One media editing job handed to a MediaEditor.
 */
public interface EditorTask {
}
