// Stand-in for the APM "ensure" service interface (com.bytedance.services.apm.api.IEnsure): reports of places the code
// should not reach. Looked up through ServiceManager; the app may register one.
package com.bytedance.services.apm.api;

public interface IEnsure {
    void ensureNotReachHere(String message);

    void ensureNotReachHere(Throwable throwable);

    void ensureNotReachHere(Throwable throwable, String message);
}
