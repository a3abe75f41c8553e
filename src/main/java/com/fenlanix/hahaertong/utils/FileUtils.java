/*
 * Copies an input stream into a file under a base directory and reports each chunk's progress to a
 * listener. The base directory is the external storage root unless it is replaced.
 * write2SDFromInput creates the directory, then the file, then copies in fixed-size chunks. If any
 * step throws, it deletes the file and returns null.
 */
package com.fenlanix.hahaertong.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	private String SDPATH;
	/**
	 * Copy buffer size in bytes, 4096.
	 */
	private int FILESIZE = 4 * 1024;
	HttpDownloader.OnLoadingListener mOnLoadingListener;

	public FileUtils(HttpDownloader.OnLoadingListener mOnLoadingListener) {
		// The prefix ends with "/" so relative names can simply be appended to it.
		SDPATH = Environment.getExternalStorageDirectory() + "/";
		this.mOnLoadingListener = mOnLoadingListener;
	}

	public String getSDPATH() {
		return SDPATH;
	}

	public void setSDPATH(String sDPATH) {
		SDPATH = sDPATH;
	}

	/**
	 * Creates a file on the SD card.
	 */
	public File createSDFile(String fileName) throws IOException {
		File file = new File(SDPATH + fileName);
		// createNewFile returns false without throwing if the file already exists, so an existing
		// file is returned as is.
		file.createNewFile();
		return file;
	}

	/**
	 * Creates a directory on the SD card.
	 */
	public File createSDDir(String dirName) {
		File dir = new File(SDPATH + dirName);
		if (!dir.exists()) {
			// mkdirs also creates any missing parent directories.
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * Checks whether a file exists on the SD card.
	 */
	public boolean isFileExist(String fileName) {
		File file = new File(SDPATH + fileName);
		return file.exists();
	}

	/**
	 * Writes the data of an InputStream to a file on the SD card.
	 */
	public File write2SDFromInput(String path, String fileName,
			InputStream input) {
		File file = null;
		OutputStream output = null;
		try {
			createSDDir(path);
			// path and fileName are concatenated directly, so path needs a trailing separator to
			// land inside the created directory.
			file = createSDFile(path + fileName);
			output = new FileOutputStream(file);
			byte[] buffer = new byte[FILESIZE];
			int temp = 0;
			int tempAll = 0;
			while ((temp = input.read(buffer)) > 0) {
				output.write(buffer, 0, temp);
				tempAll += temp;
				// Reports the running total, e.g. reads of 4096 and then 1000 bytes report 4096
				// and then 5096.
				mOnLoadingListener.onLoading(tempAll);
			}
			output.flush();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed copy leaves no partial file behind, and the caller gets null.
			if (file != null) {
				file.delete();
				file = null;
			}
		} finally {
			try {
				if (output != null)
					output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}

}
