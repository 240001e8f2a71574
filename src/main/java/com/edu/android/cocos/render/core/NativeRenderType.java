/*
 * Lists the two native render modes, TEXTURE and SURFACE.
 */
package com.edu.android.cocos.render.core;

import com.meituan.robust.ChangeQuickRedirect;

public enum NativeRenderType {
    TEXTURE,
    SURFACE;

    public static ChangeQuickRedirect changeQuickRedirect;
}
