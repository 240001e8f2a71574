package com.ss.android.ugc.aweme.filter.repository.internal.main

/**
 * The version of the bundled filter resources last copied out.
 */
interface AndroidResourceFilterBackupPreferences {
    var resourcesVersion: Int
}
