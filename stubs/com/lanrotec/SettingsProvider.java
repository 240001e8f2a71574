// Stand-in for the Helium engine's settings source (com.lanrotec.SettingsProvider): a setting by its id, or the
// default.
package com.lanrotec;

import android.content.Context;

public interface SettingsProvider {
    int getSetting(Context context, Enum<?> id, int defaultValue);

    boolean getSetting(Context context, Enum<?> id, boolean defaultValue);

    String getSetting(Context context, Enum<?> id, String defaultValue);
}
