/*
 * Fetches bytes over HTTP from URLs built by appending a path to a fixed base string. It can block
 * the caller's thread, or run on a shared cached thread pool and report to a Resolver. The GET and
 * POST paths each open an HttpURLConnection, treat any status above 299 as an IOException, and
 * pass the body stream to getInputByte, which sizes its buffer from Content-Length. Async callers
 * get resolve with the whole array from offset 0, or reject with the exception. loadMedia only
 * builds a Uri and fetches nothing.
 */
package com.lanrotec.impl;

import android.net.Uri;

import com.lanrotec.loader.Loader;
import com.lanrotec.loader.Resolver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLoader implements Loader {

  private final String base;

  public HttpLoader(String base) {
    this.base = base;
  }

  @Override
  public void load(final String path, final Resolver resolver) {
    // The base and path are joined as plain strings, so the base must supply any separator the
    // path lacks.
    loadUrl(base + path, resolver);
  }

  @Override
  public byte[] loadSync(final String path) {
    // Failures are printed and become a null return rather than an exception, so callers must
    // check for null.
    try {
      return loadUrlSync(base + path);
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  public void post(final String url, final byte[] bodyData,final String contentType,final Resolver resolver) {
    // Runs on the shared pool, so the resolver is called on a worker thread rather than the
    // caller's.
    executorService.execute(new Runnable() {
      @Override
      public void run() {
        try {
          byte[] arrayData = postUrlSync(url, bodyData, contentType);
          resolver.resolve(arrayData, 0, arrayData.length);
        } catch (IOException e) {
          e.printStackTrace();
          resolver.reject(e);
        }
      }
    });
  }

  private byte[] postUrlSync(String urlString, byte[] bodyData,String contentType) throws IOException {
    URL url = new URL(urlString);
    HttpURLConnection http = (HttpURLConnection) url.openConnection();
    http.setConnectTimeout(1440);
    http.setReadTimeout(120000);
    http.setRequestMethod("POST");
    http.setDoOutput(true);
    http.setDoInput(true);
    http.setRequestProperty("Content-Type",contentType);
    // The body is written before connect(), and a failed write disconnects before the exception is
    // rethrown.
    OutputStream out = http.getOutputStream();
    try {
      out.write(bodyData);
      out.close();
    } catch (IOException e) {
      http.disconnect();
      throw e;
    }
    http.connect();
    http.setInstanceFollowRedirects(true);
    int responseCode = http.getResponseCode();
    // 3xx codes fail here along with 4xx and 5xx, so only 1xx and 2xx go on to read the body.
    if (responseCode > 299) {
      http.disconnect();
      throw new IOException(urlString + ": bad response status: " + responseCode);
    }
    InputStream in = http.getInputStream();
    try {
      // getContentLength returns -1 when the header is absent, and getInputByte treats that as an
      // unknown length.
      return getInputByte(in, http.getContentLength());
    } finally {
      in.close();
      http.disconnect();
    }
  }

  private byte[] getInputByte(InputStream inputStream, int length) throws IOException {
    // The buffer starts at no more than 4 KiB (4 KiB when the content length is unknown)
    // and doubles as needed
    int readLenght = (length < 0) ? 4096 : Math.min(length, 4096);
    byte[] tmp = new byte[readLenght];
    int totalRead = 0;
    // The loop ends at end of stream or once exactly the declared length has been read. With
    // length -1 the count never matches, so only EOF stops it. A declared length of 0 makes a
    // zero-sized read that returns 0 and ends at once.
    while (true) {
      int readBytes = inputStream.read(tmp, totalRead, readLenght - totalRead);
      if (readBytes == -1 || (totalRead += readBytes) == length) {
        break;
      } else if (totalRead == readLenght) {
        readLenght = readLenght << 1;
        byte[] newTmp = new byte[readLenght];
        System.arraycopy(tmp, 0, newTmp, 0, totalRead);
        tmp = newTmp;
      }
    }
    // Trims unused capacity, so in that example the 16384-byte buffer becomes 10000 bytes.
    if (readLenght != totalRead) {
      tmp = Arrays.copyOf(tmp, totalRead);
    }
    return tmp;
  }

  private byte[] loadUrlSync(final String urlString) throws IOException {
    URL url = new URL(urlString);
    HttpURLConnection http = (HttpURLConnection) url.openConnection();
    http.setConnectTimeout(1440);
    http.setReadTimeout(120000);
    http.setDoOutput(false);
    http.setDoInput(true);
    http.connect();
    http.setInstanceFollowRedirects(true);
    int responseCode = http.getResponseCode();
    if (responseCode > 299) {
      http.disconnect();
      throw new IOException(urlString + ": bad response status: " + responseCode);
    }
    InputStream in = http.getInputStream();
    try {
      return getInputByte(in, http.getContentLength());
    } finally {
      in.close();
      http.disconnect();
    }
  }

  /**
   * The cached pool reuses idle threads and creates new ones on demand, and is shared by loadUrl
   * and post.
   */
  ExecutorService executorService = Executors.newCachedThreadPool();

  @Override
  public void loadUrl(final String urlString, final Resolver resolver) {
    executorService.execute(new Runnable() {
      @Override
      public void run() {
        try {
          byte[] arrayData = loadUrlSync(urlString);
          resolver.resolve(arrayData, 0, arrayData.length);
        } catch (IOException e) {
          e.printStackTrace();
          resolver.reject(e);
        }
      }
    });
  }

  @Override
  public Uri loadMedia(String uriString) {
    // Only these three prefixes count as absolute; any other string, including other schemes, is
    // treated as relative to base.
    if (uriString.startsWith("http://") || uriString.startsWith("https://") || uriString.startsWith("file://")) {
      return Uri.parse(uriString);
    } else {
      return Uri.parse(base + uriString);
    }
  }
}
