package com.edu.android.common.thirdsdk.helper;

import android.content.Context;

import com.edu.android.common.prefs.PreferenceStore;

/**
 * Tells whether the user has confirmed the privacy notice. PrivacyPolicyDialog stores the
 * "privacy_protection_shown" flag on confirm; helpers that collect data start only after it.
 */
public class PrivacyProtectionChecker {
    public static final PrivacyProtectionChecker instance = new PrivacyProtectionChecker();
    public static final PrivacyProtectionChecker INSTANCE = instance;

    public static boolean isPrivacyProtectionShown(Context context) {
        return context != null
                && PreferenceStore.getAppPrefs(context).getBoolean("privacy_protection_shown", false);
    }

    public boolean isAllowed(Context context) {
        return isPrivacyProtectionShown(context);
    }
}
