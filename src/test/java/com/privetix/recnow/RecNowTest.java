/*
 * Tests RecNow's static recorder API under Robolectric by standing in for the screen-capture
 * consent flow. startRecord starts ProjectionActivity, which starts the system consent screen, and
 * answerConsent replays that screen's answer. Every listener appends a line to calls, so tests
 * compare the exact order and arguments of the start, pause, resume, stop and error events.
 * Durations come from the paused main looper's clock, which idleFor advances. tearDown stops any
 * recording left running.
 */
package com.privetix.recnow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppCompatCallbacks;
import android.app.Application;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Looper;

import com.privetix.recnow.media.MediaHelper;
import com.privetix.recnow.media.projection.ProjectionActivity;
import com.privetix.recnow.media.projection.ProjectionManager;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RecNowTest {

    private Application app;
    /**
     * One string per listener event, in the order the events fire. The list is new for each test
     * instance.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The host turns every compat change on; on a device MediaProjection's "requires a
        // callback" (269849258) applies only from target 34, and the manifest targets 25.
        AppCompatCallbacks.install(new long[] {269849258L}, new long[0]);
        // The grant is kept for the process; each test starts without one.
        ProjectionActivity.mMediaProjection = null;
        ProjectionManager.getProjectionManager().setProjectionPermission(false);
        RecNow.initializeWithApplication(app, Activity.class);
        RecNow.setVideoQuality(1);
        // The start listener gets a code, a width and the path. The stop listener gets a code, the
        // recorded milliseconds and the path.
        RecNow.setOnStartListener((code, width, path) -> calls.add("start " + code + " " + width + " " + path));
        RecNow.setOnStopListener((code, times, path) -> calls.add("stop " + code + " " + times + " " + path));
        RecNow.setOnPauseListener(() -> calls.add("pause"));
        RecNow.setOnResumeListener(() -> calls.add("resume"));
        RecNow.setOnErrorListener(code -> calls.add("error " + code));
    }

    @After
    public void tearDown() {
        // Stopping and idling after each test keeps a recording from running into the next one.
        RecNow.stopRecord();
        idle();
    }

    @Test
    public void initReportsAndSetsUpTheRecorder() {
        int[] code = {1};
        // A null application fails initialization with kUnknownError, and the recorder stays
        // disabled.
        RecNow.initializeWithApplication(null, Activity.class, c -> code[0] = c);
        assertEquals(RecNow.kUnknownError, code[0]);
        assertFalse(RecNow.isEnabled());

        RecNow.initializeWithApplication(app, Activity.class, c -> code[0] = c);
        // After a valid init and a created game activity, the callback holds 0, the recorder is
        // enabled, and MediaHelper holds the given application.
        RecNow.onCreatedGameActivity(Robolectric.buildActivity(Activity.class).create().get());
        assertEquals(0, code[0]);
        assertTrue(RecNow.isEnabled());
        assertSame(app, MediaHelper.getMediaHelper().getContext());
    }

    @Test
    public void startRecordAsksConsentThenRecords() {
        // startRecord returns 0 at once but fires no listener until consent comes back.
        assertEquals(0, RecNow.startRecord());
        assertTrue(calls.isEmpty());
        grantConsent();
        // Robolectric's screen is 320x470: quality 1 (480) keeps it, aligned down to 320x448.
        assertEquals(Arrays.asList("start 0 320 " + RecNow.getVideoPath()), calls);
        assertTrue(RecNow.isRecording());
        assertTrue(RecNow.getVideoPath().endsWith(".mp4"));
    }

    @Test
    public void pauseResumeAndStopReachTheListeners() {
        RecNow.startRecord();
        grantConsent();
        String path = RecNow.getVideoPath();
        // idleFor advances the main looper's clock, so 2000 ms of idling counts as 2000 ms of
        // recording.
        idleFor(2000);
        assertEquals(2000, RecNow.getVideoTimesMs());
        RecNow.pauseRecord();
        // Paused time does not count: 2000 ms before the pause plus 500 ms after the resume gives
        // the 2500 the stop listener reports, leaving out the 1000 ms spent paused.
        idleFor(1000);
        assertTrue(RecNow.isPaused());
        RecNow.resumeRecord();
        idleFor(500);
        RecNow.stopRecord();
        idle();
        assertEquals(Arrays.asList("start 0 320 " + path, "pause", "resume", "stop 0 2500 " + path), calls);
        assertFalse(RecNow.isRecording());
    }

    @Test
    public void refusedConsentReportsUnknownErrorAndDoesNotRecord() {
        // Cancelled, and OK without a projection in the answer.
        for (int result : new int[] {Activity.RESULT_CANCELED, Activity.RESULT_OK}) {
            RecNow.startRecord();
            answerConsent(result, new Intent());
            // After a refusal nothing further is started, and each round ends with one error
            // event.
            assertNull(shadowOf(app).getNextStartedActivity());
        }
        assertEquals(Arrays.asList("error " + RecNow.kUnknownError, "error " + RecNow.kUnknownError), calls);
        assertFalse(RecNow.isRecording());
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void eachQualityBoundsTheLongSide() {
        // One grant up front keeps a projection for the process, so the starts in the loop skip
        // consent. Its events are then cleared.
        RecNow.startRecord();
        grantConsent();
        RecNow.stopRecord();
        idle();
        calls.clear();
        List<Integer> widths = new ArrayList<>();
        RecNow.setOnStartListener((code, width, path) -> widths.add(width));
        // The expected widths on this 1920-wide screen show quality 0 giving the same 480 as
        // quality 1, and quality 6 the same 1920 as quality 5.
        for (int quality = 0; quality <= 6; quality++) {
            RecNow.setVideoQuality(quality);
            RecNow.startRecord();
            RecNow.stopRecord();
            idle();
        }
        assertEquals(Arrays.asList(480, 480, 640, 960, 1280, 1920, 1920), widths);
    }

    /** Opens the screen the recorder started, plays the consent screen's answer. */
    private void answerConsent(int result, Intent data) {
        // On create, ProjectionActivity starts the consent screen. Its component must match the
        // one that MediaProjectionManager's own capture intent names.
        ProjectionActivity projection = openProjectionActivity();
        Intent consent = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(),
                consent.getComponent());
        // receiveResult feeds the answer back to ProjectionActivity as if the consent screen had
        // finished.
        shadowOf(projection).receiveResult(consent, result, data);
        idle();
    }

    private void grantConsent() {
        // A dynamic proxy stands in for the IMediaProjection binder interface. It answers false
        // for boolean methods, 0 for int methods and null for all others, so calls made on it
        // while recording get these defaults.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(
                IMediaProjection.class.getClassLoader(), new Class<?>[] {IMediaProjection.class},
                (p, method, args) -> method.getReturnType() == boolean.class ? false
                        : method.getReturnType() == int.class ? 0 : null);
        Bundle answer = new Bundle();
        // Returning the proxy from queryLocalInterface makes the platform's asInterface use it
        // directly instead of building a remote stub.
        answer.putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return projection;
            }
        });
        answerConsent(Activity.RESULT_OK, new Intent().putExtras(answer));
        // The recorder asks again; the kept projection answers at once.
        openProjectionActivity();
    }

    private ProjectionActivity openProjectionActivity() {
        // Each call consumes the next started activity, which must be ProjectionActivity.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(ProjectionActivity.class.getName(), intent.getComponent().getClassName());
        ProjectionActivity activity = Robolectric.buildActivity(ProjectionActivity.class, intent).create().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task due now on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
