// Stand-in for the VE SDK's host config (com.ss.android.vesdk, obfuscated `j`), outside code that can't be had: the
// host app's version, user id and device id the SDK is set up with.
package com.ss.android.vesdk;

public class j {
    public String a;
    public String b;
    public String c;
}
