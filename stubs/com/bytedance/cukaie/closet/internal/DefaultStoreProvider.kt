// Stand-in for the closet library's default store provider (com.bytedance.cukaie.closet.internal.DefaultStoreProvider),
// a class of the cukaie closet library that the tree lacks: a closet's store is the shared preferences of its name
// (byte arrays kept as Base64 text).
package com.bytedance.cukaie.closet.internal

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.bytedance.cukaie.closet.KeyValueEditor
import com.bytedance.cukaie.closet.StoreProvider

class DefaultStoreProvider : StoreProvider {

    override fun openStore(context: Context, name: String): KeyValueEditor =
        PreferencesStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    private class PreferencesStore(private val prefs: SharedPreferences) : KeyValueEditor {
        override fun getFloat(key: String, defaultValue: Float) = prefs.getFloat(key, defaultValue)
        override fun getInt(key: String, defaultValue: Int) = prefs.getInt(key, defaultValue)
        override fun getLong(key: String, defaultValue: Long) = prefs.getLong(key, defaultValue)
        override fun getString(key: String, defaultValue: String?) = prefs.getString(key, defaultValue)
        override fun getStringSet(key: String, defaultValue: Set<String>?): Set<String>? = prefs.getStringSet(key, defaultValue)
        override fun getBoolean(key: String, defaultValue: Boolean) = prefs.getBoolean(key, defaultValue)
        override fun getBytes(key: String, defaultValue: ByteArray?): ByteArray? =
            prefs.getString(key, null)?.let { Base64.decode(it, Base64.NO_WRAP) } ?: defaultValue

        override fun remove(key: String) = prefs.edit().remove(key).apply()
        override fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
        override fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
        override fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()
        override fun putString(key: String, value: String?) = prefs.edit().putString(key, value).apply()
        override fun putStringSet(key: String, value: Set<String>?) = prefs.edit().putStringSet(key, value).apply()
        override fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
        override fun putBytes(key: String, value: ByteArray?) =
            prefs.edit().putString(key, value?.let { Base64.encodeToString(it, Base64.NO_WRAP) }).apply()
    }
}
