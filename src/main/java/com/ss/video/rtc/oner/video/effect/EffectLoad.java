/*
 * Loads the native "effect" library when native code calls loadEffectLib.
 */
package com.ss.video.rtc.oner.video.effect;

import com.bytertc.base.CalledByNative;

public class EffectLoad {

    @CalledByNative
    static void loadEffectLib() {
        System.loadLibrary("effect");
    }
}
