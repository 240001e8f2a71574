/*
 * Assigns a DispatchingAndroidInjector to EduApplication.dispatchingInjector for Dagger field
 * injection; the annotation records the full name of the injected field.
 */
package com.edu.android.daliketang.app;

import dagger.android.DispatchingAndroidInjector;
import dagger.internal.InjectedFieldSignature;

public final class EduApplicationInjector {
    @InjectedFieldSignature("com.edu.android.daliketang.app.EduApplication.dispatchingInjector")
    public static void injectDispatchingInjector(EduApplication instance, DispatchingAndroidInjector<Object> dispatchingInjector) {
        instance.dispatchingInjector = dispatchingInjector;
    }
}
