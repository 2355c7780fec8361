/* Stand-in for the Mobile QQ wallet SDK (see OpenApiFactory): a pay request. */
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
	public String bargainorId;
	public String nonce;
	public String tokenId;
	public String sig;
	public String sigType;
}
