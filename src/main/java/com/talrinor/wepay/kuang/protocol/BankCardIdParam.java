/*
 * Request parameters carrying the uiBankCardId string and the uiUseSms flag.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class BankCardIdParam extends RequestParam
{
  public String uiBankCardId;
  public boolean uiUseSms;
}
