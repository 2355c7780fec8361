/*
 * Request parameters carrying one value, wyBankCardIndex, on top of RequestParam.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class BankCardIndexParam extends RequestParam
{
  public String wyBankCardIndex;
}
