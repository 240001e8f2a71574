/*
 * Supplies the Integer and ViewHolderFactory pair that
 * CompeteMicItemModule.Companion.provideVideoItem builds for a UserController. providePair reads
 * the controller from userInfoProvider and hands it to the static createPair, which can also be
 * called directly with a controller. A supported PatchProxy result short-circuits either method.
 */
package com.edu.classroom.student.mic;

import com.android.clivia.ViewHolderFactory;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Pair;

public final class StudentUserPairFactory implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private Provider<UserController> userInfoProvider;

    @Override
    public Object get() {
        return providePair();
    }

    public Pair<Integer, ViewHolderFactory> providePair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39770);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // Each call that reaches this line asks userInfoProvider again, so the controller passed
        // on is whatever the provider yields at that moment.
        return createPair(this.userInfoProvider.get());
    }

    public static Pair<Integer, ViewHolderFactory> createPair(UserController userController) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userController}, null, patchRedirect, true, 39772);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // A null pair from the module is turned into a NullPointerException here rather than being
        // returned.
        return Preconditions.checkNotNull(CompeteMicItemModule.Companion.provideVideoItem(userController));
    }
}
