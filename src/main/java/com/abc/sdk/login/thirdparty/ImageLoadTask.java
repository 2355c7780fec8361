/*
 * Downloads a share icon off the UI thread, caches it as a WEBP file under sdk_icon in external
 * storage, and then sends it to WeChat as a 150 x 150 thumbnail through
 * ABCWeiXinLoginActivity.showToWeiXin. share builds the task with the page and message details,
 * attaches the waiting dialog with setDialog and then executes it. onPostExecute dismisses that
 * dialog. A cancel sets isCancelDialog, and the downloaded result is then dropped.
 */
package com.abc.sdk.login.thirdparty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.abc.sdk.common.dialog.WakeLockUtil;
import com.abc.sdk.common.util.AsyncLoadTask;
import com.abc.sdk.common.util.DensityUtil;
import com.abc.sdk.utils.ResUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class ImageLoadTask extends AsyncLoadTask {
      /**
       * Set by onCancelled; once it is true, onPostExecute skips caching and sharing and only
       * dismisses the dialog.
       */
      boolean isCancelDialog =  false;
      Dialog dialog;
      Activity activity;
      String title, content, iconurl, url;
      int type;
      
      ImageLoadTask(Activity activity, String title, String content, String iconurl, String url, int type){
            this.activity = activity;
            this.title = title;
            this.content = content;
            this.iconurl = iconurl;
            this.url = url;
            this.type = type;
      }

	@Override
	protected byte[] doInBackground() {
		URL uri;
		try {

			uri = new URL(iconurl);
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			// Waits at most 5000 ms to connect; no read timeout is set here.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// For 4xx and 5xx statuses, getInputStream throws, and the catch turns that into null.
			InputStream inStream = conn.getInputStream(); // 通过输入流获取图片数据
			// Only a 200 reply yields bytes; any other status returns null.
			if (conn.getResponseCode() == 200) {
				/* 普通IO流可以读取数据 */
				ByteArrayOutputStream outstream = new ByteArrayOutputStream();// 这个是输出流
				// 读取数据
				byte[] buffer = new byte[1024];
				int len = 0;
				// Copies the body in 1024-byte chunks until the end of the stream.
				while ((len = inStream.read(buffer)) != -1) {
					outstream.write(buffer, 0, len);// 写数据
				}
				outstream.close();
				inStream.close();
				byte[] btImg = outstream.toByteArray();// 这个数据就是图片数据了

				return btImg;
			}

		} catch (Exception e) {
			return null;

		}
		return null;
	}
	@Override
	public Activity getOwnerActivity() {
		return activity;
	}
	
	@Override
	protected void onCancelled() {
		isCancelDialog = true;
	};


	@Override
	@SuppressLint("NewApi")
	protected void onPostExecute(Object result) {
		// Passes the untyped result on to the byte[] overload; a failed download stays null.
		onPostExecute((byte[]) result);
	}
	
	@SuppressLint("NewApi")
	protected void onPostExecute(byte[] result) {
		// Null bytes, from a failed or non-200 download, end with only the dialog being dismissed.
		if (!isCancelDialog && result != null) {
			WakeLockUtil.dismiss(dialog);
                   // If the bytes are not an image, bitmap is null, the compress call below
                   // throws, and the share-fail toast is shown.
                   Bitmap bitmap = BitmapFactory.decodeByteArray(result, 0, result.length);
                   String filename = iconurl.substring(iconurl.lastIndexOf("/") + 1, iconurl.length());;
                   File sdcard = new File(Environment.getExternalStorageDirectory()+"/sdk_icon/");
                   if (!sdcard.exists()) {
                         // Creates only the sdk_icon folder; the storage root itself must already
                         // exist.
                         sdcard.mkdir();
                   }
                   try {
						File img = new File(
								Environment.getExternalStorageDirectory()
										+ "/sdk_icon/" + filename);
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(img));
						// 将Bitmap压缩成WEBP编码，质量为80存储
						try {
							// The cache file keeps the icon at full size; only the copy sent to
							// WeChat is scaled.
							bitmap.compress(Bitmap.CompressFormat.WEBP, 80, bos);
							bos.flush();
						} finally {
							bos.close();
						}
						Bitmap thunbmap = Bitmap.createScaledBitmap(bitmap, 150,
								150, true);
						// An icon already 150 x 150 comes back as the same bitmap.
						if (thunbmap != bitmap) {
							bitmap.recycle();
						}
						byte[] res = DensityUtil.bitmapToBytes(thunbmap, true);
						ABCWeiXinLoginActivity.showToWeiXin(activity, title, content, res, url, type);
                   }catch (Exception e) {
						Toast.makeText(activity,
								ResUtil.getStringId(activity,"abc_weixin_share_fail"),
								Toast.LENGTH_SHORT).show();
                   }
			
		}else {
		WakeLockUtil.dismiss(dialog);
	    }

	}
	/**
	 * Must be called before execute, so onPostExecute has the dialog to dismiss.
	 */
	public void setDialog(Dialog dialog){
		this.dialog = dialog;
	}
}
