/*
 * Helpers for effect downloads and their file layout. It checks URL models, streams a downloaded
 * body into a file with percent progress, and downloads an effect either through the cache
 * registered for its zip's directory or straight to its zip path. It then unzips that zip through
 * a temporary directory and deletes it. It also assigns zip and unzip paths, panel and recId to
 * effect lists, expands each URI into one URL per prefix, sanitizes file names and compares counts
 * of non-blank requirements. The path setters must run before downloadEffect and unzipEffect,
 * which read the paths they store.
 */
package com.ss.android.ugc.effectmanager.common.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.ss.android.ugc.effectmanager.common.HttpRequest;
import com.ss.android.ugc.effectmanager.common.download.DownloadProgressListener;
import com.ss.android.ugc.effectmanager.common.status.StatusListener;
import com.ss.android.ugc.effectmanager.common.status.StatusReporter;
import com.ss.android.ugc.effectmanager.common.network.NetworkClient;
import com.ss.android.ugc.effectmanager.common.cache.CacheRegistry;
import com.ss.android.ugc.effectmanager.common.cache.EffectCache;
import com.ss.android.ugc.effectmanager.common.log.EffectLogger;
import com.ss.android.ugc.effectmanager.common.model.UrlModel;
import com.ss.android.ugc.effectmanager.effect.model.Effect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class EffectUtils {
  /**
   * Treats a null model, a null URL list and an empty URL list all as empty.
   */
  public static boolean isUrlModelEmpty(UrlModel urlModel) {
    return urlModel == null || urlModel.getUrlList() == null || urlModel.getUrlList().isEmpty();
  }

  public static boolean hasFileUrl(Effect effect) {
    if (effect == null) {
      return false;
    } else {
      return !isUrlModelEmpty(effect.getFileUrl());
    }
  }

  /** The key under which an effect's running download is known: the effect's id. */
  public static String getDownloadKey(Effect effect) {
    return effect.getId();
  }

  public static List<String> getUrlListOrEmpty(UrlModel model) {
    // In the empty case a new ArrayList is returned, so callers get a list rather than null.
    return (model == null || isUrlModelEmpty(model)) ? (new ArrayList<>()) : model.getUrlList();
  }

  /**
   * Copies the stream to dstFilePath in 4096-byte chunks and returns the file. On an IOException
   * it deletes the partial file and rethrows. Both the input and output streams are closed in
   * every case.
   */
  public static File writeStreamToFile(
      InputStream stream,
      String dstFilePath,
      long totalLength,
      DownloadProgressListener progressListener)
      throws IOException {
    OutputStream out = null;
    try {
      int write_num = 0;
      File file = new File(dstFilePath);
      out = new FileOutputStream(file);
      int buf_len = 4096;
      byte[] buffer = new byte[buf_len];
      int len;
      while ((len = stream.read(buffer)) != -1) {
        write_num += len;
        // Progress is reported only while totalLength is known and not yet reached, so 100 is
        // never sent from here. For example, with totalLength 10000 the first 4096 bytes give
        // 0.4096, reported as 40. The callback fires before the chunk is written.
        if (progressListener != null && write_num < totalLength && totalLength > 0) {
          float progress = write_num * 1.0F / totalLength;
          progressListener.onProgress((int) (progress * 100), totalLength);
        }
        out.write(buffer, 0, len);
      }
      return file;
    } catch (IOException e) {
      e.printStackTrace();
      FileUtils2.INSTANCE.removeFile(dstFilePath);
      throw e;
    } finally {
      if (stream != null) {
        try {
          stream.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void downloadEffect(
      NetworkClient networkClient,
      String url,
      Effect effect,
      StatusListener statusListener,
      DownloadProgressListener progressListener)
      throws Exception {
    // Stays null if execute throws, which closeQuietly below has to handle.
    InputStream is = null;
    try {
      StatusReporter.report(statusListener, "");
      // 下载
      HttpRequest request = new HttpRequest("GET", url, false);
      is = networkClient.execute(request);
      StatusReporter.report(statusListener, "");
      // The zip's parent directory is the key for the cache lookup. If an EffectCache is
      // registered for it, the cache stores the body under the file URL's URI; otherwise the body
      // is written raw to the zip path.
      String dir = new File(effect.getZipPath()).getParent();
      StatusReporter.report(statusListener, "");
      if (CacheRegistry.Companion.getInstance().getCache(dir) instanceof EffectCache) {
        EffectCache effectCache = (EffectCache) (CacheRegistry.Companion.getInstance().getCache(dir));
        effectCache.writeEffect(
            effect,
            is,
            effect.getFileUrl().getUri(),
            request.getContentLength(),
            progressListener);
      } else {
        writeStreamToFile(
            is,
            effect.getZipPath(),
            request.getContentLength(),
            progressListener
        );
      }
      StatusReporter.report(statusListener, "");
    } catch (IOException e) {
      StatusReporter.report(statusListener, "" + e.getMessage());
      e.printStackTrace();
      throw e;
    } finally {
      StreamUtils.closeQuietly(is);
    }
  }

  @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
  public static void unzipEffect(Effect effect, StatusListener statusListener) throws Exception {
    StatusReporter.report(statusListener, "" + effect.getZipPath() + "" + effect.getUnzipPath());
    // Extraction goes to a sibling "_tmp" directory first and is copied into the unzip path only
    // after the whole archive has been extracted.
    String unzipTmp = FileUtils2.INSTANCE.appendSuffix(effect.getUnzipPath(), "_tmp");
    try {
      // 1. 解压到临时目录
      FileUtils2.INSTANCE.removeDir(unzipTmp);
      FileUtils2.INSTANCE.unzip(effect.getZipPath(), unzipTmp);
      // 2. 将临时目录拷贝到目标目录
      FileUtils2.INSTANCE.copyDir(unzipTmp, effect.getUnzipPath(), true, true);
      // 3. 删除zip包
      FileUtils2.INSTANCE.removeFile(effect.getZipPath());
      StatusReporter.report(statusListener, "");
    } catch (Exception e) {
      EffectLogger.error("EffectUtils", "unzip effect fail without disklrucache: " + e.getMessage());
      // On any failure both the temporary and the target directory are removed, so no
      // half-extracted effect remains, and the exception is rethrown.
      FileUtils2.INSTANCE.removeDir(unzipTmp);
      FileUtils2.INSTANCE.removeDir(effect.getUnzipPath());
      StatusReporter.report(statusListener, "" + e.getMessage());
      throw e;
    }
  }

  public static void setEffectPaths(String cachePath, List<Effect> effectList) {
    if (effectList == null) {
      return;
    }
    for (Effect effect : effectList) {
      // For example, cachePath "/c" and id "42" give "/c/42.zip" and "/c/42".
      effect.setZipPath(cachePath + File.separator + effect.getId() + ".zip");
      effect.setUnzipPath(cachePath + File.separator + effect.getId());
    }
  }

  public static void setEffectPathsForPanel(
      String cachePath, String panel, List<Effect> effectList) {
    // Passes an empty recId, so each effect's recId is left unchanged.
    setEffectPathsWithRecId(cachePath, panel, "", effectList);
  }

  public static void setEffectPathsWithRecId(
      String cachePath,
      String panel,
      @Nullable
      String recId,
      List<Effect> effectList) {
    if (effectList == null) {
      return;
    }
    for (Effect effect : effectList) {
      effect.setZipPath(cachePath + File.separator + effect.getId() + ".zip");
      effect.setUnzipPath(cachePath + File.separator + effect.getId());
      effect.setPanel(panel);
      // A null or empty recId keeps whatever recId the effect already has.
      if (!TextUtils.isEmpty(recId)) {
        effect.setRecId(recId);
      }
    }
  }

  public static void prependUrlPrefixes(List<String> urlPrefixes, List<Effect> effectList) {
    if (effectList == null) {
      return;
    }
    for (Effect effect : effectList) {
      // File and icon URLs are rebuilt unconditionally; the hint icon only when it is valid. Each
      // rebuilt list replaces the existing one.
      effect.getFileUrl().setUrlList(joinUrlPrefixes(urlPrefixes, effect.getFileUrl().getUri()));
      effect.getIconUrl().setUrlList(joinUrlPrefixes(urlPrefixes, effect.getIconUrl().getUri()));

      if (effect.getHintIcon().isValid()) {
        effect.getHintIcon().setUrlList(joinUrlPrefixes(urlPrefixes, effect.getHintIcon().getUri()));
      }
    }
  }

  /**
   * Keeps the order of urlPrefixes. For example, prefixes ["p1/", "p2/"] and URI "abc" give
   * ["p1/abc", "p2/abc"].
   */
  private static List<String> joinUrlPrefixes(List<String> urlPrefixes, String url) {
    List<String> urlList = new ArrayList<>();
    for (String urlPrefix : urlPrefixes) {
      urlList.add(urlPrefix + url);
    }
    return urlList;
  }

  /**
   * Keeps the length and replaces every character other than a lowercase ASCII letter, digit, '_'
   * or '-' with '_'. Uppercase letters are replaced too, so "My File.v2" becomes "_y__ile_v2".
   */
  public static String sanitizeFileName(String fileName) {
    char[] tmpArray = fileName.toCharArray();
    for (int i = 0; i < tmpArray.length; ++i) {
      if (tmpArray[i] == '_'
              || tmpArray[i] == '-'
              || (tmpArray[i] >= 'a' && tmpArray[i] <= 'z')
              || (tmpArray[i] >= '0' && tmpArray[i] <= '9')) {
        continue;
      } else {
        tmpArray[i] = '_';
      }
    }
    return new String(tmpArray);
  }

  /**
   * 检查 requirements_sec 与 requirements 中非空项的数量是否不一致
   */
  public static boolean hasMismatchedRequirements(Effect effect) {
    // Returns false when requirements_sec is empty or holds only blank entries.
    if (effect == null || ListUtils2.isEmpty(effect.getRequirements_sec())) {
      return false;
    }

    int requires_sec = 0;
    int requires = 0;
    for (String requirement_sec : effect.getRequirements_sec()) {
      // An entry counts only if it is non-blank after trimming.
      if (!TextUtils.isEmpty(requirement_sec) && requirement_sec.trim().length() > 0) {
        requires_sec++;
      }
    }
    for (String requirement_fn : effect.getRequirements()) {
      if (!TextUtils.isEmpty(requirement_fn) && requirement_fn.trim().length() > 0) {
        requires++;
      }
    }

    // For example, requirements_sec ["a", "", " b"] counts 2 and requirements ["a"] counts 1, so
    // the result is true.
    return requires_sec != 0 && requires != requires_sec;
  }
}
