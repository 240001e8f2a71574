// Stand-in for Jato (com.bytedance.common.jato), ByteDance's ART tuning library. Its native VM tweaks have no
// counterpart on this host: init keeps the log callback and shrinkVM reports through it that nothing was changed.
package com.bytedance.common.jato;

import android.content.Context;

import java.util.concurrent.ExecutorService;

public class Jato {
    private static a_2 sCallback;

    public static void init(Context context, boolean debug, a_2 callback, ExecutorService io, ExecutorService cpu) {
        sCallback = callback;
        if (callback != null) callback.a("Jato init, debug=" + debug);
    }

    public static void shrinkVM() {
        if (sCallback != null) sCallback.a("shrinkVM: no VM tuning on this runtime");
    }
}
