/*
 * Holds the context and request service that settings fetches need, with a builder that rejects a
 * missing value of either. SettingsManager.init stores the built config, and updateSettings later
 * calls getRequestService to run each fetch.
 */
package com.tt.xs.miniapp.settings.config;

import android.content.Context;

import com.tt.xs.miniapp.settings.service.RequestService;

public class SettingsConfig {
    private RequestService requestService;
    private Context context;

    /**
     * Calling this constructor directly skips the builder's null checks, so either field may end
     * up null.
     */
    public SettingsConfig(Context context, RequestService requestService) {
        this.context = context;
        this.requestService = requestService;
    }

    public RequestService getRequestService() {
        return requestService;
    }



    public static class Builder {
        private Context context;
        private RequestService requestService;

        public Builder setRequestService(RequestService requestService) {
            this.requestService = requestService;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * The context is checked before the request service, so when both are missing the
         * exception names the context.
         */
        public SettingsConfig build() {
            if (context == null) {
                throw new IllegalArgumentException("context 不能为空");
            }

            if (requestService == null) {
                throw new IllegalArgumentException("requestService 不能为空");
            }
            return new SettingsConfig(context, requestService);
        }

    }
}
