package com.privetix.recnow.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

/**
 * Java side of the native recorder. Native events are posted back as Handler messages and
 * dispatched to a RecordListener.
 */
public class MediaRecorder {

    final static String TAG = MediaRecorder.class.getName();

    public final static int kRecorderPlusStarted = 97;
    public final static int kRecorderPlusStopped = 98;
    public final static int kRecorderPlusPaused = 99;
    public final static int kRecorderPlusResumed = 100;
    public final static int kRecorderPlusError = 101;
    public final static int kGuessVideoQuality = 114;

    public final static int kScreenshotOver = 113;

    public interface RecordListener {

        public void onStart(int err, int videoLengthMs, String videoPath);

        public void onStop(int err, int sizeKb, String videoPath);

        public void onError(int err, String msg);
    }

    static {
        // The library path is built from MediaHelper's package name, so MediaHelper.setup must run
        // before this class is initialized.
        String libPath = "/data/data/" + MediaHelper.getMediaHelper().getPackageName()
                            + "/files/shareplus/" + "libmediaplus21.so";
        Log.d(TAG, "load lib:" + libPath);
        // System.load needs an absolute path, and a missing or unloadable file fails class
        // initialization.
        System.load(libPath);
    }

    /**
     * Delivers native events on the thread that created the recorder, or on the main thread when
     * that thread has no Looper.
     */
    class NativeEventHandlerDelegate
    {
        private final Handler mHandler;

        public NativeEventHandlerDelegate()
        {
            Looper looper = Looper.myLooper();
            if (looper == null)
                looper = Looper.getMainLooper();
            this.mHandler = new Handler(looper)
            {
                @Override
                public void handleMessage(Message msg)
                {
                    // A message is dropped unless this recorder's delegate is the one held in the
                    // static mEventHandlerDelegate.
                    if (MediaRecorder.this.mNativeEventHandler != MediaRecorder.mEventHandlerDelegate)
                        return;
                    MediaRecorder.this.onNotify(msg.what, msg.arg1, msg.arg2, (String)msg.obj);
                }
            };
        }

        Handler getHandler()
        {
            return this.mHandler;
        }
    }

    private long mNativeContext = 0l;
    private RecordListener mRecordListener;
    private NativeEventHandlerDelegate mNativeEventHandler;
    /**
     * Static, so at most one delegate receives native events at a time.
     */
    private static NativeEventHandlerDelegate mEventHandlerDelegate = null;

    /**
     * nativeSetup runs before the event handler and listener are set. The newest recorder's
     * delegate is the one that receives native events.
     */
    public MediaRecorder(RecordListener listener) {
        nativeSetup();
        mNativeEventHandler = new NativeEventHandlerDelegate();
        mEventHandlerDelegate = mNativeEventHandler;
        mRecordListener = listener;
    }

    /**
     * Events are silently dropped while no delegate is registered in the static field.
     */
    private static void postEventFromNative(int event, int arg1, int arg2, Object obj) {
        if (null != mEventHandlerDelegate) {
            Handler handler = mEventHandlerDelegate.getHandler();
            if (null != handler) {
                Message message = handler.obtainMessage(event, arg1, arg2, obj);
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Native resources are released only when the object is garbage-collected.
     */
    protected void finalize() {
        nativeFinalize();
    }

    /**
     * Only started, stopped and error events reach the listener. Screenshot-over is ignored.
     * Paused, resumed, guess-quality and any other code are logged as unknown.
     */
    final  void onNotify(int event, int arg1, int arg2, String strArg) {
        if (null == mRecordListener) {
            return;
        }
        switch (event){
            case kRecorderPlusStarted:
                // arg1 is the error code and arg2 fills the listener's second int parameter.
                mRecordListener.onStart(arg1, arg2, strArg);
                break;
            case kRecorderPlusStopped:
                mRecordListener.onStop(arg1, arg2, strArg);
                break;
            case kRecorderPlusError:
                mRecordListener.onError(arg1, strArg);
                break;
            case kScreenshotOver:
                break;
            default:
                Log.e(TAG, "Unknown native event type: " + event);
        }
    }

    //
    // native interface
    //

    /**
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @brief Used to set the media lib path.
     */
    public native void setLibPath(String libPath)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalArgumentException
     * @throws IllegalStateException
     * @brief Sets the output file path.
     */
    public native void setOutputFile(String outputFile)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @throws IllegalArgumentException
     * @brief Sets the width and height of the video to be captured.
     */
    public native void setVideoSize(int width, int height)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Sets the frame rate of the video to be captured.
     */
    public native void setVideoFrameRate(int fps)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Sets the video bit rate for the video.
     */
    public native void setVideoEncodingBitRate(int bitRate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Sets the audio bit rate for the audio.
     */
    public native void setAudioEncodingBitRate(int bitRate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Sets the number of audio channels.
     */
    public native void setAudioChannels(int ct)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Sets the audio sample rate for the audio.
     */
    public native void setAudioSamplingRate(int samplingRate)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalStateException
     * @brief Enables or disables screen recording.
     */
    public native void enableScreenRecord(boolean enable)
            throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Enables or disables audio recording.
     */
    public native void enableAudioRecord(boolean enable)
            throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Prepares the recorder.
     */
    public native void prepare() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Starts recording.
     */
    public native void start() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Stops recording.
     */
    public native void stop() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Pauses recording.
     */
    public native void pause() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Resume recording.
     */
    public native void resume() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Resets the recorder.
     */
    public native void reset() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Gets the recording surface.
     */
    public native Surface getSurface() throws IllegalStateException;

    /**
     * @throws IllegalStateException
     * @brief Sets png water mark.
     */
    public native void setWaterMark(String waterMarkPngPath)
            throws IllegalStateException, IllegalArgumentException;

    /**
     * @throws IllegalArgumentException
     * @brief Captures a screenshot.
     */
    public native void captureScreenShot(String output)
            throws IllegalArgumentException;

    private final native void nativeSetup();

    private final native void nativeFinalize();

}
