/*
 * Shares key-value settings between processes by routing reads and writes through a
 * ContentProvider backed by one SharedPreferences file, multi_process_config, in the provider's
 * process. Writers fill a SharedEditor and commit it as an insert; readers use the SharedReader
 * singleton, which queries a URI whose two path segments are the key and the value type and
 * unpacks the one-row cursor. After an insert or delete the provider notifies observers of the
 * affected URIs. The static authority, UriMatcher and base URI are set up per process by whichever
 * of onCreate or buildContentUri runs first.
 */
package com.edu.android.common.utils;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.util.ProviderUtils;

import java.util.Map;
import java.util.Set;

/**
 * 支持多进程的ContentProvider，每次写数据后对对应的ContentUri发出通知，
 * 由订阅数据的进程决定是否需要立即读取最新数据
 */
public class MultiProcessSharedProvider extends ContentProvider {

    /**
     * Matches two-segment paths under the authority with code 1 << 16 (65536); stays null until
     * initAuthority succeeds in this process.
     */
    private static UriMatcher uriMatcher;
    public static String authority;

    public static Uri contentUri;

    /**
     * 通知数据更新
     *
     * @param uri 影响的uri
     */
    private void notifyChange2(Uri uri) {
        // getContext() can be null before the provider is attached, so the notification is skipped
        // then.
        Context context = getContext();
        if (context != null) {
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    @Override
    public boolean onCreate() {
        // A client in the same process may already have run initAuthority through buildContentUri,
        // so it is not repeated.
        if (uriMatcher == null) {
            try {
                if (Logger.debug()) {
                    Logger.d("MultiProcessSharedProvider", "init form onCreate");
                }
                initAuthority(getContext());
            } catch (Throwable t) {
                t.printStackTrace();
                // Returning false reports that the provider failed to start when no authority
                // could be found.
                return false;
            }
        }
        return true;
    }

    @Override
    public String getType(@NonNull Uri uri) {
        // Every URI gets the same single-item MIME type, whatever its key or value type.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        // Any matched path clears the whole preferences file, not only the key in the path, and
        // observers of the base URI are notified; the count returned is always 0.
        if (uriMatcher.match(uri) == 1 << 16) {
            try {
                getPreferences().edit().clear().apply();
                //通知数据更新
                notifyChange2(contentUri);
            } catch (Throwable t) {
                // ignore
            }
        } else {
            // Unmatched URIs throw only in debug builds; release builds return 0 without changing
            // anything.
            if (Logger.debug()) {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }
        return 0;
    }

    @SuppressLint("NewApi")
    @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        // Null or empty values make the insert a no-op that still returns null.
        if (values != null && values.size() > 0) {
            if (uriMatcher.match(uri) == 1 << 16) {
                try {
                    final SharedPreferences.Editor editor = getPreferences().edit();
                    // The outer loop runs its body once and breaks; all entries go into one editor
                    // so they are applied together.
                    for (Set<Map.Entry<String, Object>> set = values.valueSet(); ; ) {
                        for (Map.Entry<String, Object> entry : set) {
                            Object value = entry.getValue();
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (Logger.debug()) {
                                Logger.d("MultiProcessShareProvider", "insert key = " + key + " value = " + value);
                            }
                            // A null value, as from putString(key, null), removes the key instead
                            // of storing it.
                            if (value == null) {
                                editor.remove(key);
                            } else if (value instanceof String) {
                                editor.putString(key, (String) value);
                            } else if (value instanceof Boolean) {
                                editor.putBoolean(key, (Boolean) value);
                            } else if (value instanceof Long) {
                                editor.putLong(key, (Long) value);
                            } else if (value instanceof Integer) {
                                editor.putInt(key, (Integer) value);
                            } else if (value instanceof Float) {
                                editor.putFloat(key, (Float) value);
                            } else {
                                // In release builds an unsupported value type is skipped and the
                                // other entries are still written.
                                if (Logger.debug()) {
                                    throw new IllegalArgumentException("Unsupported type " + uri);
                                }

                            }
                        }
                        break;
                    }
                    // apply() updates the in-memory preferences at once, so a query arriving after
                    // the notifications below already sees the new values.
                    editor.apply();
                    // notify
                    for (Set<Map.Entry<String, Object>> set = values.valueSet(); ; ) {
                        for (Map.Entry<String, Object> entry : set) {
                            Object value = entry.getValue();
                            String key = entry.getKey();
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (Logger.debug()) {
                                Logger.d("MultiProcessShareProvider", "MultiProcessSharedProvider. notify key = " + key);
                            }
                            if (value instanceof String) {
                                notifyChange2(buildContentUri(getContext(), key, "string"));
                            } else if (value instanceof Boolean) {
                                notifyChange2(buildContentUri(getContext(), key, "boolean"));
                            } else if (value instanceof Long) {
                                notifyChange2(buildContentUri(getContext(), key, "long"));
                            } else if (value instanceof Integer) {
                                notifyChange2(buildContentUri(getContext(), key, "integer"));
                            } else if (value instanceof Float) {
                                notifyChange2(buildContentUri(getContext(), key, "float"));
                            }
                        }
                        break;
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            } else {
                if (Logger.debug()) {
                    throw new IllegalArgumentException("Unsupported uri " + uri);
                }
            }
        }
        return null;
    }

    @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (uriMatcher.match(uri) == (1 << 16)) {
            try {
                String key = uri.getPathSegments().get(0);
                String type = uri.getPathSegments().get(1);
                Object value = null;
                final SharedPreferences preferences = getPreferences();
                if ("integer".equals(type)) {
                    // contains() is checked first so a missing key yields no row instead of the 0
                    // default.
                    if (preferences.contains(key)) {
                        value = preferences.getInt(key, 0);
                    }
                } else if ("long".equals(type)) {
                    if (preferences.contains(key)) {
                        value = preferences.getLong(key, 0l);
                    }

                } else if ("float".equals(type)) {
                    if (preferences.contains(key)) {
                        value = preferences.getFloat(key, 0f);
                    }
                } else if ("boolean".equals(type)) {
                    if (preferences.contains(key)) {
                        // Booleans are returned as 1 or 0, since the cursor is read back as a
                        // number.
                        value = preferences.getBoolean(key, false) ? 1 : 0;
                    }
                } else if ("string".equals(type)) {
                    // getString with a null default already returns null for a missing key, so no
                    // contains() check is needed.
                    value = preferences.getString(key, null);
                } else {
                    if (Logger.debug()) {
                        throw new IllegalArgumentException("unsupport type: " + type);
                    }
                }

                // A missing key gives a null cursor, which the SharedReader getters turn into the
                // caller's default.
                if (value == null) {
                    return null;
                }
                // The single column is named after the key and the cursor holds one row with the
                // value.
                MatrixCursor cursor = new MatrixCursor(new String[]{key}, 1);
                MatrixCursor.RowBuilder builder = cursor.newRow();
                if (Logger.debug()) {
                    Logger.d("MultiProcessShareProvider", "really get key = " + key + " value = " + value);
                }
                builder.add(value);
                return cursor;
            } catch (Throwable t) {
                // ignore
            }
        } else {
            if (Logger.debug()) {
                throw new IllegalArgumentException("Unsupported uri " + uri);
            }
        }
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Updates go through insert instead; this throws only in debug builds and otherwise
        // changes nothing.
        if (Logger.debug()) {
            throw new UnsupportedOperationException();
        } else {
            return 0;
        }
    }

    private static void initAuthority(@Nullable Context context) throws IllegalStateException {
        // The authority is looked up by this class's name; the IllegalStateException below makes
        // the callers in onCreate and buildContentUri treat an empty result as failure.
        authority = ProviderUtils.getProviderAuthority(context, MultiProcessSharedProvider.class.getName());
        if (TextUtils.isEmpty(authority)) {
            throw new IllegalStateException("Must Set MultiProcessSharedProvider Authority");
        }
        if (Logger.debug()) {
            Logger.d("MultiProcessSharedProvider", authority);
        }
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(authority, "*/*", 1 << 16);
        contentUri = Uri.parse(ContentResolver.SCHEME_CONTENT + "://" + authority);
    }

    private static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable t) {
                // ignore
            }
        }
    }


