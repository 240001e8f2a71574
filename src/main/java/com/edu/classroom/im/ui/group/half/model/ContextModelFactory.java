/*
 * Builds ClassroomRichTextModel objects from an android Context for injection. A request runs
 * through get, then provideModel, which takes a Context from the stored provider and passes it to
 * the static createModel, where the constructor is finally called. Each of the three working
 * methods first offers its call to PatchProxy through the shared static patchRedirect. A method
 * runs its own body only when the result reports the call as not supported.
 */
package com.edu.classroom.im.ui.group.half.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

/**
 * Dagger factory for {@link ClassroomRichTextModel}.
 */
public final class ContextModelFactory implements Factory<ClassroomRichTextModel> {

    /**
     * Static, so one value governs every instance and every method in this class; left unassigned
     * it stays null.
     */
    public static ChangeQuickRedirect patchRedirect;
    private final javax.inject.Provider<android.content.Context> contextProvider;

    @Override
    public ClassroomRichTextModel get() {
        return provideModel();
    }

    public ContextModelFactory(final javax.inject.Provider<android.content.Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public ClassroomRichTextModel provideModel() {
        // Instance methods pass this, false and an empty argument array, while the static methods
        // below pass null, true and their parameters; a supported result is cast to the return
        // type, so a result of another type throws ClassCastException.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 32239);
        if (proxyResult.isSupported) {
            return (ClassroomRichTextModel)proxyResult.result;
        }
        // No caching happens here: every call asks the provider for a Context again and constructs
        // a new model.
        return createModel(contextProvider.get());
    }

    public static ContextModelFactory create(
            final javax.inject.Provider<android.content.Context> contextProvider) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{contextProvider}, null, patchRedirect, true, 32240);
        if (proxyResult.isSupported) {
            return (ContextModelFactory)proxyResult.result;
        }
        return new ContextModelFactory(contextProvider);
    }

    public static ClassroomRichTextModel createModel(final android.content.Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 32241);
        if (proxyResult.isSupported) {
            return (ClassroomRichTextModel)proxyResult.result;
        }
        return new ClassroomRichTextModel(context);
    }
}
