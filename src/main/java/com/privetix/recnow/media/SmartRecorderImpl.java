/*
 * Records the screen with audio into a file by feeding a VirtualDisplay, obtained through
 * ProjectionManager, into the surface of a configured MediaRecorder. start() first checks
 * projection permission. If permission is missing, it launches the consent activity and returns,
 * and the auth callback calls start() again. Once permission is granted, initRecorder builds and
 * prepares the recorder from mFormat and the recorder starts. mIsStarted and mIsPaused gate which
 * of start, stop, pause and resume take effect. Each state change is posted as a Message to
 * EventHandler, which hands it to the listener through onNotify, so listener callbacks run on the
 * handler's looper rather than inside the calling method.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privetix.recnow.media.projection.ProjectionManager;

public class SmartRecorderImpl implements ISmartRecorder {

	/**
	 * Message what codes posted to EventHandler and dispatched by onNotify.
	 */
	private static final int kRecorderPlusStarted = 97;
	private static final int kRecorderPlusStopped = 98;
	private static final int kRecorderPlusPaused = 99;
	private static final int kRecorderPlusResumed = 100;
	private static final int kRecorderPlusError = 101;
	private static final int kScreenshotOver = 113;
	private static final int kGuessVideoQuality = 114;

	static final String TAG = SmartRecorderImpl.class.getName();
	private ISmartRecorder.RecordResultListener mListener;
	private Context mContext;
	
	MediaRecorder mRecorder;
	MediaFormat mFormat;
	
	private VirtualDisplay mVirtualDisplay;
	
	boolean mIsStarted = false;
	boolean mIsPaused = false;
	
	/**
	 * Built with the no-argument Handler constructor, so the object must be constructed on a
	 * thread that has a Looper, and listener callbacks run on that thread.
	 */
	private EventHandler mEventHandler;
	
	public SmartRecorderImpl(Context context, MediaFormat format, RecordResultListener listener) {
		mContext = context;
		mFormat = format;
		mListener = listener;
		mEventHandler = new EventHandler();
	}
	
	/**
	 * All parameters are set before prepare(), and the VirtualDisplay is created last because it
	 * draws into the surface that getSurface() returns after prepare. On failure this returns
	 * false with mRecorder null.
	 */
	final boolean initRecorder() {
		Log.d(TAG, "===initRecorder");
		mRecorder = new MediaRecorder(new MediaRecorder.RecordListener() {

			@Override
			public void onStart(int type, int format, String filepath) {

			}

			@Override
			public void onStop(int errorno, int arg, String filepath) {

			}

			@Override
			public void onError(int errorno, String info) {

			}
			
		});
		try {
			
			mRecorder.enableScreenRecord(true);
			mRecorder.setOutputFile(mFormat.mOutPath);
			mRecorder.setLibPath(mFormat.mLibPath);
			
			//video
			mRecorder.setVideoSize(mFormat.mVideoWidth, mFormat.mVideoHeight);
			mRecorder.setVideoFrameRate(mFormat.mVideoFrameRate);
			mRecorder.setVideoEncodingBitRate(mFormat.mVideoBitrate);
			
			//audio
			mRecorder.enableAudioRecord(true);
			mRecorder.setAudioSamplingRate(mFormat.mAudioSample);
			mRecorder.setAudioChannels(mFormat.mAudioChannel);
			mRecorder.setAudioEncodingBitRate(mFormat.mAudioBitrate);
			
			Log.d(TAG, "===before mRecorder prepare");
			mRecorder.prepare();
			Log.d(TAG, "===after mRecorder prepare");
			
			Log.d(TAG, "===before create VirtualDisplay");
			mVirtualDisplay = ProjectionManager.getProjectionManager().createVirtualDisplay(mFormat.mVideoWidth,
					mFormat.mVideoHeight, mFormat.mScreenDensity, mRecorder.getSurface());
			Log.d(TAG, "===after create VirtualDisplay");
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// The failed recorder is reset and dropped, as release() does after a stop.
			mRecorder.reset();
			mRecorder = null;
			return false;
		}
		Log.d(TAG, "===initRecorder done");
		return true;
	}
	
	/**
	 * Returns true when ProjectionManager already holds permission. Otherwise it registers a
	 * callback, launches the consent activity and returns false so start() stops. Code 1 re-enters
	 * start(), and any other code reports error -1000.
	 */
	private boolean checkProjectionPermission() {
		Log.d(TAG, "===checkProjectionPermission");
		ProjectionManager pmgr = ProjectionManager.getProjectionManager();
		
		if (pmgr.getProjectionPermission()) return true;
		
		pmgr.startProjectionActivity(mContext, new ProjectionManager.AuthListener() {
			
			@Override
			public void onAuth(int code) {
				if (code == 1) {
					start();
				} else {
					onError(-1000, "permission denied");
				}
				
			}
			
		});
		Log.d(TAG, "===checkProjectionPermission end");
		return false;
	}
	
	@Override
	public void start() {
		Log.d(TAG, "mFormat:" + mFormat.toString());
		
		// Repeated start calls are ignored while recording.
		if (mIsStarted) {
			Log.d(TAG, "Recorder already started");
			return;
		}
		
		if (!checkProjectionPermission()) return;
		
		if (initRecorder()) {
			mRecorder.start();
			mIsStarted = true;
			mIsPaused = false;
			// The width and height go out in the errorno and ret slots, so the listener's onStart
			// receives them as its first two arguments.
			onStart(mFormat.mVideoWidth, mFormat.mVideoHeight, mFormat.mOutPath);
		} else {
			onError(-16, "prepare record error");
		}
	}

	@Override
	public void stop() {
		// Stopping also clears the paused state, then frees the display and recorder before
		// notifying.
		if (mIsStarted) {
			mRecorder.stop();
			mIsStarted = false;
			mIsPaused = false;
			release();
			onStop(mFormat.mVideoWidth, mFormat.mVideoHeight, mFormat.mOutPath);
		}
	}

	@Override
	public void pause() {
		// Pause takes effect only while running and unpaused, and resume only while paused, so
		// repeated calls are no-ops.
		if (mIsStarted && !mIsPaused) {
			mRecorder.pause();
			onPause();
			mIsPaused = true;
		}
	}

	@Override
	public void resume() {
		if (mIsStarted && mIsPaused) {
			mRecorder.resume();
			onResume();
			mIsPaused = false;
		}
	}
	
	/**
	 * Both fields are nulled so the next start() builds a fresh recorder and display. This relies
	 * on both being non-null, which holds after a successful start.
	 */
	private void release() {
		mVirtualDisplay.release();
		mRecorder.reset();
		mVirtualDisplay = null;
		mRecorder = null;
	}
	
	/**
	 * Each notifier packs ints into arg1 and arg2 and a string into obj, which handleMessage
	 * unpacks in the same order.
	 */
	final void onStart(int errorno, int ret, String outpath) {
		Message m = mEventHandler.obtainMessage(kRecorderPlusStarted, errorno, ret, outpath);
		mEventHandler.sendMessage(m);
	}
	
	private void onStop(int errorno, int ret, String outpath) {
		Message m = mEventHandler.obtainMessage(kRecorderPlusStopped, errorno, ret, outpath);
		mEventHandler.sendMessage(m);
	}
	
	private void onPause() {
		Message m = mEventHandler.obtainMessage(kRecorderPlusPaused, 0, 0, null);
		mEventHandler.sendMessage(m);
	}
	
	private void onResume() {
		Message m = mEventHandler.obtainMessage(kRecorderPlusResumed, 0, 0, null);
		mEventHandler.sendMessage(m);
	}

	final void onError(int errorno, String info) {
		Message m = mEventHandler.obtainMessage(kRecorderPlusError, errorno, 0, info);
		mEventHandler.sendMessage(m);
	}
	
	private class EventHandler extends Handler {

		public EventHandler() {}
		
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "handleMessage:" + msg.toString());
			onNotify(msg.what, msg.arg1, msg.arg2, (String)msg.obj);
		}
	}
	
	/**
	 * Events are dropped when no listener was given. For errors, the info text travels in the
	 * filepath slot.
	 */
	private void onNotify(int what, int arg1, int arg2, String filepath) {
		if (mListener == null)
			return;

		switch (what) {
		case kRecorderPlusPaused:
			mListener.onPause();
			break;
		case kRecorderPlusStarted:
			mListener.onStart(arg1, arg2, filepath);
			break;
		case kRecorderPlusStopped:
			mListener.onStop(arg1, arg2, filepath);
			break;
		case kRecorderPlusResumed:
			mListener.onResume();
			break;
		case kRecorderPlusError:
			mListener.onError(arg1, filepath);
			break;
		case kScreenshotOver:
			break;
		default:
	        Log.e(TAG, "Unknown native event type: " + what);
	            break;
		}
	}
	
}
