/*
 * Reads text from a raw resource or any stream into one string, using UTF-8 unless a charset is
 * given. readRawResource opens the resource and hands it to readStream, which reads line by line
 * and closes the stream in finally whether reading succeeds or fails. Each line is rejoined with a
 * newline after it, so a non-empty result always ends with \n. A null stream, an unknown charset
 * or an I/O error gives an empty string.
 */
package com.edu.classroom.base.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class IoUtils {

    public static String readRawResource(Context context, int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, 25466);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            // openRawResource throws Resources.NotFoundException for an unknown id, and nothing
            // here catches it.
            InputStream stream = context.getResources().openRawResource(resId);
            return readStream(stream);
        }
    }

    public static String readStream(InputStream stream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stream}, null, changeQuickRedirect, true, 25467);
        if (result.isSupported) {
            return (String) result.result;
        } else {
            return readStream(stream, "utf-8");
        }
    }

    public static String readStream(InputStream stream, String charset) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{stream, charset}, null, changeQuickRedirect, true, 25468);
        if (result.isSupported) {
            return (String) result.result;
        } else if (stream == null) {
            return "";
        } else {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, charset));
                StringBuilder sb = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips \n or \r\n, so "a\r\nb" comes back as "a\nb\n".
                    sb.append(line + "\n");
                }

                stream.close();
                reader.close();
                return sb.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            } finally {
                // This close runs on every path after a non-null stream was given; the reader
                // itself is closed only when reading succeeded.
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
