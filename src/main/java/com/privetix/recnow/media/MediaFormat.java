/*
 * Builds the recording parameters for the current screen. createMediaFormat reads the default
 * display's pixel size and density. It lowers the requested quality level until its size limit no
 * longer exceeds the screen's longer side. Then it asks ScreenUtils.AdjustSize2 for a video size
 * from the screen size, a square of that limit and a 32 alignment. The public fields get that
 * level's frame rate and bitrate, a fixed 64 000 audio bitrate on one channel, AudioUtils' best
 * sample rate and FileUtils paths.
 */
package com.privetix.recnow.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.privetix.recnow.media.utils.AudioUtils;
import com.privetix.recnow.media.utils.FileUtils;
import com.privetix.recnow.media.utils.ScreenUtils;
import com.privetix.recnow.media.utils.Size;

public class MediaFormat {

    private final static String TAG = MediaFormat.class.getName();

    /**
     * Levels run from 1 to 5; level n uses sLevels[n - 1].
     */
    public static final int kVideoQualityFluency = 1;
    public static final int kVideoQualityStandard = 2;
    public static final int kVideoQualityHigh = 3;
    public static final int kVideoQualitySuper = 4;
    public static final int kVideoQualityUltra = 5;

    public static final int kAlign = 32;

    public String mLibPath;
    public String mOutPath;
    public int mVideoWidth;
    public int mVideoHeight;
    public int mVideoFrameRate;
    public int mVideoBitrate;
    public int mAudioBitrate;
    public int mAudioChannel;
    public int mAudioSample;
    public int mScreenDensity;

    /**
     * Each entry holds sizeLimit, frameRate and bitrate in that order; the table must stay in
     * level order because adjustVideoQuality walks it downward by index.
     */
    private static final Quality[] sLevels = new Quality[] {
            new Quality(480, 12, 650000), // fluency
            new Quality(640, 15, 780000), // standard
            new Quality(960, 15, 1100000), // high

            new Quality(1280, 15, 1300000), // super

            new Quality(1920, 20, 2000000)// ultra
    };

    private final static Quality getQuality(int level) {
        // Valid levels are 1 to sLevels.length (5); 0, 6 or a negative level is logged and yields
        // null.
        if (level < kVideoQualityFluency || level > sLevels.length) {
            Log.e(TAG, "error quality level:" + level);
            return null;
        }
        return sLevels[level - 1];
    }

    /**
     * Example: a 1280x720 screen at level 5 skips 1920 and stops at 4, since 1280 <= 1280; an
     * 800x480 screen at level 3 drops to 2 (limit 640). Level 1 is the floor even when its 480
     * limit exceeds the screen.
     */
    private static int adjustVideoQuality(int width, int height, int level) {
        int longerSide = width > height ? width : height;
        for (; level > kVideoQualityFluency; --level) {
            if (sLevels[level - 1].sizeLimit <= longerSide) {
                break;
            }
        }
        Log.d(TAG, "adjust_quality_level:" + level);
        return level;
    }

    public static MediaFormat createMediaFormat(Context context, int quality) {
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display= wm.getDefaultDisplay();
        DisplayMetrics dm=new DisplayMetrics();
        display.getMetrics(dm);

        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        int densityDpi = dm.densityDpi;

        Quality q =
                getQuality(adjustVideoQuality(widthPixels, heightPixels, quality));
        Size src = new Size(widthPixels, heightPixels);
        Size dest = new Size(q.sizeLimit, q.sizeLimit);
        Size result = new Size();

        // A false return makes the whole format null, which MediaHelper.createSmartRecorder logs
        // and turns into a null recorder.
        if (!ScreenUtils.AdjustSize2(src, dest, result, kAlign)) {
            Log.e(TAG, "AdjustSize2 error");
            return null;
        }

        MediaFormat format = new MediaFormat();
        format.mLibPath = FileUtils.getLibPath(context);
        format.mOutPath = FileUtils.getFilePath(context, "mp4");
        format.mVideoWidth = result.width;
        format.mVideoHeight = result.height;
        format.mVideoFrameRate = q.frameRate;
        format.mVideoBitrate = q.bitrate;
        // 64 * 1000 = 64 000, recorded on a single channel.
        format.mAudioBitrate = 64 * 1000;
        format.mAudioChannel = 1;
        format.mAudioSample = AudioUtils.findBestSampleRate();
        format.mScreenDensity = densityDpi;
        return format;
    }

    private static final class Quality {

        public Quality(int sizeLimit, int frameRate, int bitrate) {
            this.sizeLimit = sizeLimit;
            this.frameRate = frameRate;
            this.bitrate = bitrate;
        }

        public int sizeLimit;
        public int frameRate;
        public int bitrate;
    }

    /**
     * Prints every field except mVideoBitrate and mScreenDensity, one per line inside braces.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{\n");
        sb.append("  mLibPath:" + mLibPath + "\n");
        sb.append("  mOutPath:" + mOutPath + "\n");
        sb.append("  mVideoWidth:" + mVideoWidth + "\n");
        sb.append("  mVideoHeight:" + mVideoHeight + "\n");
        sb.append("  mVideoFrameRate:" + mVideoFrameRate + "\n");
        sb.append("  mAudioBitrate:" + mAudioBitrate + "\n");
        sb.append("  AudioChannel:" + mAudioChannel + "\n");
        sb.append("  mAudioSample:" + mAudioSample + "\n");
        sb.append("}\n");
        return sb.toString();
    }
}
