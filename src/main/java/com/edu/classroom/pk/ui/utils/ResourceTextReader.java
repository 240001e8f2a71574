/*
 * Reads a whole text stream into one String, line by line. readRawResource opens an Android raw
 * resource and passes it to readStream. readStream fixes the charset to UTF-8 and delegates to
 * readStreamWithEncoding, which does the reading, closing and error handling. Each method can be
 * answered by PatchProxy before its body runs.
 */
package com.edu.classroom.pk.ui.utils;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

/**
 * 文件读取类
 */
public class ResourceTextReader {
    public static ChangeQuickRedirect patchRedirect;

    /**
     * 读取raw下指定文件的内容
     * @param context
     * @param rResource raw资源文件id
     * @return 指定文件的内容
     */
    public static String readRawResource(Context context, int rResource) {
        // The int id is boxed so it can travel in the Object[] argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context, new Integer(rResource)}, null, patchRedirect, true, 36007);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // If the id names no raw resource, openRawResource throws before any reading starts, and
        // nothing here catches it.
        return readStream(context.getResources().openRawResource(rResource));
    }


    /**
     * 读取IO流里的字符串
     * @param stream IO流
     * @return 字符串
     */
    public static String readStream(InputStream stream) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stream}, null, patchRedirect, true, 36008);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return readStreamWithEncoding(stream, "utf-8");
    }

    /**
     * 读取IO流里的字符串
     * @param stream IO流
     * @param encoding 编码格式
     * @return 字符串
     */
    public static String readStreamWithEncoding(InputStream stream, String encoding) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{stream, encoding}, null, patchRedirect, true, 36009);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // A null stream skips reading and falls through to the empty-string return.
        if (stream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, encoding));
                StringBuilder   builder = new StringBuilder();
                String line;
                //分行读取
                while ((line = reader.readLine()) != null) {
                    // readLine strips each line terminator, so every line, including the last,
                    // ends with one newline. For example, input a\r\nb yields a\nb\n, and an empty
                    // stream yields an empty string.
                    builder.append(line + "\n");
                }
                stream.close();
                reader.close();
                return builder.toString();
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name and a read error are handled the same way: the error is
                // only printed, and the method returns an empty string after the finally block.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
