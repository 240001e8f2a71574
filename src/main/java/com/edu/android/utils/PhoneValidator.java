/*
 * Accepts exactly eleven digits starting with 1: a leading plus sign, a space or a twelfth digit
 * fails. The pattern is recompiled on each call.
 */
package com.edu.android.utils;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.regex.Pattern;

public class PhoneValidator {

    public static ChangeQuickRedirect patchRedirect;

    public static boolean isValidPhone(@NonNull String s) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{s}, null, patchRedirect, true, 20514);
        return patchProxyResult.isSupported ? ((Boolean) patchProxyResult.result).booleanValue() : Pattern.compile("^1\\d{10}$").matcher(s).matches();
    }
}
