/*
 * Checks whether a file sits in the root of the app's assets by exact name match. Any error while
 * listing counts as absent.
 */
@file:JvmName("AssetUtils")

package com.edu.android.utils

import android.content.Context
import android.content.res.AssetManager

fun hasAssetFile(context: Context, fileName: String): Boolean {
    val am: AssetManager = context.getAssets()

    try {
        // Listing "" covers only the root directory, so a nested path never matches.
        val names = am.list("")
        if (null != names) {
            for (fName in names) {
                if (fName == fileName) {
                    return true
                }
            }
        }
    } catch (e: Throwable) {
    }

    return false
}
