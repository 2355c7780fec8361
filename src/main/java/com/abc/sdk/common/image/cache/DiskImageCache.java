/*
 * Stores bitmaps in a picture_cache folder on external storage, one file per URL, named by the MD5
 * hex of that URL. Both loading and saving do nothing unless the app holds the
 * write-external-storage permission and storage is mounted; load then returns null. saveToDisk
 * creates the folder if needed and writes the file; loadFromDisk decodes the file that hashKey
 * names for the same URL.
 */
package com.abc.sdk.common.image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.abc.sdk.common.util.ChannelUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskImageCache{
		private static final String PICTURE_CACHE_DIR = "/picture_cache";
	
	public DiskImageCache() {
	}

	public Bitmap loadFromDisk(Context context, String keyURL) {
		if (ChannelUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					FileInputStream is;
					String cacheDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + PICTURE_CACHE_DIR;
					File file = new File(cacheDir, hashKey(keyURL));
					if (file.exists()) {
						is = new FileInputStream(file);
						try {
							// decodeStream returns null if the file is not a decodable image; the
							// finally block closes the stream either way.
							return BitmapFactory.decodeStream(is);
						} finally {
							is.close();
						}
					} else {
						return null;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Hashes the UTF-8 bytes of the key with MD5 and writes each of the 16 bytes as two lowercase
	 * hex digits, giving 32 characters; if MD5 or UTF-8 is unavailable it returns an empty string.
	 */
	public String hashKey(String key) {
		String cacheKey = "";
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes("UTF-8"));
			byte[] digest = mDigest.digest();
			StringBuffer hash = new StringBuffer();
			for (int i = 0; i < digest.length; i++) {
				// Masking with 0xFF turns the signed byte into 0–255, so -1 becomes "ff"; a value
				// such as 10 gives "a", which is padded to "0a".
				if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
					hash.append("0").append(
							Integer.toHexString(0xFF & digest[i]));
				} else {
					hash.append(Integer.toHexString(0xFF & digest[i]));
				}
			}
			cacheKey = hash.toString();
		} catch (NoSuchAlgorithmException e) {
			cacheKey = "";
		} catch (UnsupportedEncodingException e) {
			cacheKey = "";
		}
		return cacheKey;
	}

	public void saveToDisk(Context context, String keyURL, Bitmap bitmap) {
		if (ChannelUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
			String state = Environment.getExternalStorageState();
			if (state.equals(Environment.MEDIA_MOUNTED)) {
				try {
					String cacheDir = Environment.getExternalStorageDirectory()
							.getAbsolutePath() + PICTURE_CACHE_DIR;
					File file = new File(cacheDir);
					if (!file.exists() || !file.isDirectory()) {
						file.mkdirs();
					}
					file = new File(cacheDir, hashKey(keyURL));
					FileOutputStream os = new FileOutputStream(file);
					// JPEG has no alpha channel, so transparent pixels are not kept; quality 100
					// is the highest setting.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
					os.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
