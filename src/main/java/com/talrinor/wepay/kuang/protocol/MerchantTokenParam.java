/*
 * Request parameters carrying three merchant strings: merchantToken, merchantJdPin and
 * merchantUserId.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class MerchantTokenParam extends RequestParam
{
  public String merchantToken;
  public String merchantJdPin;
  public String merchantUserId;
}
