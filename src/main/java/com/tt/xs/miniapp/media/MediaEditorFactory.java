/*
 * Creates a new MediaEditorImpl on each call, exposed only through the MediaEditor interface.
 */
package com.tt.xs.miniapp.media;

import com.tt.xs.miniapp.media.api.MediaEditor;
import com.tt.xs.miniapp.media.impl.MediaEditorImpl;

public class MediaEditorFactory {

    public static MediaEditor createEditor() {
        return new MediaEditorImpl();
    }

}
