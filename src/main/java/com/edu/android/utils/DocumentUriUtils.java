/*
 * Resolves a content or file Uri to a filesystem path string, or null when it cannot. getPath
 * picks a branch by document authority or scheme, turns the document ID into either a direct path
 * or a MediaStore or downloads query URI, and hands queries to getDataColumn, which reads the
 * _data column of the first row. The authority predicates only compare uri.getAuthority() with
 * fixed provider names, and each method can be replaced at run time through PatchProxy.
 */
package com.edu.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class DocumentUriUtils {

    public static ChangeQuickRedirect patchRedirect;

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static String getPath(Context context, Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, uri}, null, patchRedirect, true, 20468);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        Uri contentUri = null;
        // Document URIs are dispatched by provider authority; a document from any other authority
        // falls back to the content or file scheme handling inside this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                // An ID such as primary:DCIM/a.jpg splits into primary and DCIM/a.jpg, giving the
                // external storage directory plus /DCIM/a.jpg; an ID with another prefix falls
                // through to null, and an ID with no colon throws ArrayIndexOutOfBoundsException
                // on parts[1].
                String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + parts[1];
                }
            } else if (isDownloadsDocument(uri)) {
                // The downloads document ID must parse as a long, which is appended to the public
                // downloads URI; a non-numeric ID throws NumberFormatException.
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri)).longValue()), null, null);
            } else {
                if (isMediaDocument(uri)) {
                    // An ID such as image:42 selects the images table and queries it with _id=42;
                    // a type other than image, video or audio leaves contentUri null.
                    String[] parts = DocumentsContract.getDocumentId(uri).split(":");
                    String type = parts[0];
                    if ("image".equals(type)) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(type)) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(type)) {
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, contentUri, "_id=?", new String[]{parts[1]});
                } else if ("content".equalsIgnoreCase(uri.getScheme())) {
                    if (isGooglePhotosDocument(uri)) {
                        return uri.getLastPathSegment();
                    }
                    return getDataColumn(context, uri, null, null);
                } else if ("file".equalsIgnoreCase(uri.getScheme())) {
                    return uri.getPath();
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            if (isGooglePhotosDocument(uri)) {
                return uri.getLastPathSegment();
            }
            return getDataColumn(context, uri, null, null);
        }
        // Reached for non-document URIs with any scheme other than content, including file, and
        // for document branches that matched nothing.
        return null;
    }

    public static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context, uri, selection, selectionArgs}, null, patchRedirect, true, 20469);
        if (patchProxyResult.isSupported) {
            return (String) patchProxyResult.result;
        }
        // Only the _data column is projected; getColumnIndexOrThrow throws
        // IllegalArgumentException if the provider does not expose it, and the finally block
        // closes the cursor on every path, that one included.
        String[] projection = {"_data"};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // A null cursor or an empty result yields null.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isExternalStorageDocument(Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 20470);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    public static boolean isDownloadsDocument(Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 20471);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 20472);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    public static boolean isGooglePhotosDocument(Uri uri) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{uri}, null, patchRedirect, true, 20473);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }
}
