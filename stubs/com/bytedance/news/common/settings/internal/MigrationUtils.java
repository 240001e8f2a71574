// Stand-in for the settings SDK's migration helper (com.bytedance.news.common.settings.internal.MigrationUtils):
// getBoolean reads a flag a legacy store may keep as a boolean, a number (non-zero is true) or a string ("true").
package com.bytedance.news.common.settings.internal;

import com.bytedance.news.common.settings.api.BaseQuizManager;

public class MigrationUtils {
    public static boolean getBoolean(BaseQuizManager migration, String key) {
        try {
            return migration.getBoolean(key);
        } catch (ClassCastException notBoolean) {
            try {
                return migration.getInt(key) != 0;
            } catch (ClassCastException notInt) {
                return Boolean.parseBoolean(migration.getString(key));
            }
        }
    }
}
