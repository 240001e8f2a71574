// Stand-in for the recorder tools SDK's preview surface holder (com.ss.android.ugc.aweme.shortvideo.preview.surface;
// its caller's name for it), outside code that can't be had: the holder a preview surface view hands out, wrapping the
// view's own holder and passing every call on to it.
package com.ss.android.ugc.aweme.shortvideo.preview.surface

import android.view.SurfaceHolder

class AppContextHolder(holder: SurfaceHolder) : SurfaceHolder by holder
