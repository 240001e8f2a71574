/*
 * Supplies the Integer and ViewHolderFactory pair that
 * StageModule.StageItemProviders.provideUserItem builds for a UserController. get forwards to
 * providePair, which takes the controller from userInfoProvider and passes it to the static
 * createPair. createPair can also be called directly, and a supported PatchProxy result replaces
 * the body of either method.
 */
package com.edu.classroom.student.stage.di;

import com.android.clivia.ViewHolderFactory;
import com.edu.classroom.user.api.UserController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlin.Pair;

public final class StageUserPairProvider implements Factory {
    public static ChangeQuickRedirect patchRedirect;
    private Provider<UserController> userInfoProvider;

    @Override
    public Object get() {
        return providePair();
    }

    public Pair<Integer, ViewHolderFactory> providePair() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 40034);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // The controller is fetched from userInfoProvider on each call that gets past the proxy
        // check, not stored in this factory.
        return createPair(this.userInfoProvider.get());
    }

    public static Pair<Integer, ViewHolderFactory> createPair(UserController userController) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userController}, null, patchRedirect, true, 40036);
        if (result.isSupported) {
            return (Pair) result.result;
        }
        // A null pair from provideUserItem is rejected here with a NullPointerException.
        return Preconditions.checkNotNull(StageModule.StageItemProviders.provideUserItem(userController));
    }
}
