// Stand-in for the ByteDance baselib network client under its obfuscated name (com.bytedance.common.utility.j): the
// app registers one implementation (NetworkClient.setDefault) and SDK code sends GET and POST requests through it.
package com.bytedance.common.utility;

import android.util.Pair;

import java.util.List;
import java.util.Map;

public abstract class j {
    /** request options: a = add the common query parameters */
    public static class a_2 {
        public boolean a;
    }

    private static volatile j sDefault;

    public static void setDefault(j client) { sDefault = client; }

    public static j getDefault() { return sDefault; }

    public static j a() { return sDefault; }

    public abstract String a(String url, Map<String, String> headers, a_2 option) throws Exception;

    public abstract String a(String url, List<Pair<String, String>> parameters, Map<String, String> headers, a_2 option) throws CommonHttpException;

    public abstract String a(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException;

    public abstract byte[] b(String url, byte[] data, Map<String, String> headers, a_2 option) throws CommonHttpException;
}
