/*
 * Supplies the base request URLs, each already holding a v query parameter from
 * DeviceUtil.version, so RequestType appends its own parameters starting with &. useBackupUrls
 * makes RequestType choose the backup bases, and sessionParam is appended as z.
 */
package com.abc.sdk.common.request;

import com.abc.sdk.common.entity.DeviceUtil;

public class UrlConfig {
	public static final String mainUrl = "http://lo.sdkservice-cn.example:5000/a?v=" + DeviceUtil.version;
	public static final String mainSecureUrl = "http://c.sdkservice-cn.example:5000/a?v=" + DeviceUtil.version;
	public static final String backupUrl = "http://lo.sdkservice-cn.example:5000/a?v=" + DeviceUtil.version;
	public static final String backupSecureUrl = "http://c.sdkservice-cn.example:5000/a?v=" + DeviceUtil.version;
	public static boolean useBackupUrls = false;
	public static String sessionParam = "";
}
