/*
 * Sets AsrController.engine to the given AsrController2 by plain assignment, overwriting any
 * previous value.
 */
package com.edu.classroom.asr;

import dagger.internal.InjectedFieldSignature;

public final class AsrEngineInjector {
    @InjectedFieldSignature("com.edu.classroom.asr.AsrController.engine")
    public static void injectEngine(AsrController instance, AsrController2 engine) {
        instance.engine = engine;
    }
}
