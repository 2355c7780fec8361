/*
 * The empty __staticInitializer__ replaces all of MediaRecorder's static initialization, so under
 * this shadow its static fields keep their language defaults.
 */
package com.privetix.recnow.media;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The recorder's native library (files/shareplus/libmediaplus21.so) is a device that the host does
 * not have: its System.load is skipped here, and its native methods are the host's no-ops
 * (instrumentedPackages). Listed in robolectric.properties, so every test that reaches it gets it.
 */
@Implements(MediaRecorder.class)
public class ShadowMediaRecorderLibrary {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
