/*
 * Obtains screen-capture consent and keeps the resulting MediaProjection in a static field that
 * ProjectionManager.createVirtualDisplay reads. If a projection already exists, it reports code 1
 * at once. Otherwise it launches the system consent intent and reports 1 or 0 from
 * onActivityResult. In every path it calls ProjectionManager.onAuth and then finishes.
 */
package com.privetix.recnow.media.projection;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.util.Log;

public class ProjectionActivity extends Activity {

	private static final int SCREEN_RECORD_PERMISSION = 256 + 1;
	private static final String TAG = ProjectionActivity.class.getName();

	private MediaProjectionManager mMediaProjectionManager;
	/**
	 * Static so the projection outlives this short-lived activity and is shared with
	 * ProjectionManager.
	 */
	public static MediaProjection mMediaProjection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "===onCreate");
			super.onCreate(savedInstanceState);
		mMediaProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
			if (mMediaProjection == null) {
			Log.d(TAG, "=== startActivityForResult projection permission");
				startActivityForResult(
						mMediaProjectionManager.createScreenCaptureIntent(),
						SCREEN_RECORD_PERMISSION);
			Log.d(TAG, "=== startActivityForResult projection permission done");
			} else {
				ProjectionManager.getProjectionManager().onAuth(1);
				finish();
			}
		Log.d(TAG, "===onCreate done");
		}

		@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Log.d(TAG, "===onActivityResult");
			int code = 0;
			// Any result other than RESULT_OK, including cancel, reports code 0 to
			// ProjectionManager.
			if (resultCode != RESULT_OK) {
				Log.d(TAG, "Screen Capture Permission Denied");
			} else {
				Log.d(TAG, "Screen Capture Permission OK");
			mMediaProjection = mMediaProjectionManager.getMediaProjection(resultCode, intent);
			
			// A null projection despite RESULT_OK is still reported as code 0.
			code = mMediaProjection != null ? 1 : 0;
			}
		ProjectionManager.getProjectionManager().onAuth(code);
			finish();
		}
}
