/*
 * Writes a Dagger DispatchingAndroidInjector into a DiActivity's injector field, so member
 * injection can fill that field from outside the class.
 */
package com.edu.android.common.depends;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

public final class DiActivityFieldInjector {
    @InjectedFieldSignature("com.edu.android.common.depends.DiActivity.injector")
    public static void injectDispatchingInjector(DiActivity activity, DispatchingAndroidInjector<Object> androidInjector) {
        activity.injector = androidInjector;
    }
}
