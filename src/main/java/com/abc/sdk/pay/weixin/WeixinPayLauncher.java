/*
 * Installs and starts an external payment plugin app that receives a WeixinCharge. The plugin
 * ships as an asset: installWeixinPlugin copies it into app storage with copyAssetToFile and opens
 * the system package installer on the copy. isWeixinPluginInstalled checks for the plugin package
 * at or above a version read from resources. launchWeixinPay starts the plugin's pay activity with
 * the charge attached.
 */
package com.abc.sdk.pay.weixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.abc.sdk.utils.ResUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class WeixinPayLauncher {
	private static String appPackage = "com.jskj.abcsdk";
	private static String payAction = "com.jskj.weixin.pay";
	private static String chargeExtraKey = "weixin";

	public static void installWeixinPlugin(Activity activity) {
		// The same files-dir path is built for the copy and for the intent, and the installer
		// starts only when the copy fully succeeded.
		if (copyAssetToFile(activity, "abc_weixin_plug.apk", activity.getFilesDir().getAbsolutePath() + "/t.apk")) {
			Intent installIntent = new Intent("android.intent.action.VIEW");
			File f = new File(activity.getFilesDir().getAbsolutePath() + "/t.apk");
			// From API 24 a file Uri may not leave the app, so a content Uri from the FileProvider
			// is used, with read permission granted to the installer.
			if (Build.VERSION.SDK_INT >= 24) {
				installIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri contentUri = null;
				try {
					// Requires a FileProvider registered under packageName + ".fileprovider"; if
					// this throws, the intent is still started without data.
					contentUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", f);
					installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
				} catch (Exception e) {
				}
			} else {
				// Before API 24 the installer reads the file directly, so the file is made
				// readable by all users.
				f.setReadable(true, false);
				installIntent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
			}
			activity.startActivity(installIntent);
		}
	}

	public static void launchWeixinPay(Activity activity, WeixinCharge charge) {
		// Uses an explicit component in the plugin package plus the custom action; the charge
		// travels as a Parcelable under the key weixin.
		ComponentName componentName = new ComponentName(appPackage, appPackage + ".wxapi.WXPayEntryActivity");
		Intent launchIntent = new Intent();
		Bundle extras = new Bundle();
		extras.putParcelable(chargeExtraKey, charge);
		launchIntent.putExtras(extras);
		launchIntent.setComponent(componentName);
		launchIntent.setAction(payAction);
		activity.startActivity(launchIntent);
	}

	public static boolean isWeixinPluginInstalled(Context context){
		List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
		for(int i=0;i<packages.size();i++) {
			  
			// Matches the package name ignoring case and requires a versionCode at or above the
			// number in abc_wxapk_version; for example, version 5 with 6 required counts as not
			// installed.
			if(packages.get(i).packageName.equalsIgnoreCase(appPackage) && packages.get(i).versionCode  >= Integer.parseInt(context.getResources().getString(ResUtil.getStringId(context,"abc_wxapk_version")))) {
				 
				return true;
			}
		}
		return false;
	}

	public static boolean copyAssetToFile( Context context,String assetsFilePath, String toFile){

		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		boolean result = false;
		try {
			inputStream = context.getAssets().open(assetsFilePath);
			File toFile1 = new File(toFile);

			toFile1.createNewFile();
			fileOutputStream = new FileOutputStream(toFile1);
			int len = -1;
			byte[] buffer = new byte[1024];
			// read returns -1 at the end of the stream, which ends the loop.
			while ((len = inputStream.read(buffer)) > 0) {
				fileOutputStream.write(buffer, 0, len);
			}
			fileOutputStream.close();
			inputStream.close();

			// true is set only after both streams closed without error; the finally block covers
			// the paths where an exception skipped those closes.
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
		return result;
	}
	
}
