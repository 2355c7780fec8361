/* Stand-in for the Mobile QQ wallet SDK (see OpenApiFactory). */
package com.tencent.mobileqq.openpay.api;

import android.content.Intent;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
	boolean isMobileQQInstalled();

	boolean isMobileQQSupportApi(String api);

	boolean handleIntent(Intent intent, IOpenApiListener listener);

	boolean execApi(BaseApi api);
}
