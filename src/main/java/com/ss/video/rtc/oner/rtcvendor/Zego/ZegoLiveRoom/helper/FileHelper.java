/*
 * Copies an asset to the same relative path under the app's files directory and returns that path,
 * or null on IOException. The copy is skipped when a file already exists there with the length
 * that available() reports for the asset stream.
 */
package com.ss.video.rtc.oner.rtcvendor.Zego.ZegoLiveRoom.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 
 * 文件助手(文件复制等)
 */
public class FileHelper {

	/**
	 * 复制asset文件到手机存储目录中
	 * 
	 * @param fileName
	 *            asset目录中的文件全名， 如 hello/test.txt 代表复制assets/hello/test.txt文件。
	 * @return 复制后的文件路径(存储在/files目录下)，出错时返回 null
	 */
	public static String copyAssetsFile2Phone(Context context, String fileName) {
		InputStream inputStream = null;
		FileOutputStream outputStream = null;

		try {
			// The asset name keeps its folders, so "hello/test.txt" maps to
			// filesDir/hello/test.txt; its parent folders are created before writing.
			String outputRealFilePath = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
			
			File outputFile = new File(outputRealFilePath);
			inputStream = context.getAssets().open(fileName);
			
			// 文件不一样大则复制文件。存在缓存的情况
			if (!outputFile.exists() || (outputFile.length() != inputStream.available())) {
				// 先建立需要写入的目录
				File outputDir = outputFile.getParentFile();
				if (!outputDir.exists()) {
					outputDir.mkdirs();
				}

				outputStream = new FileOutputStream(outputFile);

				byte buffer[] = new byte[8 * 1024];
				int readLen = 0;
				// read returns -1 at end of stream; only readLen bytes of each 8 KB chunk are
				// written, so a short last chunk is not padded.
				while ((readLen = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, readLen);
				}
				outputStream.flush();
			}
			
			// Reached both after copying and when the existing file was kept.
			return outputFile.getPath();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// 关闭流
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
				}
			}
		}

		// Only reached after a caught IOException; errors while closing are ignored.
		return null;
	}

}
