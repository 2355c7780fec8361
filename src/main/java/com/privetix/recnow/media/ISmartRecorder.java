/*
 * Controls one recording through start, stop, pause and resume. The listener gets the size and
 * output path at start and stop, and an error code and text on error.
 */
package com.privetix.recnow.media;

/**
 * One screen recording; MediaHelper.createSmartRecorder builds it and SmartRecorderImpl drives it.
 * Results arrive through RecordResultListener.
 */
public interface ISmartRecorder {

	void start();

	void stop();

	void pause();

	void resume();

	interface RecordResultListener {

		void onStart(int width, int height, String outPath);

		void onStop(int width, int height, String outPath);

		void onPause();

		void onResume();

		void onError(int errorno, String info);
	}
}
