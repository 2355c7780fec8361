/*
 * Stand-in for the Mobile QQ wallet SDK (mqqopenpay, billing, not served): only the members the
 * ABC SDK calls. It pays nothing: Mobile QQ counts as installed only when the package
 * com.tencent.mobileqq is installed, and no payment is ever handed to it or answered.
 */
package com.tencent.mobileqq.openpay.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class OpenApiFactory {
	public static IOpenApi getInstance(final Context context, final String appId) {
		return new IOpenApi() {
			@Override
			public boolean isMobileQQInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			@Override
			public boolean isMobileQQSupportApi(String api) {
				// Any API counts as supported once Mobile QQ is installed; the SDK checks it
				// against the installed version.
				return isMobileQQInstalled();
			}

			@Override
			public boolean handleIntent(Intent intent, IOpenApiListener listener) {
				return false;
			}

			@Override
			public boolean execApi(BaseApi api) {
				return false;
			}
		};
	}
}
