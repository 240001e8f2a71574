package com.tt.xs.miniapp.manager;

import android.content.Context;
import android.text.TextUtils;

import com.tt.xs.miniapp.MiniAppContext;

/**
 * A game's launch schema: its parameters go into the game's app info.
 */
public class SchemaHandler {
    public static void handle(Context context, MiniAppContext miniAppContext, String schema) {
        if (!TextUtils.isEmpty(schema) && miniAppContext.getAppInfo() != null) {
            AppInfoManager.parseSchemaParams(schema, miniAppContext.getAppInfo());
        }
    }
}
