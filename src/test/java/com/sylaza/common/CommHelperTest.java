package com.sylaza.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CommHelperTest {

	@Test
	public void payCallBackSendsItsTextToUnity() {
		CommHelper.PayCallBack("success#0.01");
		assertEquals("Main Camera.PayCallBack: success#0.01", ShadowLog.getLogsForTag("Unity").get(0).msg);
	}
}
