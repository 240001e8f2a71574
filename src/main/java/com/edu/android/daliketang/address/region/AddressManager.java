/*
 * Holds a static AddressManager reference and a map of named SQLiteDatabase handles.
 * closeAllDatabases logs the call and, when the singleton exists, walks its map by index, closing
 * each non-null entry it finds, then empties the map.
 */
package com.edu.android.daliketang.address.region;

import android.database.sqlite.SQLiteDatabase;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class AddressManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static String DATABASE_TAG = "AssetsDatabase";
    private static String DATABASE_PATH_FORMAT = "/data/data/%s/database";
    private static AddressManager instance;
    private Map<String, SQLiteDatabase> databases;

    public static AddressManager getInstance() {
        return instance;
    }

    public void closeAllDatabases() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3288).isSupported) {
            return;
        }
        Logger.i(DATABASE_TAG, "closeAllDatabase");

        // With no instance the method only logs.
        if (instance != null) {
            for (int i = 0; i < instance.databases.size(); i++) {
                if (instance.databases.get(i) != null) {
                    instance.databases.get(i).close();
                }
            }
            // Clearing after closing means a repeated call finds nothing to close.
            instance.databases.clear();
        }
    }

}
