/*
 * Request parameters carrying the uiBankCardNum string and the uiUseSms flag.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class BankCardNumParam extends RequestParam
{
  public String uiBankCardNum;
  public boolean uiUseSms;
}
