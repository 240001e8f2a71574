// Stand-in for Robust's PatchProxyResult: with no patch loaded it is never supported and holds no result.
package com.meituan.robust;

public class PatchProxyResult {
    public boolean isSupported = false;
    public Object result = null;
}
