/*
 * Stand-in for the appplus SDK's recording service (net.appplus.sdk.shareplus, not served). It keeps
 * the listeners and the quality (1..5), hands start/stop/pause/resume to the project's own recorder
 * (MediaHelper.createSmartRecorder), and turns the recorder's results into RecNow's listener calls:
 * onStart(0, width, path), onStop(0, elapsed ms, path), onError with RecNow's codes. It tracks the
 * path, the time recorded and the recording/paused state. The SDK's own screens and services
 * (toolbar, video store, player club, welfare centre, playback, share, upload, screenshots) are not
 * rebuilt: their calls only log their name under the tag "SharePlus", and the screenshot and upload
 * listeners are never called.
 */
package net.appplus.sdk.shareplus;

import android.os.SystemClock;
import android.util.Log;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.ISmartRecorder;
import com.privetix.recnow.media.MediaFormat;
import com.privetix.recnow.media.MediaHelper;

import java.io.File;

public class SharePlus {

	private static final String TAG = "SharePlus";
	private static SharePlus sInstance;

	private int mQuality = MediaFormat.kVideoQualityFluency;
	private ISmartRecorder mRecorder;
	private String mVideoPath;
	private boolean mRecording;
	private boolean mPaused;
	private long mTimesMs;
	private long mRunningSince;

	private RecNow.OnStartListener mOnStart;
	private RecNow.OnStopListener mOnStop;
	private RecNow.OnPauseListener mOnPause;
	private RecNow.OnResumeListener mOnResume;
	private RecNow.OnErrorListener mOnError;

	public static synchronized SharePlus getInstance() {
		if (sInstance == null) sInstance = new SharePlus();
		return sInstance;
	}

	private final ISmartRecorder.RecordResultListener mResults = new ISmartRecorder.RecordResultListener() {

		@Override
		public void onStart(int width, int height, String outPath) {
			mRecording = true;
			mPaused = false;
			mVideoPath = outPath;
			mTimesMs = 0;
			mRunningSince = SystemClock.elapsedRealtime();
			if (mOnStart != null) mOnStart.onStart(0, width, outPath);
		}

		@Override
		public void onStop(int width, int height, String outPath) {
			mTimesMs = getVideoTimesMs();
			mRecording = false;
			mPaused = false;
			mRecorder = null;
			if (mOnStop != null) mOnStop.onStop(0, (int) mTimesMs, outPath);
		}

		@Override
		public void onPause() {
			mTimesMs = getVideoTimesMs();
			mPaused = true;
			if (mOnPause != null) mOnPause.onPause();
		}

		@Override
		public void onResume() {
			mRunningSince = SystemClock.elapsedRealtime();
			mPaused = false;
			if (mOnResume != null) mOnResume.onResume();
		}

		@Override
		public void onError(int errorno, String info) {
			Log.e(TAG, "recorder error " + errorno + ": " + info);
			if (!mRecording) mRecorder = null;
			// -16: the recorder could not be prepared; -1000 and others: no known stage.
			if (mOnError != null) mOnError.onError(errorno == -16 ? RecNow.kRecorderPlusStartError : RecNow.kUnknownError);
		}
	};

	/**
	 * True once Invoker has set up the recorder.
	 */
	public boolean isEnabled() {
		return MediaHelper.getMediaHelper().getContext() != null;
	}

	public void setVideoQuality(int quality) {
		mQuality = Math.max(MediaFormat.kVideoQualityFluency, Math.min(MediaFormat.kVideoQualityUltra, quality));
	}

	public String getVideoPath() {
		return mVideoPath;
	}

	public long getVideoTimesMs() {
		return mRecording && !mPaused ? mTimesMs + SystemClock.elapsedRealtime() - mRunningSince : mTimesMs;
	}

	/**
	 * 0 when the recording is asked for (its start arrives through OnStartListener), else
	 * RecNow.kUnknownError.
	 */
	public int startRecord() {
		if (mRecorder == null) {
			if (!isEnabled()) return RecNow.kUnknownError;
			mRecorder = MediaHelper.getMediaHelper().createSmartRecorder(mQuality, mResults);
			if (mRecorder == null) return RecNow.kUnknownError;
		}
		mRecorder.start();
		return 0;
	}

	public void stopRecord() {
		if (mRecorder != null) mRecorder.stop();
	}

	public void pauseRecord() {
		if (mRecorder != null) mRecorder.pause();
	}

	public void resumeRecord() {
		if (mRecorder != null) mRecorder.resume();
	}

	public boolean isRecording() {
		return mRecording;
	}

	public boolean isPaused() {
		return mPaused;
	}

	public void deleteVideo(String path) {
		new File(path).delete();
	}

	public void setOnStartListener(RecNow.OnStartListener listener) {
		mOnStart = listener;
	}

	public void setOnStopListener(RecNow.OnStopListener listener) {
		mOnStop = listener;
	}

	public void setOnPauseListener(RecNow.OnPauseListener listener) {
		mOnPause = listener;
	}

	public void setOnResumeListener(RecNow.OnResumeListener listener) {
		mOnResume = listener;
	}

	public void setOnErrorListener(RecNow.OnErrorListener listener) {
		mOnError = listener;
	}

	public void setOnScreenshotListener(RecNow.OnScreenshotListener listener) {
	}

	public void setOnUploadCompletedListener(RecNow.OnUploadCompletedListener listener) {
	}

	public void showVideoStore() {
		Log.i(TAG, "showVideoStore");
	}

	public void showToolbar() {
		Log.i(TAG, "showToolbar");
	}

	public void hideToolbar() {
		Log.i(TAG, "hideToolbar");
	}

	public void enableToolbar() {
		Log.i(TAG, "enableToolbar");
	}

	public void disableToolbar() {
		Log.i(TAG, "disableToolbar");
	}

	public void takeScreenshot() {
		Log.i(TAG, "takeScreenshot");
	}

	public void fastShare(String path) {
		Log.i(TAG, "fastShare " + path);
	}

	public void playback(String path) {
		Log.i(TAG, "playback " + path);
	}

	public void showPlayerClub() {
		Log.i(TAG, "showPlayerClub");
	}

	public void showWelfareCenter() {
		Log.i(TAG, "showWelfareCenter");
	}

	public void setUploadInfo(String json) {
		Log.i(TAG, "setUploadInfo " + json);
	}

	public void fastUpload(String path) {
		Log.i(TAG, "fastUpload " + path);
	}
}
