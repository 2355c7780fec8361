/* Stand-in for the Mobile QQ wallet SDK (see OpenApiFactory). */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
	public String appId;
}
