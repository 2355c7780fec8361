/*
 * Stand-in for the appplus recording SDK's entry point (net.appplus.sdk, not served). Setting up
 * hands the application to the project's own recorder (com.privetix.recnow.media.MediaHelper) and
 * reports onInit(0), or RecNow's kUnknownError when it has no application to record; the game
 * activity is only logged, since the SDK's own screens that it would host are not rebuilt.
 * Recording itself goes through shareplus.SharePlus.
 */
package net.appplus.sdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.privetix.recnow.RecNow;
import com.privetix.recnow.media.MediaHelper;

public class Invoker {

	public static void initializeWithApplication(Application application, Class<?> gameActivityClass) {
		initializeWithApplication(application, gameActivityClass, null);
	}

	public static void initializeWithApplication(Application application, Class<?> gameActivityClass,
			RecNow.OnInitListener listener) {
		MediaHelper.getMediaHelper().setup(application);
		if (listener != null) listener.onInit(MediaHelper.getMediaHelper().getContext() != null ? 0 : RecNow.kUnknownError);
	}

	public static void createdGameActivity(Activity activity) {
		Log.i("SharePlus", "game activity: " + activity);
	}
}
