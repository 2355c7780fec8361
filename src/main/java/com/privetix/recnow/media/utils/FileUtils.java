/*
 * Builds the recorder's library folder path and unique output file paths.
 */
package com.privetix.recnow.media.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	/**
	 * Per-process counter appended to names, so two calls in the same millisecond still get
	 * different paths.
	 */
	private static int sCount;

	/**
	 * The folder that holds the recorder's native libraries, as MediaRecorder loads them.
	 */
	public static String getLibPath(Context context) {
		return context.getFilesDir() + "/shareplus/";
	}

	/**
	 * A new path with the extension ext in the app's movies folder; each call gives another one.
	 */
	public static String getFilePath(Context context, String ext) {
		File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
		// getExternalFilesDir returns null when shared storage is unavailable; the internal files
		// folder is used then.
		if (dir == null) dir = context.getFilesDir();
		dir.mkdirs();
		// For example, ext "mp4" gives a name like recnow_<millis>_0.mp4, and the next call ends
		// in _1.
		return new File(dir, "recnow_" + System.currentTimeMillis() + "_" + sCount++ + "." + ext).getPath();
	}
}
