package com.tt.xs.miniapp;

/**
 * The parts of a running game that live as long as its MiniAppContext.
 */
public class ComponentHost {

    public static class MiniAppComponent {
        protected final MiniAppContext mMiniAppContext;

        public MiniAppComponent(MiniAppContext context) {
            mMiniAppContext = context;
        }

        public MiniAppContext getMiniAppContext() {
            return mMiniAppContext;
        }

        public void destroy() {
        }
    }
}
