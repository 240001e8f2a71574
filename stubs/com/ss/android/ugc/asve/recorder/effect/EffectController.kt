// Stand-in for the recorder SDK's effect controller (com.ss.android.ugc.asve.recorder.effect), the effects engine that
// can't be had: what the camera API hands out to apply effects; its callers call no member.
package com.ss.android.ugc.asve.recorder.effect

interface EffectController
