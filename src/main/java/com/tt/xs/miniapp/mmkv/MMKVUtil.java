package com.tt.xs.miniapp.mmkv;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The host's named key-value stores, kept as the app's shared preferences of that name.
 */
public class MMKVUtil {

    public static SharedPreferences getSPByName(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
