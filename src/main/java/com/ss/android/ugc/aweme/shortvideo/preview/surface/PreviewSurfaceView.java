/*
 * Swaps the surface's own holder for an AppContextHolder wrapping it, built once in the
 * constructor; getHolder then always returns that wrapper.
 */
package com.ss.android.ugc.aweme.shortvideo.preview.surface;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PreviewSurfaceView extends SurfaceView {
    private AppContextHolder holder;

    public PreviewSurfaceView(Context context) {
        super(context);
        initHolder();
    }

    private void initHolder() {
        // Must use super.getHolder() because the overridden getHolder returns this field.
        this.holder = new AppContextHolder(super.getHolder());
    }

    @Override
    public SurfaceHolder getHolder() {
        return this.holder;
    }
}
