// Stand-in for the Helium engine's drawable (com.lanrotec.Drawable): one engine surface, the view that shows it
// and its surface holder.
package com.lanrotec;

import android.view.SurfaceHolder;
import android.view.View;

public final class Drawable {
    public final long ptr;
    public final View view;
    public final SurfaceHolder holder;

    public Drawable(long ptr, View view, SurfaceHolder holder) {
        this.ptr = ptr;
        this.view = view;
        this.holder = holder;
    }
}
