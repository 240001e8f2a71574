/*
 * Maps between content or file URIs and file-system paths through the MediaStore and the documents
 * providers, and registers files with the MediaStore to obtain a content URI for them. getPath
 * tries several lookups in turn, each later one only when m.a holds for the result so far, and
 * uses getDataColumn for the Downloads case. getUriFromFile queries first; if nothing is found, it
 * inserts a row, requests a media scan and queries again. Methods that take no Context read
 * AppContextHolder's stored context, so AppContextHolder.init must have run. Each public method
 * first offers its arguments to PatchProxy and returns the proxy result when it is supported.
 */
package com.edu.android.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.bytedance.common.utility.m;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public class UriFileUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isExternalStorageDocument(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 20539);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        // The literal is on the left, so a null authority gives false; a null uri still throws.
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{uri}, null, changeQuickRedirect, true, 20540);
        if (result.isSupported) {
            return (boolean) result.result;
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }


    /**
     * Returns the _data value of the first row, or null when the query gives no cursor or no rows.
     * Query errors are not caught here and reach the caller.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri, selection, selectionArgs}, null, changeQuickRedirect, true, 20542);
        if (result.isSupported) {
            return (String)result.result;
        }
        Cursor cursor = null;
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs,
                    null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(index);
            }
        } finally {
            // The cursor is closed even when the value is returned from inside the try.
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

    public static String getPath(final Context context, final Uri uri) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 20543);
        if (result.isSupported) {
            return (String)result.result;
        }
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (m.a(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        } else if ("http".equals(scheme)) {
            return uri.toString();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // For content URIs the result is whatever the last stage that ran left in data, which
            // starts as the empty string.
            data = "";
            Cursor cursor = null;
            final String[] projection = {
                    MediaStore.Images.Media.DATA
            };
            try {
                // The first stage reads the DATA column directly from the given URI. A null cursor
                // or any other query error is swallowed and leaves data as it was.
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                if (cursor.moveToFirst()) {
                    int column_index = 0;
                    data = cursor.getString(column_index);
                }
            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    try {
                        cursor.close();
                    }catch (Exception ex){}
                }
            }
            // Second stage: treats the last path segment as an image _ID; Downloads documents skip
            // it. For "image:42" only "42" is used; a segment without a colon is used whole.
            if (m.a(data) && !isDownloadsDocument(uri)) {
                // The cursor variable is reused, so it is reset before the second query.
                cursor = null;
                try {
                    Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String last = uri.getLastPathSegment();
                    String selection = null;
                    // The colon branch needs KITKAT or later; on older versions even a segment
                    // like image:42 goes to the else branch and is used whole.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !m
                            .a(last) && last.contains(":")) {
                        // With more than one colon, only the second piece is used: a:b:c gives b.
                        String id = last.split(":")[1];
                        selection = MediaStore.Images.Media._ID + "= ?";
                        String[] selectionArgs = {id};
                        cursor = context.getContentResolver()
                                .query(contentUri, projection, selection, selectionArgs, null);
                        if (cursor.moveToFirst()) {
                            int column_index = 0;
                            data = cursor.getString(column_index);
                        }
                    } else {
                        selection = MediaStore.Images.Media._ID + "= ?";
                        String[] selectionArgs = {last};
                        cursor = context.getContentResolver()
                                .query(contentUri, projection, selection, selectionArgs, null);
                        if (cursor.moveToFirst()) {
                            int column_index = 0;
                            data = cursor.getString(column_index);
                        }
                    }
                } catch (Exception e) {
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        }catch (Exception e)
                        {
                        }
                    }
                }
            }
            // The third stage runs only when m.a still holds for data after the first two stages.
            if (m.a(data)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // ExternalStorageProvider
                    try {
                        if (isExternalStorageDocument(uri)) {
                            final String docId = DocumentsContract.getDocumentId(uri);
                            final String[] split = docId.split(":");
                            final String type = split[0];

                            // Only the primary volume is mapped: primary:DCIM/a.jpg becomes the
                            // external storage directory plus /DCIM/a.jpg. Other volumes leave
                            // data unchanged.
                            if ("primary".equalsIgnoreCase(type)) {
                                data = Environment.getExternalStorageDirectory() + "/" + split[1];
                            }
                        }
                        // DownloadsProvider
                        else if (isDownloadsDocument(uri)) {
                            final String id = DocumentsContract.getDocumentId(uri);
                            final Uri contentUri = ContentUris.withAppendedId(
                                    Uri.parse("content://downloads/public_downloads"),
                                    Long.valueOf(id));
                            data = getDataColumn(context, contentUri, null, null);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        return data;
    }

    /**
     * Looks up an image row whose DATA column equals path exactly and builds its content URI from
     * the row's _ID, so _ID 17 gives EXTERNAL_CONTENT_URI with /17 appended. No match, m.a holding
     * for path, or any error gives null.
     */
    public static Uri getImageUriFromPath(Context context, String path) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, path}, null, changeQuickRedirect, true, 20544);
        if (result.isSupported) {
            return (Uri)result.result;
        }
        String absPath = path;

        if(m.a(absPath))
            return  null;

        Cursor cursor = null;

        try {
            ContentResolver resolver = context.getContentResolver();

            String[] selectionArgs = { absPath };
            String [] projection = { MediaStore.Images.ImageColumns._ID };
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.ImageColumns.DATA + "= ?",
                    selectionArgs, null);

            int index = 0;
            if (cursor != null && cursor.moveToFirst()) {
                String _id = cursor.getString(index);
                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_id)) ;
                return contentUri;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        finally {
            // Runs after the return statements above, so the cursor is closed on every exit path.
            if(cursor != null)
            {
                cursor.close();
            }
        }
    }
    /**
     * Returns the MediaStore Files URI for the file, registering it first when no row has its
     * absolute path. The result can still be null if the second query finds nothing.
     */
    public static Uri getUriFromFile(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 20545);
        if (result.isSupported) {
            return (Uri)result.result;
        }
            if (file == null) {
                return null;
            }
            Uri uri = queryMediaUri(file);
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            String fileName = file.getName();
            // The MIME type comes from the text after the last dot, so a.tar.gz gives gz. A name
            // without a dot gets no MIME type entry.
            int index = fileName.lastIndexOf('.');
            if (index != -1) {
                values.put(MediaStore.MediaColumns.MIME_TYPE, MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(index + 1)));
            }
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            ContentResolver contentResolver = AppContextHolder.appContext.getContentResolver();
            Uri dataUri = contentResolver.insert(MediaStore.Files.getContentUri("external"), values);
            // Asks the media scanner to process the newly inserted URI before the row is queried
            // again.
            AppContextHolder.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dataUri));
            uri = queryMediaUri(file);
        }
        return uri;
    }

    /**
     * Matches the Files table on the exact absolute path, and finds the _ID column by name rather
     * than position. A missing row or any error gives null.
     */
    @Nullable private static Uri queryMediaUri(File file) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{file}, null, changeQuickRedirect, true, 20546);
        if (result.isSupported) {
            return (Uri)result.result;
        }
        Uri ret = null;
        Cursor cursor = null;
        try {
            ContentResolver resolver = AppContextHolder.appContext.getContentResolver();
            final String[] projection = { MediaStore.MediaColumns.DATA, MediaStore.MediaColumns._ID };
            final String selection = MediaStore.MediaColumns.DATA + "= ?";
            final String[] selectionArgs = { file.getAbsolutePath() };
            Uri contentUri = MediaStore.Files.getContentUri("external");
            cursor = resolver.query(contentUri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
                String _id = cursor.getString(index);
                ret = ContentUris.withAppendedId(contentUri, Long.parseLong(_id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return ret;
    }
}
