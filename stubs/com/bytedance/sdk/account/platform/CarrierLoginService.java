// Stand-in for the account SDK's carrier one-key login (com.bytedance.sdk.account.platform): no carrier gateway is
// rebuilt; the SIM of this phone (TelephonyManager: operator and line number) stands for the carrier's answer, and
// signing in goes through the local account service. Only the members the app calls.
package com.bytedance.sdk.account.platform;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.bytedance.sdk.account.impl.LocalAccountService;
import com.bytedance.sdk.account.platform.a.a_2;
import com.bytedance.sdk.account.platform.a.b;
import com.bytedance.sdk.account.platform.a.f;
import com.bytedance.sdk.account.platform.api.d;

/** Reads the carrier and number from the SIM and signs that number in through the local account service. */
public class CarrierLoginService implements d {
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public String a() {
        TelephonyManager telephony = telephony();
        String operator = telephony == null ? null : telephony.getSimOperator();
        if (operator == null) return "";
        switch (operator) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "mobile";
            case "46001": case "46006": case "46009":
                return "unicom";
            case "46003": case "46005": case "46011":
                return "telecom";
            default:
                return "";
        }
    }

    @Override
    public void a(a_2 callback) {
        String number = number();
        if (number == null) {
            main.post(() -> callback.c(new b("-1", "no number from the carrier")));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("security_phone", number.substring(0, 3) + "****" + number.substring(7));
        bundle.putString("net_type", a());
        main.post(() -> callback.a(bundle));
    }

    @Override
    public void b(c callback) {
        String number = number();
        com.bytedance.sdk.account.j.a_2 user = number == null ? null : LocalAccountService.get().signInByCarrier(number);
        if (user == null) {
            main.post(() -> callback.a(new f("-1", "no number from the carrier")));
            return;
        }
        com.bytedance.sdk.account.api.d.c info = new com.bytedance.sdk.account.api.d.c();
        info.c = true;
        info.s = user;
        main.post(() -> callback.a(info));
    }

    /** The SIM's 11-digit mobile number, or null. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String number() {
        TelephonyManager telephony = telephony();
        String line = null;
        try {
            line = telephony == null ? null : telephony.getLine1Number();
        } catch (SecurityException ignored) {
        }
        if (line == null) return null;
        line = line.replaceAll("[^0-9]", "");
        if (line.length() > 11 && line.startsWith("86")) line = line.substring(line.length() - 11);
        return line.matches("1\\d{10}") ? line : null;
    }

    private static TelephonyManager telephony() {
        try {
            Application app = (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app == null ? null : (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
