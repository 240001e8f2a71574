package com.tt.xs.miniapphost;

import android.content.Intent;

/**
 * A module the host app adds to a running game; each hook does nothing unless the module needs it.
 */
public abstract class NativeModule {
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
