/*
 * Downloads a file over HTTP into a local path with up to four connection attempts. After a failed
 * read it resumes by sending a Range header from the byte count so far. The first response must be
 * 200 and carry a Content-Length or chunked encoding, and later responses must be 206. The size is
 * reported once to UpdateHelper, and unless silent, progress is reported after each chunk.
 * cancel() can come from another thread and is polled between steps. When the loop ends
 * incomplete, the file is deleted, download returns false and the last exception goes into the
 * caller's array.
 */
package com.edu.android.daliketang.update;

import android.content.Context;

import com.bytedance.common.utility.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateDownloader {

    /**
     * This UpdateHelper receives the one-time size report and, for non-silent downloads, per-chunk
     * progress.
     */
    final UpdateHelper listener;
    final Context context;
    /**
     * Declared volatile so that a cancel() from another thread is seen by the download loop
     * without locking.
     */
    volatile boolean cancelled;


    public UpdateDownloader(UpdateHelper listener, Context context) {
        this.listener = listener;
        this.context = context;

        this.cancelled = false;
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * exception is an optional out-parameter: when it is non-null and non-empty, its first slot
     * receives the outer exception, or failing that the last I/O error.
     */
    boolean download(String url, String path, boolean silent, Exception[] exception) {
        final int MAXTRY = 4;
        HttpURLConnection connection = null;
        int transferred = 0;
        boolean done = false;
        byte[] buffer;
        int readed;
        Exception ioexp = null;
        Exception exp = null;

        int total = 0;
        File dstfile;
        FileOutputStream output = null;
        try {
            buffer = new byte[4096];
            dstfile = new File(path);
            // Opened in append mode, so bytes go after anything already in the file, and resumed
            // attempts keep writing to this same stream.
            output = new FileOutputStream(dstfile, true);

            int trytimes = 0;
            // Each pass opens a fresh connection, and a failure mid-stream consumes one of the
            // four passes, so at most three further attempts follow the first request.
            while (trytimes < MAXTRY) {
                URL urlobj = new URL(url);
                connection = (HttpURLConnection) urlobj.openConnection();
                connection.setInstanceFollowRedirects(true);
                connection.setConnectTimeout(6000);
                connection.setReadTimeout(6000);
                // Cancellation is checked before the attempt is counted and again after the
                // response code arrives.
                if (cancelled)
                    break;
                trytimes++;
                // Resumes from the byte count so far; for example, after 8192 bytes the header is
                // bytes=8192-.
                if (transferred > 0)
                    connection.addRequestProperty("Range", "bytes=" + transferred + "-");
                int code;
                try {
                    code = connection.getResponseCode();
                } catch (IOException exp2) {
                    ioexp = exp2;
                    // With no network, retrying cannot help, so the loop ends; otherwise the
                    // connection is dropped and another attempt starts.
                    if (!com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context))
                        break;
                    connection.disconnect();
                    continue;
                } catch (Exception exp2) {
                    ioexp = exp2;
                    break;
                }
                if (cancelled)
                    break;
                // A fresh request needs 200 OK and a resumed one needs 206 Partial Content,
                // because a 200 on resume would resend the file from byte zero after the bytes
                // already appended.
                if ((transferred == 0 && code != HttpURLConnection.HTTP_OK)
                    || (transferred > 0 && code != HttpURLConnection.HTTP_PARTIAL)) {
                    Logger.w("UpdateDownloader", "download failed with code " + code);
                    break;
                }
                // Size handling runs only on the first successful response.
                if (transferred == 0){
                    String transferEncoding = connection.getHeaderField("Transfer-Encoding");//如果没有使用trunk，这里内容可能为null
                    if (transferEncoding == null)
                        transferEncoding = null;
                    String contentLength = null;
                    if(transferEncoding == null){
                        contentLength = connection.getHeaderField("Content-Length");//服务器声明的文件
                        if(contentLength != null){
                            // A non-numeric Content-Length throws NumberFormatException, which the
                            // outer handler catches, so download returns false.
                            total = Integer.parseInt(contentLength);
                        }
                    } else {
                        // Any Transfer-Encoding header marks the size as unknown (-1), which also
                        // turns off the length check at end of stream.
                        total = -1;
                    }
                    if(contentLength == null && (transferEncoding == null || !transferEncoding.equalsIgnoreCase("chunked"))){
                        Logger.w("UpdateDownloader", "can not know content length, give up");
                        // 无法得知文件的大小
                        break;
                    }
                    //保存文件校验信息 totalsize
                    listener.saveDownloadEtagAndSize(total, "", silent);
                }
                InputStream input;
                try{
                    input = connection.getInputStream();
                } catch (IOException exp2){
                    ioexp = exp2;
                    if (!com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context)) {
                        break;
                    }
                    Logger.d("UpdateDownloader", "IOException when getting enttity for " + url + ": " + exp2);
                    connection.disconnect();
                    continue;
                }
                // 读取失败时重新连接，从已下载位置继续
                boolean retry = false;
                // Reads 4096-byte chunks until end of stream, a failure, the size cap or
                // cancellation.
                while (true) {
                    try {
                        readed = input.read(buffer);
                    } catch (IOException exp2) {
                        // A read error sets retry, so the outer loop reconnects with a Range
                        // header instead of giving up.
                        ioexp = exp2;
                        Logger.d("UpdateDownloader", "read failed");
                        try {
                            input.close();
                        } catch (Exception ex) {
                        }
                        connection.disconnect();
                        retry = true;
                        break;
                    }
                    if (readed == -1) {
                        // Completion requires the byte count to match a known total: with total
                        // 5000 and 4800 received, the download ends as not done. With total 0 or
                        // -1, any end of stream counts as done.
                        if (total > 0 && total != transferred) {
                            Logger.w("UpdateDownloader", "content length mismatch");
                        } else {
                            done = true;
                        }
                        connection.disconnect();
                        break;
                    }
                    transferred += readed;
                    try {
                        output.write(buffer, 0, readed);
                    } catch (Exception exp2) {
                        ioexp = exp2;
                        Logger.w("UpdateDownloader", "can not write data: " + ioexp);
                        connection.disconnect();
                        break;
                    }
                    // The running count is compared with UpdateHelper.sSessionStartTime, and once
                    // it is exceeded the download is abandoned as incomplete.
                    if (transferred > UpdateHelper.sSessionStartTime) {
                        Logger.w("UpdateDownloader", "exceed max_apk_size: " + transferred);
                        connection.disconnect();
                        done = false;
                        break;
                    }
                    if (cancelled) {
                        connection.disconnect();
                        done = false;
                        break;
                    }
                    // Silent downloads skip the per-chunk progress callbacks.
                    if (silent)
                        continue;
                    listener.updateProgress(transferred, total);
                }
                // Any exit from the read loop other than a read error ends all attempts.
                if (!retry)
                    break;
            }
            output.close();
            if(!done){
                // Nulling output keeps the finally block from closing the stream a second time
                // once the partial file is deleted.
                output = null;
                dstfile.delete();
            }
        } catch (Exception e) {
            Logger.w("UpdateDownloader", "download exception: " + e);
            exp=e;
            done = false;
        }
        finally {
            // An exception from the outer catch takes precedence over the last recorded I/O error.
            if(exp == null){
                exp = ioexp;
            }
            if (exception != null && exception.length > 0 && exp != null) {
                exception[0] = exp;
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                }
            }
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception ex) {
                }
            }
        }
        return done;
    }
}
