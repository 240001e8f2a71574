/*
 * Supplies a pair of an Integer and a ViewHolderFactory through Dagger's Factory interface. get
 * delegates to providePair, which delegates to the static createPair, which takes the pair from
 * CompeteMicItemModule.Companion.provideAudioItem. At each of those two steps, a supported
 * PatchProxy result replaces the rest of the method.
 */
package com.edu.classroom.student.mic;

import com.android.clivia.ViewHolderFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlin.Pair;

public final class StudentPairFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public Object get() {
        return providePair();
    }

    public Pair<Integer, ViewHolderFactory> providePair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39767);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        return createPair();
    }

    public static Pair<Integer, ViewHolderFactory> createPair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, patchRedirect, true, 39769);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // Preconditions.checkNotNull throws a NullPointerException if the module returns null, so
        // a null pair never leaves this line.
        return Preconditions.checkNotNull(CompeteMicItemModule.Companion.provideAudioItem());
    }
}
