package com.privetix.recnow.media.utils;

import android.media.AudioRecord;
import android.util.Log;

public class AudioUtils {

	private static final String TAG = AudioUtils.class.getName();

	public static final int AUDIO_SOURCE_MIC = 1;
	public static final int ENCODING_PCM_16BIT = 2;
	/**
	 * Values mirror the AudioFormat and MediaRecorder.AudioSource constants of the same names.
	 */
	public static final int CHANNEL_IN_MONO = 16;

	public AudioUtils() {
		
	}
	
	/**
	 * Returns the first sample rate the device accepts for mono 16-bit
	 * recording, or 22050 if none of them is accepted.
	 */
	public static int findBestSampleRate() {
		int rates[] = { 32000, 16000, 8000, 22050, 44100, 11025 };
		int wishRate = 22050;
		for (int i = 0; i < rates.length; i++) {
			int minSize = AudioRecord.getMinBufferSize(rates[i],
					CHANNEL_IN_MONO, ENCODING_PCM_16BIT);
			// getMinBufferSize returns a negative error code for unsupported settings.
			if (minSize > 0) {
				wishRate = rates[i];
				Log.d(TAG, "findBestSampleRate:" + wishRate);
				break;
			}
		}
		return wishRate;
	}
}
