/*
 * Writes bitmaps to disk as JPEG, finds external storage and an images folder under it, and
 * screens document paths by extension. getSDPath and isWord show a toast when they fail, while
 * isMediaMounted and getRootPath stay silent; createFile builds on getSDPath.
 */
package com.zalbenia.huasenji.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FolderUtil {
	/**
	 * 将图片保存到SD卡
	 * @param bitmap bitmap
	 * @param path File路径
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) throws IOException {
		boolean isSave=false;
		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// The bitmap is encoded as JPEG at quality 80, whatever extension path carries; the
			// stream is flushed and closed only when compress returns true.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
				// 释放输出流
				out.flush();
				out.close();
			}
			// Reached whenever the stream opened without an exception, so only a failed open or
			// write makes the method return false.
			isSave=true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return isSave;
	}

	/**
	 * 得到SD卡路径
	 * @return SD卡路径
	 */
	public static File getSDPath() {
		File sdDir = null;
		if (isMediaMounted()) {
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			ToastUtil.showToast("未检测到有SD卡");
		}
		return sdDir;
	}

	public static String createFile() {
		// When storage is not mounted, getSDPath returns null, and File with a null parent treats
		// the child as a relative path.
		File fileName = new File(getSDPath(), "huashengji/images/");
		if (!fileName.exists()) {
			fileName.mkdirs();
		}
		return fileName.toString();
	}

	/**
	 * 检查是否安装了SD卡
	 * @return 检查的结果
	 */
	public static boolean isMediaMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	// 得到根路径
	public static String getRootPath() {
		File sdDir = null;
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();
		}
		// Null when storage is not mounted, as in getSDPath.
		return sdDir == null ? null : sdDir.toString();
	}

	/**
	 * 判断文件类型
	 * @param path 路径
	 * @return 是否为支持的文件类型
	 */
	public static boolean isWord(String path) {
		boolean isword = false;
		if (path != null) {
			// Matching is case-sensitive, so "a.PDF" fails and shows the toast; a null path
			// returns false with no toast.
			if (path.endsWith(".doc") || path.endsWith(".txt")
					|| path.endsWith(".docx") || path.endsWith(".pdf")) {
				isword = true;
			} else {
				ToastUtil.showToast("文件类型不支持");
			}
		}
		return isword;
	}

}
