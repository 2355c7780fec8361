/*
 * Checks three CommHelper statics: PayCallBack's text is logged under the Unity tag for Main
 * Camera's PayCallBack, stringToInt keeps a price's whole part, and getDeviceId returns the IMEI
 * with an imei prefix.
 */
package com.sylaza.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommHelperTest {

	@Test
	public void payCallBackSendsItsTextToUnity() {
		CommHelper.PayCallBack("success#0.01");
		assertEquals("Main Camera.PayCallBack: success#0.01", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}

	@Test
	public void priceWithOrWithoutDecimalsGivesItsWholePart() {
		// 415.50 gives 415, so the fraction is dropped, not rounded.
		assertEquals(415, CommHelper.stringToInt("415.50"));
		assertEquals(30, CommHelper.stringToInt("30"));
	}

	@Test
	public void deviceIdPassesOverThePlaceholderMacToTheImei() {
		Context context = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("861234567890123");
		assertEquals("imei861234567890123", CommHelper.getDeviceId(context));
	}
}
