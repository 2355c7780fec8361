/*
 * Static facade for recording and sharing: the initialization calls go to Invoker, and every other
 * call goes to SharePlus.getInstance(). RecNow therefore holds no state, and listeners are stored
 * by SharePlus. Loading the class loads the native library "recnow", but only when Build.CPU_ABI
 * equals "armeabi-v7a". The nested listener interfaces are the callback types that the setters
 * pass through.
 */
package com.privetix.recnow;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import net.appplus.sdk.Invoker;
import net.appplus.sdk.shareplus.SharePlus;

public class RecNow {

    /**
     * Fully qualified class name, used as the log tag by the two logging initializers.
     */
    private final static String TAG = RecNow.class.getName();

    /**
     * Error codes are distinct negative values from -1 to -7; none of them is zero.
     */
    public static final int kUnknownError = -1;
    public static final int kOpenCodecError = -2;
    public static final int kAddVideoSourceError = -3;
    public static final int kAddAudioSourceError = -4;
    public static final int kScreenshotError = -5;
    public static final int kEGLNotInitError = -6;
    public static final int kRecorderPlusStartError = -7;

    static {
        // The test is an exact string match, so a device reporting any other primary ABI, such as
        // "arm64-v8a", skips the load; System.loadLibrary resolves "recnow" to librecnow.so.
        if (Build.CPU_ABI.equals("armeabi-v7a")) {
            System.loadLibrary("recnow");
        }
    }

    public static interface OnStartListener {
        public void onStart(int errorCode, int width, String videoPath);
    }

    /**
     * videoTimes arrives as an int here, while getVideoTimesMs returns a long.
     */
    public static interface OnStopListener {
        public void onStop(int errorCode, int videoTimes, String videoPath);
    }

    public static interface OnPauseListener {
        public void onPause();
    }

    public static interface OnResumeListener {
        public void onResume();
    }

    public static interface OnErrorListener {
        public void onError(int code);
    }

    public static interface OnInitListener {
        public void onInit(int errorCode);
    }

    public static interface OnScreenshotListener {
        public void onOver(String screenshotPath);
    }

    public interface OnUploadCompletedListener {

        void onUploadCompleted(Bundle responseBundle);
    }

    /**
     * Deprecated form; passes null as the game activity class to Invoker.
     */
    @Deprecated
    public static void initializeWithApplication(
            final Application application) {
        Log.d(TAG, "initialize width Application instance");
        Invoker.initializeWithApplication(application, null);
    }

    public static void initializeWithApplication(
            final Application application, Class<?> gameActivityClass) {
        Log.d(TAG, "initialize width Application instance");
        Invoker.initializeWithApplication(application, gameActivityClass);
    }

    /**
     * Deprecated form with an init listener; it also passes null for the game activity class.
     */
    @Deprecated
    public static void initializeWithApplication(final Application application,
            final OnInitListener onInitListener) {
        Invoker.initializeWithApplication(application, null, onInitListener);
    }

    public static void initializeWithApplication(final Application application,
                                                 Class<?> gameActivityClass,
                                                 final OnInitListener onInitListener) {
        Invoker.initializeWithApplication(application, gameActivityClass, onInitListener);
    }

    /**
     * Hands the game Activity to Invoker.createdGameActivity rather than to SharePlus.
     */
    public static void onCreatedGameActivity(final Activity activity) {
        Invoker.createdGameActivity(activity);
    }

    /**
     * Asks SharePlus on every call; RecNow caches nothing.
     */
    public static boolean isEnabled() {
        return SharePlus.getInstance().isEnabled();
    }

    /**
     * The level is forwarded unchecked; RecNow applies no range limit of its own.
     */
    public static void setVideoQuality(final int videoQuality) {
        SharePlus.getInstance().setVideoQuality(videoQuality);
    }

    public static String getVideoPath() {
        return SharePlus.getInstance().getVideoPath();
    }

    public static long getVideoTimesMs() {
        return SharePlus.getInstance().getVideoTimesMs();
    }

    /**
     * The int result of SharePlus.startRecord is returned unchanged; RecNow adds no check.
     */
    public static int startRecord() {
        return SharePlus.getInstance().startRecord();
    }

    public static void stopRecord() {
        SharePlus.getInstance().stopRecord();
    }

    public static void pauseRecord() {
        SharePlus.getInstance().pauseRecord();
    }

    public static void resumeRecord() {
        SharePlus.getInstance().resumeRecord();
    }

    public static void showVideoStore() {
        SharePlus.getInstance().showVideoStore();
    }

    public static void showToolbar() {
        SharePlus.getInstance().showToolbar();
    }

    public static void hideToolbar() {
        SharePlus.getInstance().hideToolbar();
    }

    public static void takeScreenshot() {
        SharePlus.getInstance().takeScreenshot();
    }

    public static void deleteVideo(String videoFilePath) {
        SharePlus.getInstance().deleteVideo(videoFilePath);
    }

    public static void fastShare(String videoFilePath) {
        SharePlus.getInstance().fastShare(videoFilePath);
    }

    public static void playback(String videoFilePath) {
        SharePlus.getInstance().playback(videoFilePath);
    }

    public static void showPlayerClub() {
        SharePlus.getInstance().showPlayerClub();
    }

    public static void showWelfareCenter() {
        SharePlus.getInstance().showWelfareCenter();
    }

    public static void enableToolbar() {
        SharePlus.getInstance().enableToolbar();
    }

    public static void disableToolbar() {
        SharePlus.getInstance().disableToolbar();
    }

    /**
     * The JSON string is passed on as-is, without parsing or validation here.
     */
    public static void setUploadInfo(final String uploadInfoJSONString) {
        SharePlus.getInstance().setUploadInfo(uploadInfoJSONString);
    }

    /**
     * Both state queries read SharePlus live, so their answers follow its state at each call.
     */
    public static boolean isRecording() {
        return SharePlus.getInstance().isRecording();
    }

    public static boolean isPaused() {
        return SharePlus.getInstance().isPaused();
    }

    /**
     * Each setter forwards the listener to SharePlus and keeps no reference, so what a null
     * listener means is decided by SharePlus.
     */
    public static void setOnStartListener(OnStartListener listener) {
        SharePlus.getInstance().setOnStartListener(listener);
    }

    public static void setOnStopListener(OnStopListener listener) {
        SharePlus.getInstance().setOnStopListener(listener);
    }

    public static void setOnPauseListener(OnPauseListener listener) {
        SharePlus.getInstance().setOnPauseListener(listener);
    }

    public static void setOnResumeListener(OnResumeListener listener) {
        SharePlus.getInstance().setOnResumeListener(listener);
    }

    public static void setOnErrorListener(OnErrorListener listener) {
        SharePlus.getInstance().setOnErrorListener(listener);
    }

    public static void setOnScreenshotListener(OnScreenshotListener listener) {
        SharePlus.getInstance().setOnScreenshotListener(listener);
    }

    public static void setOnUploadCompletedListener(OnUploadCompletedListener listener) {
        SharePlus.getInstance().setOnUploadCompletedListener(listener);
    }

    /**
     * Forwards the path unchanged and returns nothing; RecNow does not check that the file exists.
     */
    public static void fastUpload(String videoFilePath) {
        SharePlus.getInstance().fastUpload(videoFilePath);
    }

}
