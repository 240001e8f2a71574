// Stand-in for the effect SDK's list response (com.ss.android.ugc.effectmanager.effect.model.net), outside code that
// can't be had: the base of the filter box's parsed response.
package com.ss.android.ugc.effectmanager.effect.model.net

open class EffectNetListResponse
