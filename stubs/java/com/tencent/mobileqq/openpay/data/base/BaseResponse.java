/* Stand-in for the Mobile QQ wallet SDK (see OpenApiFactory): an answer of Mobile QQ. */
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseResponse {
	public int retCode = -1;

	public boolean isSuccess() {
		return retCode == 0;
	}
}
