/*
 * Mini-app process hook that reports whether a feature is turned on.
 */
package com.tt.xs.frontendapiinterface;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

@MiniAppProcess
public interface FeatureSwitch {

    @MiniAppProcess
    boolean isEnabled();

}
