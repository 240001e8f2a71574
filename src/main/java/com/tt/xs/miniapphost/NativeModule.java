package com.tt.xs.miniapphost;

import android.content.Intent;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * A module the host adds to a running game under its API name: handle() does its work for a call's parameters (JSON
 * text) and returns its answer; an answer that comes later goes to the callback. Each lifecycle hook does nothing
 * unless the module needs it.
 */
public abstract class NativeModule {
    protected final MiniAppContext miniAppContext;

    public NativeModule(MiniAppContext miniAppContext) {
        this.miniAppContext = miniAppContext;
    }

    public abstract String getApiName();

    public abstract <T> String handle(String params, ApiCallback<T> callback) throws Exception;

    public interface ApiCallback<T> {
        void onResult(String result);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
