/*
 * Hands out one lazily created DoodleExecutor and, through it, two separate single-thread
 * executors, so tasks submitted to either run one at a time in submission order on that executor's
 * own thread. The instance and each executor are created on first request with double-checked
 * locking on the class object. The volatile fields make a fully built object visible to other
 * threads once it is assigned.
 */
package com.edu.classroom.doodle.convert;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DoodleExecutor {
    public static ChangeQuickRedirect redirect;
    /**
     * Volatile so that the unlocked null check in getInstance never sees a half-constructed
     * instance.
     */
    private static volatile DoodleExecutor instance;
    private volatile Executor executor;
    private volatile Executor attemperExecutor;

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private DoodleExecutor() {
    }

    public static DoodleExecutor getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, redirect, true, 30203);
        if (result.isSupported) {
            return (DoodleExecutor) result.result;
        }
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (DoodleExecutor.class) {
                if (instance == null) {
                    instance = new DoodleExecutor();
                }
            }
        }
        return instance;
    }

    public Executor getExecutor() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, redirect, false, 30204);
        if (result.isSupported) {
            return (Executor) result.result;
        }
        // Same double-checked pattern, and it locks on the class, so creating either executor is
        // serialised with the other and with getInstance.
        if (this.executor == null) {
            synchronized (DoodleExecutor.class) {
                if (this.executor == null) {
                    this.executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return this.executor;
    }

    /**
     * A second single thread for the packet supply checks, so a slow fetch never holds up the
     * drawing tasks on the main executor.
     */
    public Executor getAttemperExecutor() {
        if (this.attemperExecutor == null) {
            synchronized (DoodleExecutor.class) {
                if (this.attemperExecutor == null) {
                    this.attemperExecutor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return this.attemperExecutor;
    }
}
