/*
 * Base for process lifecycle handlers: start, stop and resume hooks that do nothing until a
 * subclass overrides them.
 */
package com.tt.xs.process;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

public abstract class ProcessBase {
    @MiniAppProcess
    public void onProcessStart() {

    }

    @MiniAppProcess
    public void onProcessStop() {

    }

    @MiniAppProcess
    public void onProcessResume() {
        
    }
}
