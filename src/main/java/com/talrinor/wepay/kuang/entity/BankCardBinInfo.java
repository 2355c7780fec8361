/*
 * Card BIN lookup result: number, bank code and type.
 */
package com.talrinor.wepay.kuang.entity;

/**
 * What a card number's BIN tells: the bank and the card type.
 */
public class BankCardBinInfo
{
  public String bankcardNum;
  public String bankCodeEn;
  public String bankCardType;
}
