/*
 * Reads a file in 1024-byte chunks through a MessageDigest and returns the digest as lowercase
 * hex, reporting each stage to an optional StatusListener. It returns an empty string when the
 * path is not a regular file or when any exception occurs.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import androidx.annotation.Nullable;

import com.ss.android.ugc.effectmanager.common.status.StatusListener;
import com.ss.android.ugc.effectmanager.common.status.StatusReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class FileHasher {

  /**
   * 16 进制表示的字符
   */
  protected static char hexDigits[] =
      {
          '0',
          '1',
          '2',
          '3',
          '4',
          '5',
          '6',
          '7',
          '8',
          '9',
          'a',
          'b',
          'c',
          'd',
          'e',
          'f'
      };

  /**
   * 功能描述: 文件计算Hash值
   */
  public static String computeFileHash(File file, @Nullable StatusListener statusListener) {
    if (!file.isFile()) {
      StatusReporter.report(
          statusListener,
          "" + file.getAbsolutePath() + "");
      return "";
    }
    StatusReporter.report(statusListener, "");
    MessageDigest digest;
    BufferedInputStream in = null;
    byte buffer[] = new byte[1024];
    int len;
    try {
      digest = MessageDigest.getInstance("");
      in = new BufferedInputStream(new FileInputStream(file));
      while ((len = in.read(buffer, 0, buffer.length)) != -1) {
        digest.update(buffer, 0, len);
      }
      StatusReporter.report(statusListener, "");
      String s =  toHexString(digest.digest());
      StatusReporter.report(statusListener, "" + s);
      return s;
    } catch (Exception e) {
      // The exception is swallowed after reporting, so the method falls through to the empty
      // result.
      StatusReporter.report(
          statusListener,
          "" + e.getMessage());
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (IOException e) {
        }
      }
    }
    return "";
  }

  /**
   * Returns "" for null or empty input; otherwise two lowercase hex characters per byte, high
   * nibble first.
   */
  public static String toHexString(byte[] b) {
    if (b == null || b.length <= 0) {
      return "";
    }

    char[] hexDigits =
        {
            '0',
            '1',
            '2',
            '3',
            '4',
            '5',
            '6',
            '7',
            '8',
            '9',
            'a',
            'b',
            'c',
            'd',
            'e',
            'f'
        };
    char[] outChars = new char[b.length * 2];
    int k = 0;
    for (byte aB : b) {
      // ">>>" binds tighter than "&". The sign-extended byte is shifted and then masked to its
      // high nibble, so byte 0xA5 (-91) yields 'a' here and '5' on the next line.
      outChars[k++] = hexDigits[aB >>> 4 & 0x0F];
      outChars[k++] = hexDigits[aB & 0x0F];
    }
    return new String(outChars);
  }
}
