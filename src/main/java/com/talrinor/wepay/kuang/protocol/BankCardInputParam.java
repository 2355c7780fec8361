/*
 * Request parameters carrying the uiCardHolderMobile and uiBankCardNum strings and the uiUseSms
 * flag.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class BankCardInputParam extends RequestParam
{
  public String uiCardHolderMobile;
  public String uiBankCardNum;
  public boolean uiUseSms;
}
