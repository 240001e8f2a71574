// Stand-in for the UG deep-link SDK (com.bytedance.ug.sdk.deeplink); its link-resolving server is not reached.
// The SDK's settings as the host builds them.
package com.bytedance.ug.sdk.deeplink;

import android.app.Application;

import com.bytedance.ug.sdk.deeplink.fission.CallbackForFission;

public class DeepLinkDependAbility {
    private final Application application;
    private final boolean autoCheck;
    private final CallBackForAppLink callBackForAppLink;
    private final CallBackForCheckClipboard callBackForCheckClipboard;
    private final CallbackForFission callbackForFission;
    private final IDeepLinkDepend deepLinkDepend;

    private DeepLinkDependAbility(Builder builder) {
        application = builder.application;
        autoCheck = builder.autoCheck;
        callBackForAppLink = builder.callBackForAppLink;
        callBackForCheckClipboard = builder.callBackForCheckClipboard;
        callbackForFission = builder.callbackForFission;
        deepLinkDepend = builder.deepLinkDepend;
    }

    public Application getApplication() {
        return application;
    }

    public boolean getAutoCheck() {
        return autoCheck;
    }

    public CallBackForAppLink getCallBackForAppLink() {
        return callBackForAppLink;
    }

    public CallBackForCheckClipboard getCallBackForCheckClipboard() {
        return callBackForCheckClipboard;
    }

    public CallbackForFission getCallbackForFission() {
        return callbackForFission;
    }

    public IDeepLinkDepend getDeepLinkDepend() {
        return deepLinkDepend;
    }

    public static class Builder {
        private Application application;
        private boolean autoCheck = true;
        private CallBackForAppLink callBackForAppLink;
        private CallBackForCheckClipboard callBackForCheckClipboard;
        private CallbackForFission callbackForFission;
        private IDeepLinkDepend deepLinkDepend;

        public Builder withApplication(Application application) {
            this.application = application;
            return this;
        }

        public Builder withAutoCheck(boolean autoCheck) {
            this.autoCheck = autoCheck;
            return this;
        }

        public Builder withCallBackForAppLink(CallBackForAppLink callBackForAppLink) {
            this.callBackForAppLink = callBackForAppLink;
            return this;
        }

        public Builder withCallBackForCheckClipboard(CallBackForCheckClipboard callBackForCheckClipboard) {
            this.callBackForCheckClipboard = callBackForCheckClipboard;
            return this;
        }

        public Builder withCallbackForFission(CallbackForFission callbackForFission) {
            this.callbackForFission = callbackForFission;
            return this;
        }

        public Builder withDeepLinkDepend(IDeepLinkDepend deepLinkDepend) {
            this.deepLinkDepend = deepLinkDepend;
            return this;
        }

        public DeepLinkDependAbility build() {
            return new DeepLinkDependAbility(this);
        }
    }
}