    /**
     * Reads column 0 of the first row and closes the cursor in every case; a null or empty cursor
     * or a read error gives defaultValue.
     */
    static String getStringFromCursor(Cursor cursor, String defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Throwable t) {
            // ignore
        } finally {
            closeCursor(cursor);
        }
        return defaultValue;
    }


    /**
     * Same as getStringFromCursor but reads column 0 as an int, e.g. a stored boolean arrives as 1
     * or 0.
     */
    static int getIntFromCursor(Cursor cursor, int defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
        } catch (Throwable t) {
            // ignore
        } finally {
            closeCursor(cursor);
        }
        return defaultValue;
    }


    /**
     * Lazily caches the preferences under this instance's lock; while the context is null it
     * returns null and retries on the next call, and the resulting exception is caught by the
     * callers.
     */
    private synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            Context context = getContext();
            if (context != null) {
                preferences = context.getApplicationContext().getSharedPreferences("multi_process_config",
                        Context.MODE_PRIVATE);
            }
            return preferences;
        }
        return preferences;
    }

    /**
     * Collects values locally and sends them to the provider in one insert on commit.
     */
    public static class SharedEditor {

        private final Context context;
        /**
         * Entries stay after commit, so a later commit on the same editor sends them again.
         */
        private final ContentValues values = new ContentValues();

        private SharedEditor(@NonNull Context context) {
            this.context = context.getApplicationContext();
        }

        /**
         * 将事先调用的putString、putLong 等方法设置的值写入，并通知订阅方
         */
        public void commit() {
            try {
                // The path segments only need to fit the two-segment pattern; insert reads the
                // keys and types from values, not from the path.
                final Uri key = buildContentUri(context, "key", "type");
                if (key != null) {
                    // Locking on the editor keeps put calls from changing values while the insert
                    // is in progress.
                    synchronized (this) {
                        context.getContentResolver().insert(key, values);
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        /**
         * 同 commit()
         */
        public void apply2() {
            commit();
        }

        public SharedEditor putString(@NonNull String key, @Nullable String value) {
            synchronized (this) {
                values.put(key, value);
            }
            return this;
        }

        public SharedEditor putLong(@NonNull String key, long value) {
            synchronized (this) {
                values.put(key, value);
            }
            return this;
        }

        public SharedEditor putBoolean(@NonNull String key, boolean value) {
            synchronized (this) {
                values.put(key, value);
            }
            return this;
        }

        public SharedEditor putInt(@NonNull String key, int value) {
            synchronized (this) {
                values.put(key, value);
            }
            return this;
        }

        public SharedEditor putFloat(@NonNull String key, float value) {
            synchronized (this) {
                values.put(key, value);
            }
            return this;
        }

    }

    /**
     * Reads values through provider queries, so it sees writes committed from any process.
     */
    public static class SharedReader {
        private final Context context;

        private SharedReader(@NonNull Context context) {
            this.context = context.getApplicationContext();
            if (Logger.debug()) {
                Logger.d("PushService", "MultiProcessShared create");
            }
        }

        /**
         * Any failure, including an unset authority or a missing key, returns defaultValue.
         */
        public String getString(@NonNull String key, @Nullable String defaultValue) {
            try {
                Uri uri = buildContentUri(context, key, "string");
                if (uri != null) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                            null);
                    return getStringFromCursor(cursor, defaultValue);
                }
            } catch (Throwable ignored) {
            }
            return defaultValue;
        }

        public int getInt(@NonNull String key, int defaultValue) {
            try {
                Uri uri = buildContentUri(context, key, "integer");
                if (uri != null) {
                    Cursor cursor = context.getContentResolver().query(uri, null, null, null,
                            null);
                    return getIntFromCursor(cursor, defaultValue);
                }
            } catch (Throwable ignored) {
            }
            return defaultValue;
        }
    }

    /**
     * Process-wide reader created by getInstance; it holds the application context taken in the
     * constructor.
     */
    @SuppressLint("StaticFieldLeak")
    private static SharedReader instance;

    @NonNull
    public static SharedEditor newEditor(@NonNull Context context) {
        return new SharedEditor(context);
    }


    /**
     * The context passed on the first call is the one the singleton keeps; later contexts are
     * ignored.
     */
    public synchronized static SharedReader getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new SharedReader(context);
        }
        return instance;
    }


    public synchronized static Uri buildContentUri(Context context, @NonNull String key, @NonNull String value) {
        if (contentUri == null) {
            try {
                if (Logger.debug()) {
                    Logger.d("MultiProcessSharedProvider", "init form getContentUri");
                }
                initAuthority(context);
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
        return contentUri.buildUpon().appendPath(key).appendPath(value).build();
    }

    /**
     * Per provider instance, filled on first use by getPreferences.
     */
    private SharedPreferences preferences;
}
