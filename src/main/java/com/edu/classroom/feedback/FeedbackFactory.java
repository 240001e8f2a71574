/*
 * Supplies FeedbackRepository objects for dependency injection. Each repository is built from a
 * String taken from an injected provider. get runs createFeedback, which resolves the String and
 * passes it to newFeedback. create and newFeedback are static entry points, and each public method
 * can be replaced by a Robust patch before its own body runs.
 */
package com.edu.classroom.feedback;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeedbackFactory implements Factory {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved lazily. Nothing is read from it until createFeedback is called, and it is read
     * again on every call.
     */
    private final Provider<String> stringProvider;

    @Override
    public Object get() {
        return createFeedback();
    }

    public FeedbackFactory(Provider<String> stringProvider) {
        this.stringProvider = stringProvider;
    }

    public FeedbackRepository createFeedback() {
        // Robust hotfix hook: an installed patch may supply the result instead
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30957);
        if (result.isSupported) {
            return (FeedbackRepository) result.result;
        }
        // Passes the resolved String straight through without checks. A null from the provider
        // reaches the FeedbackRepository constructor unchanged.
        return newFeedback(this.stringProvider.get());
    }

    public static FeedbackFactory create(Provider<String> stringProvider) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stringProvider}, null, changeQuickRedirect, true, 30958);
        if (result.isSupported) {
            return (FeedbackFactory) result.result;
        }
        // Only stores the provider. Building a factory resolves no String.
        return new FeedbackFactory(stringProvider);
    }

    public static FeedbackRepository newFeedback(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 30959);
        if (result.isSupported) {
            return (FeedbackRepository) result.result;
        }
        // A new repository is returned on each unpatched call, even when the String is the same.
        return new FeedbackRepository(str);
    }
}
