package com.peltenia.base.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

	public static final String AITING = Environment.getExternalStorageDirectory().getAbsolutePath() + "/yuemusic/";

	/**
	 * Used by LogUtil on every log call, so it must never log itself; failures are dropped.
	 */
	public static synchronized void appendTextFile(String path, String line) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			try (FileWriter writer = new FileWriter(file, true)) {
				writer.write(line + "\n");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes a file, or a directory with everything in it.
	 */
	public static boolean delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		return file.delete();
	}

	public static boolean delete(String path) {
		return delete(new File(path));
	}

	public static void delDirectory(String dir) {
		delete(dir);
	}

	/**
	 * Copies fromPath onto toPath (the target comes first); true when the whole file was copied.
	 */
	public static boolean copyFile(String toPath, String fromPath) {
		try (InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath)) {
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) > 0) {
				out.write(buffer, 0, count);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
