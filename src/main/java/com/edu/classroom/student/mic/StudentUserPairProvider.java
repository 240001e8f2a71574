/*
 * Supplies the Integer and ViewHolderFactory pair that
 * UserQualityModule.Companion.provideRtcQualityItem builds for a UserController. get calls
 * providePair, which fetches the controller from userInfoProvider and passes it to the static
 * createPair. Either method returns early with the proxied value when PatchProxy reports a
 * supported result.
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

/**
 * Same shape as StudentUserPairFactory, but backed by UserQualityModule. The two
 * bindings can therefore yield different pairs for the same controller.
 */
public final class StudentUserPairProvider implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Source of the UserController that providePair hands to createPair; its get() is called at
     * every providePair call that is not redirected.
     */
    private Provider<UserController> userInfoProvider;

    @Override
    public Object get() {
        return providePair();
    }

    public Pair<Integer, ViewHolderFactory> providePair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 39774);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        return createPair(this.userInfoProvider.get());
    }

    public static Pair<Integer, ViewHolderFactory> createPair(UserController userController) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userController}, null, patchRedirect, true, 39776);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // A null result from the module fails here with a NullPointerException instead of reaching
        // the caller.
        return Preconditions.checkNotNull(UserQualityModule.Companion.provideRtcQualityItem(userController));
    }
}
