/*
 * Carries wyBankCardIndex on top of RequestParam, as a type of its own.
 */
package com.talrinor.wepay.kuang.protocol;

import com.talrinor.network.protocol.RequestParam;

public class BankCardIndexPayParam extends RequestParam
{
  public String wyBankCardIndex;
}
