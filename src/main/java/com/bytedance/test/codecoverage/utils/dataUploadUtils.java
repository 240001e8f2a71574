/*
 * Uploads a coverage file as a multipart POST and deletes the local copy once the request
 * completes. dataFileUpload and uploadCovFile only check that the path exists. uploadCov then
 * builds the body by hand: a JSON part with the plugin details, the raw file bytes, and the
 * closing boundary. The response is read only to be returned and is not checked.
 */
package com.bytedance.test.codecoverage.utils;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@Keep
public class dataUploadUtils {
    static String API = "https://cov-upload.example/api/v2/upload";


    /**
     * This writes the static field, so the new URL applies to every later upload from any caller.
     */
    public void setApiUrl(String API) {
        if (TextUtils.isEmpty(API))
            return;
        this.API = API;
    }

    public static boolean dataFileUpload(String DataCacheFilePath, String pluginMessage) {
        if (DataCacheFilePath == null) {
            return false;
        }
        File DataCacheFile = new File(DataCacheFilePath);
        if (DataCacheFile.exists()){
            return uploadCovFile(DataCacheFilePath, pluginMessage);
        }

        return false;
    }

    public static boolean uploadCovFile(String dataPath, String pluginMessage) {
        File file = new File(dataPath);
        if (file.exists()) {
            try {
                dataUploadUtils.uploadCov(dataPath, pluginMessage);
                // Deletion follows any normal return from uploadCov, including when reading the
                // response failed, since those errors are caught inside it; only an exception
                // while sending keeps the file.
                file.delete();
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }

    private static String uploadCov(String fileUrl, String pluginMessage) throws Exception {
        File file = new File(fileUrl);
        HttpURLConnection connection = (HttpURLConnection)(new URL(API)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setRequestMethod("POST");
        // The header declares boundary "----123456789". Each delimiter in the body adds the two
        // leading dashes multipart requires, and the terminator also adds two trailing ones.
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=----123456789");
        connection.setRequestProperty("Connection", "close;");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        StringBuilder sb = new StringBuilder();
        sb.append("------123456789\r\n");
        sb.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\"componentMessage\"\r\n");
        sb.append("Content-Type: application/json\r\n\r\n");
        sb.append(pluginMessage + "\r\n");

        StringBuilder split = new StringBuilder();
        split.append("------123456789\r\n");
        split.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
                + file.getName() + "\"\r\n");
        split.append("Content-Type: application/octet-stream\r\n\r\n");

        OutputStream os = null;

        try {
            os = new DataOutputStream(connection.getOutputStream());
            os.write(sb.toString().getBytes());
            os.write(split.toString().getBytes());
            InputStream is = null;

            try {
                is = new FileInputStream(file);
                byte[] bytes = new byte[1024];

                int len;
                while((len = is.read(bytes)) != -1) {
                    os.write(bytes, 0, len);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            os.write("\r\n------123456789--".getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so uploadCovFile returns false and keeps the file.
            throw e;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }


        InputStream in;
        in = null;

        int num;
        byte[] buf = new byte[1024];

        try {
            in = connection.getInputStream();
            // Only the first read, of at most 1024 bytes, is kept. On an empty body read returns
            // -1, which max turns into 0, a valid length for the String constructor.
            num = Math.max(in.read(buf), 0);
        } catch (IOException e) {
            e.printStackTrace();
            num = 0;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return new String(buf, 0, num);
    }
}
