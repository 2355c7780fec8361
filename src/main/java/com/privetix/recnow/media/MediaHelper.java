/*
 * Lazily created singleton holding the application Context. setup stores the context before
 * forcing MediaRecorder to load, because MediaRecorder's static initializer builds its native
 * library path from getPackageName. createSmartRecorder then builds a MediaFormat from that
 * context and wraps it in a SmartRecorderImpl, returning null if the format cannot be built.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.util.Log;

public class MediaHelper {

    private final static String TAG = MediaHelper.class.getName();

    private Context mContext;
    private static MediaHelper mHelper = null;

    private int mQualityLevel = MediaFormat.kVideoQualityFluency;

    private MediaHelper() {
    }

    public static MediaHelper getMediaHelper() {
        if (null == mHelper) {
            mHelper = new MediaHelper();
        }
        return mHelper;
    }

    public void setup(Context appContext) {
        mContext = appContext;
        loadNativeLib();
    }

    public Context getContext() {
        return mContext;
    }

    private static void loadNativeLib() {
        String className = "com.privetix.recnow.media.MediaRecorder";
        try {
            // Class.forName initializes the class, running its static block that calls
            // System.load; a missing class only prints a stack trace.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getPackageName() {
        return null == mContext ? "" : mContext.getPackageName();
    }

    public void setQualityLevel(int qualityLevel) {
        mQualityLevel = qualityLevel;
    }

    public ISmartRecorder createSmartRecorder(int quality,
            ISmartRecorder.RecordResultListener resultListener) {

        MediaFormat mf = MediaFormat.createMediaFormat(mContext, quality);
        if (null == mf) {
            Log.e(TAG, "createMediaFormat error");
            return null;
        }

        return new SmartRecorderImpl(mContext, mf, resultListener);
    }
}
