package com.ss.android.ttve.nativePort;

/**
 * Stand-in for the video editor SDK's native library loader, as TEFFUtils calls it: a(name) loads
 * the named native library through the system loader. The SDK's libraries are not shipped here, so
 * a load fails (false) as on a device that lacks the library, and a native call then throws.
 */
public class TENativeLibsLoader {
    public static synchronized boolean a(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }
}
