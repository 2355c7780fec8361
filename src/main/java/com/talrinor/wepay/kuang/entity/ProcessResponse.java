package com.talrinor.wepay.kuang.entity;

import java.util.List;

/**
 * Answer of a pay-flow step: the next step, the supported banks, the bound cards and the card's BIN.
 */
public class ProcessResponse
{
  /**
   * Unlike PayResponse, this starts null and any of these fields can be absent.
   */
  public ProcessResDto processResDto;
  public List<BankInfo> supportBankInfoResDtoList;
  public List<UserBindBankCard> userBindBankCardResDtoList;
  public BankCardBinInfo bankCardBinResDto;
}
