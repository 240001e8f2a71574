// Stand-in for the video SDK's external surface texture (com.ss.android.vesdk.surface), a renderer's class: the
// SurfaceTexture that streams frames into an external GL texture.
package com.ss.android.vesdk.surface

import android.graphics.SurfaceTexture

class ExternalSurfaceTexture(textureId: Int) : SurfaceTexture(textureId)
