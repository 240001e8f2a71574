/*
 * Empty tag interface with no methods, annotated for the mini-app process.
 */
package com.tt.xs.frontendapiinterface;

import com.tt.xs.miniapphost.process.annotation.MiniAppProcess;

@MiniAppProcess
public interface MiniAppMarker {
}
