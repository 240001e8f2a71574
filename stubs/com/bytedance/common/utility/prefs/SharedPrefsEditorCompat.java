// Stand-in for the baselib preferences helper (com.bytedance.common.utility.prefs.SharedPrefsEditorCompat):
// writes the editor's changes in the background.
package com.bytedance.common.utility.prefs;

import android.content.SharedPreferences;

public class SharedPrefsEditorCompat {
    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }
}
