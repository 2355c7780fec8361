/*
 * Holds a lazily created single instance that keeps the projection permission flag, the pending
 * AuthListener and a handler. startProjectionActivity stores the listener and opens
 * ProjectionActivity, which answers through onAuth. onAuth posts the code to AuthHandler so the
 * listener runs on the handler's looper. Code 1 sets the permission flag, so later
 * getProjectionPermission calls return true and SmartRecorderImpl skips the activity.
 * createVirtualDisplay reads ProjectionActivity.mMediaProjection, so it needs a successful auth
 * first.
 */
package com.privetix.recnow.media.projection;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

public class ProjectionManager {
	
	private static final int AUTH_END_EVENT = 16;
	private static final String TAG = ProjectionManager.class.getName();
	private static ProjectionManager mInstance;
	private AuthListener mAuthListener;
	private boolean mProjectionPermission;
	private AuthHandler mHandler;
	
	private ProjectionManager() {
		mHandler = new AuthHandler();
	}
	
	/**
	 * The first call constructs AuthHandler, so it must run on a thread with a Looper.
	 */
	public static ProjectionManager getProjectionManager() {
		if (mInstance == null) {
			mInstance = new ProjectionManager();
		}
		return mInstance;
	}

	/**
	 * 使用界面类进入游戏 <br> Show a Custom Activity in game
	 */
	public static void showAcitvityFromGame(String target, Bundle bundle,
			Context context) {
		Log.d(TAG, "===showAcitvityFromGame");
		final Intent intent = new Intent();
		// The target class is named by a string, and the activity to show is passed as an extra
		// for it to open.
		intent.setClassName(context, "net.appplus.sdk.ContainerActivity");

		if (bundle != null) {
			intent.putExtras(bundle);
		}
		
		intent.putExtra("__target_activity_class__", target);
		// NEW_TASK lets a non-Activity context start the activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
		intent.putExtra("window_flag", flag);
		intent.putExtra("window_mask", flag);
		context.startActivity(intent);
		Log.d(TAG, "===showAcitvityFromGame end");
	}
	
	public void startProjectionActivity(Context context, AuthListener listener) {
		Log.d(TAG, "===startProjectionActivity:");
		// Only one listener is kept, and a later call replaces it.
		mAuthListener = listener;
		Intent intent = new Intent();
		intent.setClass(context, ProjectionActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		Log.d(TAG, "===startProjectionActivity end");
	}
	
	public void setProjectionPermission(boolean available) {
		mProjectionPermission = available;
	}
	
	public boolean getProjectionPermission() {
		return mProjectionPermission;
	}
	
	public VirtualDisplay createVirtualDisplay(int width, int height, int density, Surface surface) {
		// Throws NullPointerException if no projection has been granted yet.
		VirtualDisplay display = ProjectionActivity.mMediaProjection.createVirtualDisplay("ScreenRecorder", width,
				height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, surface, null, null);
		Log.d(TAG, "created mVirtualDisplay");
		return display;
	}
	
	public void onAuth(int code) {
		Message m = mHandler.obtainMessage(AUTH_END_EVENT, code, 0);
		mHandler.sendMessage(m);		
	}

	private class AuthHandler extends Handler {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUTH_END_EVENT:
				int code = msg.arg1;
				// The flag is set only after the listener returns, so a listener that checks
				// getProjectionPermission inside onAuth still sees the earlier value. With no
				// listener, the flag is never set.
				if (mAuthListener != null) {
					mAuthListener.onAuth(code);
					if (code == 1) {
						mProjectionPermission = true;
					}
				}
				break;

			default:
				break;
			}
		}
	}
	
	public interface AuthListener {

		public void onAuth(int code);
	}
}
