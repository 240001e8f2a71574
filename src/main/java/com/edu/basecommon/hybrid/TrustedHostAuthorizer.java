/*
 * Decides whether a URL belongs to an allowed host. A URL that passes the a_2.b check has its host
 * parsed and compared against a list built once per instance, from the bridge dependency's host
 * list plus TrustedHosts. A host matches an entry exactly or as any subdomain of it. Both methods
 * first defer to the PatchProxy hook, whose result is returned when it reports isSupported.
 */
package com.edu.basecommon.hybrid;

import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.sdk.bridge.js.auth.g;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class TrustedHostAuthorizer extends g {
    public static ChangeQuickRedirect patchRedirect;
    private final List<String> trustedHosts = new ArrayList();

    public TrustedHostAuthorizer() {
        this.trustedHosts.addAll(HybridManger.bridgeDepend.getHostList());
        this.trustedHosts.addAll(TrustedHosts.trustedHosts);
    }

    /**
     * An empty host, or a null or empty list, yields false.
     */
    private static boolean matchesHost(String host, Collection<String> hosts) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{host, hosts}, (Object)null, patchRedirect, true, 22104);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (!TextUtils.isEmpty(host) && hosts != null && hosts.size() != 0) {
            Iterator<String> iterator = hosts.iterator();

            String candidate;
            do {
                if (!iterator.hasNext()) {
                    return false;
                }

                candidate = iterator.next();
            } while(!TextUtils.equals(host, candidate) && !host.endsWith("." + candidate));

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean a(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, patchRedirect, false, 22105);
        if (proxyResult.isSupported) {
            return (Boolean)proxyResult.result;
        } else if (!com.bytedance.sdk.bridge.js.c.a_2.b(url)) {
            return false;
        } else {
            try {
                String host = Uri.parse(url).getHost();
                if (host == null) {
                    return false;
                } else {
                    return matchesHost(host, this.trustedHosts);
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
